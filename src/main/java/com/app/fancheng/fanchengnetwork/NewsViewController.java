package com.app.fancheng.fanchengnetwork;

import android.support.v4.app.Fragment;

public class NewsViewController extends Fragment {
    public static String childContact = "";
    public static Boolean newsBoolean;
}

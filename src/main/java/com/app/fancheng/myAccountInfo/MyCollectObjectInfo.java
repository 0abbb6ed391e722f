package com.app.fancheng.myAccountInfo;

public class MyCollectObjectInfo extends android.app.Activity {
}

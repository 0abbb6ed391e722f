package com.app.fancheng.global;

import android.app.Application;

/**
 * The app's Application class; several screens cast getApplication() to it.
 */
public class MyApplication extends Application {
}

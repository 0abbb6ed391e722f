package com.app.fancheng.myAccountInfo;

public class MySettingInfo extends android.app.Activity {
}

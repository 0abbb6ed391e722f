package com.app.fancheng.myAccountInfo;

public class MyAllOrderInfo extends android.app.Activity {
}

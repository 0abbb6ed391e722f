package com.app.fancheng.BaseView;

import android.app.Activity;

public class BaseAlipayActivity extends Activity {

    public void pay(String subject, String body, String price, String outTradeNo, String type) {
    }

    public void ofeiPhoneFare() {
    }
}

package com.app.fancheng.myAccountInfo;

public class FeedbackInfo extends android.app.Activity {
}

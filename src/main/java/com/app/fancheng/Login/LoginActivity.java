package com.app.fancheng.Login;

public class LoginActivity extends android.app.Activity {
}

/*
 * A settings screen with a navigation header and one logout button; the header's close and the
 * logout both end the activity, but only logout first erases the stored user and sets a result
 * code.
 */
package com.app.fancheng.myAccountInfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.fancheng.BaseView.NavgationBar;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.util.CommPrefrences;

/**
 * Settings: logging out clears the stored user and closes with result code 4000, on which the
 * Mine tab polls the login again.
 */
public class MySettingInfo extends Activity
{
	private NavgationBar title_Header;
	private CommPrefrences comShare;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_view);

		comShare = new CommPrefrences(this);

		title_Header = (NavgationBar) findViewById(R.id.title_header);
		title_Header.init(NavgationBar.HeaderStyle.TITLE_RIGHT_TEXT, "设置");
		title_Header.mIvLogo.setBackgroundResource(R.drawable.icon_navigateapp);
		title_Header.setOnClickListener(new NavgationBar.OnClickListener() {

			@Override
			public void onClickListener(int position) {
				// Only position 1 of the header is handled; taps on any other position are
				// ignored.
				if (position==1) {
					MySettingInfo.this.finish();
				}
			}
		});

		findViewById(R.id.settingLogout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user is cleared before setResult and finish, so the caller's getUserId
				// already reads "" when the result arrives.
				comShare.clearUserInfo();
				setResult(4000);
				finish();
			}
		});
	}
}

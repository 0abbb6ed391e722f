/*
 * onCreate wires the navigation bar and the login button. The button passes the trimmed name and
 * the password to userLogin, which posts them to the login URL asynchronously. The reply is parsed
 * into a map: a non-null result map counts as success and its user fields are saved through
 * CommPrefrences. Otherwise the reply's msg is shown. A network failure only shows a toast.
 */
package com.app.fancheng.Login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.fancheng.BaseView.NavgationBar;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CommonUrl;
import com.app.fancheng.util.JsonParseModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

/**
 * Logs a user in by name and password. On success the user's id, name and phone are stored and
 * the screen closes with result code 1; a refused pair shows the backend's message and stays.
 */
public class LoginActivity extends Activity
{
	private NavgationBar title_Header;
	private EditText userNameEdit;
	private EditText passWordEdit;
	private Button loginBtn;
	private CommPrefrences comShare;
	private AsyncHttpClient asyncHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);

		comShare = new CommPrefrences(this);
		asyncHttpClient = new AsyncHttpClient();

		title_Header = (NavgationBar) findViewById(R.id.title_header);
		title_Header.init(NavgationBar.HeaderStyle.TITLE_RIGHT_TEXT, "登录");
		title_Header.mIvLogo.setBackgroundResource(R.drawable.icon_navigateapp);
		title_Header.setOnClickListener(new NavgationBar.OnClickListener() {

			@Override
			public void onClickListener(int position) {
				// Only position 1 closes the screen, and it sets no result.
				if (position==1) {
					LoginActivity.this.finish();
				}
			}
		});

		userNameEdit = (EditText) findViewById(R.id.loginUserName);
		passWordEdit = (EditText) findViewById(R.id.loginPassWord);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name is trimmed, but the password is sent exactly as typed, so spaces in it
				// count.
				userLogin(userNameEdit.getText().toString().trim(), passWordEdit.getText().toString());
			}
		});
	}

	public void userLogin(String userName, String passWord)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("userName", userName);
		requestParams.put("passWord", passWord);
		requestParams.put("key", "YOUR_API_KEY");
		asyncHttpClient.post(CommonUrl.userLogin, requestParams, new TextHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Toast.makeText(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String retString) {
				Map<String, Object> allMsg = JsonParseModel.parseModelToList(retString);
				// Success is judged only by whether a result map is present; statusCode is not
				// consulted here.
				Map<String, Object> user = (Map<String, Object>) allMsg.get("result");
				if (user == null) {
					Toast.makeText(LoginActivity.this, (String) allMsg.get("msg"), Toast.LENGTH_SHORT).show();
				}else{
					// The user is saved before setResult and finish, so a caller that sees code 1
					// can read the stored user.
					comShare.saveUserInfo((String) user.get("user_id"), (String) user.get("user_name"),
							(String) user.get("user_phone"));
					setResult(1);
					finish();
				}
			}
		});
	}
}

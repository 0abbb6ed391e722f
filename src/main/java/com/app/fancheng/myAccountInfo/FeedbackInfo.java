/*
 * Posts the text typed into the feedback box, with the stored user id and a key, to
 * CommonUrl.userFeedback when the send button is tapped. The reply decides the outcome: "1" thanks
 * the user and closes the screen, any other body asks for feedback content, and a failed request
 * only shows a toast. Position 1 of the navigation bar also closes the screen.
 */
package com.app.fancheng.myAccountInfo;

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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Sends the user's feedback text to the backend; it answers "1" when kept.
 */
public class FeedbackInfo extends Activity
{
	private NavgationBar title_Header;
	private EditText feedbackContent;
	private Button feedbackSend;
	private CommPrefrences comShare;
	private AsyncHttpClient asyncHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_view);

		comShare = new CommPrefrences(this);
		asyncHttpClient = new AsyncHttpClient();

		title_Header = (NavgationBar) findViewById(R.id.title_header);
		title_Header.init(NavgationBar.HeaderStyle.TITLE_RIGHT_TEXT, "意见反馈");
		title_Header.mIvLogo.setBackgroundResource(R.drawable.icon_navigateapp);
		title_Header.setOnClickListener(new NavgationBar.OnClickListener() {

			@Override
			public void onClickListener(int position) {
				if (position==1) {
					FeedbackInfo.this.finish();
				}
			}
		});

		feedbackContent = (EditText) findViewById(R.id.feedbackContent);
		feedbackSend = (Button) findViewById(R.id.feedbackSend);
		feedbackSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is sent as typed, even when empty; the backend's answer then chooses
				// which toast appears.
				sendFeedback(feedbackContent.getText().toString());
			}
		});
	}

	public void sendFeedback(String content)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("userId", comShare.getUserId());
		requestParams.put("content", content);
		requestParams.put("key", "YOUR_API_KEY");
		// The response handler's callbacks run on the thread that started the request, here the UI
		// thread, so they can show toasts and call finish() directly.
		asyncHttpClient.post(CommonUrl.userFeedback, requestParams, new TextHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Toast.makeText(FeedbackInfo.this, "提交失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String retString) {
				// Only the exact body "1" counts as kept; any other text, including "1" with
				// surrounding whitespace, goes to the else branch.
				if (retString.equals("1")) {
					Toast.makeText(FeedbackInfo.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(FeedbackInfo.this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}

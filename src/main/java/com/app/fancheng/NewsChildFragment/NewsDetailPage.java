/*
 * Shows one news item full screen in a WebView, taking the item's id, title and image URL from the
 * launching Intent. onCreate configures the WebView with image loading off, shows a progress
 * dialog, then loads the detail URL built from the id. The WebViewClient's onPageFinished closes
 * the dialog and turns image loading back on. The navigation bar's back slot finishes with
 * RESULT_CANCELED, and its share slot opens a OnekeyShare panel filled with the same id-based URL,
 * the title and the image URL.
 */
package com.app.fancheng.NewsChildFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.app.fancheng.BaseView.NavgationBar;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CommonUrl;
import com.app.fancheng.util.CustomProgressDialog;

/**
 * 资讯详情页
 * */
@SuppressLint("SetJavaScriptEnabled") 
public class NewsDetailPage extends Activity {

	private NavgationBar title_Header;
	private WebView webView;
	private ProgressDialog dialog = null;
	private CommPrefrences comShare;
	private String msgId,msgTitle,msgUrl;
	private CustomProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		setContentView(R.layout.press_jump);
		super.onCreate(savedInstanceState);	
		
		// init looks up the WebView in the layout set above, and loadUrl below calls getSettings
		// on that field, so init must come first.
		init();
		comShare = new CommPrefrences(
				getApplicationContext());
		// getStringExtra returns null for an absent extra, and string concatenation then makes the
		// detail URL end in "null".
		msgId = this.getIntent().getStringExtra("msgId");
		msgTitle = this.getIntent().getStringExtra("msgTitle");
		msgUrl = this.getIntent().getStringExtra("msgUrl");
		
		title_Header = (NavgationBar)this.findViewById(R.id.title_header); 
		title_Header.init(NavgationBar.HeaderStyle.TITLE_BACK_RIGHT, "详情");
		
		startProgressDialog();
		title_Header.mIvLogo.setBackgroundResource(R.drawable.icon_navigateapp);
		title_Header.mIbMiddleImageButton.setBackgroundResource(R.drawable.fenxiangoo);
		title_Header.setOnClickListener(new NavgationBar.OnClickListener() {
			
			@Override
			public void onClickListener(int position) {
				if(position == 1){
					NewsDetailPage.this.setResult(RESULT_CANCELED);
					NewsDetailPage.this.finish();
				}
				else if(position == 2){
					showShare();
				}
			}
		});
		
		// 加载详情网页
		loadUrl(CommonUrl.showNewsMsgDetail+msgId);
		
		if (webView != null) {
			webView.setWebViewClient(new WebViewClient() {
				// 网页开始加载时
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
				}

				// 网页加载结束时
				@Override
				public void onPageFinished(WebView view, String url) {
					// Dismisses and clears the dialog, so a repeated onPageFinished call does
					// nothing further to it.
					stopProgressDialog();
					
					//恢复图片自动加载
			    	if(!webView.getSettings().getLoadsImagesAutomatically()){
			    		webView.getSettings().setLoadsImagesAutomatically(true);
			    	}
				}
			});
		}
	}
	
	/**
	 * 
	 * 初始化WebView设置
	 */
	private void init(){
		webView = (WebView) findViewById(R.id.commodity_Newswebview);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		
		//页面加载完成前暂不加载图片
    	webView.getSettings().setLoadsImagesAutomatically(false);
	}

	/**
	 * Reapplies JavaScript, file access, a default font size of 20 and the single-column layout on
	 * every call, then loads the given URL.
	 */
	public void loadUrl(String url) {

		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setDefaultFontSize(20);
		mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		if (webView != null) {
			webView.loadUrl(url);
			}
	}
	
	// 分享
		private void showShare() {
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize(); 

			// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
			oks.setTitle(msgTitle);
			// titleUrl是标题的网络链接，仅在Linked-in,QQ和QQ空间使用
			oks.setTitleUrl(CommonUrl.showNewsMsgDetail+msgId);
			// text是分享文本，所有平台都需要这个字段
			oks.setText("戳这里"+CommonUrl.showNewsMsgDetail+msgId);
			//设置图片的ur网地址
			oks.setImageUrl(msgUrl);
			// url仅在微信（包括好友和朋友圈）中使用
			oks.setUrl(msgUrl);
			// comment是我对这条分享的评论，仅在人人网和QQ空间使用
			oks.setComment(msgTitle);
			// site是分享此内容的网站名称，仅在QQ空间使用
			oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用
			oks.setSiteUrl(CommonUrl.showNewsMsgDetail+msgId);
			// 启动分享GUI
			oks.show(this);
		}
		
		/**
		 * Creates the dialog lazily; because stopProgressDialog nulls the field, each start after
		 * a stop builds a fresh dialog.
		 */
		private void startProgressDialog(){
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.setMessage("请稍后...");
			}
			progressDialog.show();
			
		}

		private void stopProgressDialog(){
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
}

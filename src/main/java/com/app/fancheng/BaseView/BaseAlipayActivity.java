/*
 * pay builds the quoted order string and hands it to the SDK's PayTask on a new thread, off the
 * main thread. The result travels with the order type in a message to the main-thread handler. The
 * handler reads the resultStatus value and, for a successful PHONE order, calls ofeiPhoneFare,
 * which does nothing unless a subclass overrides it.
 */
package com.app.fancheng.BaseView;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/* 支付宝支付: pay() 把订单交给支付服务(后台线程), 在主线程处理支付结果 */
public class BaseAlipayActivity extends Activity {

	private static final int SDK_PAY_FLAG = 1;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != SDK_PAY_FLAG) {
				return;
			}
			// Element 0 is the type passed to pay; element 1 is the raw result string.
			String[] typeAndResult = (String[]) msg.obj;
			// resultStatus 9000: 支付成功
			if ("9000".equals(getResultStatus(typeAndResult[1]))) {
				if ("PHONE".equals(typeAndResult[0])) {
					ofeiPhoneFare();
				}
			} else {
				Toast.makeText(BaseAlipayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void pay(String subject, String body, String price, String outTradeNo, final String type) {
		final String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(BaseAlipayActivity.this);
				String result = alipay.pay(orderInfo);
				mHandler.sendMessage(mHandler.obtainMessage(SDK_PAY_FLAG, new String[] { type, result }));
			}
		}).start();
	}

	/**
	 * Returns the text between "resultStatus={" and the next "}". A null result or a missing tag
	 * gives an empty string, which the handler counts as failure.
	 */
	private static String getResultStatus(String result) {
		String tag = "resultStatus={";
		int start = result == null ? -1 : result.indexOf(tag);
		if (start < 0) {
			return "";
		}
		start += tag.length();
		return result.substring(start, result.indexOf("}", start));
	}

	// 话费充值: 支付成功后由子类发出充值
	public void ofeiPhoneFare() {
	}
}

package com.alipay.sdk.app;

import android.app.Activity;

/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask): a billing service that cannot
 * be had here. It takes no money and answers every order UNPAID (resultStatus 6001, cancelled).
 * Only a test's own call to setAnswerPaidForTest(true) makes it answer paid (9000); nothing in the
 * app, no start option, setting or date does.
 */
public class PayTask {

	private static volatile boolean answerPaid = false;

	public PayTask(Activity activity) {
	}

	/** For tests only. */
	public static void setAnswerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	/** Blocking call, to be made off the main thread; answers in the SDK's result format. */
	public String pay(String orderInfo) {
		String status = answerPaid ? "9000" : "6001";
		return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
	}
}

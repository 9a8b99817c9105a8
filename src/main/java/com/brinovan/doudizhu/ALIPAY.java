/*
 * Starts an Alipay payment for the order string in the order's "orderinfo" field on a new thread,
 * then posts a toast back to the UI thread saying whether it was paid. Only a resultStatus of
 * "9000" counts as paid; any other status, including a cancelled one, shows the failure text.
 */
package com.brinovan.doudizhu;

import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.json.JSONObject;

public class ALIPAY {

	private static final String SDK_PAY_SUCCESS = "9000";

	private final AppActivity activity;

	public ALIPAY(AppActivity activity) {
		this.activity = activity;
	}

	/**
	 * 用游戏服务器签好的订单串调起支付宝支付，结果提示给玩家
	 */
	public void topay(JSONObject order) {
		// optString gives an empty string, not an exception, when the order has no "orderinfo"
		// key.
		final String orderInfo = order.optString("orderinfo");
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				final boolean paid = SDK_PAY_SUCCESS.equals(result.get("resultStatus"));
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		};

		// 必须在后台线程中调用支付
		new Thread(payRunnable).start();
	}
}

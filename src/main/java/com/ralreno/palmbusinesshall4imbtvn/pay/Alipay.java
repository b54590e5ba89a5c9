/*
 * Starts an Alipay payment for an order string and tells the user the outcome with a short toast.
 * siAlipay runs the SDK's PayTask on a new thread. It wraps the raw result string in a Message
 * tagged RQF_PAY and sends it to mHandler. The handler parses that string with AlipayResultResp
 * and maps the status code to a toast. The Activity given to the constructor is used both to build
 * the PayTask and to show the toasts.
 */
package com.ralreno.palmbusinesshall4imbtvn.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;

/**
 * 支付宝支付
 *
 */
public class Alipay {

	/**
	 * The tag is PayTask's simple name, so this class logs under the SDK class name rather than
	 * its own.
	 */
	private static final String TAG = PayTask.class.getSimpleName();

	protected static final int RQF_PAY = 1;

	/**
	 * 上下文对象
	 */
	private Activity context;

	/**
	 * Shared field that each payment thread overwrites before sending.
	 */
	private Message msg;

	public Alipay(Activity context) {
		this.context = context;
	}

	/**
	 * 支付宝支付
	 *
	 * @param order      获取订单
	 */
	public void siAlipay(final String order) {
		// The payment call runs off the caller's thread, and its result reaches the user only
		// through mHandler.
		new Thread() {
			public void run() {

				PayTask aliPay = new PayTask(context);

				String result = aliPay.pay(order, true);
				LogUtil.i(TAG, "result = " + result);

				msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	// 异步实现
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case RQF_PAY: {
					// The raw string from PayTask is split by AlipayResultResp into a result text
					// and a status code.
					AlipayResultResp alipayResultResp = new AlipayResultResp((String) msg.obj);

					/**
					 * 获取支付结果
					 */
					String resultInfo = alipayResultResp.getResult();
					LogUtil.i(TAG, "resultInfo-----" + resultInfo);

					/**
					 *  获取支付结果状态码
					 */
					String resultStatus = alipayResultResp.getResultStatus();
					LogUtil.i(TAG, "resultStatus----" + resultStatus);

					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						ToastUtil.showShortToast(context, "支付成功");
					} else if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtil.showShortToast(context, "支付结果确认中");
					} else if (TextUtils.equals(resultStatus, "4000")) {
						ToastUtil.showShortToast(context, "系统异常");
					} else if (TextUtils.equals(resultStatus, "4001")) {
						ToastUtil.showShortToast(context, "订单参数错误");
					} else if (TextUtils.equals(resultStatus, "6001")) {
						ToastUtil.showShortToast(context, "用户取消支付");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
						ToastUtil.showShortToast(context, "网络连接异常");
					} else {
						ToastUtil.showShortToast(context, "支付失败");
					}
				}
				default:
					break;
			}
		};
	};

}

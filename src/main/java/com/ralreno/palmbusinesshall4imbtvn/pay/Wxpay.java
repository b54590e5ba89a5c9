/*
 * Starts a WeChat payment from an '&'-separated order string of key=value parts. byWxpay parses
 * the string on a new thread and registers an IWXAPI with the appid taken from the first part. If
 * the WeChat app is installed, it fills a PayReq from the other parts and sends it. A string with
 * too few parts gives a failure toast posted to the UI thread. When WeChat is missing, the thread
 * ends with no feedback.
 */
package com.ralreno.palmbusinesshall4imbtvn.pay;

import android.app.Activity;

import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 *
 */
public class Wxpay {
	
	private static final String TAG = Wxpay.class.getSimpleName();

	/** 上下文对象  */
	private Activity context;
	/**
	 * Reassigned on the worker thread by every byWxpay call.
	 */
	private IWXAPI api ;

	public Wxpay(Activity context) {
		this.context = context;
	}
	
	/**
	 * 微信支付
	 *
	 * @param order      获取 订单号
	 */
	
	public void byWxpay(final String order) {
		new Thread() {
			@Override
			public void run() {

				LogUtil.i(TAG, "order = " + order);

				PayReq req = new PayReq();

				// Fields are read by position, not by key: 0 appid, 1 nonceStr, 3 partnerId, 4
				// prepayId, 5 sign, 6 timeStamp. With fewer than seven parts the payment fails.
				String[] arr = order.split("&");
				if (arr.length < 7) {
					// The toast has to be posted to the UI thread because this code runs on the
					// worker thread.
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showShortToast(context, "支付失败");
						}
					});
					return;
				}

				LogUtil.i(TAG, "arr[0]:"+arr[0]+"arr[1]:"+arr[1]+ "arr[2]:"+arr[2]+"arr[3]:"+arr[3]+"arr[4]:"+arr[4]+"arr[5]:"+arr[5]+"arr[6]:"+arr[6]);


				// Keeps the text after the first '='. For example, "appid=wx1" gives indexOf 5, so
				// substring(6) yields "wx1". A part with no '=' gives indexOf -1, so the whole
				// part is kept.
				String appid = arr[0].substring((arr[0].indexOf("=") + 1), arr[0].length());
				LogUtil.i(TAG, "appid = " + appid);
				
				api = WXAPIFactory.createWXAPI(context, appid, true);
				api.registerApp(appid);

				// Only when the app is installed is the request built and sent; otherwise nothing
				// further happens.
				if(api.isWXAppInstalled()){
				String nonceStr = arr[1].substring((arr[1].indexOf("=") + 1), arr[1].length());

				String partnerId = arr[3].substring((arr[3].indexOf("=") + 1), arr[3].length());

				String prepayId = arr[4].substring((arr[4].indexOf("=") + 1), arr[4].length());

				String sign = arr[5].substring((arr[5].indexOf("=") + 1), arr[5].length());

				String timeStamp = arr[6].substring((arr[6].indexOf("=") + 1), arr[6].length());

				req.appId = appid;
				req.nonceStr = nonceStr;
				// The package value is a fixed constant and is never read from the order string.
				req.packageValue = "Sign=WXPay";
				req.partnerId = partnerId;
				req.prepayId = prepayId;
				req.sign = sign;
				req.timeStamp = timeStamp;

				LogUtil.i(TAG, "nonceStr = " + nonceStr);

				LogUtil.i(TAG, "partnerId = " + partnerId);

				LogUtil.i(TAG, "prepayId = " + prepayId);

				LogUtil.i(TAG, "sign = " + sign);

				LogUtil.i(TAG, "timeStamp = " + timeStamp);

				api.sendReq(req);

				LogUtil.i(TAG, "调用微信支付接口");
				}
			}
		}.start();
	}
}

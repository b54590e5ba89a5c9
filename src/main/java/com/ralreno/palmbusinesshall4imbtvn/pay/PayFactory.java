package com.ralreno.palmbusinesshall4imbtvn.pay;

import android.app.Activity;

/**
 * 工厂调用支付
 *
 */
public class PayFactory {
	
	/** 支付宝支付  */
	public static final int ALIPAY_MODE = 0;
	/** 微信支付  */
	public static final int WXPAY_MODE = 1;

	/**
	 * 选择显示支付模式
	 *
	 * @param context     上下文对象
	 * @param payMode     支付模式
	 * @param order       支付信息
	 */
	public static void pay(Activity context, int payMode, String order) {
		// Unknown modes are ignored silently. Both branches return at once, because the payment
		// itself runs on a background thread.
		switch (payMode) {
			case ALIPAY_MODE:
				Alipay alipay=new Alipay(context);
				alipay.siAlipay(order);
				break;
			case WXPAY_MODE:
				Wxpay wxpay=new Wxpay(context);
				wxpay.byWxpay(order);
				break;
			default:
				break;
		}
	}
}

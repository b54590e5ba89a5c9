/*
 * Shows the business ordering web page in a WebView. The page URL is built from the customer data
 * held in the application's static LoginState and UserState. Page scripts call native code through
 * an interface named "android_imbtvn", which can start a payment, close the screen or change the
 * title. Title changes pass through fxHandler, because JavascriptInterface methods run on a
 * WebView background thread and not on the UI thread.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginState;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;
import com.ralreno.palmbusinesshall4imbtvn.pay.PayFactory;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class MineBusinessOrderActivity extends BaseWebActivity{
	private static final String TAG = MineBusinessOrderActivity.class.getSimpleName();
	private WebView wv;

	/**
	 * Last title sent by the page, written by setH5Title and read by fxHandler; the value given
	 * here is replaced on the first call.
	 */
	String h5TitleStr = "业务订购";
	String smCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview);
		initView();
		initData();
	}

	private void initView() {
		wv = (WebView) findViewById(R.id.wv);
	}

	@SuppressLint("JavascriptInterface") @SuppressWarnings("deprecation")
	private void initData() {
		setTitle("业务订购");

		LoginState loginState = IMBTVNApplication.loginState;
		UserState userState = IMBTVNApplication.userState;
		// Read once here and used only as the smCode query value.
		smCode = userState.getSm_code();

		wv.getSettings().setJavaScriptEnabled(true);// 设置和JS交互
		wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		wv.getSettings().setAppCacheEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setDatabaseEnabled(true);
		// When offline, cached pages are used even if stale, and the network is tried only on a
		// cache miss.
		if (Utils.isNetWorkAvailable(this)) {
			wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A URL containing this host switches the title to the payment title; returning
				// the default result lets the WebView load the URL itself.
				if (url.contains("https://ibsbjstar.ccb.com.cn")) {
					setTitle("订单支付");
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Load errors show only a toast with the description; the page is neither reloaded
				// nor closed.
				Toast.makeText(MineBusinessOrderActivity.this, "请重试！ " + description, Toast.LENGTH_SHORT).show();
			}
		});

		try {
			// Every trimmed field must be non-null, or trim() throws a NullPointerException and
			// the page never loads; only the customer name is URL-encoded, and custAddress is
			// always sent empty.
			LogUtil.i(TAG, "【我的】--业务订购URL--" + "https://portal.example:16890/palmweb/npage/product/operate/index.html?sPhoneNo=" + userState.getPhoneNo().trim() + "&terminalNo=" + userState.getPayNum().trim()
					+ "&sCustName=" + URLEncoder.encode(userState.getCustName().trim(), "UTF-8") + "&custAddress=&smCode=" + smCode + "&mobile_no=" + loginState.getUserName().trim()
					+ "&runCode=" + userState.getRunCode() + "&sHDFlag=" + userState.getsHDFlag());

			wv.loadUrl("https://portal.example:16890/palmweb/npage/product/operate/index.html?sPhoneNo=" + userState.getPhoneNo().trim() + "&terminalNo=" + userState.getPayNum().trim() + "&sCustName="
					+ URLEncoder.encode(userState.getCustName().trim(), "UTF-8") + "&custAddress=&smCode=" + smCode + "&mobile_no=" + loginState.getUserName().trim() + "&runCode="
					+ userState.getRunCode() + "&sHDFlag=" + userState.getsHDFlag());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Page scripts reach the bridge methods as window.android_imbtvn.
		wv.addJavascriptInterface(new jsToJava(), "android_imbtvn");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back steps through the WebView history first and closes the screen only when there
			// is no earlier page.
			if (wv.canGoBack()) {
				wv.goBack();// 返回上一页面
				return true;
			} else {
				finish();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/** JS和Java交互 */
	private class jsToJava {
		/** JS调用本地接口调起支付宝支付界面 */
		@JavascriptInterface
		public void alipayNative(String prePayOrder) {
			LogUtil.i(TAG, "JS调用本地Android的alipayNative方法调起支付宝支付--prePayOrder--" + prePayOrder);
			// The order string from the page goes unchanged to PayFactory, with the mode constant
			// selecting the payment channel.
			PayFactory.pay(MineBusinessOrderActivity.this, PayFactory.ALIPAY_MODE, prePayOrder);
		}
		
		/** JS调用本地接口调起微信支付界面 */
		@JavascriptInterface
		public void wxpayNative(String prePayOrder) {
			LogUtil.i(TAG, "JS调用本地Android的wxpayNative方法调起微信支付--prePayOrder--" + prePayOrder);
			// The same as alipayNative, except that it uses the other payment mode constant.
			PayFactory.pay(MineBusinessOrderActivity.this, PayFactory.WXPAY_MODE, prePayOrder);
		}
		
		/** JS调用本地接口关闭当前页面 */
		@JavascriptInterface
		public void onFinish() {
			LogUtil.i(TAG, "JS调用本地Android的onFinish方法");
			finish();
		}

		/** JS调用本地Android的setH5Title方法设置H5页面的标题 */
		@JavascriptInterface
		public void setH5Title(String titleStr) {
			// This runs on the bridge thread, so it only stores the title and hands the setTitle
			// call to the main thread through message 0.
			h5TitleStr = titleStr;
			LogUtil.i(TAG, "JS调用本地Android的setH5Title方法");
			fxHandler.sendEmptyMessage(0);
		}
	}

	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				try {
					// The page sends the title URL-encoded, so it is decoded before display; for
					// example, "Order%20List" becomes "Order List".
					setTitle(URLDecoder.decode(h5TitleStr, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
}

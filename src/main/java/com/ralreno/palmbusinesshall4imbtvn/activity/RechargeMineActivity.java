/*
 * Shows the recharge and payment web page in a WebView, passing the phone number, terminal number,
 * customer name, address, login user name and run code from the application-wide user and login
 * state as query parameters. JavaScript, DOM storage, database and app cache are turned on, and
 * the cache mode depends on whether a network is available. The page gets a JavaScript object
 * named android_imbtvn whose onFinish closes the activity, and the back key walks the web history
 * before leaving the screen.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginState;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RechargeMineActivity extends BaseWebActivity {

	private static final String TAG = RechargeMineActivity.class.getSimpleName();

	private WebView wv;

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

	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {

		setTitle("充值缴费");

		// Both are read from static application fields and must be filled before this screen
		// opens, since every URL parameter comes from them.
		LoginState loginState=IMBTVNApplication.loginState;
		UserState userState=IMBTVNApplication.userState;
		
		// 设置web属性
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		wv.getSettings().setAppCacheEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setDatabaseEnabled(true);
		// 判断网络
		if (Utils.isNetWorkAvailable(this)) {
			// LOAD_DEFAULT follows normal HTTP caching when online; offline,
			// LOAD_CACHE_ELSE_NETWORK serves any cached copy even if stale.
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
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Load errors only show a toast with the error description; the WebView stays on
				// whatever it shows.
				Toast.makeText(RechargeMineActivity.this,
						"请重试！ " + description, Toast.LENGTH_SHORT).show();
			}
		});
		try {
		LogUtil.i(TAG, "【我的】--充值缴费URL--https://portal.example:16890/palmweb/npage/fee/index.html");
		// Every value is trimmed, but only the customer name and address are URL-encoded; the
		// catch covers URLEncoder.encode, and UTF-8 is a charset every Java platform must support.
		wv.loadUrl("https://portal.example:16890/palmweb/npage/fee/index.html?sPhoneNo="+userState.getPhoneNo().trim()+"&terminalNo="+userState.getPayNum().trim()+"&sCustName="+URLEncoder.encode(userState.getCustName().trim(), "UTF-8")+"&custAddress="+URLEncoder.encode(userState.getAddressName().trim(), "UTF-8")+"&mobile_no="+loginState.getUserName().trim()+"&runCode="+userState.getRunCode().trim());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// onFinish closes this activity when invoked through the android_imbtvn object.
		wv.addJavascriptInterface(new Object() {
			public void onFinish() {
				finish();
			}
		}, "android_imbtvn");
	}

	// 监听物理键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page's history first; with no history left, the default handling
		// closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}

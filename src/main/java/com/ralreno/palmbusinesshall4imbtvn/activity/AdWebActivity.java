/*
 * Opens an advertisement page in a WebView. The address is the "webUrl" extra followed directly by
 * the customer name, plus area, user id and sm code query parameters when all three are present in
 * the shared UserState. JavaScript is enabled, load errors show a retry toast, and the page gets
 * an android_imbtvn object whose onFinish closes this activity. Back steps through the WebView's
 * history before leaving.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;

public class AdWebActivity extends BaseWebActivity{
	private WebView wv;

	private UserState userState;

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

	private void initData() {
		setTitle("列表头广告");
		String webUrl = getIntent().getStringExtra("webUrl");
		userState  = IMBTVNApplication.userState;
		// The name is concatenated with no separator, so the extra must already end where the name
		// belongs; a missing extra becomes the text null.
		String finalWebUrl = webUrl + userState.getCustName();
		// All three must be non-null; if any one is missing, none of the three parameters is
		// added.
		if (userState.getGroup_id() != null && userState.getUserId() != null && userState.getSm_code() != null) {
			finalWebUrl = finalWebUrl + "&areaBelong=" + userState.getGroup_id()
					+ "&userId=" + userState.getUserId() + "&smCode="
					+ userState.getSm_code();
		}
		ToastUtil.showShortToast(this, finalWebUrl);
		LogUtil.d("finalWebUrl=", finalWebUrl);
		// 启用支持javascript
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
			}
		});

		// 加载出错时提示重试
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(AdWebActivity.this,
						"请重试！ " + description, Toast.LENGTH_SHORT)
								.show();
			}

			


		});
		wv.loadUrl(finalWebUrl);
		// @JavascriptInterface exposes onFinish to page script as android_imbtvn.onFinish(), which
		// lets the page close this screen.
		wv.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void onFinish(){
                AdWebActivity.this.finish();
            }
        }, "android_imbtvn");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕抓back键用于WebView返回上一页面
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}

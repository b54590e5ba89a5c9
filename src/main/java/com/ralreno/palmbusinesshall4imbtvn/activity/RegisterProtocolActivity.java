/*
 * Shows the registration agreement, opened from the register screen's protocol row, by loading an
 * HTML file from the app's assets into a WebView with JavaScript enabled.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralreno.palmbusinesshall4imbtvn.R;

/**
 * 功能：	注册协议
 */
public class RegisterProtocolActivity extends BaseActivity {
    private String TAG = RegisterProtocolActivity.class.getSimpleName();

    private WebView wv_register_protocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_protocol);
        initView();
        initData();
    }

    private void initView() {
        wv_register_protocol = (WebView) findViewById(R.id.wv_register_protocol);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        setTitle("注册协议");
        wv_register_protocol.getSettings().setJavaScriptEnabled(true);//支持javascript脚本
        wv_register_protocol.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser, while WebChromeClient lets the page's JavaScript dialogs and progress work.
        wv_register_protocol.setWebViewClient(new WebViewClient());
        wv_register_protocol.loadUrl("file:///android_asset/register_protocol_content.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

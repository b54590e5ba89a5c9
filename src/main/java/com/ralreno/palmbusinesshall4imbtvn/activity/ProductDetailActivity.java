/*
 * Shows a product-ordering web page in a WebView and links it to native login and payment. Each
 * onResume runs initData, which reads the chosen product into this activity's string fields, plus
 * the chosen user's fields if a user has been chosen, all from static IMBTVNApplication state. It
 * then configures the WebView, loads the page picked by the product tag with a query built by
 * getLoadUrl, and registers the JavaScript bridge from getHtmlObject as "android_imbtvn". The
 * bridge's login method can refresh the same fields, and its pay methods hand an order string to
 * PayFactory. Back presses from the top bar and from the device key both end in onKeyDown, which
 * closes or steps back depending on the current page host.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.ChoseProduct;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginState;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;
import com.ralreno.palmbusinesshall4imbtvn.pay.PayFactory;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 产品购买
 */
public class ProductDetailActivity extends Activity implements View.OnClickListener {
    private static final String TAG = ProductDetailActivity.class.getSimpleName();

    private WebView wv;

    private LinearLayout include_web_base;

    private ImageView iv_base_top_back;
    private Button btn_close;

    /**
     * Compared against the GET_H5_ constants in initData to pick the page; a value matching none
     * of them loads nothing.
     */
    int homeBusinessOrderTag = 0;// 标识接收到不同的业务地址

    /**
     * These fields are filled by initData or by the bridge's login method and read by getLoadUrl.
     * They start as empty strings, so an unset value goes into the query as an empty parameter.
     */
    String mobileNo = "";
    String sPhoneNo = "";
    String runCode = "";
    String terminalNo = "";
    String sCustName = "";
    String sHDFlag = "";
    String prodOfferId = "";// 接收产品ID
    String prodOfferName = "";
    String prcId = "";
    String prcDesc = "";
    String monthNum = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        initView();

    }

    private void initView() {
        include_web_base = (LinearLayout) findViewById(R.id.include_web_base);

        iv_base_top_back = (ImageView) findViewById(R.id.iv_base_top_back);
        btn_close = (Button) findViewById(R.id.btn_close);

        iv_base_top_back.setOnClickListener(this);
        btn_close.setOnClickListener(this);

        wv = (WebView) findViewById(R.id.wv);

    }

    /**
     * initData runs here instead of in onCreate, so every return to the foreground re-reads the
     * static product and user state and loads the page again with the new parameters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @SuppressLint({ "AddJavascriptInterface", "SetJavaScriptEnabled" })
    private void initData() {
        setTitle("商品详情");

        include_web_base.setVisibility(View.VISIBLE);

        // choseProduct must already be set in the application; each getter result ends up in the
        // query.
        ChoseProduct choseProduct = IMBTVNApplication.choseProduct;
        homeBusinessOrderTag = choseProduct.getTag();
        prodOfferId = choseProduct.getProdOfferId();
        prodOfferName = choseProduct.getProdOfferName();
        prcId = choseProduct.getPrcId();
        prcDesc = choseProduct.getPrcDesc();

        // 是否选择了用户
        LogUtil.i(TAG, "是否选择用了用户--" + IMBTVNApplication.isChoiceUser);
        // With a chosen user, each value is trimmed and copied from loginState and userState.
        // Without one, only sHDFlag is set, to "2", and the other user fields keep what they held,
        // which is empty strings on the first pass.
        if (IMBTVNApplication.isChoiceUser) {
            LoginState loginState = IMBTVNApplication.loginState;
            mobileNo = loginState.getUserName().trim();

            UserState userState = IMBTVNApplication.userState;

            sPhoneNo = userState.getPhoneNo().trim();
            runCode = userState.getRunCode().trim();
            terminalNo = userState.getPayNum().trim();
            sCustName = userState.getCustName().trim();

            sHDFlag = userState.getsHDFlag().trim();
        } else {
            sHDFlag = "2";
        }

        // getLoadUrl reads IMBTVNApplication.monthNum directly rather than this copy.
        monthNum = IMBTVNApplication.monthNum;

        // 支持h5的localStroge
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 启用数据库
        wv.getSettings().setAppCacheEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);

        // With no network, the WebView uses cached content where it has it and only then tries the
        // network.
        if (Utils.isNetWorkAvailable(this)) {
            wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Only logs load progress; the title reported by the page is not shown.
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                LogUtil.i(TAG, "progress" + progress);
            }
        });

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When navigation reaches the payment host checked here, the top bar title
                // switches to the order-payment text.
                if (url.contains("https://ibsbjstar.ccb.com.cn")) {
                    setTitle("订单支付");
                    include_web_base.setVisibility(View.VISIBLE);
                }

                LogUtil.e(TAG, "url: " + url);
                // The default implementation returns false, so the WebView itself loads every URL,
                // including the payment pages.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Any load error is shown as a short toast carrying the WebView's error
                // description.
                Toast.makeText(ProductDetailActivity.this,
                        "请重试！ " + description, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // 业务订购地址
        if (Constants.GET_H5_WIRELINE_BASE_PACKAGE_INFO == homeBusinessOrderTag) {
            // Only this first tag uses detail.html; each other listed tag loads hddetail.html with
            // the same query.
            wv.loadUrl(getLoadUrl("https://palmhall.example:16890/palmweb/npage/index/operate/detail.html"));
        } else if (Constants.GET_H5_HIGH_DEFINITION_PROGRAM_INFO == homeBusinessOrderTag) {
            wv.loadUrl(getLoadUrl("https://palmhall.example:16890/palmweb/npage/index/operate/hddetail.html"));
        } else if (Constants.GET_H5_PAY_PROGRAM_INFO == homeBusinessOrderTag) {
            wv.loadUrl(getLoadUrl("https://palmhall.example:16890/palmweb/npage/index/operate/hddetail.html"));
        } else if (Constants.GET_H5_WIRELESS_DIGITAL_TV_INFO == homeBusinessOrderTag) {
            wv.loadUrl(getLoadUrl("https://palmhall.example:16890/palmweb/npage/index/operate/hddetail.html"));
        } else if (Constants.GET_H5_INTERACTIVE_PACKAGE_INFO == homeBusinessOrderTag) {
            wv.loadUrl(getLoadUrl("https://palmhall.example:16890/palmweb/npage/index/operate/hddetail.html"));
        } else if (Constants.GET_H5_BROADBAND_PACKAGE_INFO == homeBusinessOrderTag) {// 宽带套餐
            wv.loadUrl(getLoadUrl("https://palmhall.example:16890/palmweb/npage/index/operate/hddetail.html"));
        } else if (Constants.GET_H5_AIO_PACKAGE_INFO == homeBusinessOrderTag) {// 一体机套餐
            wv.loadUrl(getLoadUrl("https://palmhall.example:16890/palmweb/npage/index/operate/hddetail.html"));
        }

        // Pages call the methods of getHtmlObject through this name.
        wv.addJavascriptInterface(getHtmlObject(), "android_imbtvn");

    }

    /**
     * 给URL拼接具体的参数
     *
     * @param loadUrl
     * @return
     */
    private String getLoadUrl(String loadUrl) {
        String s;
        try {

            s = loadUrl + "?sPhoneNo=" + sPhoneNo + "&terminalNo="
                    + terminalNo + "&sCustName="
                    + URLEncoder.encode(sCustName, "UTF-8") + "&custAddress="
                    + "&sOfferId=" + prodOfferId.trim() + "&sOfferName="
                    + URLEncoder.encode(prodOfferName, "UTF-8") + "&prcId="
                    + prcId.trim() + "&prcDesc="
                    + URLEncoder.encode(prcDesc.trim(), "UTF-8") + "&mobile_no="
                    + mobileNo + "&runCode=" + runCode + "&sHDFlag=" + sHDFlag
                    + "&monthNum=" + IMBTVNApplication.monthNum;

            LogUtil.i(TAG, "【首页】--业务订购URL--mobileNo:" + mobileNo);
            LogUtil.i(TAG, "【首页】--业务订购URL--sPhoneNo:" + sPhoneNo);
            LogUtil.i(TAG, "【首页】--业务订购URL--terminalNo:" + terminalNo);
            LogUtil.i(TAG, "【首页】--业务订购URL--sCustName:" + sCustName);
            LogUtil.i(TAG, "【首页】--首页中业务被点击的标识--tag:" + homeBusinessOrderTag);
            LogUtil.i(TAG, "【首页】--业务订购URL--sOfferId:" + prodOfferId);
            LogUtil.i(TAG, "【首页】--业务订购URL--sOfferName:" + prodOfferName);
            LogUtil.i(TAG, "【首页】--业务订购URL--prcId:" + prcId);
            LogUtil.i(TAG, "【首页】--业务订购URL--prcDesc:" + prcDesc);
            LogUtil.i(TAG, "【首页】--业务订购URL--mobile_no:" + mobileNo);
            LogUtil.i(TAG, "【首页】--业务订购URL--runCode:" + runCode);
            LogUtil.i(TAG, "【首页】--业务订购URL--sHDFlag:" + sHDFlag);
            LogUtil.i(TAG, "【首页】--业务订购URL--monthNum:" + IMBTVNApplication.monthNum);

            // Rebuilds the same URL string for the log.
            LogUtil.i(TAG,
                    "【首页】--业务订购URL--"
                            + loadUrl
                            + "?sPhoneNo="
                            + sPhoneNo
                            + "&terminalNo="
                            + terminalNo
                            + "&sCustName="
                            + URLEncoder.encode(sCustName, "UTF-8")
                            + "&custAddress="
                            + "&sOfferId="
                            + prodOfferId.trim()
                            + "&sOfferName="
                            + URLEncoder.encode(prodOfferName, "UTF-8")
                            + "&prcId="
                            + prcId.trim()
                            + "&prcDesc="
                            + URLEncoder.encode(prcDesc.trim(), "UTF-8")
                            + "&mobile_no=" + mobileNo + "&runCode=" + runCode
                            + "&sHDFlag=" + sHDFlag + "&monthNum="
                            + IMBTVNApplication.monthNum);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            s = loadUrl;
        }

        return s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.iv_base_top_back:
                // Sends a back key down and up pair, so the top-bar back icon goes through
                // onKeyDown just like the device back key.
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;

            default:
                break;
        }
    }

    /**
     * Takes a String, so calls with string literals in this class resolve to this overload and set
     * the top bar TextView rather than the window title.
     */
    public void setTitle(String title) {

        TextView tv_top_base_title = (TextView) findViewById(R.id.tv_top_base_title);
        tv_top_base_title.setText(title);
    }

    // 首页商品详情JS调用Android
    private Object getHtmlObject() {
        // WebView calls these bridge methods on its own background thread, not on the UI thread.
        Object insertObj = new Object() {

            @SuppressLint("AddJavascriptInterface")
            @JavascriptInterface
            public void login(String monthNum) {
                LogUtil.i(TAG, "JS调用本地Android的login登录方法");
                // Without a chosen user, broadcasts the start-activity action flagged as a user
                // login from productDetail. It also keeps the month count from the page in static
                // state, where getLoadUrl reads it when the page is next built. With a chosen
                // user, it only refreshes the user fields from static state and does not reload
                // the page.
                if (!IMBTVNApplication.isChoiceUser) {
                    Intent it = new Intent(
                            "palmBusinessHall4IMBTVN_start_activity");
                    it.putExtra("activity", "productDetail");
                    it.putExtra("loginTypeUser", true);
                    IMBTVNApplication.monthNum =monthNum;
                    sendBroadcast(it);
                } else {// H5操作的是选择的用户
                    LoginState loginState = IMBTVNApplication.loginState;
                    mobileNo = loginState.getUserName().trim();

                    UserState userState = IMBTVNApplication.userState;

                    sPhoneNo = userState.getPhoneNo().trim();
                    terminalNo = userState.getPayNum().trim();
                    sCustName = userState.getCustName().trim();
                    runCode = userState.getRunCode().trim();

                    sHDFlag = userState.getsHDFlag().trim();
                }
            }

            @SuppressLint("AddJavascriptInterface")
            @JavascriptInterface
            public void onFinish() {
                LogUtil.i(TAG, "JS调用本地Android的onFinish方法");
                finish();
            }

            @SuppressLint("AddJavascriptInterface")
            @JavascriptInterface
            public void pageTag(boolean pageTag) {
                LogUtil.i(TAG, "JS调用本地Android的pageTag方法--pageTag--"
                        + pageTag);
                if (pageTag) {
                    // Resets the shared month count to "12" before closing.
                    IMBTVNApplication.monthNum ="12";
                    finish();
                } else {
                    // goBack is posted to the WebView because this bridge method runs off the UI
                    // thread.
                    wv.post(new Runnable() {
                        @Override
                        public void run() {
                            wv.goBack();
                        }
                    });
                }

            }

            @SuppressLint("AddJavascriptInterface")
            @JavascriptInterface
            public void alipayNative(String prePayOrder) {
                LogUtil.i(TAG, "JS调用本地Android的alipayNative方法调起支付宝支付--prePayOrder--"
                        + prePayOrder);
                // Passes the prepaid order string from the page unchanged to PayFactory in
                // ALIPAY_MODE; wxpayNative does the same with WXPAY_MODE.
                PayFactory.pay(ProductDetailActivity.this, PayFactory.ALIPAY_MODE, prePayOrder);

            }

            @SuppressLint("AddJavascriptInterface")
            @JavascriptInterface
            public void wxpayNative(String prePayOrder) {
                LogUtil.i(TAG, "JS调用本地Android的wxpayNative方法调起微信支付--prePayOrder--"
                        + prePayOrder);
                PayFactory.pay(ProductDetailActivity.this, PayFactory.WXPAY_MODE, prePayOrder);
            }
        };
        return insertObj;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back presses with a loaded page are handled here. On the order host the activity
        // finishes and the key is reported unhandled. On the cashier host checked below, the
        // WebView steps back and the key is consumed. Any other page gets the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.getUrl() != null) {
            if (wv.getUrl().contains("https://palmhall.example")) {
                finish();
                return false;
            } else if (wv.getUrl().contains(
                    "https://mcashier.95516.com")) {
                wv.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}

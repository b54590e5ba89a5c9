/*
 * Home tab screen: it shows a poster banner, shortcut tiles and product tiles inside a
 * pull-to-refresh scroll view. On view creation and on each pull from the top, a NetWorkTask
 * requests poster data with this fragment as IBindData. bindData merges the returned AdInfos into
 * ads and posts message 1 to fxHandler, which collects each photo name, passes the list to
 * BannerDataProvider and starts the banner. Failures either arrive on fxHandler as
 * HANDLER_SHOW_ERRORMESSAGE, which shows a placeholder and a toast, or as a null object in
 * bindData. Shortcut tiles broadcast a MainActivity.START_ACTIVITY intent naming the target
 * screen, while product tiles open ProductListActivity or ProductDetailKindlyReminderActivity
 * directly.
 */
package com.ralreno.palmbusinesshall4imbtvn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.MainActivity;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.activity.ProductDetailKindlyReminderActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.ProductListActivity;
import com.ralreno.palmbusinesshall4imbtvn.data.AdInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.AdInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.BannerDataProvider;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;
import com.ralreno.palmbusinesshall4imbtvn.view.banner.SimpleImageBanner;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements View.OnClickListener, IBindData, PullToRefreshBase.OnRefreshListener<ScrollView> {
    private final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Root view from onCreateView; initView looks up every child in it, so it must be assigned
     * first.
     */
    private View view;
    private PullToRefreshScrollView home_pulltorefresh_scrollview;
    private ScrollView scrollview;
    private LinearLayout ll_home_common1, ll_home_common2, ll_home_common3, ll_home_common4;
    private SimpleImageBanner simple_image_banner;
    /**
     * Filled only on the failure path, to size the placeholder banner to the screen width.
     */
    protected DisplayMetrics mDisplayMetrics;

    private ImageButton ibtn_wireline_base_package, ibtn_high_definition_program, ibtn_pay_program, ibtn_wireless_digital_tv;
    private LinearLayout ll_interactive_package, ll_broadband_package, ll_aio_package;

    /**
     * Response object handed to NetWorkTask. bindData replaces it with the returned object, and
     * onRefresh passes that current instance into the next request.
     */
    private AdInfoResp adInfoResp;
    /**
     * Accumulated poster list. The first successful bindData adopts the list getAdInfos returns,
     * and later ones clear it when currentPage is 1 and then append.
     */
    private ArrayList<AdInfo> ads;
    /**
     * Photo names in the same order as ads, rebuilt on every successful load before the banner is
     * fed.
     */
    private ArrayList<String> imageuris;
    /**
     * Page marker read by bindData; 1 means replace the list rather than append to it. The only
     * value this class ever assigns is 1.
     */
    private int currentPage = 1;
    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * fragment. Both bindData and NetWorkTask report through it.
     */
    private Handler fxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String errMessage;
            int what = msg.what;
            Bundle bundle = msg.getData();
            switch (what) {
                // Posted by bindData once ads holds the merged result. A null ads leaves the
                // banner unchanged, apart from stopping the refresh indicator.
                case 1:
                    //请求海报成功
                    home_pulltorefresh_scrollview.onRefreshComplete();
                    if (ads != null) {
                        // Either branch leaves imageuris empty before filling, so a reload never
                        // keeps stale URLs; for example, 4 ads yield exactly 4 entries in the same
                        // order.
                        if (imageuris == null || imageuris.size() == 0) {
                            imageuris = new ArrayList<>();
                        } else {
                            imageuris.clear();
                        }
                        for (int i = 0; i < ads.size(); i++) {
                            String adPicUrl = ads.get(i).getPhotoName();
                            LogUtil.i("adPicUrl", adPicUrl);
                            imageuris.add(adPicUrl);
                        }
                        // The provider is updated before simpleImageBannerUasge(true), which feeds
                        // the banner from BannerDataProvider.getList().
                        BannerDataProvider.setImageuris(imageuris);
                        simpleImageBannerUasge(true);
                    }
                    break;
                case Constants.HANDLER_SHOW_ERRORMESSAGE:
                    //请求异常
                    if (getActivity() == null) {
                        break;// 已离开页面
                    }
                    simpleImageBannerUasge(false);
                    home_pulltorefresh_scrollview.onRefreshComplete();
                    errMessage = null;
                    if (bundle != null) {
                        errMessage = bundle.getString(Constants.KEY_ERROR_MESSAGE);
                    }
                    // Concatenating with "" means a missing bundle or key shows the text "null"
                    // rather than passing null to makeText.
                    Toast.makeText(getActivity(), "" + errMessage, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's layout_* attributes are not resolved
        // against a container; the fragment manager attaches the returned view.
        view = inflater.inflate(R.layout.fragment_home, null, false);
        // initView must run before initData, because initData registers listeners on the views
        // that initView finds.
        initView();
        initData();
        // A fresh response object for each view creation. The request for the first poster page
        // reports its result to bindData under GET_POSTER_INFO and its errors to fxHandler.
        adInfoResp = new AdInfoResp();
        new NetWorkTask().execute(this, Constants.GET_POSTER_INFO,
                "https://zsyyt.example:16889/interplatform/rest/v1/adPicture?adType=1000&currentPage=1&pageSize=4",
                adInfoResp, this.fxHandler);

        return view;
    }

    private void initView() {
        home_pulltorefresh_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.home_pulltorefresh_scrollview);
        scrollview = home_pulltorefresh_scrollview.getRefreshableView();
        ll_home_common1 = (LinearLayout) view.findViewById(R.id.ll_home_common1);
        ll_home_common2 = (LinearLayout) view.findViewById(R.id.ll_home_common2);
        ll_home_common3 = (LinearLayout) view.findViewById(R.id.ll_home_common3);
        ll_home_common4 = (LinearLayout) view.findViewById(R.id.ll_home_common4);
        simple_image_banner = (SimpleImageBanner) view.findViewById(R.id.simple_image_banner);
        ibtn_wireline_base_package = (ImageButton) view.findViewById(R.id.ibtn_wireline_base_package);
        ibtn_high_definition_program = (ImageButton) view.findViewById(R.id.ibtn_high_definition_program);
        ibtn_pay_program = (ImageButton) view.findViewById(R.id.ibtn_pay_program);
        ibtn_wireless_digital_tv = (ImageButton) view.findViewById(R.id.ibtn_wireless_digital_tv);
        ll_interactive_package = (LinearLayout) view.findViewById(R.id.ll_interactive_package);
        ll_broadband_package = (LinearLayout) view.findViewById(R.id.ll_broadband_package);
        ll_aio_package = (LinearLayout) view.findViewById(R.id.ll_aio_package);
    }

    private void initData() {
        home_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        home_pulltorefresh_scrollview.setOnRefreshListener(this);

        ll_home_common1.setOnClickListener(this);
        ll_home_common2.setOnClickListener(this);
        ll_home_common3.setOnClickListener(this);
        ll_home_common4.setOnClickListener(this);

        ibtn_wireline_base_package.setOnClickListener(this);
        ibtn_high_definition_program.setOnClickListener(this);
        ibtn_pay_program.setOnClickListener(this);
        ibtn_wireless_digital_tv.setOnClickListener(this);
        ll_interactive_package.setOnClickListener(this);
        ll_broadband_package.setOnClickListener(this);
        ll_aio_package.setOnClickListener(this);

        // Gives the banner its image size from Constants before any data arrives.
        simple_image_banner.imgWidth = Constants.imgRealWidth;
        simple_image_banner.imgHeight = Constants.imgRealHeight;
    }

    /**
     * On failure it swaps in a placeholder whose height keeps the configured aspect ratio at full
     * screen width. For example, a 750×300 image size on a 1080-pixel-wide screen gives 300 × 1080
     * / 750 = 432 pixels; the 1.0f forces float division and the int cast truncates. On success it
     * starts the banner on the provider's list.
     */
    private void simpleImageBannerUasge(boolean isResponseNormal) {
        if (!isResponseNormal) {
            mDisplayMetrics = getActivity().getResources().getDisplayMetrics();
            int itemWidth = mDisplayMetrics.widthPixels;
            // The 1.0f factor keeps the division in floating point, so a small width-to-size ratio
            // is not truncated to zero before the cast.
            int itemHeight = (int) (Constants.imgRealHeight * itemWidth * 1.0f / Constants.imgRealWidth);
            simple_image_banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            simple_image_banner.setBackgroundResource(R.drawable.empty_photo);
        } else {
            // Uses a zoom-in animation for the selected indicator, loads the current provider list
            // and starts automatic scrolling.
            simple_image_banner.setSelectAnimClass(ZoomInEnter.class).setSource(BannerDataProvider.getList()).startScroll();
        }
    }

    @Override
    public void onClick(View v) {
        // Built up front with the START_ACTIVITY action, but used only by the four shortcut tiles,
        // which broadcast it with the target name in "activity" and "loginTypeUser" set to true.
        Intent intent = new Intent(MainActivity.START_ACTIVITY);
        switch (v.getId()) {
            case R.id.ll_home_common1://查看用户信息
                intent.putExtra("activity", "userInformation");
                intent.putExtra("loginTypeUser", true);
                getActivity().sendBroadcast(intent);
                break;
            case R.id.ll_home_common2://账户信息
                intent.putExtra("activity", "accountInformation");
                intent.putExtra("loginTypeUser", true);
                getActivity().sendBroadcast(intent);
                break;
            case R.id.ll_home_common3://业务信息
                intent.putExtra("activity", "businessInformation");
                intent.putExtra("loginTypeUser", true);
                getActivity().sendBroadcast(intent);
                break;
            case R.id.ll_home_common4://我的订单
                intent.putExtra("activity", "orderInfo");
                intent.putExtra("loginTypeUser", true);
                getActivity().sendBroadcast(intent);
                break;
            // The product tiles share qryType "12" and differ only in their homeBusinessOrderTag
            // constant, title and qryValue, all passed to ProductListActivity.
            case R.id.ibtn_wireline_base_package://有线基本包
                Intent wirelineBasePackageIntent = new Intent(getActivity(), ProductListActivity.class);
                wirelineBasePackageIntent.putExtra("homeBusinessOrderTag", Constants.GET_H5_WIRELINE_BASE_PACKAGE_INFO);
                wirelineBasePackageIntent.putExtra("uiTitle", "有线基本包");
                wirelineBasePackageIntent.putExtra("qryType", "12");
                wirelineBasePackageIntent.putExtra("qryValue", "ZT000001");
                startActivity(wirelineBasePackageIntent);
                break;
            case R.id.ibtn_high_definition_program://高清节目
                Intent highDefinitionProgramIntent = new Intent(getActivity(), ProductListActivity.class);
                highDefinitionProgramIntent.putExtra("homeBusinessOrderTag", Constants.GET_H5_HIGH_DEFINITION_PROGRAM_INFO);
                highDefinitionProgramIntent.putExtra("uiTitle", "高清节目");
                highDefinitionProgramIntent.putExtra("qryType", "12");
                highDefinitionProgramIntent.putExtra("qryValue", "ZT000002");
                startActivity(highDefinitionProgramIntent);
                break;
            case R.id.ibtn_pay_program://付费节目
                Intent payProgramIntent = new Intent(getActivity(), ProductListActivity.class);
                payProgramIntent.putExtra("homeBusinessOrderTag", Constants.GET_H5_PAY_PROGRAM_INFO);
                payProgramIntent.putExtra("uiTitle", "付费节目");
                payProgramIntent.putExtra("qryType", "12");
                payProgramIntent.putExtra("qryValue", "ZT000003");
                startActivity(payProgramIntent);
                break;
            case R.id.ibtn_wireless_digital_tv://无线数字电视
                Intent wirelessDigitalTVIntent = new Intent(getActivity(), ProductListActivity.class);
                wirelessDigitalTVIntent.putExtra("homeBusinessOrderTag", Constants.GET_H5_WIRELESS_DIGITAL_TV_INFO);
                wirelessDigitalTVIntent.putExtra("uiTitle", "无线数字电视");
                wirelessDigitalTVIntent.putExtra("qryType", "12");
                wirelessDigitalTVIntent.putExtra("qryValue", "ZT000006");
                startActivity(wirelessDigitalTVIntent);
                break;
            case R.id.ll_interactive_package://互动套餐
                Intent interactivePackageIntent = new Intent(getActivity(), ProductListActivity.class);
                interactivePackageIntent.putExtra("homeBusinessOrderTag", Constants.GET_H5_INTERACTIVE_PACKAGE_INFO);
                interactivePackageIntent.putExtra("uiTitle", "互动套餐");
                interactivePackageIntent.putExtra("qryType", "12");
                interactivePackageIntent.putExtra("qryValue", "ZT000004");
                startActivity(interactivePackageIntent);
                break;
            case R.id.ll_broadband_package://宽带套餐
                Intent broadbandPackageIntent = new Intent(getActivity(), ProductListActivity.class);
                broadbandPackageIntent.putExtra("homeBusinessOrderTag", Constants.GET_H5_BROADBAND_PACKAGE_INFO);
                broadbandPackageIntent.putExtra("uiTitle", "宽带套餐");
                broadbandPackageIntent.putExtra("qryType", "12");
                broadbandPackageIntent.putExtra("qryValue", "ZT000005");
                startActivity(broadbandPackageIntent);
                break;
            // The AIO tile opens a different activity and passes only the order tag, with no title
            // or query extras.
            case R.id.ll_aio_package://AIO套餐
                Intent aioPackageIntent = new Intent(getActivity(), ProductDetailKindlyReminderActivity.class);
                aioPackageIntent.putExtra("homeBusinessOrderTag", Constants.GET_H5_AIO_PACKAGE_INFO);
                startActivity(aioPackageIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Receives NetWorkTask results. A non-null object is taken as an AdInfoResp and merged into
     * ads, then message 1 hands the banner update to fxHandler. A null object with the fragment
     * still attached stops the refresh spinner and shows a retry toast; once detached, nothing
     * happens.
     */
    @Override
    public void bindData(int tag, Object object) {
        switch (tag) {
            case Constants.GET_POSTER_INFO:
                if (object != null) {
                    adInfoResp = (AdInfoResp) object;
                    if (ads == null) {
                        ads = adInfoResp.getAdInfos();
                    } else {
                        // Since currentPage is always 1 here, every reload replaces the list: a
                        // refresh returning 4 posters leaves 4 in ads, not 8.
                        if (currentPage == 1) {
                            ads.clear();
                        }
                        ads.addAll(adInfoResp.getAdInfos());
                    }
                    fxHandler.sendEmptyMessage(1);
                } else if (getActivity() != null) {// 已离开页面则不再提示
                    home_pulltorefresh_scrollview.onRefreshComplete();
                    ToastUtil.showShortToast(getActivity(), "海报数据异常，请稍候重试！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Formats the current time as an abbreviated date and time for the pull header's
        // last-updated text.
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // initData sets PULL_FROM_START as the only mode, so each pull reloads page 1 and resets
        // currentPage, and the response replaces ads.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            new NetWorkTask().execute(this, Constants.GET_POSTER_INFO,
                    "https://zsyyt.example:16889/interplatform/rest/v1/adPicture?adType=1000&currentPage=1&pageSize=4",
                    adInfoResp, this.fxHandler);
            currentPage = 1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

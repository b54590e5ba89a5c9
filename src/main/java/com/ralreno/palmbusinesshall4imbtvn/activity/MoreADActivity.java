/*
 * Shows a pull-to-refresh list of advertisements fetched six per page. onCreate builds the views
 * and requests the first page, and onRefresh requests page 1 on a pull from the top or the next
 * page otherwise. Each request passes the activity itself as IBindData together with fxHandler.
 * bindData merges the parsed page into adInfos and then posts what 1 to fxHandler, which sets the
 * pull mode from isExistNextPage and creates or refreshes the adapter. currentPage is shared by
 * onRefresh and bindData and decides whether a result replaces the list or extends it.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.adapter.MoreAdAdapter;
import com.ralreno.palmbusinesshall4imbtvn.data.AdInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.AdInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;

import java.util.ArrayList;

/**
 * 更多营销Activity
 *
 */
public class MoreADActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, IBindData {


    private PullToRefreshListView pull_2_refresh_listView;
    private ListView lv_more_ad;
    private TextView empty_tips;
    private MoreAdAdapter adapter;
    /**
     * Page most recently requested: 1 means the next result replaces the rows, and higher values
     * append to them. bindData lowers it again when a later page comes back empty.
     */
    private int currentPage = 1;
    private AdInfoResp adInfoResp;

    /**
     * Backing list shared with MoreAdAdapter. The first result's list is adopted as it is, and
     * later pages are merged into the same instance, so notifyDataSetChanged picks them up.
     */
    private ArrayList<AdInfo> adInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_ad);
        initView();
        initData();
    }


    private void initView() {
        pull_2_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_2_refresh_listView);
        // The inner ListView carries the adapter and the empty view, while the wrapper only
        // handles the pull gestures.
        lv_more_ad = pull_2_refresh_listView.getRefreshableView();
    }

    private void initData() {
        setTitle("更多营销");
        empty_tips = (TextView) findViewById(R.id.tv_request_result);
        empty_tips.setText("查询结果为空");
        // The ListView shows this text in place of rows while it has no adapter or an empty one.
        lv_more_ad.setEmptyView(empty_tips);
        pull_2_refresh_listView.setOnRefreshListener(this);
        // Hidden again in bindData or fxHandler once the request completes.
        PromptManager.showCustomProgressBar(this);
        initListView();
    }

    // request tag 7: advertisement list
    private void initListView() {
        adInfoResp = new AdInfoResp();
        String path = "https://service.example:16889/interplatform/rest/v1/adPicture?currentPage=1&pageSize=6";
        new NetWorkTask().execute(this, Constants.GET_POSTER_INFO, path, adInfoResp, fxHandler);
        // Resets paging so that the first response replaces any rows already shown.
        currentPage = 1;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        String path;
        // A pull from the top reloads page 1, and a pull from the end (possible only in BOTH mode)
        // loads the next page. For example, after pages 1 and 2 a pull from the end requests page
        // 3.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            adInfoResp = new AdInfoResp();
            path = "https://service.example:16889/interplatform/rest/v1/adPicture?currentPage=1&pageSize=6";
            new NetWorkTask().execute(this, Constants.GET_POSTER_INFO, path,
                                                       adInfoResp, fxHandler);
            currentPage = 1;
        } else {
            adInfoResp = new AdInfoResp();
            // Incremented before the request, so bindData sees a value above 1 and appends instead
            // of clearing.
            currentPage += 1;
            path = "https://service.example:16889/interplatform/rest/v1/adPicture?currentPage=" + currentPage + "&pageSize=6";
            new NetWorkTask().execute(this, Constants.GET_POSTER_INFO, path, adInfoResp, fxHandler);
        }
    }


    // what 1: request succeeded, what 3: request failed
    private Handler fxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            String error;
            Bundle bundle = msg.getData();
            switch (what) {
                case 1:
                    PromptManager.hideCustomProgressBar();
                    pull_2_refresh_listView.onRefreshComplete();
                    // msg.obj holds the request tag, boxed as an Integer by obtainMessage in
                    // bindData.
                    if ((Integer) msg.obj == Constants.GET_POSTER_INFO) {
                        if(adInfoResp != null) {
                            // Pulling from the end stays enabled only while the response reports
                            // another page.
                            if(adInfoResp.isExistNextPage())
                                pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.BOTH);
                            else pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            // The adapter is made once, on the first response with a list. Later
                            // pages only notify it, because they were merged into the same
                            // adInfos.
                            if (adapter == null) {
                                if(adInfos != null) {
                                    adapter = new MoreAdAdapter(MoreADActivity.this, adInfos, lv_more_ad);
                                    lv_more_ad.setAdapter(adapter);
                                }
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    break;
                case Constants.HANDLER_SHOW_ERRORMESSAGE:
                    PromptManager.hideCustomProgressBar();
                    pull_2_refresh_listView.onRefreshComplete();
                    error = null;
                    if (bundle != null)
                        error = bundle.getString(Constants.KEY_ERROR_MESSAGE);
                    // Concatenating with an empty string turns a missing message into the text
                    // "null" instead of failing.
                    Toast.makeText(MoreADActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void bindData(int tag, Object object) {
        switch (tag) {
            case Constants.GET_POSTER_INFO:
                PromptManager.hideCustomProgressBar();
                if (object != null) {
                    adInfoResp = (AdInfoResp) object;
                    // The first response's list becomes the backing list. After that, page 1
                    // clears and refills it, and later pages are appended.
                    if(adInfos == null){
                        adInfos = adInfoResp.getAdInfos();
                    } else {
                        if (currentPage == 1) {
                            adInfos.clear();
                        }
                        adInfos.addAll(adInfoResp.getAdInfos());
                    }
                    // Adapter and mode updates are left to fxHandler, which runs them on its
                    // looper's thread.
                    fxHandler.obtainMessage(1, tag).sendToTarget();
                } else {
                    // 请求失败：结束刷新，下次上拉重新请求这一页
                    pull_2_refresh_listView.onRefreshComplete();
                    // Guarded so the counter never drops below 1. For example, a failed page 3
                    // leaves currentPage at 2, and the next pull from the end asks for page 3
                    // again.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    ToastUtil.showShortToast(this, "广告解析解析为空");
                }
                break;
        }
    }
}

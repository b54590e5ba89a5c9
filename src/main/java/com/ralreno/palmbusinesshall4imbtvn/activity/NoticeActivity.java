/*
 * Lists server notices in a pull-to-refresh list that pages on demand. initListView fetches page
 * 1. A pull from the top reloads page 1, and a pull from the bottom requests the next page.
 * NetWorkTask hands each reply to bindData, which merges it into noticeInfos and posts message 1
 * to fxHandler. fxHandler then sets the pull mode from isExistNextPage and creates or refreshes
 * the adapter. Tapping a row opens NoticeDetailActivity with that notice.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.adapter.NoticeAdapter;
import com.ralreno.palmbusinesshall4imbtvn.data.NoticeInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.NoticeInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;

import java.util.ArrayList;

/**
 * 系统公告中心
 */
@SuppressWarnings("deprecation")
public class NoticeActivity extends BaseActivity implements IBindData, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    private static final String TAG = NoticeActivity.class.getSimpleName();

    private PullToRefreshListView pull_2_refresh_listView;
    private ListView lv_notice_center;
    private TextView empty_tips;

    private NoticeAdapter noticeAdapter;
    private NoticeInfoResp noticeInfoResp;
    private ArrayList<NoticeInfo> noticeInfos;
    /**
     * Page last asked for: reset to 1 by the first load and by each pull-down, raised by each
     * pull-up, and lowered again when that page comes back null.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        initView();
        initData();
    }

    // 初始化视图
    private void initView() {
        empty_tips = (TextView) findViewById(R.id.tv_request_result);
        pull_2_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_2_refresh_listView);
        lv_notice_center = pull_2_refresh_listView.getRefreshableView();
    }

    // 初始化数据
    private void initData() {
        setTitle("广电公告");

        pull_2_refresh_listView.setOnRefreshListener(this);
        lv_notice_center.setOnItemClickListener(this);

        initListView();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        //设置下拉刷新界面最后更新时间
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // PULL_FROM_START reloads the first page. Any other pull, which fxHandler only enables by
        // setting BOTH, asks for the following page.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            new NetWorkTask().execute(this, Constants.GET_NOTICE_INFO
                    , "https://hall.example:16889/interplatform/rest/v1/notice?channelId=1001&currentPage=1&pageSize=20", noticeInfoResp, fxHandler);
            // bindData later checks currentPage == 1 to replace the list rather than append to it.
            currentPage = 1;
        } else {
            // Raised before the query is built, so after page 2 the next pull-up requests page 3.
            currentPage++;
            new NetWorkTask().execute(this, Constants.GET_NOTICE_INFO
                    , "https://hall.example:16889/interplatform/rest/v1/notice?channelId=1001&currentPage=" + currentPage + "&pageSize=20", noticeInfoResp, fxHandler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 初始化listView
    private void initListView() {
        // 系统公告中心渲染
        PromptManager.showCustomProgressBar(this);
        // The same NoticeInfoResp object goes to every request; bindData casts the returned object
        // back to this type and keeps it for the next-page check.
        noticeInfoResp = new NoticeInfoResp();
        new NetWorkTask().execute(this, Constants.GET_NOTICE_INFO
                , "https://hall.example:16889/interplatform/rest/v1/notice?channelId=1001&currentPage=1&pageSize=20", noticeInfoResp, fxHandler);
        currentPage = 1;
    }

    @Override
    public void bindData(int tag, Object object) {
        switch (tag) {
            case Constants.GET_NOTICE_INFO: // 公告中心
                PromptManager.hideCustomProgressBar();
                if (object != null) {
                    noticeInfoResp = (NoticeInfoResp) object;
                    // The first reply's list becomes noticeInfos, and the adapter later wraps that
                    // same list. Later pages are cleared into it or appended to it, so
                    // notifyDataSetChanged sees the change. For example, 20 items then 5 more
                    // gives 25, and a pull-down refills it with page 1.
                    if (noticeInfos == null) {
                        noticeInfos = noticeInfoResp.getNoticeInfos();
                    } else {
                        if (currentPage == 1) {
                            noticeInfos.clear();
                        }
                        noticeInfos.addAll(noticeInfoResp.getNoticeInfos());
                    }
                    // obj carries the request tag, which handleMessage compares with
                    // GET_NOTICE_INFO.
                    fxHandler.obtainMessage(1, tag).sendToTarget();
                } else {
                    // A null reply shows the "no notices" tip in place of the list, ends the
                    // refresh, and a failed next page is asked for again on the next pull.
                    pull_2_refresh_listView.onRefreshComplete();
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    empty_tips.setText("暂无公告！");
                    lv_notice_center.setEmptyView(empty_tips);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Made with the no-argument constructor while the activity is constructed, so its messages run
     * on the thread that built the activity.
     */
    private Handler fxHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Bundle bundle = msg.getData();
            switch (what) {
                case 1: // 请求成功
                    PromptManager.hideCustomProgressBar();
                    pull_2_refresh_listView.onRefreshComplete();
                    if (((Integer) msg.obj) == Constants.GET_NOTICE_INFO) {
                        pull_2_refresh_listView.onRefreshComplete();
                        if (noticeInfos != null) {
                            // isExistNextPage decides whether pull-up paging stays on: BOTH while
                            // more pages exist, otherwise pull-down only.
                            if (noticeInfoResp.isExistNextPage()) {
                                pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            // The adapter is created once around noticeInfos; later loads only
                            // notify it.
                            if (noticeAdapter == null) {
                                noticeAdapter = new NoticeAdapter(NoticeActivity.this, noticeInfos);
                                lv_notice_center.setAdapter(noticeAdapter);
                            } else {
                                noticeAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case Constants.HANDLER_SHOW_ERRORMESSAGE: // 请求失败
                    PromptManager.hideCustomProgressBar();
                    pull_2_refresh_listView.onRefreshComplete();
                    // With no bundle errMessage stays null, and the concatenation with "" below
                    // still hands a non-null string to the toast.
                    String errMessage = null;
                    if (bundle != null) {
                        errMessage = bundle.getString(Constants.KEY_ERROR_MESSAGE);
                    }
                    Toast.makeText(NoticeActivity.this, errMessage + "", Toast.LENGTH_SHORT).show();
                    // After a failed request the empty tip stands in for the list whenever the
                    // list has no rows.
                    lv_notice_center.setEmptyView(empty_tips);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NoticeDetailActivity.class);
        // position counts the pull-to-refresh header row, so one is subtracted: row position 1 is
        // adapter item 0, the first notice.
        intent.putExtra("NoticeInfo", (NoticeInfo) noticeAdapter.getItem(position - 1));
        startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
}

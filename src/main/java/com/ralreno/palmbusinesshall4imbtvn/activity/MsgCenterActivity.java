/*
 * Lists public notices and, for a logged-in user who receives messages, personal messages in one
 * ListView. The notice request goes out from onCreate. When bindData reports it, fxHandler either
 * chains the personal-message request for the logged-in user's phone number or builds the adapter
 * from notices alone. When the message result arrives, the first notice is copied into a
 * MessageInfo appended to the message list, and the adapter is built from both lists. The order
 * matters, because the message request is made only after the notices arrive. Item clicks open the
 * notice screen for row 0 or for a user who is not logged in, and otherwise a personal message
 * detail.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.adapter.MsgAdapter;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginState;
import com.ralreno.palmbusinesshall4imbtvn.data.MessageInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.MessageInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.NoticeInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.NoticeInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;

import java.util.ArrayList;

public class MsgCenterActivity extends BaseActivity implements IBindData, AdapterView.OnItemClickListener {
    private static final String TAG = MsgCenterActivity.class.getSimpleName();
    IMBTVNApplication application;
    private ListView lv_msg;
    private TextView empty_tips;
    private MsgAdapter msgAdapter;

    /**
     * Never changed in this class, so every result takes the page-1 path that clears and refills
     * its list.
     */
    private int currentPage = 1;

    // 通知信息
    private NoticeInfoResp noticeInfoResp;
    /**
     * Handed to MsgAdapter. It stays null until the first successful notice response, and
     * fxHandler uses that to tell whether anything arrived.
     */
    private ArrayList<NoticeInfo> noticeInfos;


    // 推送信息
    private MessageInfoResp messageInfoResp;
    /**
     * Stays null until a message response succeeds, which decides whether fxHandler builds the
     * adapter from notices alone or from both lists.
     */
    private ArrayList<MessageInfo> messageInfos;

    /**
     * Read from the application when the message request is built. Its user name becomes the
     * phoneNum query value.
     */
    private LoginState loginState;


    public MsgCenterActivity() {
        application = (IMBTVNApplication)getApplication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        initView();
        initData();
    }

    private void initView() {
        lv_msg = (ListView) findViewById(R.id.lv_msg);
        // The empty view is attached only after a request fails or returns nothing, so no
        // placeholder shows while loading.
        empty_tips = (TextView) findViewById(R.id.tv_request_result);
    }

    private void initData() {
        setTitle("消息");
        lv_msg.setOnItemClickListener(this);
        initMsgListView();
    }

    // request tag 8: notices, tag 9: personal messages
    private void initMsgListView() {
        noticeInfoResp = new NoticeInfoResp();
        // The progress bar stays up across both chained requests. It is hidden when the notices
        // end the flow or when the message result arrives.
        PromptManager.showCustomProgressBar(this);
        String url = "https://service.example:16889/interplatform/rest/v1/notice?channelId=1001&currentPage=1&pageSize=20";
        new NetWorkTask().execute(this, Constants.GET_NOTICE_INFO, url,
                                                   noticeInfoResp, fxHandler);
    }


    @Override
    public void bindData(int tag, Object object) {
        switch (tag) {
            case Constants.GET_NOTICE_INFO:
                // Notices do not hide the progress bar here, because fxHandler may start the
                // message request next.
                if (object != null) {
                    noticeInfoResp = (NoticeInfoResp) object;
                    if (noticeInfos == null) {
                        noticeInfos = noticeInfoResp.getNoticeInfos();
                    } else {
                        if (currentPage == 1) {
                            noticeInfos.clear();
                        }
                        noticeInfos.addAll(noticeInfoResp.getNoticeInfos());
                    }
                    fxHandler.obtainMessage(1, tag).sendToTarget();
                } else {
                    // Without notices the chain stops: no message request is made and only the
                    // empty text is shown.
                    PromptManager.hideCustomProgressBar();
                    empty_tips.setText("暂无新消息！");
                    lv_msg.setEmptyView(empty_tips);
                }
                break;
            case Constants.GET_MESSAGE_INFO:
                // Hidden for both outcomes, because this is the last request in the chain.
                PromptManager.hideCustomProgressBar();
                if (object != null) {
                    messageInfoResp = (MessageInfoResp) object;
                    if (messageInfos == null) {
                        messageInfos = messageInfoResp.getMessageInfos();
                    } else {
                        if (currentPage == 1) {
                            messageInfos.clear();
                        }
                        messageInfos.addAll(messageInfoResp.getMessageInfos());
                    }
                    fxHandler.obtainMessage(1, tag).sendToTarget();
                } else {
                    // On a first failure messageInfos stays null, so the posted what 1 lets the
                    // handler build the adapter from notices alone.
                    empty_tips.setText("暂无新消息！");
                    lv_msg.setEmptyView(empty_tips);
                    // 个人消息请求失败时仍显示已取到的公告
                    fxHandler.obtainMessage(1, tag).sendToTarget();
                }
                break;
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
                    // Until either list arrives, the ListView points at the empty text.
                    if(noticeInfos == null && messageInfos == null) {
                        empty_tips.setText("暂无新消息！");
                        lv_msg.setEmptyView(empty_tips);
                    }

                    if ((Integer) msg.obj == Constants.GET_NOTICE_INFO) {


                        // Personal messages are fetched only when the application reports that
                        // receiving is enabled and a user is logged in. The same handler then gets
                        // the GET_MESSAGE_INFO result.
                        if(IMBTVNApplication.isReceiveMsg() && IMBTVNApplication.isLogin) {
                            loginState = IMBTVNApplication.loginState;
                            messageInfoResp = new MessageInfoResp();
                            PromptManager.showCustomProgressBar(MsgCenterActivity.this);
                            String url = "https://service.example:16889/interplatform/rest/v1/message?phoneNum=" + loginState.getUserName();
                            new NetWorkTask().execute(MsgCenterActivity.this, Constants.GET_MESSAGE_INFO, url,
                                    messageInfoResp, fxHandler);
                        }else {
                            PromptManager.hideCustomProgressBar();
                            if (noticeInfos != null) {
                                if (msgAdapter == null) {
                                    msgAdapter = new MsgAdapter(MsgCenterActivity.this, null, noticeInfos);
                                    lv_msg.setAdapter(msgAdapter);
                                } else {
                                    msgAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                    } else if ((Integer) msg.obj == Constants.GET_MESSAGE_INFO) {

                        // The adapter is built once, and a later message result only notifies it.
                        if (msgAdapter == null) {
                            // The first notice is wrapped as a MessageInfo so that it shows among
                            // the personal messages.
                            MessageInfo messageInfo = new MessageInfo();
                            // With no notices nothing is built, so the list keeps the empty text
                            // even if personal messages arrived.
                            if (noticeInfos != null && !noticeInfos.isEmpty()) {
                                messageInfo.setNoticTitle(noticeInfos.get(0).getMessageTitle());
                                messageInfo.setOpTIme(noticeInfos.get(0).getReleaseDate());
                                messageInfo.setNoticMsg(noticeInfos.get(0).getMessageDetails());


                                if (messageInfos == null) {
                                    msgAdapter = new MsgAdapter(MsgCenterActivity.this, null, noticeInfos);
                                    lv_msg.setAdapter(msgAdapter);
                                } else {
                                    // Appended at the end, so messages m1 and m2 become m1, m2,
                                    // notice.
                                    messageInfos.add(messageInfo);
                                    msgAdapter = new MsgAdapter(MsgCenterActivity.this, messageInfos, noticeInfos);
                                    lv_msg.setAdapter(msgAdapter);
                                }
                            }
                        } else {
                            msgAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case Constants.HANDLER_SHOW_ERRORMESSAGE:
                    PromptManager.hideCustomProgressBar();
                    error = null;
                    if (bundle != null)
                        error = bundle.getString(Constants.KEY_ERROR_MESSAGE);
                    Toast.makeText(MsgCenterActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                    lv_msg.setEmptyView(empty_tips);
                    break;
            }
        }
    };



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i(TAG, "positoin = " + position);
        // Logged-in users see mixed rows: row 0 opens all notices, and later rows open one
        // personal message.
        if (IMBTVNApplication.isLogin) {
            if (position == 0) {
                Intent intent = new Intent(this, NoticeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
            } else if (position > 0) {
                Intent intent = new Intent(MsgCenterActivity.this, PersionMsgDetailActivity.class);
                // Items are read counting back from the end of the adapter. With a count of 5,
                // position 1 reads item 3 and position 4 reads item 0.
                intent.putExtra("MessageInfo", (MessageInfo) msgAdapter.getItem(msgAdapter.getCount() - 1 - position));
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
            }
        }else {
            // Without a login, every row opens the notice screen.
            Intent intent = new Intent(this, NoticeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        }
    }
}

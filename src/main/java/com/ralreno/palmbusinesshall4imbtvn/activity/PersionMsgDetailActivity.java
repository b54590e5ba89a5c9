/*
 * Shows one message passed in through the Intent and reports it to the server as read. initData
 * fills the three TextViews, then starts a NetWorkTask with this activity as the IBindData
 * callback and with fxHandler. The reply comes back through bindData, which stores it in
 * messageReadResp and posts what 1 to fxHandler. handleMessage then shows a toast only when the
 * result code equals SUCCESS_CODE. initView must run before initData, since initData writes into
 * the views it looks up.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginState;
import com.ralreno.palmbusinesshall4imbtvn.data.MessageInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.MessageReadResp;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;

/**
 * 消息详情
 *
 */
public class PersionMsgDetailActivity extends BaseActivity implements IBindData {
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_details;
    private Intent intent;

    private LoginState loginState;
    private MessageReadResp messageReadResp;

    /**
     * Created with the no-argument constructor, so it handles messages on the thread that builds
     * the activity. Only what 1 is acted on, and the message's obj is never read.
     */
    private Handler fxHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 1://已读
                    if(messageReadResp!=null&&messageReadResp.getResCode()!=null&&messageReadResp.getResCode().equals(Constants.SUCCESS_CODE)){
                        ToastUtil.showShortToast(PersionMsgDetailActivity.this,"消息已读!");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_msg_detail);
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_details = (TextView) findViewById(R.id.tv_details);
    }

    /**
     * Without a "MessageInfo" extra the views keep their layout text and no read request is sent.
     */
    private void initData() {
        setTitle("消息详情");
        intent = getIntent();
        MessageInfo messageInfo = (MessageInfo) intent.getSerializableExtra("MessageInfo");
        if(messageInfo!=null){
            tv_title.setText(messageInfo.getNoticTitle());
            tv_time.setText(Utils.getDisparityTime(messageInfo.getOpTIme()));
            tv_details.setText("\t\t\t\t"+messageInfo.getNoticMsg());
            // loginState comes from a static application field and must be set by now, because its
            // user name goes into the request query.
            loginState=   IMBTVNApplication.loginState;
            messageReadResp = new MessageReadResp();
            new NetWorkTask().execute(this, Constants.GET_MESSAGE_READ, Constants.GET_MESSAGE_READ_URL + "?phoneNum="
                    + loginState.getUserName() + "&orderno=" + messageInfo.getOrderno(), messageReadResp, fxHandler);
        }
    }

    @Override
    public void bindData(int tag, Object object) {
        switch (tag) {
            case Constants.GET_MESSAGE_READ://消息已读
                // The progress bar is hidden before the result is checked, so it is hidden even
                // when object is null.
                PromptManager.hideCustomProgressBar();
                if ( object != null) {
                    messageReadResp  = (MessageReadResp) object;
                    // Hands the result to fxHandler so the toast is shown from handleMessage; a
                    // null object produces no message and no toast.
                    fxHandler.obtainMessage(1,tag).sendToTarget();
                }
                break;
        }
    }

}

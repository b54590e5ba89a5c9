/*
 * Collects contact details and feedback text, shows how many of 300 characters remain, and sends
 * both URL-encoded in the query string. onClick starts a NetWorkTask only when the feedback is not
 * blank. bindData keeps the returned Result and posts message 1 to fxHandler. fxHandler closes the
 * screen only when the result code equals SUCCESS_CODE. Failures arrive as
 * HANDLER_SHOW_ERRORMESSAGE and are shown in a toast.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.Result;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressWarnings("deprecation")
public class OpinionsActivity extends BaseActivity implements View.OnClickListener, IBindData {

    private EditText et_contact_information;
    private EditText et_opinions_content;
    private TextView tv_opinions_statistics;
    // 提交意见反馈
    private LinearLayout ll_opinions_submit;
    private Result result;

    /**
     * Used only for the remaining-count text: 120 typed characters display "180字".
     */
    int maxLength = 300; // 每条意见的字数，用于统计还能输入的字数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinions);

        initView();
        initData();
    }

    // 初始化视图
    private void initView() {
        et_contact_information = (EditText) findViewById(R.id.et_contact_information);
        et_opinions_content = (EditText) findViewById(R.id.et_opinions_content);
        tv_opinions_statistics = (TextView) findViewById(R.id.tv_opinions_statistics);
        ll_opinions_submit = (LinearLayout) findViewById(R.id.ll_opinions_submit);
    }

    // 初始化数据
    private void initData() {
        setTitle("意见反馈");

        // Shows the full allowance before anything is typed.
        tv_opinions_statistics.setText(maxLength + "字");
        ll_opinions_submit.setOnClickListener(this);

        // 实时统计出还能输入的字数
        et_opinions_content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from the whole length after each edit, so pasting or deleting a block
                // updates the count in one step.
                int number = maxLength - s.length();
                tv_opinions_statistics.setText(number + "字");
                selectionStart = et_opinions_content.getSelectionStart();
                selectionEnd = et_opinions_content.getSelectionEnd();
            }
        });
    }

    // 重写点击事件接口
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_opinions_submit: // 提交意见反馈
                String contactInfo = null;
                String advice = null;
                try {
                    // Encoding as UTF-8 lets Chinese text and reserved characters such as & or =
                    // travel as query values; a space becomes "+".
                    contactInfo = URLEncoder.encode(et_contact_information.getText().toString(),"UTF-8");
                    advice = URLEncoder.encode(et_opinions_content.getText().toString(),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The blank check trims the raw text, so feedback made only of spaces is refused.
                // The contact field may be empty.
                if (et_opinions_content.getText().toString().trim().length() != 0) {
                    PromptManager.showCustomProgressBar(this);
                    // Each submission gets a fresh Result; bindData replaces it with the object
                    // the task returns.
                    result = new Result();
                    new NetWorkTask().execute(this, Constants.SUBMIT_OPINIONS_INFO
                            , "https://hall.example:16889/interplatform/rest/v1/feedback?contactInfo=" + contactInfo + "&advice=" + advice, result, fxHandler);
                } else {
                    Toast.makeText(this, "反馈意见不能为空，请填写！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void bindData(int tag, Object object) {
        switch (tag) {
            case Constants.SUBMIT_OPINIONS_INFO: // 意见反馈
                PromptManager.hideCustomProgressBar();
                // A null reply posts no message, so the form simply stays open; the progress bar
                // is already hidden above.
                if (object != null) {
                    result = (Result) object;
                    fxHandler.obtainMessage(1, tag).sendToTarget();
                }
                break;
            default:
                break;
        }
    }

    private Handler fxHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Bundle bundle = msg.getData();
            switch (what) {
                case 1: // 请求成功
                    PromptManager.hideCustomProgressBar();
                    if ((Integer) msg.obj == Constants.SUBMIT_OPINIONS_INFO) {
                        // The screen closes only for a non-null code equal to SUCCESS_CODE. Any
                        // other code leaves the form open with no message.
                        if(result.getResCode() != null && result.getResCode().equals(Constants.SUCCESS_CODE)) {
                            Toast.makeText(OpinionsActivity.this, "反馈意见提交成功！", Toast.LENGTH_SHORT).show();
                            finish();
                            // Called right after finish to set the animation used as the screen
                            // closes.
                            OpinionsActivity.this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                        }
                    }
                    break;
                case Constants.HANDLER_SHOW_ERRORMESSAGE: // 请求失败
                    PromptManager.hideCustomProgressBar();
                    String errMessage = null;
                    if (bundle != null) {
                        errMessage = bundle.getString(Constants.KEY_ERROR_MESSAGE);
                    }
                    Toast.makeText(OpinionsActivity.this, errMessage + "", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

}

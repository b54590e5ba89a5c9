/*
 * Settings screen with two controls. A toggle writes the application-wide message-receive flag
 * through IMBTVNApplication on every change. A cache row shows the total cache size, read once in
 * initData, and clears the cache through DataCleanManager only after the user confirms in a dialog
 * that cannot be dismissed any other way.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.util.ClearAppCache;
import com.ralreno.palmbusinesshall4imbtvn.util.DataCleanManager;
import com.ralreno.palmbusinesshall4imbtvn.util.GlideCacheUtil;

/**
 * 功能：设置
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Log tag
     */
    private static String TAG = SettingActivity.class.getSimpleName();

    /**
     * Every checked change is pushed straight to IMBTVNApplication by onCheckedChanged.
     */
    private ToggleButton togglebtn_mswitch;

    private TextView tvCacheSize;
    private RelativeLayout relativeLayoutClearCache;

    private ClearAppCache clearAppCache;
    private GlideCacheUtil glideCacheUtil;
    /**
     * Created in initData with the cache-size label and used by the confirm button of the
     * clear-cache dialog.
     */
    private DataCleanManager dataCleanManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        togglebtn_mswitch = (ToggleButton) findViewById(R.id.togglebtn_mswitch);

        tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);
        relativeLayoutClearCache = (RelativeLayout) findViewById(R.id.relativeLayoutClearCache);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        togglebtn_mswitch.setOnCheckedChangeListener(this);
        relativeLayoutClearCache.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setTitle(Constants.TITLE_SETTING_ACTIVITY);

        dataCleanManager = new DataCleanManager(this, tvCacheSize);
        // getTotalCacheSize can throw; in that case the label is left empty and the screen still
        // opens.
        try {
            tvCacheSize.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            tvCacheSize.setText("");
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag takes the toggle's new value at once; nothing is saved in this activity.
        if (isChecked) {
            IMBTVNApplication.setIsReceiveMsg(true);
        } else {
            IMBTVNApplication.setIsReceiveMsg(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayoutClearCache:
                // An empty title is passed. Only the confirm button clears the cache; cancel just
                // dismisses the dialog.
                showAlertDialog("", "尊敬的用户，您好，您确定清除所有的缓存数据吗？", "取消", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dataCleanManager.clearAllCache(SettingActivity.this);
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * The positive button runs the caller's listener and the negative button always just
     * dismisses. setCancelable(false) blocks back and outside touches, so the user must pick a
     * button.
     */
    public void showAlertDialog(String title, String alertStr, String btnCancelText, String btnConfirmationText,
                                DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title).setMessage(alertStr).setCancelable(false).setPositiveButton(btnConfirmationText
                , onClickListener).setNegativeButton(btnCancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}

/*
 * Shows the about screen: after inflating the layout it binds the version text view, sets the
 * title and fills the view with the app's versionName read from PackageManager.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {
	private TextView tv_about_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
		initData();
	}

	private void initData() {
		setTitle("关于我们");
		tv_about_version.setText(getVersionName());
	}
	 /**
     * 获得版本号
     */
    private String getVersionName(){
        // Looked up by the fixed package name; if that package is not found, the stack trace is
        // printed and null is returned, which setText shows as empty text.
        String versionName= null;
        try {
        	 PackageInfo pinfo = this.getPackageManager().getPackageInfo(
                     "com.ralreno.palmbusinesshall4imbtvn",
                     PackageManager.GET_CONFIGURATIONS);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

	private void initView() {
		tv_about_version = ((TextView) findViewById(R.id.tv_about_version));
	
	}

	
}

/*
 * Base activity for pages with the shared top bar. Each start makes the back arrow close the page
 * with the reverse slide. setTitle(String) writes the bar title. Subclasses need a layout holding
 * both bar views before onStart, because both methods look the views up by id.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;

/**
 * @Description 带顶部标题栏(include_top_base)的Activity基类
 */
public class BaseActivity extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every start, so the listener is set again when the page comes back to the
		// front.
		topBack();
	}

	/**
	 * 顶部返回箭头：关闭当前页面
	 */
	public void topBack() {
		ImageView iv_base_top_back = (ImageView) this.findViewById(R.id.iv_base_top_back);
		iv_base_top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BaseActivity.this.finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}

	/**
	 * 设置顶部标题栏的标题
	 */
	public void setTitle(String title) {
		TextView tv_top_base_title = (TextView) this.findViewById(R.id.tv_top_base_title);
		tv_top_base_title.setText(title);
	}

}

/*
 * Base screen for web pages. A top back arrow steps back through the WebView history, or closes
 * the screen when there is no history left. A close button finishes at once, and setTitle writes a
 * custom title view. Subclass layouts need views with the ids iv_base_top_back, wv, btn_close and
 * tv_top_base_title.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;

import junit.framework.Assert;

/**
 * @Description WebView基类
 */
public class BaseWebActivity extends Activity {
	private WebView wv;

	/**
	 * The listeners are wired in onStart, after a subclass has set its content view in onCreate,
	 * because both methods look up views by id.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		topBack();
		webFinish();
	}

	/**
	 * Also stores the WebView that the back listener checks for history.
	 */
	public void topBack() {
		ImageView iv_base_top_back = (ImageView) this.findViewById(R.id.iv_base_top_back);
		wv = (WebView) this.findViewById(R.id.wv);
		iv_base_top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (wv.canGoBack()) {
					wv.goBack();
				} else if (!wv.canGoBack()) {
					BaseWebActivity.this.finish();
				}
			}
		});
	}

	public void webFinish() {
		Button bt_finish = (Button) this.findViewById(R.id.btn_close);
		bt_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * Takes a String, so it overloads Activity.setTitle(CharSequence) rather than overriding it.
	 */
	public void setTitle(String title) {
		TextView tv_top_base_title = (TextView) this.findViewById(R.id.tv_top_base_title);
		tv_top_base_title.setText(title);
	}

	private Integer getBackIndex() {
		WebBackForwardList list = wv.copyBackForwardList();
		Integer backi = null;
		for (int i = list.getSize() - 1; i >= 0; --i) {
			String url = list.getItemAtIndex(i).getUrl();
		}
		return backi;
	}

	private void goBack() {
		Integer backi = getBackIndex();
		Assert.assertNotNull(backi);

		// Perform the appropriate number of back actions
		WebBackForwardList list = wv.copyBackForwardList();
		LogUtil.d("web", "going " + String.valueOf(backi - list.getCurrentIndex()));
		wv.goBackOrForward(backi - list.getCurrentIndex());
	}

}

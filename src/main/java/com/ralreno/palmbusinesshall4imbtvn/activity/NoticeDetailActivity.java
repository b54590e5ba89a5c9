/*
 * Shows one notice that arrives in the intent. onCreate sets the layout, binds the four views, and
 * then fills them from the NoticeInfo extra. The image view is shown and loaded only when the
 * notice has an image address.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.NoticeInfo;

/**
 * 公告详情：显示NoticeActivity传来的"NoticeInfo"
 */
public class NoticeDetailActivity extends BaseActivity {

    private TextView tv_notice_detail_title;
    private TextView tv_notice_detail_date;
    private TextView tv_notice_detail_content;
    private ImageView iv_notice_detail_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);

        // initView must run before initData, because initData writes into the fields that initView
        // assigns.
        initView();
        initData();
    }

    // 初始化视图
    private void initView() {
        tv_notice_detail_title = (TextView) findViewById(R.id.tv_notice_detail_title);
        tv_notice_detail_date = (TextView) findViewById(R.id.tv_notice_detail_date);
        tv_notice_detail_content = (TextView) findViewById(R.id.tv_notice_detail_content);
        iv_notice_detail_image = (ImageView) findViewById(R.id.iv_notice_detail_image);
    }

    // 初始化数据
    private void initData() {
        // The argument is a String, so this call goes to BaseActivity.setTitle(String) and writes
        // the shared top bar's title.
        setTitle("公告详情");
        // The caller must put the NoticeInfo under the key "NoticeInfo"; the lines below read its
        // getters directly.
        NoticeInfo noticeInfo = (NoticeInfo) getIntent().getSerializableExtra("NoticeInfo");
        tv_notice_detail_title.setText(noticeInfo.getMessageTitle());
        tv_notice_detail_date.setText(noticeInfo.getReleaseDate());
        tv_notice_detail_content.setText(noticeInfo.getMessageDetails());
        // 没有配图时不显示图片
        if (TextUtils.isEmpty(noticeInfo.getMessageImageUrl())) {
            iv_notice_detail_image.setVisibility(View.GONE);
        } else {
            iv_notice_detail_image.setVisibility(View.VISIBLE);
            // The Universal Image Loader singleton fetches the image, and it must be initialised
            // before displayImage is called.
            ImageLoader.getInstance().displayImage(noticeInfo.getMessageImageUrl(), iv_notice_detail_image);
        }
    }
}

/*
 * Shows a fixed title and package description chosen by the int extra "homeBusinessOrderTag". Only
 * the broadband and all-in-one package tags set text, using hard-coded titles and string
 * resources; any other tag leaves both views as the layout defines them.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.R;

/**
 * 商品详情
 */
public class ProductDetailKindlyReminderActivity extends BaseActivity {
    private static final String TAG = ProductDetailKindlyReminderActivity.class.getSimpleName();

    private TextView title;
    private TextView package_description;

    int homeBusinessOrderTag = 0;// 标识接收到不同的业务地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_order_kundly_reminder);

        // initView must run first, since initData writes into the views it looks up.
        initView();
        setTitle("商品详情");
        initData();

    }

    private void initView() {

        title = (TextView) findViewById(R.id.title);
        package_description = (TextView) findViewById(R.id.package_description);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {

        // A missing extra is read as 0.
        homeBusinessOrderTag = getIntent().getIntExtra("homeBusinessOrderTag", 0);

        if (Constants.GET_H5_BROADBAND_PACKAGE_INFO == homeBusinessOrderTag) {// 宽带套餐
            title.setText("宽带套餐");
            package_description.setText(
                    getResources().getString(R.string.brodband_package_description));
        } else if (Constants.GET_H5_AIO_PACKAGE_INFO == homeBusinessOrderTag) {// 一体机套餐
            title.setText("一体机套餐");
            package_description.setText(
                    getResources().getString(R.string.aio_package_description));
        }

    }

}

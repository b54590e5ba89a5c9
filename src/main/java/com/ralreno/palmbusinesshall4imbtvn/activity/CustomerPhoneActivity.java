/*
 * Shows a customer service screen whose one button, wired up in initData, places a phone call to a
 * fixed number through an ACTION_CALL intent.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralreno.palmbusinesshall4imbtvn.R;

/**
 * 客服电话
 */
public class CustomerPhoneActivity extends BaseActivity  implements View.OnClickListener {

    private Button bt_dial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_phone);
        initView();
        initData();
    }

    private void initView() {
        bt_dial = (Button) findViewById(R.id.bt_dial);
    }


    private void initData() {
        setTitle("客服电话");
        bt_dial.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ACTION_CALL dials at once without showing the dialer, so the app needs the call-phone
        // permission or startActivity throws a SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "55501"));
        startActivity(intent);
    }
}

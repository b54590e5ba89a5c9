/*
 * Shows the two-dimension-code layout under a fixed title. It looks up no views, and its click
 * handler has no cases, so the screen has no behavior of its own.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.os.Bundle;
import android.view.View;

import com.ralreno.palmbusinesshall4imbtvn.R;

public class TwoDimensionCodeActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dimension_code);
        initView();
        initData();
    }

    private void initView() {

    }

    private void initData() {
        setTitle("二维码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}

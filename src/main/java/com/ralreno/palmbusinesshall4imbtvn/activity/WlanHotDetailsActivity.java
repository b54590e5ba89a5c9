/*
 * Shows the name, range and address of one hotspot, picked by index from the list passed in the
 * intent, and lets the user open that entry on a map. The index arrives under position2 and is
 * passed on as position, together with the list, to WlanHotInMapActivity.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.WlanInfo;

import java.util.ArrayList;

/**
 * wlan热点详情
 */

public class WlanHotDetailsActivity extends BaseActivity implements
        View.OnClickListener{
    private TextView tv_wlan_name,
            tv_wlan_range,
            tv_wlan_address;
    private LinearLayout ll_wlan_point_in_map;

    private ArrayList<WlanInfo> wlanInfos;
    int position=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wlan_hot_details);
        initView();
        initData();
    }

    private void initView() {
        tv_wlan_name = (TextView) findViewById(R.id.tv_wlan_name);
        tv_wlan_range = (TextView) findViewById(R.id.tv_wlan_range);
        tv_wlan_address = (TextView) findViewById(R.id.tv_wlan_address);
        ll_wlan_point_in_map = (LinearLayout) findViewById(R.id.ll_wlan_point_in_map);
    }

    private void initData() {
        setTitle("广电多媒体WLAN热点");
        ll_wlan_point_in_map.setOnClickListener(this);
        // Defaults to 0 when the extra is missing; WlanHotActivity sends the index already
        // adjusted for the list's header row.
        position = getIntent().getIntExtra("position2",0);
        wlanInfos= (ArrayList<WlanInfo>) getIntent().getSerializableExtra("wlanInfoArrayList");

        // The index must lie within the list passed in; a missing list or an out-of-range index
        // throws here.
        tv_wlan_name.setText(wlanInfos.get(position).getWlanName());
        tv_wlan_range.setText(wlanInfos.get(position).getWlanRange());
        tv_wlan_address.setText(wlanInfos.get(position).getWlanAddress());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // “在地图中查看”点击事件
            case R.id.ll_wlan_point_in_map:
                // The same list and index go to the map screen, with the index under the key
                // position instead of position2.
                Intent intent = new Intent(this, WlanHotInMapActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("wlanInfoArrayList", wlanInfos);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;

        }
    }
}

/*
 * Shows the name, hours, number and address of one business hall, taken from a hall list and an
 * index carried in the starting intent. Tapping the map row passes the same list and index on to
 * the in-map screen.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.BusinessHallInfo;

import java.util.ArrayList;

public class NearbyBusinessHallDetailsActivity extends BaseActivity implements View.OnClickListener {
    
    private TextView tv_business_hal_name;
    private TextView tv_business_hal_time;
    private TextView tv_business_hal_num;
    private TextView tv_business_hal_address;
    private LinearLayout ll_business_hall_point_in_map;
    private ArrayList<BusinessHallInfo> businessHallInfos;
    /**
     * Falls back to 0 when the intent has no position2 extra.
     */
    int position = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_nearby_business_hall_details);
	initView();
	initData();
    }

    private void initView() {
	tv_business_hal_name = (TextView) findViewById(R.id.tv_business_hal_name);
	tv_business_hal_time = (TextView) findViewById(R.id.tv_business_hal_time);
	tv_business_hal_num = (TextView) findViewById(R.id.tv_business_hal_num);
	tv_business_hal_address = (TextView) findViewById(R.id.tv_business_hal_address);
	ll_business_hall_point_in_map = (LinearLayout) findViewById(R.id.ll_business_hall_point_in_map);
    }

    private void initData() {
	setTitle("附近营业厅");
	ll_business_hall_point_in_map.setOnClickListener(this);
	//获取数据
	position = getIntent().getIntExtra("position2", 0);
	// The list extra must be present and hold the index, otherwise get throws in the lines below.
	businessHallInfos = (ArrayList<BusinessHallInfo>) getIntent().getSerializableExtra("businessHallInfoArrayList");
	tv_business_hal_name.setText(businessHallInfos.get(position).getBusinessHallName());
	tv_business_hal_time.setText(businessHallInfos.get(position).getBusinessHallTime());
	tv_business_hal_num.setText(businessHallInfos.get(position).getBusinessHallNum());
	tv_business_hal_address.setText(businessHallInfos.get(position).getBusinessHallAddress());
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.ll_business_hall_point_in_map:
	    // Passes the index under the key position rather than position2, together with the same
	    // list.
	    Intent intent = new Intent(this, NearbyBusinessHallInMapActivity.class);
	    intent.putExtra("position", position);
	    intent.putExtra("businessHallInfoArrayList", businessHallInfos);
	    startActivity(intent);
	    overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
	break;

	default:
	    break;
	}
    }
}

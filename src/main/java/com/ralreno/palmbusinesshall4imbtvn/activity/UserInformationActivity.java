/*
 * Shows the account held in the application-wide UserState. It fills the top text views with name,
 * payment number, phone, group and address, then inflates one item row of card, set-top box, modem
 * and broadband fields and appends it to ll_user_list. If no UserState is set, the views keep
 * their layout defaults and no row is added.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;

/**
 * 功能：用户信息
 */
public class UserInformationActivity extends BaseActivity {
    private TextView tv_user_name;
    private TextView tv_pay_number;
    private TextView tv_phone;
    private TextView tv_group_name;
    private TextView tv_address;
    private LinearLayout ll_user_list;

    /**
     * Read once from IMBTVNApplication in initData; later changes there are not shown until the
     * screen is created again.
     */
    private UserState userState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);

        tv_pay_number = (TextView) findViewById(R.id.tv_pay_number);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_address = (TextView) findViewById(R.id.tv_address);

        ll_user_list = (LinearLayout) findViewById(R.id.ll_user_list);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setTitle("用户信息");
        userState = IMBTVNApplication.userState;
        // With no logged-in state nothing is filled in and the list stays empty.
        if (userState != null) {
            tv_user_name.setText(userState.getCustName());
            tv_pay_number.setText(userState.getPayNum());
            tv_phone.setText(userState.getContactPhone());
            tv_group_name.setText(userState.getGroupName());
            tv_address.setText(userState.getAddressName());

            // With a null parent, the item root's layout_ attributes are not applied; addView then
            // gives it the list's default layout params.
            View view = View.inflate(this ,R.layout.item_lv_user_info ,null);
            TextView tv_phone_no = (TextView) view.findViewById(R.id.tv_phone_no);
            TextView tv_card_type = (TextView) view.findViewById(R.id.tv_card_type);
            TextView tv_business_type = (TextView) view.findViewById(R.id.tv_business_type);
            TextView tv_sc_no = (TextView) view.findViewById(R.id.tv_sc_no);
            TextView tv_stb_no = (TextView) view.findViewById(R.id.tv_stb_no);
            TextView tv_stb_type = (TextView) view.findViewById(R.id.tv_stb_type);
            TextView tv_cm_no = (TextView) view.findViewById(R.id.tv_cm_no);
            TextView tv_cm_type = (TextView) view.findViewById(R.id.tv_cm_type);
            TextView tv_broadband_no = (TextView) view.findViewById(R.id.tv_broadband_no);

            tv_phone_no.setText(userState.getPhoneNo());
            tv_card_type.setText(userState.getMainFlagName());
            tv_business_type.setText(userState.getSmName());
            tv_sc_no.setText(userState.getSc_no());
            tv_stb_no.setText(userState.getStbNo());
            tv_stb_type.setText(userState.getStbType());
            tv_cm_no.setText(userState.getCmNo());
            tv_cm_type.setText(userState.getCmResName());
            tv_broadband_no.setText(userState.getBroadbandNo());
            // A single row is added because UserState holds one set of these device fields.
            ll_user_list.addView(view);
        }
    }
}

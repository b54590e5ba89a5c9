/*
 * Service tab page. onCreateView registers the fragment as the click listener of the four entry
 * rows. onClick maps the clicked id to an activity class, starts that activity and plays the
 * forward slide.
 */
package com.ralreno.palmbusinesshall4imbtvn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.activity.HelpCenterActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.NearbyBusinessHallActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.OpinionsActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.WlanHotActivity;

/**
 * Description : 服务分支页面Fragment：附近营业厅、WLAN热点、意见反馈、帮助中心
 */
public class ServiceFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the root's layout_ attributes from the XML
		// are not resolved against the container.
		View view = inflater.inflate(R.layout.fragment_service, null, false);
		view.findViewById(R.id.ll_service_nearby_business_hall).setOnClickListener(this);
		view.findViewById(R.id.ll_service_wlan_hot).setOnClickListener(this);
		view.findViewById(R.id.ll_service_opinions).setOnClickListener(this);
		view.findViewById(R.id.ll_service_help_center).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Class<?> target;
		switch (v.getId()) {
		case R.id.ll_service_nearby_business_hall:// 附近营业厅
			target = NearbyBusinessHallActivity.class;
			break;
		case R.id.ll_service_wlan_hot:// WLAN热点
			target = WlanHotActivity.class;
			break;
		case R.id.ll_service_opinions:// 意见反馈
			target = OpinionsActivity.class;
			break;
		case R.id.ll_service_help_center:// 帮助中心
			target = HelpCenterActivity.class;
			break;
		default:
			// An id outside the four cases returns here, so no activity starts and no transition
			// runs.
			return;
		}
		startActivity(new Intent(getActivity(), target));
		// This must come after startActivity, because the animation applies to the transition that
		// was just started.
		getActivity().overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
}

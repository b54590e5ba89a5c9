/*
 * Same share sheet as RalrenoShareTypePopWindow but built on the library SlidingMenu, with one
 * difference: choosing position 1 (friend share) also toggles the menu passed to showAsDropDown.
 * lightLayout is shown when the window opens and hidden in onDismiss. Every close path reaches
 * onDismiss: a grid pick, the cancel button or an outside tap.
 */
package com.ralreno.palmbusinesshall4imbtvn.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.adapter.ShareToAdapter;
import com.ralreno.palmbusinesshall4imbtvn.shareto.ShareToFactory;

public class RalrenoShareTypePopWindow2 implements PopupWindow.OnDismissListener,View.OnClickListener{
	
	private PopupWindow popupWindow;
	private LinearLayout lightLayout;
	private Context context;
	
	private AdapterView.OnItemClickListener listener;
	private SlidingMenu mMenu;
	
	/**
	 * 构造函数
	 */
	public RalrenoShareTypePopWindow2(Context context,LinearLayout lightLayout){
		this.context = context;
		this.lightLayout = lightLayout;
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_share_type, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style); //设置弹出动画
		
		//视图初始化
		popupWindow.setBackgroundDrawable(new ColorDrawable(0)); //设置可点击
		popupWindow.setOnDismissListener(this);
		
		Button cancleBtn = (Button)view.findViewById(R.id.cancle_btn);
		cancleBtn.setOnClickListener(this);
		GridView share_gv = (GridView) view.findViewById(R.id.share_gv);
		
		share_gv.setAdapter(new ShareToAdapter(context));  //将GridView与adapter关联
		
		share_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					ShareToFactory.sharToWX(context, ShareToFactory.SHARE_TO_WX_FRIEND_CIRCLE);
					break;

				case 1:
					ShareToFactory.sharToWX(context, ShareToFactory.SHARE_TO_WX_FRIEND);
					// mMenu is set only in showAsDropDown, so this branch relies on the window
					// having been opened through that method; the toggle runs before the dismiss
					// below.
					mMenu.toggle();
					break;

				case 2:
					//分享二维码
					ShareToFactory.sharTwoDimensionalCode(context, ShareToFactory.SHARE_TWO_DIMENSIONAL_CODE);
					break;

				default:
					break;
				}
				popupWindow.dismiss(); //每次分享后取消弹窗
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_btn:
			popupWindow.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDismiss() {
		setBackLight(1);
	}
	
	
	/**
	 * 在底部显示弹窗
	 */
	public void showAsDropDown(View parent,SlidingMenu menu){
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, -80); //底部设置向上位移  ，露出背景
		// The flags are applied after showing, which is why update() follows.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update(); //更新
		this.mMenu = menu; //获取slideMenu
		setBackLight(0);  //将背景调暗
	}
	
	/**
	 * 消失
	 */
	public void dissmiss(){
		popupWindow.dismiss();
	}
	
	/**
	 * 0 shows the overlay, 1 hides it, other values do nothing.
	 */
	private void setBackLight(int what){
		switch (what) {
		case 0: //显示遮罩
			lightLayout.setVisibility(View.VISIBLE);
			break;
		case 1: //隐藏遮罩
			lightLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

}

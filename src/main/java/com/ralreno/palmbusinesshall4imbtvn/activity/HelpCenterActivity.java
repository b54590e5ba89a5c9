/*
 * Runs a help screen built from collapsible sections, each made of a tappable header row, an
 * expander icon and a detail block. onCreate inflates the layout, initView looks up the three
 * views of each of the 17 sections, and initData sets the screen title and registers this activity
 * as the click listener of every header row. onClick finds the tapped row by its view id, flips
 * that section's int flag, swaps the icon's background and shows or hides the detail block.
 * Sections do not affect one another, and the flags are plain fields, so a recreated activity
 * starts again with every flag at 0 and a freshly inflated layout.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralreno.palmbusinesshall4imbtvn.R;

/**
 * One listener object serves every header row, so onClick cannot tell rows apart by object and
 * must switch on the id of the view it receives.
 */
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Header rows of the first group of sections. Each is looked up in initView and gets this
	 * activity as its click listener in initData, and the tap on it is the only thing that changes
	 * its section.
	 */
	private RelativeLayout rl_helpcenter_client_use;
	private RelativeLayout rl_helpcenter_login_way;
	private RelativeLayout rl_helpcenter_login_condition;
	private RelativeLayout rl_hhelpcenter_function_use_payNum;
	private RelativeLayout rl_helpcenter_function_use_payNumWithUser;
	private RelativeLayout rl_helpcenter_function_use_payNumBind;
	private RelativeLayout rl_helpcenter_function_use_payNumDelete;
	private RelativeLayout rl_helpcenter_function_use_pay;
	private RelativeLayout rl_helpcenter_function_use_payWay;
	private RelativeLayout rl_helpcenter_recharge;
	private RelativeLayout rl_helpcenter_recharge_card;

	/**
	 * Expander icons paired one to one with the rows above. Only their background is changed,
	 * between expander_icon_open and expander_icon_close, so any image source set on one of these
	 * ImageViews in the layout still draws on top of that background.
	 */
	private ImageView iv_helpcenter_client_use;
	private ImageView iv_helpcenter_login_way;
	private ImageView iv_helpcenter_login_condition;
	private ImageView iv_helpcenter_function_use_payNum_exception;
	private ImageView iv_helpcenter_function_use_payNumWithUser_exception;
	private ImageView iv_helpcenter_function_use_payNumBind;
	private ImageView iv_helpcenter_function_use_payNumDelete;
	private ImageView iv_helpcenter_function_use_pay;
	private ImageView iv_helpcenter_function_use_payWay;
	private ImageView iv_helpcenter_recharge;
	private ImageView iv_helpcenter_recharge_card;

	/**
	 * Detail blocks switched between VISIBLE and GONE. Some names end in _detail and some do not.
	 * A block is paired with its row and icon through initView and its onClick case, not through
	 * the suffix.
	 */
	private LinearLayout ll_helpcenter_client_use;
	private LinearLayout ll_helpcenter_login_way_detail;
	private LinearLayout ll_helpcenter_login_condition_detail;
	private LinearLayout ll_helpcenter_function_use_payNum_detail;
	private LinearLayout ll_helpcenter_function_use_payNumWithUser_detail;
	private LinearLayout ll_helpcenter_function_use_payNumBind;
	private LinearLayout ll_helpcenter_function_use_payNumDelete;
	private LinearLayout ll_helpcenter_function_use_pay;
	private LinearLayout ll_helpcenter_function_use_payWay;
	private LinearLayout ll_helpcenter_recharge_detail;
	private LinearLayout ll_helpcenter_recharge_card_detail;

	/**
	 * One flag per section. 0 means the detail block is hidden with the closed icon, and the next
	 * tap expands it. 1 means it is shown with the open icon, and the next tap collapses it. The
	 * flags only ever hold 0 or 1.
	 * All flags start at 0, so the first tap on any row always expands. The layout has to start
	 * every detail block hidden with the closed icon, or the icon, the block and the flag stop
	 * agreeing.
	 */
	private int softExplainOpen = 0;
	/**
	 * A flag belongs to a section only through the onClick case that reads and writes it; the
	 * declaration order here does not follow the order of the views, for example clientUseOpen
	 * goes with rl_helpcenter_client_use and ll_helpcenter_client_use.
	 */
	private int functionalAreaOpen = 0;
	private int versionSupportOpen = 0;
	private int useAreaOpen = 0;
	private int downloadUpdateOpen = 0;
	private int downloadFreeOpen = 0;
	private int loginWayOpen = 0;
	private int loginConditionOpen = 0;
	private int payNumOpen = 0;
	private int payNumWithUserOpen = 0;
	private int rechargeOpen = 0;
	private int rechargeCardOpen = 0;
	private int clientUseOpen = 0;
	private int payNumBindOpen = 0;
	private int payNumDeleteOpen = 0;
	private int payOpen = 0;
	private int payWayOpen = 0;

	/**
	 * Rows of the second group of six sections, which follow the same row, icon and detail pattern
	 * as the first group.
	 */
	private RelativeLayout rl_helpcenter_aboutus_soft_explain;
	private RelativeLayout rl_helpcenter_aboutus_functional_area;
	private RelativeLayout rl_helpcenter_aboutus_version_support;
	private RelativeLayout rl_helpcenter_aboutus_use_area;
	private RelativeLayout rl_helpcenter_download_install_download_update;
	private RelativeLayout rl_helpcenter_download_free;

	/**
	 * Icons for the second group, toggled in the same way as the first group's icons.
	 */
	private ImageView iv_helpcenter_aboutus_soft_explain;
	private ImageView iv_helpcenter_aboutus_functional_area;
	private ImageView iv_helpcenter_aboutus_version_support;
	private ImageView iv_helpcenter_aboutus_use_area;
	private ImageView iv_helpcenter_download_install_download_update;
	private ImageView iv_helpcenter_download_free;

	/**
	 * Detail blocks for the second group; each starts in whatever visibility the layout gives it.
	 */
	private LinearLayout ll_helpcenter_aboutus_soft_explain_detail;
	private LinearLayout ll_helpcenter_aboutus_functional_area_detail;
	private LinearLayout ll_helpcenter_aboutus_version_support_detail;
	private LinearLayout ll_helpcenter_aboutus_use_area_detail;
	private LinearLayout ll_helpcenter_download_install_download_update_detail;
	private LinearLayout ll_helpcenter_download_free_detail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before any findViewById call, or every lookup in initView
		// returns null.
		setContentView(R.layout.activity_help_center);
		
		// initView fills the fields that initData dereferences, so swapping these two calls would
		// throw a NullPointerException on the first setOnClickListener.
		this.initView();
		this.initData();
	}
	
	/**
	 * Nothing here checks the results. An id missing from the layout leaves a null field that
	 * fails later in initData, and an id bound to a view of a different type fails here with a
	 * ClassCastException on the cast.
	 */
	private void initView() {
		//==== 关于软件
		this.rl_helpcenter_aboutus_soft_explain = (RelativeLayout) findViewById(R.id.rl_helpcenter_aboutus_soft_explain);
		// The icon and the detail block of a section are only ever changed from that section's
		// case in onClick.
		this.iv_helpcenter_aboutus_soft_explain = (ImageView) findViewById(R.id.iv_helpcenter_aboutus_soft_explain);
		this.ll_helpcenter_aboutus_soft_explain_detail = (LinearLayout) findViewById(R.id.ll_helpcenter_aboutus_soft_explain_detail);
		//==== 功能简介
		this.rl_helpcenter_aboutus_functional_area = (RelativeLayout) findViewById(R.id.rl_helpcenter_aboutus_functional_area);
		this.iv_helpcenter_aboutus_functional_area = (ImageView) findViewById(R.id.iv_helpcenter_aboutus_functional_area);
		this.ll_helpcenter_aboutus_functional_area_detail = (LinearLayout) findViewById(R.id.ll_helpcenter_aboutus_functional_area_detail);
		//==== 版本支持
		this.rl_helpcenter_aboutus_version_support = (RelativeLayout) findViewById(R.id.rl_helpcenter_aboutus_version_support);
		this.iv_helpcenter_aboutus_version_support = (ImageView) findViewById(R.id.iv_helpcenter_aboutus_version_support);
		this.ll_helpcenter_aboutus_version_support_detail = (LinearLayout) findViewById(R.id.ll_helpcenter_aboutus_version_support_detail);
		//==== 适用范围
		this.rl_helpcenter_aboutus_use_area = (RelativeLayout) findViewById(R.id.rl_helpcenter_aboutus_use_area);
		this.iv_helpcenter_aboutus_use_area = (ImageView) findViewById(R.id.iv_helpcenter_aboutus_use_area);
		this.ll_helpcenter_aboutus_use_area_detail = (LinearLayout) findViewById(R.id.ll_helpcenter_aboutus_use_area_detail);
		//==== 下载安装及升级
		this.rl_helpcenter_download_install_download_update = (RelativeLayout) findViewById(R.id.rl_helpcenter_download_install_download_update);
		this.iv_helpcenter_download_install_download_update = (ImageView) findViewById(R.id.iv_helpcenter_download_install_download_update);
		this.ll_helpcenter_download_install_download_update_detail = (LinearLayout) findViewById(R.id.ll_helpcenter_download_install_download_update_detail);
		// The free-download triple sits under the same header comment as download and update, but
		// it is a separate section with its own flag, downloadFreeOpen.
		this.rl_helpcenter_download_free = (RelativeLayout) findViewById(R.id.rl_helpcenter_download_free);
		this.iv_helpcenter_download_free = (ImageView) findViewById(R.id.iv_helpcenter_download_free);
		this.ll_helpcenter_download_free_detail = (LinearLayout) findViewById(R.id.ll_helpcenter_download_free_detail);
		
		//==== 常见问题
		this.rl_helpcenter_client_use = (RelativeLayout) findViewById(R.id.rl_helpcenter_client_use);
		this.iv_helpcenter_client_use = (ImageView) findViewById(R.id.iv_helpcenter_client_use);
		this.ll_helpcenter_client_use = (LinearLayout) findViewById(R.id.ll_helpcenter_client_use);
		this.rl_helpcenter_login_way = (RelativeLayout) findViewById(R.id.rl_helpcenter_login_way);
		this.iv_helpcenter_login_way = (ImageView) findViewById(R.id.iv_helpcenter_login_way);
		this.ll_helpcenter_login_way_detail = (LinearLayout) findViewById(R.id.ll_helpcenter_login_way_detail);
		this.rl_helpcenter_login_condition = (RelativeLayout) findViewById(R.id.rl_helpcenter_login_condition);
		this.iv_helpcenter_login_condition = (ImageView) findViewById(R.id.iv_helpcenter_login_condition);
		this.ll_helpcenter_login_condition_detail = (LinearLayout) findViewById(R.id.ll_helpcenter_login_condition_detail);
		
		//==== 账号充值绑定
		this.rl_hhelpcenter_function_use_payNum = (RelativeLayout) findViewById(R.id.rl_hhelpcenter_function_use_payNum);
		// This icon belongs to the payNum row even though its name carries an _exception suffix,
		// and onClick swaps it together with ll_helpcenter_function_use_payNum_detail.
		this.iv_helpcenter_function_use_payNum_exception = (ImageView) findViewById(R.id.iv_helpcenter_function_use_payNum_exception);
		this.ll_helpcenter_function_use_payNum_detail = (LinearLayout) findViewById(R.id.ll_helpcenter_function_use_payNum_detail);
		this.rl_helpcenter_function_use_payNumWithUser = (RelativeLayout) findViewById(R.id.rl_helpcenter_function_use_payNumWithUser);
		this.iv_helpcenter_function_use_payNumWithUser_exception = (ImageView) findViewById(R.id.iv_helpcenter_function_use_payNumWithUser_exception);
		this.ll_helpcenter_function_use_payNumWithUser_detail = (LinearLayout) findViewById(R.id.ll_helpcenter_function_use_payNumWithUser_detail);
		this.rl_helpcenter_function_use_payNumBind = (RelativeLayout) findViewById(R.id.rl_helpcenter_function_use_payNumBind);
		this.iv_helpcenter_function_use_payNumBind = (ImageView) findViewById(R.id.iv_helpcenter_function_use_payNumBind);
		this.ll_helpcenter_function_use_payNumBind = (LinearLayout) findViewById(R.id.ll_helpcenter_function_use_payNumBind);
		this.rl_helpcenter_function_use_payNumDelete = (RelativeLayout) findViewById(R.id.rl_helpcenter_function_use_payNumDelete);
		this.iv_helpcenter_function_use_payNumDelete = (ImageView) findViewById(R.id.iv_helpcenter_function_use_payNumDelete);
		this.ll_helpcenter_function_use_payNumDelete = (LinearLayout) findViewById(R.id.ll_helpcenter_function_use_payNumDelete);

		//==== 话费收费
		this.rl_helpcenter_function_use_pay = (RelativeLayout) findViewById(R.id.rl_helpcenter_function_use_pay);
		this.iv_helpcenter_function_use_pay = (ImageView) findViewById(R.id.iv_helpcenter_function_use_pay);
		this.ll_helpcenter_function_use_pay = (LinearLayout) findViewById(R.id.ll_helpcenter_function_use_pay);

		//==== 付费方式
		this.rl_helpcenter_function_use_payWay = (RelativeLayout) findViewById(R.id.rl_helpcenter_function_use_payWay);
		this.iv_helpcenter_function_use_payWay = (ImageView) findViewById(R.id.iv_helpcenter_function_use_payWay);
		this.ll_helpcenter_function_use_payWay = (LinearLayout) findViewById(R.id.ll_helpcenter_function_use_payWay);

		//==== 话费充值
		this.rl_helpcenter_recharge = (RelativeLayout) findViewById(R.id.rl_helpcenter_recharge);
		this.iv_helpcenter_recharge = (ImageView) findViewById(R.id.iv_helpcenter_recharge);
		this.ll_helpcenter_recharge_detail = (LinearLayout) findViewById(R.id.ll_helpcenter_recharge_detail);
		
		//==== 充值卡充值
		this.rl_helpcenter_recharge_card = (RelativeLayout) findViewById(R.id.rl_helpcenter_recharge_card);
		this.iv_helpcenter_recharge_card = (ImageView) findViewById(R.id.iv_helpcenter_recharge_card);
		this.ll_helpcenter_recharge_card_detail = (LinearLayout) findViewById(R.id.ll_helpcenter_recharge_card_detail);
		
	}

	/**
	 * Runs after initView, once every row field holds a view.
	 */
	private void initData() {
		// Sets the text of the screen title.
		this.setTitle("帮助中心");
		// 关于我们
		this.rl_helpcenter_aboutus_soft_explain.setOnClickListener(this);
		this.rl_helpcenter_aboutus_functional_area.setOnClickListener(this);
		this.rl_helpcenter_aboutus_version_support.setOnClickListener(this);
		this.rl_helpcenter_aboutus_use_area.setOnClickListener(this);
		this.rl_helpcenter_download_install_download_update.setOnClickListener(this);
		this.rl_helpcenter_download_free.setOnClickListener(this);
		
		//常见问题
		this.rl_helpcenter_client_use.setOnClickListener(this);
		this.rl_helpcenter_login_way.setOnClickListener(this);
		this.rl_helpcenter_login_condition.setOnClickListener(this);
		this.rl_hhelpcenter_function_use_payNum.setOnClickListener(this);
		this.rl_helpcenter_function_use_payNumWithUser.setOnClickListener(this);
		this.rl_helpcenter_function_use_payNumBind.setOnClickListener(this);
		this.rl_helpcenter_function_use_payNumDelete.setOnClickListener(this);
		this.rl_helpcenter_function_use_pay.setOnClickListener(this);
		this.rl_helpcenter_function_use_payWay.setOnClickListener(this);
		this.rl_helpcenter_recharge.setOnClickListener(this);
		this.rl_helpcenter_recharge_card.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Case labels must be compile-time constants. R.id fields are constants in an application
		// module but not in a library module, so this switch would stop compiling if the class
		// moved into a library. Any id without a case falls through and the tap does nothing.
		switch (id) {
		case R.id.rl_helpcenter_aboutus_soft_explain:
			// Trace of one section: the first tap sees 0, so it shows the open icon, makes the
			// block VISIBLE and stores 1. The second tap sees 1, goes to the else branch, restores
			// the closed icon, hides the block and stores 0. Any value other than 0 would also
			// take the else branch.
			if (0 == softExplainOpen) {
				iv_helpcenter_aboutus_soft_explain
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));				
				// VISIBLE puts the block back into the layout pass, so the rows below it move down
				// by its height.
				ll_helpcenter_aboutus_soft_explain_detail.setVisibility(View.VISIBLE);
				softExplainOpen = 1;
			} else {
				// Collapse branch. It restores the closed icon so the icon keeps matching the
				// flag.
				iv_helpcenter_aboutus_soft_explain
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				// GONE removes the block from layout as well as from view, so the rows below move
				// up. INVISIBLE would leave an empty gap of the same height.
				ll_helpcenter_aboutus_soft_explain_detail.setVisibility(View.GONE);
				softExplainOpen = 0;
			}
			break;			
		// Opening this section leaves every other section as it is, because only
		// functionalAreaOpen and its own two views are touched.
		case R.id.rl_helpcenter_aboutus_functional_area:
			if (0 == functionalAreaOpen) {
				iv_helpcenter_aboutus_functional_area
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				ll_helpcenter_aboutus_functional_area_detail.setVisibility(View.VISIBLE);
				functionalAreaOpen = 1;
			} else {
				iv_helpcenter_aboutus_functional_area
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				ll_helpcenter_aboutus_functional_area_detail.setVisibility(View.GONE);
				functionalAreaOpen = 0;
			}
			break;
		// Same toggle, bound to versionSupportOpen.
		case R.id.rl_helpcenter_aboutus_version_support:
			if (0 == versionSupportOpen) {
				iv_helpcenter_aboutus_version_support
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				ll_helpcenter_aboutus_version_support_detail.setVisibility(View.VISIBLE);
				versionSupportOpen = 1;
			} else {
				iv_helpcenter_aboutus_version_support
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				ll_helpcenter_aboutus_version_support_detail.setVisibility(View.GONE);
				versionSupportOpen = 0;
			}
			break;			
		// Same toggle, bound to useAreaOpen.
		case R.id.rl_helpcenter_aboutus_use_area:
			if (0 == useAreaOpen) {
				iv_helpcenter_aboutus_use_area
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				ll_helpcenter_aboutus_use_area_detail.setVisibility(View.VISIBLE);
				useAreaOpen = 1;
			} else {
				iv_helpcenter_aboutus_use_area
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				ll_helpcenter_aboutus_use_area_detail.setVisibility(View.GONE);
				useAreaOpen = 0;
			}
			break;			
		// Same toggle, bound to downloadUpdateOpen and the download_install_download_update icon
		// and detail block.
		case R.id.rl_helpcenter_download_install_download_update:
			if (0 == downloadUpdateOpen) {
				iv_helpcenter_download_install_download_update
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				ll_helpcenter_download_install_download_update_detail.setVisibility(View.VISIBLE);
				downloadUpdateOpen = 1;
			} else {
				iv_helpcenter_download_install_download_update
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				ll_helpcenter_download_install_download_update_detail.setVisibility(View.GONE);
				downloadUpdateOpen = 0;
			}
			break;			
		// Same toggle, bound to downloadFreeOpen.
		case R.id.rl_helpcenter_download_free:
			if (0 == downloadFreeOpen) {
				iv_helpcenter_download_free
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				ll_helpcenter_download_free_detail.setVisibility(View.VISIBLE);
				downloadFreeOpen = 1;
			} else {
				iv_helpcenter_download_free
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				ll_helpcenter_download_free_detail.setVisibility(View.GONE);
				downloadFreeOpen = 0;
			}
			break;
		// Trace: tap the login-way row three times. The flag goes 0 to 1 to 0 to 1, so the block
		// ends up visible with the open icon.
		case R.id.rl_helpcenter_login_way:
			if (0 == loginWayOpen) {
				iv_helpcenter_login_way
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				this.ll_helpcenter_login_way_detail.setVisibility(View.VISIBLE);
				loginWayOpen = 1;
			} else {
				iv_helpcenter_login_way
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				this.ll_helpcenter_login_way_detail.setVisibility(View.GONE);
				loginWayOpen = 0;
			}
			break;
		// Same toggle, bound to loginConditionOpen.
		case R.id.rl_helpcenter_login_condition:
			if (0 == loginConditionOpen) {
				iv_helpcenter_login_condition
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				this.ll_helpcenter_login_condition_detail.setVisibility(View.VISIBLE);
				loginConditionOpen = 1;
			} else {
				iv_helpcenter_login_condition
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				this.ll_helpcenter_login_condition_detail.setVisibility(View.GONE);
				loginConditionOpen = 0;
			}
			break;
		// This label has to use the same double-h constant as the lookup and the registration, or
		// the tap falls through the switch without effect.
		case R.id.rl_hhelpcenter_function_use_payNum:
			if (0 == payNumOpen) {
				iv_helpcenter_function_use_payNum_exception
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				this.ll_helpcenter_function_use_payNum_detail.setVisibility(View.VISIBLE);
				payNumOpen = 1;
			} else {
				iv_helpcenter_function_use_payNum_exception
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				this.ll_helpcenter_function_use_payNum_detail.setVisibility(View.GONE);
				payNumOpen = 0;
			}
			break;
		// This icon name also ends in _exception, and it is paired with the payNumWithUser row and
		// detail block.
		case R.id.rl_helpcenter_function_use_payNumWithUser:
			if (0 == payNumWithUserOpen) {
				iv_helpcenter_function_use_payNumWithUser_exception
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				this.ll_helpcenter_function_use_payNumWithUser_detail.setVisibility(View.VISIBLE);
				payNumWithUserOpen = 1;
			} else {
				iv_helpcenter_function_use_payNumWithUser_exception
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				this.ll_helpcenter_function_use_payNumWithUser_detail.setVisibility(View.GONE);
				payNumWithUserOpen = 0;
			}
			break;
		// Same toggle, bound to rechargeOpen.
		case R.id.rl_helpcenter_recharge:
			if (0 == rechargeOpen) {
				iv_helpcenter_recharge
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				this.ll_helpcenter_recharge_detail.setVisibility(View.VISIBLE);
				rechargeOpen = 1;
			} else {
				iv_helpcenter_recharge
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				this.ll_helpcenter_recharge_detail.setVisibility(View.GONE);
				rechargeOpen = 0;
			}
			break;
		// Same toggle, bound to rechargeCardOpen.
		case R.id.rl_helpcenter_recharge_card:
			if (0 == rechargeCardOpen) {
				iv_helpcenter_recharge_card
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				this.ll_helpcenter_recharge_card_detail.setVisibility(View.VISIBLE);
				rechargeCardOpen = 1;
			} else {
				iv_helpcenter_recharge_card
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				this.ll_helpcenter_recharge_card_detail.setVisibility(View.GONE);
				rechargeCardOpen = 0;
			}
			break;
		// Here the detail block shares its name, ll_helpcenter_client_use, with no _detail suffix,
		// and is still toggled like the others.
		case R.id.rl_helpcenter_client_use:
			if (0 == clientUseOpen) {
				iv_helpcenter_client_use
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				this.ll_helpcenter_client_use.setVisibility(View.VISIBLE);
				clientUseOpen = 1;
			} else {
				iv_helpcenter_client_use
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				this.ll_helpcenter_client_use.setVisibility(View.GONE);
				clientUseOpen = 0;
			}
			break;
		// Same toggle for the bind section. Its detail block has no _detail suffix either.
		case R.id.rl_helpcenter_function_use_payNumBind:
			if (0 == payNumBindOpen) {
				iv_helpcenter_function_use_payNumBind
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				this.ll_helpcenter_function_use_payNumBind.setVisibility(View.VISIBLE);
				payNumBindOpen = 1;
			} else {
				iv_helpcenter_function_use_payNumBind
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				this.ll_helpcenter_function_use_payNumBind.setVisibility(View.GONE);
				payNumBindOpen = 0;
			}
			break;
		// Same toggle for the delete section, bound to payNumDeleteOpen.
		case R.id.rl_helpcenter_function_use_payNumDelete:
			if (0 == payNumDeleteOpen) {
				iv_helpcenter_function_use_payNumDelete
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				this.ll_helpcenter_function_use_payNumDelete.setVisibility(View.VISIBLE);
				payNumDeleteOpen = 1;
			} else {
				iv_helpcenter_function_use_payNumDelete
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				this.ll_helpcenter_function_use_payNumDelete.setVisibility(View.GONE);
				payNumDeleteOpen = 0;
			}
			break;
		// Same toggle, bound to payOpen and ll_helpcenter_function_use_pay.
		case R.id.rl_helpcenter_function_use_pay:
			if (0 == payOpen) {
				iv_helpcenter_function_use_pay
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				this.ll_helpcenter_function_use_pay.setVisibility(View.VISIBLE);
				payOpen = 1;
			} else {
				iv_helpcenter_function_use_pay
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				this.ll_helpcenter_function_use_pay.setVisibility(View.GONE);
				payOpen = 0;
			}
			break;
		// Last case: the payWay section, bound to payWayOpen.
		case R.id.rl_helpcenter_function_use_payWay:
			if (0 == payWayOpen) {
				iv_helpcenter_function_use_payWay
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_open));
				this.ll_helpcenter_function_use_payWay.setVisibility(View.VISIBLE);
				payWayOpen = 1;
			} else {
				iv_helpcenter_function_use_payWay
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.expander_icon_close));
				this.ll_helpcenter_function_use_payWay.setVisibility(View.GONE);
				payWayOpen = 0;
			}
			// Each case ends with break. Without it, one tap would fall into the next case and
			// toggle a second section as well.
			break;
		}
	}
}

/*
 * Runs the main screen: a left sliding menu, three tab fragments switched by a radio group, a
 * message badge and an in-app update flow. onCreate builds the menu, views and tabs, then starts a
 * version check whose results arrive on updateHandler; accepting the update dialog downloads an
 * APK whose path comes back to the same handler, which checks size and signature before opening
 * the system installer. Each onResume requests the message list through NetWorkTask, which calls
 * bindData, which posts to fxHandler to set the right red dot. A permission-guarded broadcast
 * opens a target screen, the login screen or the number chooser, depending on the login flags.
 * Fragments call in through transfermsg and are called back through mBtnCallListener.
 */
package com.ralreno.palmbusinesshall4imbtvn;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralreno.palmbusinesshall4imbtvn.activity.ChosePayNumberActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.LoginActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.MsgCenterActivity;
import com.ralreno.palmbusinesshall4imbtvn.adapter.FragmentTabAdapter;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginState;
import com.ralreno.palmbusinesshall4imbtvn.data.MessageInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.MessageInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.UpdateInfo;
import com.ralreno.palmbusinesshall4imbtvn.fragment.HomeFragment;
import com.ralreno.palmbusinesshall4imbtvn.fragment.MineFragment;
import com.ralreno.palmbusinesshall4imbtvn.fragment.ServiceFragment;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.BeanFactory;
import com.ralreno.palmbusinesshall4imbtvn.util.DataCleanManager;
import com.ralreno.palmbusinesshall4imbtvn.util.DownloadHelper;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.PreferenceUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;
import com.ralreno.palmbusinesshall4imbtvn.util.VersionCheckHelper;
import com.ralreno.palmbusinesshall4imbtvn.view.RalrenoShareTypePopWindow2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements OnClickListener for the message-center button, IBindData so NetWorkTask results reach
 * bindData, and IBtnCallListener so fragments can ask for an update check or the share popup.
 */
public class MainActivity extends SlidingFragmentActivity implements
		OnClickListener, IBindData, IBtnCallListener {
	/**
	 * Action registered with the receiver in onCreate; the receiver reads the extras "activity",
	 * "webUrl" and "loginTypeUser" from it.
	 */
	public final static String START_ACTIVITY = "palmBusinessHall4IMBTVN_start_activity";
	/** 只有持有此签名级权限的应用（即本应用）才能发送 START_ACTIVITY 广播 */
	public final static String START_ACTIVITY_PERMISSION = "com.ralreno.palmbusinesshall4imbtvn.permission.START_ACTIVITY";
	SlidingMenu menu;
	public static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Restored from the saved-state bundle under the key "mContent", or a new HomeFragment when
	 * there is none.
	 */
	private Fragment mContent;
	private LayoutInflater layoutInflater;
	private View topHomeView;
	private TextView tv_top_title;
	private ImageView iv_top_imbtvn;
	private ImageView iv_msg;
	private ImageView iv_red_point_top_home_right;
	private ImageView iv_red_point_top_home_left;
	/**
	 * Filled in initData in the order home, mine, service, and handed with the radio group to
	 * FragmentTabAdapter.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup rgs;
	private MessageInfoResp messageInfoResp;
	/**
	 * Reset to null by each initMsg and filled by the first bindData result after that; its size
	 * decides the right red dot.
	 */
	private ArrayList<MessageInfo> messageInfos;
	private ImageView iv_slidingmenu;
	private RalrenoShareTypePopWindow2 popWindow;
	private LinearLayout ll_choice_share;
	private RelativeLayout rl_right_menu;
	private RadioButton tab_rb_home;
	private RadioButton tab_rb_mine;
	private RadioButton tab_rb_service;
	private FragmentTabAdapter tabAdapter;
	/**
	 * Set in onAttachFragment to the last attached fragment that implements IBtnCallListener;
	 * updateHandler reports version results to it.
	 */
	private IBtnCallListener mBtnCallListener;
	/**
	 * Built by initUpdataDialogView and refilled by showUpdateDialog each time an update is
	 * offered.
	 */
	private Dialog updataDialog;
	private LinearLayout ll_updata_content;
	private Button confirm_btn;
	private Button cancle_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Gives the application this handler so other components can close the open menu by
		// sending GET_CLOSE_SLIDING_MENU_INFO.
		IMBTVNApplication app = (IMBTVNApplication) getApplication();
		app.setCloseSLidingMenuHandler(closeSLidingMenuHandler);
		// Order matters: initData sets visibility and listeners on views that initView looks up,
		// so swapping them would dereference null fields.
		initSlidingMenu(savedInstanceState);
		initView();
		initData();
		// 注册接收启动 activity 的广播
		this.registerReceiver(receiver, new IntentFilter(START_ACTIVITY), START_ACTIVITY_PERMISSION, null);
	}

	@SuppressLint("NewApi")
	private void initSlidingMenu(Bundle savedInstanceState) {
		// 设置如果有保存的状态就去取
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		// 如果没有保存过状态
		if (mContent == null)
			mContent = new HomeFragment();
		// The left menu fragment fills the behind view of the sliding menu.
		Fragment leftMenuFragment = new MenuLeftFragment();
		// 设置左侧滑动菜单
		setBehindContentView(R.layout.left_menu_frame);
		// The id_left_menu_frame container exists only after setBehindContentView, so the
		// transaction has to come after that call.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_left_menu_frame, leftMenuFragment).commit();

		// 设置滑动菜单的属性值
		// 实例化滑动菜单对象
		menu = getSlidingMenu();
		// 设置滑动菜单在左侧
		menu.setMode(SlidingMenu.LEFT);
		// 设置触摸屏幕的模式
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.sliding_menu_background));
		// 设置阴影的宽度
		menu.setShadowWidthRes(R.dimen.shadow_width);
		// 设置阴影图片
		menu.setShadowDrawable(R.drawable.shadow);
		// 设置滑动菜单的偏移部分
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 开启渐入渐出效果
		menu.setFadeEnabled(true);
		// SlidingMenu滑动时的渐变程度
		menu.setFadeDegree(0.35f);
		// A scale of 0 keeps the behind view still while the content slides over it.
		menu.setBehindScrollScale(0f);
	}

	@SuppressLint("NewApi")
	private void initView() {
		layoutInflater = LayoutInflater.from(this);
		// Inflated with no parent; iv_slidingmenu is looked up in this separate view, while the
		// other views come from the activity's content.
		topHomeView = layoutInflater.inflate(
				R.layout.include_top_home, null);
		iv_top_imbtvn = (ImageView) this.findViewById(R.id.iv_top_imbtvn);
		tv_top_title = (TextView) this.findViewById(R.id.tv_top_title);
		iv_msg = (ImageView) this.findViewById(R.id.iv_msg);
		iv_red_point_top_home_right = (ImageView) this
				.findViewById(R.id.iv_red_point_top_home_right);
		iv_slidingmenu = (ImageView) topHomeView
				.findViewById(R.id.iv_slidingmenu);
		iv_red_point_top_home_left = (ImageView) findViewById(R.id.iv_red_point_top_home_left);
		rl_right_menu = (RelativeLayout) findViewById(R.id.rl_right_menu);
		ll_choice_share = (LinearLayout) findViewById(R.id.ll_choice_share);
		// The popup is anchored to ll_choice_share and is shown from transfermsg on GET_SHARE_TO.
		popWindow = new RalrenoShareTypePopWindow2(this, ll_choice_share);
		rgs = (RadioGroup) this.findViewById(R.id.tabs_rg);
		tab_rb_home = (RadioButton) findViewById(R.id.tab_rb_home);
		tab_rb_mine = (RadioButton) findViewById(R.id.tab_rb_mine);
		tab_rb_service = (RadioButton) findViewById(R.id.tab_rb_service);

	}

	// 显示左侧滑动菜单
	public void showLeftMenu(View v) {
		// Opens the menu unconditionally; closing is done elsewhere through
		// closeSLidingMenuHandler.
		menu.showMenu();
	}

	/**
	 * Sets the top bar for the home tab, builds the tab adapter and starts the first version
	 * check.
	 */
	private void initData() {
		iv_top_imbtvn.setVisibility(View.VISIBLE);
		tv_top_title.setText("掌上营业厅");
		rl_right_menu.setOnClickListener(this);
		iv_slidingmenu.setOnClickListener(this);
		fragments.add(new HomeFragment());
		fragments.add(new MineFragment());
		fragments.add(new ServiceFragment());

		tabAdapter = new FragmentTabAdapter(this, fragments,
				R.id.tab_fragment_content, rgs);

		// On each tab switch, shows the logo only on the home tab and sets the title; the index is
		// only logged.
		tabAdapter
				.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
					@Override
					public void onRgsExtraCheckedChanged(RadioGroup radioGroup,
							int checkedId, int index) {

						LogUtil.i("Extra---- " + index + " checked!!! ");
						switch (checkedId) {
						case R.id.tab_rb_home:
							iv_top_imbtvn.setVisibility(View.VISIBLE);
							tv_top_title.setText("掌上营业厅");
							break;
						case R.id.tab_rb_mine:
							iv_top_imbtvn.setVisibility(View.GONE);
							tv_top_title.setText("我的");
							break;
						case R.id.tab_rb_service:
							iv_top_imbtvn.setVisibility(View.GONE);
							tv_top_title.setText("服务");
							break;
						}
					}
				});

		// This progress bar is hidden at the top of updateHandler for every message it receives.
		PromptManager.showCustomProgressBar(this);
		VersionCheckHelper versionCheckHelper = new VersionCheckHelper(this,
				updateHandler);
		versionCheckHelper.checkVersion();
		// showUpdateDialog reads ll_updata_content and updataDialog, so these must be set before
		// updateHandler handles case 2.
		initUpdataDialogView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back does not finish the activity: it launches the home screen in a new task and returns
		// true, so the activity stays in the back stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Closes the menu with animation only when it is showing; a close request while it is already
	 * closed does nothing.
	 */
	private Handler closeSLidingMenuHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == Constants.GET_CLOSE_SLIDING_MENU_INFO) {
				if (menu.isMenuShowing()) {
					menu.toggle(true);
				}
			}
		}
	};
	/**
	 * Receives both version-check and download results; the progress bar is hidden first whatever
	 * the message.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			PromptManager.hideCustomProgressBar();
			switch (msg.what) {

			case 12:

				// Cases 12 and 10 both report GET_APP_VERSION_ERROR to the fragment and hide the
				// left dot; only case 12 also shows a toast.
				mBtnCallListener
						.transfermsg(Constants.GET_APP_VERSION_ERROR, null);
				iv_red_point_top_home_left.setVisibility(View.GONE);

				ToastUtil.showShortToast(MainActivity.this, "获取版本信息失败");
				break;
			case 10:
				mBtnCallListener
						.transfermsg(Constants.GET_APP_VERSION_ERROR, null);
				iv_red_point_top_home_left.setVisibility(View.GONE);

				break;
			case 11:
				// msg.obj is cast to a String path to the downloaded APK.
				if (msg.obj != null) {
					// 判断当前APK文件的有效性
					String cachePath = (String) msg.obj;
					File mFile = new File(cachePath);

					// A file under 100 bytes is dropped silently; a missing file has length 0, so
					// it is dropped here too.
					if (mFile.length() < 100) {
						return;
					}
					// 校验APK的包名与签名是否与当前应用一致
					if (!isSignedLikeThisApp(cachePath)) {
						// A package-name or signature mismatch also returns without installing and
						// without clearing preferences.
						return;
					}
					// 调用系统安装程序
					// 添加权限
					Utils.chmod("644", cachePath);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse("file://" + cachePath),
							"application/vnd.android.package-archive");
					startActivity(intent);

					// Shared preferences are cleared only on this path, after the installer has
					// been started.
					DataCleanManager
							.cleanSharedPreference(getApplicationContext());
				}
				break;
			case 2:
				if (msg.obj != null) {
					// Kept in the field so showUpdateDialog and the confirm button read the same
					// UpdateInfo.
					updateInfo = (UpdateInfo) msg.obj;
					// The left dot is shown whenever a non-null UpdateInfo arrives.
					iv_red_point_top_home_left.setVisibility(View.VISIBLE);
					if (updateInfo == null) {
						mBtnCallListener
								.transfermsg(
										Constants.GET_APP_VERSION_ERROR,
										null);
						ToastUtil.showShortToast(MainActivity.this, "获取版本信息失败");
					} else {
						mBtnCallListener
								.transfermsg(
										Constants.GET_UPDATE_VERSION_URL_INFO,
										null);
						showUpdateDialog();
					}
				}
				break;

			// The error text is read from the message bundle under KEY_ERROR_MESSAGE.
			case Constants.HANDLER_SHOW_ERRORMESSAGE:
				Bundle bundle = msg.getData();
				String errMessage = null;
				if (bundle != null) {
					errMessage = bundle.getString(Constants.KEY_ERROR_MESSAGE);
				}
				ToastUtil.showShortToast(MainActivity.this, errMessage + "");
				break;
			}
		};
	};

	private UpdateInfo updateInfo;

	/**
	 * Reads the archive's package info with signatures and accepts it only if its package name
	 * equals this app's and its signature array equals the installed one element by element.
	 * Arrays.equals needs the same length and order, so installed [A] against archive [A, B] gives
	 * false.
	 */
	private boolean isSignedLikeThisApp(String archivePath) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(archivePath,
				PackageManager.GET_SIGNATURES);
		// A null result means the file could not be parsed as a package.
		if (archive == null || archive.signatures == null
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Checked for null before comparing, so an install that reports no signatures is
			// rejected.
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If this app's own package is not found, the archive is rejected.
			return false;
		}
	}

	/**
	 * Acts only on what == 1 with obj equal to GET_MESSAGE_INFO, as posted by bindData; it shows
	 * the message icon and sets the right dot. For example, a list of 3 shows the dot, while an
	 * empty or null list hides it.
	 */
	private Handler fxHandler = new Handler() {
		public void handleMessage(final Message msg) {
			int what = msg.what;
			Bundle data = msg.getData();
			switch (what) {
			case 1:
				Integer flag = (Integer) msg.obj;
				// The boxed tag from bindData is unboxed for this comparison.
				if (flag == Constants.GET_MESSAGE_INFO) {
					iv_msg.setVisibility(View.VISIBLE);
					if (messageInfos != null) {
						if (messageInfos.size() != 0) {
							iv_red_point_top_home_right
									.setVisibility(View.VISIBLE);
						} else {
							iv_red_point_top_home_right.setVisibility(View.GONE);
						}
					} else {
						iv_red_point_top_home_right.setVisibility(View.GONE);
					}
				}
				break;
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Undoes onCreate: unregisters the receiver, releases the application's resources and
		// clears the image loader's memory and disk caches.
		super.onDestroy();
		// 注销
		this.unregisterReceiver(receiver);
		IMBTVNApplication application = (IMBTVNApplication) getApplication();
		application.release();
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The message list is requested again each time the activity comes to the foreground.
		initMsg();
	}

	/**
	 * Resets messageInfos to null so bindData takes the new list. The phone number comes from
	 * loginState when logged in, otherwise from saved preferences.
	 */
	private void initMsg() {
		messageInfoResp = new MessageInfoResp();
		messageInfos = null;
		if (IMBTVNApplication.isLogin) {
			LoginState loginState = IMBTVNApplication.loginState;
			new NetWorkTask().execute(this, Constants.GET_MESSAGE_INFO,
					"https://message-server.example:16889/interplatform/rest/v1/message?phoneNum=" + loginState.getUserName(),
					messageInfoResp, fxHandler);
		} else {
			String phoneNum = PreferenceUtil.getUserName(this);
			new NetWorkTask().execute(this, Constants.GET_MESSAGE_INFO,
					"https://message-server.example:16889/interplatform/rest/v1/message?phoneNum=" + phoneNum,
					messageInfoResp, fxHandler);
		}
	}

	/**
	 * Inflates a new dialog view and replaces the dialog and its child fields; it runs on every
	 * version check, including those from transfermsg.
	 */
	private void initUpdataDialogView() {
		View updataView = getLayoutInflater().inflate(R.layout.dialog_update,
				null);
		ll_updata_content = (LinearLayout) updataView
				.findViewById(R.id.ll_updata_content);
		confirm_btn = (Button) updataView.findViewById(R.id.confirm_btn);
		cancle_btn = (Button) updataView.findViewById(R.id.cancle_btn);
		updataDialog = new AlertDialog.Builder(this)
				.setInverseBackgroundForced(true).setView(updataView).create();
	}

	/**
	 * Splits the update description on ';' and adds a 10x5 spacer before each part, so "a;b"
	 * yields spacer, a, spacer, b. The old lines are cleared first and the button listeners are
	 * set again on each call.
	 */
	public void showUpdateDialog() {
		ll_updata_content.removeAllViews();
		if (updateInfo == null) {
			ToastUtil.showShortToast(MainActivity.this, "获取版本信息失败");
		} else {
			updataDialog.show();
			String[] updateDetailsData = updateInfo.getNewestAppDes().split(";");

			for (int i = 0; i < updateDetailsData.length; i++) {
				TextView tv = new TextView(this, null);
				tv.setText(updateDetailsData[i]);
				View view = new View(this, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(10, 5));
				ll_updata_content.addView(view);
				ll_updata_content.addView(tv);
			}
			confirm_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					updataDialog.dismiss();
					// The dialog is dismissed before downloading; DownloadHelper reports back to
					// updateHandler, and no download starts when the URL is null.
					String cachePath = getCachePath();
					if (updateInfo.getDownloadUrl() != null) {
						new DownloadHelper(MainActivity.this, cachePath,
								updateHandler).startDownload(updateInfo
								.getDownloadUrl());
					}
				}
			});
			cancle_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					updataDialog.dismiss();
				}
			});
		}
	}

	/**
	 * 获取版本更新的APK文件路径
	 */
	private String getCachePath() {
		// 判断SD卡是否存在
		String cachePath = null;
		// When external storage is mounted the APK goes to its root; otherwise it goes to the
		// app's internal cache directory under the same file name.
		boolean isSDCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// 如果有SD存在则使用SD缓存
		if (isSDCardExist) {
			File f = new File(Environment.getExternalStorageDirectory(),
					"PalmBusinessHall4IMBTVN.apk");
			cachePath = f.getAbsolutePath();
		}
		// 如果没有就使用手机存储
		else {
			File cacheDir = getCacheDir();
			cachePath = cacheDir.getAbsolutePath()
					+ "/PalmBusinessHall4IMBTVN.apk";
		}
		LogUtil.i(TAG, "cachePath = " + cachePath);
		return cachePath;
	}

	/**
	 * Called by NetWorkTask with the request tag. Only GET_MESSAGE_INFO is handled, and a null
	 * result is ignored, so the dot keeps its last state.
	 */
	@Override
	public void bindData(int tag, Object object) {
		switch (tag) {
		case Constants.GET_MESSAGE_INFO:
			if (object != null) {
				messageInfoResp = (MessageInfoResp) object;
				// Only the first response after initMsg fills the list; later ones leave it
				// unchanged.
				if (messageInfos == null) {
					messageInfos = messageInfoResp.getMessageInfos();
				}
				// Posts to fxHandler instead of touching views here, so the dot is updated on the
				// handler's thread.
				fxHandler.obtainMessage(1, tag)
						.sendToTarget();
			}
			break;

		}
	}

	/**
	 * Only rl_right_menu has a case; clicks from other views that use this listener do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_right_menu:
			Intent msgCenter = new Intent(this, MsgCenterActivity.class);
			startActivity(msgCenter);
			overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
			break;

		}
	}

	/**
	 * 接收广播数据，然后进入到相应的 activity 中
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		// Reads the target screen name, an optional web URL and the loginTypeUser flag, which
		// defaults to false, then routes on the login flags read from IMBTVNApplication.
		public void onReceive(Context context, Intent intent) {
			String activity = intent.getStringExtra("activity");
			String webUrl = intent.getStringExtra("webUrl");
			boolean loginTypeUser = intent.getBooleanExtra("loginTypeUser", false);

			boolean isLogin = IMBTVNApplication.isLogin;
			boolean isChoiceUser = IMBTVNApplication.isChoiceUser;
			// With loginTypeUser, the target opens directly only when logged in with isChoiceUser
			// set; the name "choiceUser" opens the number chooser, any other name is resolved
			// through BeanFactory and receives webUrl.
			if (loginTypeUser == true) {
				if (activity != null && isLogin && isChoiceUser) {
					if ("choiceUser".equals(activity)) {
						Intent choiceUserIntent = new Intent(MainActivity.this,
								ChosePayNumberActivity.class);
						choiceUserIntent.putExtra("activity", activity);
						startActivity(choiceUserIntent);
						overridePendingTransition(R.anim.tran_next_in,
								R.anim.tran_next_out);
					} else {
						Intent i = new Intent(MainActivity.this,
								BeanFactory.getClass(activity));
						if (webUrl != null) {
							i.putExtra("webUrl", webUrl);
						}
						startActivity(i);
						overridePendingTransition(R.anim.tran_next_in,
								R.anim.tran_next_out);

					}
				} else {

					// Otherwise a logged-in user goes to the number chooser with the target and
					// flag, and a logged-out user goes to login with the flag, target and any
					// webUrl.
					if (isLogin) {
						Intent chosepaynumberintent = new Intent(
								MainActivity.this,
								ChosePayNumberActivity.class);
						chosepaynumberintent.putExtra("activity", activity);
						chosepaynumberintent.putExtra("loginTypeUser",
								loginTypeUser);
						startActivity(chosepaynumberintent);
						overridePendingTransition(R.anim.tran_next_in,
								R.anim.tran_next_out);
					} else {
						Intent loginintent = new Intent(MainActivity.this,
								LoginActivity.class);
						loginintent.putExtra("loginTypeUser",
								loginTypeUser);
						loginintent.putExtra("activity", activity);
						if (webUrl != null) {

							loginintent.putExtra("webUrl", webUrl);
						}
						startActivity(loginintent);
						overridePendingTransition(R.anim.tran_next_in,
								R.anim.tran_next_out);

					}
				}

			} else {
				// Without loginTypeUser, a logged-in user with a target opens it with no webUrl;
				// in every other case login opens with the target name, which may be null.
				if (activity != null && isLogin) {
					Class<?> clss = BeanFactory.getClass(activity);
					startActivity(new Intent(MainActivity.this, clss));
					overridePendingTransition(R.anim.tran_next_in,
							R.anim.tran_next_out);
				} else {

					Intent loginintent = new Intent(MainActivity.this,
							LoginActivity.class);
					loginintent.putExtra("activity", activity);
					startActivity(loginintent);
					overridePendingTransition(R.anim.tran_next_in,
							R.anim.tran_next_out);
				}
			}
		}
	};

	/**
	 * Called by fragments: GET_UPDATE_VERSION_URL_INFO repeats the version check from initData,
	 * and GET_SHARE_TO opens the share popup; other types are ignored.
	 */
	@Override
	public void transfermsg(int msgType, Object obj) {
		LogUtil.i(TAG, "由MenuLeftFragment传输过来的信息");
		switch (msgType) {
		case Constants.GET_UPDATE_VERSION_URL_INFO:
			// 检查更新
			PromptManager.showCustomProgressBar(this);
			VersionCheckHelper versionCheckHelper = new VersionCheckHelper(this,
					updateHandler);
			versionCheckHelper.checkVersion();
			initUpdataDialogView();
			break;
		case Constants.GET_SHARE_TO:
			// toggle flips the menu's open state before the popup is shown below ll_choice_share.
			menu.toggle();
			popWindow.showAsDropDown(ll_choice_share, menu);
			break;

		default:
			break;
		}
	}

	/**
	 * Each attached fragment is tried as IBtnCallListener. A failed cast is swallowed, so the
	 * field keeps the last fragment that did implement it.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			mBtnCallListener = (IBtnCallListener) fragment;
		} catch (Exception e) {
		}
		super.onAttachFragment(fragment);
	}

}

package com.ralreno.palmbusinesshall4imbtvn.shareto;

import android.content.Context;
import android.content.Intent;

import com.ralreno.palmbusinesshall4imbtvn.activity.TwoDimensionCodeActivity;

/**
 * 分享到微信 和二维码图片 情景配置
 *
 */
public class ShareToFactory {
	
	/**
	 * 微信好友分享
	 */
	public static final int SHARE_TO_WX_FRIEND=0;
	/**
	 * 微信朋友圈分享
	 */
	public static final int SHARE_TO_WX_FRIEND_CIRCLE=1;
	/**
	 * 二维码图片分享
	 */
	public static final int SHARE_TWO_DIMENSIONAL_CODE=2;
	
	/**
	 * 调用ShareToWX 类来分享到微信
	 * 
	 * @param context       上下文对象
	 * @param shareMode     请求码
	 */
	public static void sharToWX(Context context,int shareMode){
		// ShareToWX acts only on modes 0 and 1. Other values still create the API and may show the
		// install dialog.
		ShareToWX.shareTo(context,shareMode);
	}
	
	/**
	 * 启动二维码图片显示的activity
	 * 
	 * @param context
	 * @param shareMode
	 */
	public static void sharTwoDimensionalCode(Context context,int shareMode){
		Intent intent=new Intent(context,TwoDimensionCodeActivity.class);
		// Only mode 2 (SHARE_TWO_DIMENSIONAL_CODE) starts the activity; any other value does
		// nothing.
		if(SHARE_TWO_DIMENSIONAL_CODE==shareMode){
			intent.putExtra("title", "应用分享");
			context.startActivity(intent);
		}
	}

}

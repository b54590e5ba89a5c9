/*
 * Shares an app download webpage to WeChat, either to a chat session or to the timeline, with a
 * thumbnail decoded from a drawable. shareTo creates and registers the static api, then calls
 * isInstalledOrCancleWx. That method reads the same api and, when WeChat is missing, shows a
 * dialog that offers a download page in the browser. The share request is still built and sent
 * after that call, whatever the dialog shows. A shareMode that matches neither constant sends
 * nothing.
 */
package com.ralreno.palmbusinesshall4imbtvn.shareto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享到微信
 *
 */
public class ShareToWX {
	
	/**
	 * Shared by both methods and replaced on every shareTo call. isInstalledOrCancleWx
	 * dereferences it, so calling that method before any shareTo throws NullPointerException.
	 */
	static IWXAPI api;
	private static boolean isInstalledWX=false;
	
	/**
	 * 微信分享命令实现分享到好友 或者朋友圈
	 * 
	 * @param shareMode 分享模式
	 * @param context   上下文对象
	 */
	public static void shareTo(Context context,int shareMode){
		api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER"); 
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		
		// Must come after api is assigned above, because the check reads the static api.
		isInstalledOrCancleWx(context);
		
		if(shareMode==ShareToFactory.SHARE_TO_WX_FRIEND){
			
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://share.example:16890/palmweb/download.html";
			WXMediaMessage wxFriendMessage = new WXMediaMessage(webpage);
			wxFriendMessage.title = "示例运营商掌上营业厅";
			wxFriendMessage.description = "示例运营商用户，可以自助查询、办理数字电视相关业务，快去下载吧";
			Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.sharetowx_icon);
			wxFriendMessage.thumbData = Utils.bmpToByteArray(thumb, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Appending the current time makes each request's transaction string differ from
			// earlier ones.
			req.transaction = buildTransaction("webpage");
			req.message = wxFriendMessage;
			// WXSceneSession targets a single chat, while the other branch uses WXSceneTimeline.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
			
		}else if(ShareToFactory.SHARE_TO_WX_FRIEND_CIRCLE==shareMode){
			
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://share.example:16890/palmweb/download.html";
			WXMediaMessage wxFriendCircleMessage = new WXMediaMessage(webpage);
			// The timeline message sets only a title, reusing the friend message's description
			// text, and has no description.
			wxFriendCircleMessage.title ="示例运营商用户，可以自助查询、办理数字电视相关业务，快去下载吧";
			Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.sharetowx_icon);
			wxFriendCircleMessage.thumbData = Utils.bmpToByteArray(thumb, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = wxFriendCircleMessage;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}
	}
	
	/**
	 * 判断是否安装取消微信客户端
	 * @param context
	 */
	public static void isInstalledOrCancleWx(final Context context){
		isInstalledWX =api.isWXAppInstalled();
		if (!isInstalledWX) {
		// The positive button opens the URI with ACTION_VIEW, which lets the system pick an app
		// such as a browser.
		new AlertDialog.Builder(context).setTitle("提示").setMessage("未安装微信客户端，是否现在去下载？").setPositiveButton("现在下载", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	Uri uri = Uri.parse("http://weixin.qq.com");
            	Intent it = new Intent(Intent.ACTION_VIEW, uri);
            	// 调用系统的内核 去打开uri路径
            	context.startActivity(it);
            }
        }).setNegativeButton("以后再说",
                // null:就是点击关闭
                null).show();
		}
	}
	protected static String buildTransaction(final String type) 
	{
		// With type "webpage" and a clock of 1234 ms, the result is "webpage1234". A null type
		// gives just the digits "1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

}

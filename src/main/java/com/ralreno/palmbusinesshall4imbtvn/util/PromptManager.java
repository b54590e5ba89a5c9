/*
 * Shows and hides app-wide progress dialogs and toasts by posting every UI change to a Handler on
 * the main looper, so these methods can be called from any thread. At most one ProgressDialog
 * (mProgress) and one CustomProgressBar (mCustomProgress) exist at a time. A show call while one
 * is up does nothing. The matching hide dismisses it and clears the field, so the next show builds
 * a fresh dialog.
 */
package com.ralreno.palmbusinesshall4imbtvn.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralreno.palmbusinesshall4imbtvn.view.CustomProgressBar;

public class PromptManager {
	private static ProgressDialog mProgress = null;
	
	private static CustomProgressBar mCustomProgress = null;
	
	/**
	 * Show and hide requests share this single main-thread queue, so they run in the order they
	 * were made.
	 */
	public static Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * 显示进度条
	 * @param activity 所在的 Activity
	 * @param msg 显示的消息
	 */
	public static void showProgressBar(final Activity activity, final String msg){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// A show call while a dialog already exists is ignored, message included.
				if (mProgress == null) {
					mProgress = new ProgressDialog(activity);
					mProgress.setMessage(msg);
					mProgress.setIndeterminate(false);
					mProgress.show();
				}
			}
		});
		
	}
	
	public static void hideProgressBar(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(mProgress != null){
					mProgress.dismiss();
					mProgress = null;
				}
			}
		});
		
	}
	
	public static void showCustomProgressBar(final Activity activity, final String msg){
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mCustomProgress == null) {
					mCustomProgress = new CustomProgressBar(activity,msg);
					mCustomProgress.show();
				}
			}
		});
		
	}
	
	public static void showCustomProgressBar(final Activity activity){
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mCustomProgress == null) {
					mCustomProgress = new CustomProgressBar(activity);
					mCustomProgress.show();
				}
			}
		});
		
	}
	
	public static void hideCustomProgressBar(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(mCustomProgress != null){
					mCustomProgress.dismiss();
					mCustomProgress = null;
				}
			}
		});
		
	}
	
	
	
	/**
	 * Shares mProgress with showProgressBar, so only one of the two can be up at once, and
	 * hideProgressBar dismisses either.
	 */
	public static void showCheckPhoneNumProgressBar(final Activity activity, final String msg){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (mProgress == null) {
					mProgress = new ProgressDialog(activity);
					mProgress.setMessage(msg);
					mProgress.setIndeterminate(false);
					mProgress.show();
				}
			}
		});
		
	}
	
	void showToast(final Activity activity, final String content)
	{
		handler.post(new Runnable() {
			
			@Override
			public void run() {

				Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

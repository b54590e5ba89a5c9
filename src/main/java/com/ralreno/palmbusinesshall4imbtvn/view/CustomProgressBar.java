/*
 * Dialog with an animated loading image and a title, inflated from R.layout.custom_progressbar
 * when first shown. show() starts the image's AnimationDrawable by posting to the image. dismiss()
 * first calls the optional LoadingCancelCallBack, so every dismissal, including
 * PromptManager.hideCustomProgressBar, notifies the registered callback.
 */
package com.ralreno.palmbusinesshall4imbtvn.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;

public class CustomProgressBar extends Dialog{
	
	private AnimationDrawable drawable;
	
	private ImageView progressImage;
	
	private Context context;
	
	private String progressText;
	
	private LoadingCancelCallBack loadingCancel;
	
	@Override
	public void dismiss() {
		if (null != loadingCancel) {
			loadingCancel.loadCancel();
		}
		
		super.dismiss();
	}

	public CustomProgressBar(Context context) {
		super(context, R.style.dialog_theme);
		
		this.context = context;
	}
	
	public CustomProgressBar(Context context, String text) {
		super(context, R.style.dialog_theme);
		
		this.context = context;
		
		this.progressText = text;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.custom_progressbar);
		
		TextView titleView = (TextView)this.findViewById(R.id.custom_imageview_progress_title);
		
		// When the constructor got no text, the title falls back to the R.string.progress_dialog
		// resource.
		if (null == progressText) {
			progressText = context.getString(R.string.progress_dialog);
		}
		
		titleView.setText(progressText);
		
		progressImage = (ImageView)this.findViewById(R.id.custom_imageview_progress_bar);
		
		drawable = (AnimationDrawable)progressImage.getDrawable();
	}
	
	public void setLoadingCancel(LoadingCancelCallBack loadingCancel) {
		this.loadingCancel = loadingCancel;
	}
	
	public interface LoadingCancelCallBack {
		public void loadCancel();
	}
	
	@Override
	public void show() {
		super.show();
		
		// Dialog.show runs onCreate on the first call, so progressImage and drawable are already
		// set here; posting defers start until the image is attached.
		progressImage.post(new Runnable() {
			
			@Override
			public void run() {
				drawable.start();
			}
		});
	}
}

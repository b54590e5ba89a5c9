/*
 * Button that counts down after a code request, showing the seconds left and staying disabled
 * until the time runs out. startTime builds a fresh Timer whose task messages handler once a
 * second. handler updates the text on the thread that created the button and re-enables it at the
 * end. The countdown never starts on a click; clicks go to the caller's listener. onDestroy and
 * onCreate carry the remaining time through IMBTVNApplication.map, so the countdown survives the
 * activity being recreated.
 */
package com.ralreno.palmbusinesshall4imbtvn.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimeButton extends Button implements View.OnClickListener {
	private long lenght = 60 * 1000;// 倒计时长度,这里给了默认60秒
	private String textbefore = "点击获取验证码~";// 倒计时之前显示的文本

	private String textTiming = "秒后重新获取~";// 倒计时过程中显示的文字

	private String textafter = "重新获取";// 倒计时完成后的文本显示

	private final String TIME = "time";// 保存剩余时间

	private final String CTIME = "ctime";// 保存当前时间

	private long time;// 剩余时间

	private Timer timer;
	private TimerTask timerTask;
	
	private OnClickListener mOnclickListener;
	
	private TimeButtonObserver observer;
	
	Map<String, Long> map = new HashMap<String, Long>();

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Text is shown before subtracting, so 60000 ms shows 60 down to 0 over 61 ticks, and
			// the tick that shows 0 drops time below zero and ends the countdown.
			TimeButton.this.setText(time / 1000 + textTiming);

			time -= 1000;
			if(time < 0){
				TimeButton.this.setEnabled(true);
				TimeButton.this.setText(textafter);
				setBackgroundDrawable(getResources().getDrawable(R.drawable.sms_checkcode_btn_normal));
				clearTimer();
				if(observer != null){    //倒计时结束，通知观察者
					observer.onRelease();
				}
			}else{
				setBackgroundDrawable(getResources().getDrawable(R.color.common_btn));
			}
		};
	};

	private void initTimer() {
		this.time = this.lenght;
		// A cancelled Timer cannot be rescheduled, so each start creates a new Timer and
		// TimerTask.
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
	}

	private void clearTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickListener(this);
	}
	
	public void setObserver(TimeButtonObserver observer){
		this.observer = observer;
	}

	public TimeButton(Context context) {
		super(context);
		this.setOnClickListener(this);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The constructors register the button itself with super; any other listener is kept in
		// mOnclickListener and called from onClick.
		if(l instanceof TimeButton){
			super.setOnClickListener(l);
		}
		else
			mOnclickListener = l;
	}



	/**
	 * 和activity的onDestroy()方法同步
	 */
	public void onDestroy() {
		if(IMBTVNApplication.map == null){
			IMBTVNApplication.map = new HashMap<String, Long>();
		}
		IMBTVNApplication.map.put(TIME, time);
		IMBTVNApplication.map.put(CTIME, System.currentTimeMillis());
		clearTimer();
	}

	/**
	 * 和activity的onCreate()方法同步
	 */
	public void onCreate(Bundle bundle) {
		if (IMBTVNApplication.map == null || IMBTVNApplication.map.size() <= 0) {
			// 表示不是重旋转屏幕等原因activity的重新创建
			return;
		}
		// This is elapsed time minus the saved remaining time. For example, 30000 ms left and
		// recreation 10000 ms later give 10000 - 30000 = -20000, so the countdown resumes with
		// 20000 ms. A positive result means the countdown already ended.
		long time = System.currentTimeMillis() - IMBTVNApplication.map.get(CTIME) - IMBTVNApplication.map.get(TIME);
		// Clearing before the check means a later onCreate will not resume the same countdown
		// again.
		IMBTVNApplication.map.clear();
		// 已过时间超过剩余时间则倒计时已结束
		if(time > 0)
			return;
		initTimer();
		this.time = Math.abs(time);
		timer.schedule(timerTask, 0, 1000);
		setText(this.time / 1000 + textTiming);
		setEnabled(false);
	}

	/**
	 * 设置倒计时之前显示的文本
	 * @param tbefore
	 * @return
	 */
	public TimeButton setTextBefore(String tbefore) {
		this.textbefore = tbefore;
		setText(textbefore);
		return this;
	}

	/**
	 * 设置倒计时过程中显示的文本
	 * @param tafter
	 * @return
	 */
	public TimeButton setTextTiming(String tafter,TimeButton timeButton) {
		// The new text appears from the next tick.
		this.textTiming = tafter;
		return this;
	}
	
	/**
	 * 设置倒计时之后的文本
	 * @param tafter
	 * @return
	 */
	public TimeButton setTextAfter(String tafter,TimeButton timeButton) {
		this.textafter = tafter;
		return this;
	}

	/**
	 * 设置到计时长度
	 * @param lenght 时间 默认毫秒
	 * @return
	 */
	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}

	@Override
	public void onClick(View v) {
		if(mOnclickListener != null)
			mOnclickListener.onClick(v);
	}

	/**
	 * 开始计时
	 */
	public void startTime(){
		// initTimer resets time to lenght, so setLenght must come before this call to change the
		// duration.
		initTimer();
		if(observer != null){
			observer.onFrozen();
		}
		
		// 设置button显示的内容
		setText(time / 1000 + textTiming);
		this.setEnabled(false);
		timer.schedule(timerTask, 0, 1000);
	}
}

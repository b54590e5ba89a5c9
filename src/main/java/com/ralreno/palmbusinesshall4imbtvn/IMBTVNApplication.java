/*
 * Application subclass that keeps login and user state in static fields shared by the whole
 * process, and sets up the map SDK and the image loader once at startup. releaseLoginState clears
 * the login data and then calls releaseUserState, so logging out also drops the chosen user and
 * product. release does the same and also resets temp and monthNum.
 */
package com.ralreno.palmbusinesshall4imbtvn;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralreno.palmbusinesshall4imbtvn.data.ChoseProduct;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginState;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;

import java.util.Map;

public class IMBTVNApplication extends Application {

	public static boolean isLogin = false;

	public static LoginState loginState;
	public static UserState userState;
	public static boolean isChoiceUser = false;
	public static ChoseProduct choseProduct;
	public static String monthNum = "";
	
	/**
	 * Has no initializer, so it stays null until some caller assigns it.
	 */
	public static Map<String, Long> map;
	
	public int temp = 0;
	
	public static boolean isReceiveMsg = true;
	public static boolean isReceiveMsg() {
        return isReceiveMsg;
    }
    public static void setIsReceiveMsg(boolean isReceiveMsg) {
        IMBTVNApplication.isReceiveMsg = isReceiveMsg;
    }
    /**
     * Starts null and is set only through the setter, so callers of the getter must handle null.
     */
    private Handler closeSLidingMenuHandler = null;
	public Handler getCloseSLidingMenuHandler() {
        return closeSLidingMenuHandler;
    }

    public void setCloseSLidingMenuHandler(Handler closeSLidingMenuHandler) {
        this.closeSLidingMenuHandler = closeSLidingMenuHandler;
    }
	
	/**
	 * Lazily creates an empty LoginState in the static field, so after releaseLoginState the next
	 * call returns a fresh object; it does not change isLogin.
	 */
	public LoginState getLoginState() {
		if (loginState == null) {
			loginState = new LoginState();
		}
		return loginState;
	}

	/**
	 * Leaves map, isReceiveMsg and the sliding menu handler untouched.
	 */
	public void release() {
		releaseLoginState();
		temp = 0;
		monthNum = "";
	}

	public static void releaseLoginState() {
		loginState = null;
		isLogin = false;
		releaseUserState();
	}

	public static void releaseUserState() {
		userState = null;
		isChoiceUser = false;
		choseProduct = null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(getApplicationContext());
		// 设置缓存图片配置
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).build();

		// 初始化bitmap加载器
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCache(new WeakMemoryCache())
				.memoryCacheExtraOptions(800, 480)
				.discCacheExtraOptions(800, 480, Bitmap.CompressFormat.PNG, 70, null)
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(1000).defaultDisplayImageOptions(options)
				.threadPoolSize(3).build();
		// The memory cache is 2,097,152 bytes of weak references; at RGB_565's two bytes per
		// pixel, one 800 by 480 bitmap takes 768,000 bytes, so about two fit. The disc cache
		// allows 52,428,800 bytes or 1000 files. Running this in onCreate means the loader is set
		// up before any activity asks it for an image.
		ImageLoader.getInstance().init(config);
	}
}

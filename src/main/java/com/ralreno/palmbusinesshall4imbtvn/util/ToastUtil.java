package com.ralreno.palmbusinesshall4imbtvn.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static final String TAG = ToastUtil.class.getSimpleName();
    public static void showShortToast(Context context, String toastConteng) {
        Toast.makeText(context, toastConteng, Toast.LENGTH_SHORT).show();
    }   
	public static void showLongToast(Context context, String toastConteng) {
        Toast.makeText(context, toastConteng, Toast.LENGTH_LONG).show();
    } 
}

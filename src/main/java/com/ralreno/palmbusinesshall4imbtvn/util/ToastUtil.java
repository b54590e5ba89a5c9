/*
 * Static helpers that show short or long toasts; the short variant returns without showing
 * anything for null text, and the long one passes its text straight to Toast.makeText.
 */
package com.ralreno.palmbusinesshall4imbtvn.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static final String TAG = ToastUtil.class.getSimpleName();
    /** 没有内容（null）时不提示 */
    public static void showShortToast(Context context, String toastConteng) {
        if (toastConteng == null) {
            return;
        }
        Toast.makeText(context, toastConteng, Toast.LENGTH_SHORT).show();
    }   
	public static void showLongToast(Context context, String toastConteng) {
        Toast.makeText(context, toastConteng, Toast.LENGTH_LONG).show();
    } 
}

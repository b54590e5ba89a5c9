/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). The Alipay app and service are
 * not present here, so a payment never happens: pay answers as if the user cancelled.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/** Pays an order through Alipay; blocks until the payment ends, so call it off the UI thread. */
public class PayTask {

    /** Status 6001: the user left the payment, nothing was paid. */
    static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    private static String sNextResult;

    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order. Answers "resultStatus={code};memo={text};result={details}".
     */
    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            String result = sNextResult != null ? sNextResult : CANCELLED;
            sNextResult = null;
            return result;
        }
    }

    /** Makes the next {@link #pay} call, and only that one, answer with the given result. */
    public static void setNextResult(String result) {
        synchronized (PayTask.class) {
            sNextResult = result;
        }
    }
}

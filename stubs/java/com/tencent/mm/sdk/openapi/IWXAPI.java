/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi): the app's link to the
 * WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Talks to the WeChat app installed on the device. */
public interface IWXAPI {

    /** Registers this app's id with WeChat; false if that could not be done. */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands the request to WeChat; false if it was not sent. */
    boolean sendReq(BaseReq req);
}

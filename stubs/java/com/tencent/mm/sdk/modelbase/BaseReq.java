/*
 * Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase): the base of every
 * request the app sends to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

/** A request to WeChat. */
public abstract class BaseReq {

    /** The caller's id for this request, handed back with the response. */
    public String transaction;
}

/*
 * Stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay): the request that asks
 * WeChat to pay a prepaid order.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The signed order details WeChat pays from. */
public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}

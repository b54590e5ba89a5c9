/*
 * Stand-in for the WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.modelmsg): a web page
 * shared as a link.
 */
package com.tencent.mm.sdk.modelmsg;

/** A web page, by its address. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}

/*
 * Stand-in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.modelmsg): a message to
 * share, wrapping a media object.
 */
package com.tencent.mm.sdk.modelmsg;

/** A titled message with a thumbnail around one media object. */
public class WXMediaMessage {

    /** The content a message carries. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    /** The thumbnail's encoded bytes. */
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}

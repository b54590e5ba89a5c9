/*
 * Stand-in for the WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.modelmsg): the request
 * that shares a message to a chat or to the timeline.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    /** Shares {@link #message} to the place named by {@link #scene}. */
    public static class Req extends BaseReq {

        /** To a chat the user picks. */
        public static final int WXSceneSession = 0;
        /** To the user's timeline (Moments). */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}

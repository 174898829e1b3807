// Stand-in for the Weibo SDK's share message (the served SDK needs ARM-only native libraries).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}

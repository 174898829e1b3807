// Stand-in for the Weibo SDK's image part of a message (the served SDK needs ARM-only native libraries).
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}

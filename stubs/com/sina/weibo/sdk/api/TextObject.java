// Stand-in for the Weibo SDK's text part of a message (the served SDK needs ARM-only native libraries).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}

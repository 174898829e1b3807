// Part of the local replacement for Tencent's COS v4 client (see COSClient): code 0 is success.
package com.tencent.cos.model;

public class COSResult {
    public int code;
    public String msg;
}

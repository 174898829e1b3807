// Part of the local replacement for Tencent's COS v4 client (see COSClient).
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    public String access_url;
    public String resource_path;
    public String url;
}

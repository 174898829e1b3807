// Part of the local replacement for Tencent's COS v4 client (see COSClient).
package com.tencent.cos.model;

public class GetObjectRequest extends COSRequest {
    private final String url;
    private final String savePath;

    public GetObjectRequest(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }
}

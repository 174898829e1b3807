// Part of the local replacement for Tencent's COS v4 client (see COSClient).
package com.tencent.cos.model;

public class PutObjectRequest extends COSRequest {
    private String srcPath;

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getSrcPath() {
        return srcPath;
    }
}

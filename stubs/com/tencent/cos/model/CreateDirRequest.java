// Part of the local replacement for Tencent's COS v4 client (see COSClient).
package com.tencent.cos.model;

public class CreateDirRequest extends COSRequest {
    private String bizAttr;

    /** Kept with the request; the local store has no use for it. */
    public void setBizAttr(String bizAttr) {
        this.bizAttr = bizAttr;
    }
}

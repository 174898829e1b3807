// Part of the local replacement for Tencent's COS v4 client (see COSClient): the regions.
package com.tencent.cos.common;

public enum COSEndPoint {
    COS_TJ("tj"), COS_SH("sh");

    private final String region;

    COSEndPoint(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}

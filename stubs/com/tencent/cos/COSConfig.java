// Part of the local replacement for Tencent's COS v4 client (see COSClient): the region to use.
package com.tencent.cos;

import com.tencent.cos.common.COSEndPoint;

public class COSConfig {
    private String region = COSEndPoint.COS_TJ.getRegion();

    public void setEndPoint(COSEndPoint endPoint) {
        region = endPoint.getRegion();
    }

    public void setEndPoint(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}

// Part of the local replacement for Tencent's COS v4 client (see COSClient): a request's common fields.
package com.tencent.cos.model;

import com.tencent.cos.task.listener.ITaskListener;

public class COSRequest {
    protected String bucket;
    protected String cosPath;
    protected String sign;
    protected ITaskListener listener;

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public String getCosPath() {
        return cosPath;
    }

    /** Kept with the request; the local store checks no signature. */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setListener(ITaskListener listener) {
        this.listener = listener;
    }

    public ITaskListener getListener() {
        return listener;
    }
}

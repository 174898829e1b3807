// Part of the local replacement for Tencent's photo upload SDK (see UploadManager): a task's common fields.
package com.tencent.upload.task;

public abstract class ITask {
    public enum TaskState {
        SENDING, SUCCEED, FAILED
    }

    protected String bucket;
    protected String fileId;
    protected String auth;

    public String getBucket() {
        return bucket;
    }

    public String getFileId() {
        return fileId;
    }

    /** Kept with the task; the local store checks no signature. */
    public void setAuth(String auth) {
        this.auth = auth;
    }
}

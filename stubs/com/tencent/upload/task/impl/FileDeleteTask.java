// Part of the local replacement for Tencent's photo upload SDK (see UploadManager).
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.ITask;

public class FileDeleteTask extends ITask {
    public interface IListener {
        void onSuccess(Void result);

        void onFailure(int errorCode, String errorMessage);
    }

    private final IListener listener;

    /**
     * This stub drops fileType and finds the file by bucket and id alone, whereas the real SDK
     * sends the delete to Tencent's cloud service.
     */
    public FileDeleteTask(String bucket, Const.FileType fileType, String fileId, IListener listener) {
        this.bucket = bucket;
        this.fileId = fileId;
        this.listener = listener;
    }

    public IListener getListener() {
        return listener;
    }
}

// Part of the local replacement for Tencent's photo upload SDK (see UploadManager).
package com.tencent.upload.task;

import com.tencent.upload.task.data.FileInfo;

public interface IUploadTaskListener {
    void onUploadSucceed(FileInfo result);

    void onUploadFailed(int errorCode, String errorMessage);

    void onUploadProgress(long totalSize, long writtenSize);

    void onUploadStateChange(ITask.TaskState state);
}

// Part of the local replacement for Tencent's photo upload SDK (see UploadManager): a stored photo.
package com.tencent.upload.task.data;

public class FileInfo {
    public String url;
    public String fileId;
}

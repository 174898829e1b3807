// Part of the local replacement for Tencent's COS v4 client (see COSClient): uploads and downloads.
package com.tencent.cos.task.listener;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;

public interface ITransferTaskListener extends ITaskListener {
    void onProgress(COSRequest cosRequest, long currentSize, long totalSize);

    void onCancel(COSRequest cosRequest, COSResult cosResult);
}

// Part of the local replacement for Tencent's COS v4 client (see COSClient): delete and dir commands.
package com.tencent.cos.task.listener;

public interface ICmdTaskListener extends ITaskListener {
}

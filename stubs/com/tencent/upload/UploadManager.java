// Local replacement for Tencent's photo upload SDK (not served anywhere). Photos are copied into a
// folder on this machine, <files dir>/upload/<manager bucket>/<task bucket>/<file id>, and their
// URL is the file: URL of that copy; a delete removes the file by its id. Tasks run on one worker
// thread. Failures: NO_SUCH_FILE when the photo or the id is missing, IO_ERROR otherwise.
package com.tencent.upload;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.FileDeleteTask;
import com.tencent.upload.task.impl.PhotoUploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
    public static final int NO_SUCH_FILE = -1;
    public static final int IO_ERROR = -3;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final File root;

    /**
     * In this stub, fileType and persistenceId are ignored and the bucket only names a local
     * folder, whereas the real SDK uploads photos to Tencent's cloud service.
     */
    public UploadManager(Context context, String bucket, Const.FileType fileType, String persistenceId) {
        root = new File(context.getFilesDir(), "upload/" + bucket);
    }

    public void upload(final PhotoUploadTask task) {
        WORKER.execute(new Runnable() {
            public void run() {
                IUploadTaskListener listener = task.getListener();
                String fileId = TextUtils.isEmpty(task.getFileId()) ? UUID.randomUUID().toString() : task.getFileId();
                File src = new File(task.getFilePath());
                File dest = new File(new File(root, task.getBucket()), fileId);
                listener.onUploadStateChange(ITask.TaskState.SENDING);
                try {
                    dest.getParentFile().mkdirs();
                    try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                        byte[] buffer = new byte[64 * 1024];
                        long written = 0;
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            written += n;
                            listener.onUploadProgress(src.length(), written);
                        }
                    }
                } catch (IOException e) {
                    dest.delete();
                    listener.onUploadStateChange(ITask.TaskState.FAILED);
                    listener.onUploadFailed(e instanceof FileNotFoundException ? NO_SUCH_FILE : IO_ERROR, e.getMessage());
                    return;
                }
                FileInfo info = new FileInfo();
                info.fileId = fileId;
                info.url = Uri.fromFile(dest).toString();
                listener.onUploadStateChange(ITask.TaskState.SUCCEED);
                listener.onUploadSucceed(info);
            }
        });
    }

    public void sendCommand(final FileDeleteTask task) {
        WORKER.execute(new Runnable() {
            public void run() {
                File file = new File(new File(root, task.getBucket()), String.valueOf(task.getFileId()));
                if (!file.isFile()) {
                    task.getListener().onFailure(NO_SUCH_FILE, "no such file: " + task.getFileId());
                } else if (!file.delete()) {
                    task.getListener().onFailure(IO_ERROR, "cannot delete " + task.getFileId());
                } else {
                    task.getListener().onSuccess(null);
                }
            }
        });
    }
}

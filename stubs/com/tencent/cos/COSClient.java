// Local replacement for Tencent's COS v4 object storage client (not served anywhere). Objects live
// in a folder on this machine, <files dir>/cos/<app id>/<region>/<bucket>/<cos path>, and an
// object's URL is the file: URL of its copy there. Each request runs on one worker thread and
// ends in the listener: code 0 on success; NO_SUCH_OBJECT for a missing source, object or dir;
// DIR_NOT_EMPTY when removing a dir that holds something; IO_ERROR for anything else.
package com.tencent.cos;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.CreateDirRequest;
import com.tencent.cos.model.CreateDirResult;
import com.tencent.cos.model.DeleteObjectRequest;
import com.tencent.cos.model.GetObjectRequest;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.model.RemoveEmptyDirRequest;
import com.tencent.cos.model.RemoveEmptyDirResult;
import com.tencent.cos.task.listener.ITransferTaskListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class COSClient {
    public static final int NO_SUCH_OBJECT = -1;
    public static final int DIR_NOT_EMPTY = -2;
    public static final int IO_ERROR = -3;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final String appId;
    private final File root;

    /**
     * In this stub, persistenceId and every part of config except its region are ignored, and
     * objects are only files under the app's files dir, whereas the real client sends each request
     * to Tencent's cloud object storage service.
     */
    public COSClient(Context context, String appId, COSConfig config, String persistenceId) {
        this.appId = appId;
        this.root = new File(context.getFilesDir(), "cos/" + appId + "/" + config.getRegion());
    }

    public void putObject(final PutObjectRequest request) {
        submit(request, new Op() {
            public COSResult run() throws IOException {
                File src = new File(request.getSrcPath());
                File dest = fileOf(request);
                copy(request, new FileInputStream(src), src.length(), dest);
                PutObjectResult result = new PutObjectResult();
                result.access_url = Uri.fromFile(dest).toString();
                result.url = result.access_url;
                result.resource_path = new File("/" + appId + "/" + request.getBucket(), request.getCosPath()).getPath();
                return result;
            }
        });
    }

    /** Fetches the URL (http, https or file) to the save path, or into it when it is a folder. */
    public void getObject(final GetObjectRequest request) {
        submit(request, new Op() {
            public COSResult run() throws IOException {
                URLConnection connection = new URL(request.getUrl()).openConnection();
                File dest = new File(request.getSavePath());
                if (dest.isDirectory() || request.getSavePath().endsWith("/")) {
                    dest = new File(dest, Uri.parse(request.getUrl()).getLastPathSegment());
                }
                copy(request, connection.getInputStream(), connection.getContentLengthLong(), dest);
                return new COSResult();
            }
        });
    }

    public void deleteObject(final DeleteObjectRequest request) {
        submit(request, new Op() {
            public COSResult run() throws IOException {
                File file = fileOf(request);
                if (!file.isFile()) {
                    throw new FileNotFoundException("no such object: " + request.getCosPath());
                }
                if (!file.delete()) {
                    throw new IOException("cannot delete " + request.getCosPath());
                }
                return new COSResult();
            }
        });
    }

    public void createDir(final CreateDirRequest request) {
        submit(request, new Op() {
            public COSResult run() throws IOException {
                File dir = fileOf(request);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + request.getCosPath());
                }
                CreateDirResult result = new CreateDirResult();
                result.ctime = dir.lastModified() / 1000;
                return result;
            }
        });
    }

    public void removeEmptyDir(final RemoveEmptyDirRequest request) {
        submit(request, new Op() {
            public COSResult run() throws IOException {
                File dir = fileOf(request);
                String[] children = dir.list();
                if (!dir.isDirectory() || children == null) {
                    throw new FileNotFoundException("no such dir: " + request.getCosPath());
                }
                if (children.length > 0) {
                    throw new Failure(DIR_NOT_EMPTY, "dir not empty: " + request.getCosPath());
                }
                if (!dir.delete()) {
                    throw new IOException("cannot remove " + request.getCosPath());
                }
                return new RemoveEmptyDirResult();
            }
        });
    }

    private File fileOf(COSRequest request) {
        return new File(new File(root, request.getBucket()), request.getCosPath());
    }

    private interface Op {
        COSResult run() throws IOException;
    }

    private static class Failure extends IOException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static void submit(final COSRequest request, final Op op) {
        WORKER.execute(new Runnable() {
            public void run() {
                COSResult result;
                try {
                    result = op.run();
                    result.msg = "SUCCESS";
                } catch (Exception e) {
                    result = new COSResult();
                    result.code = e instanceof Failure ? ((Failure) e).code
                            : e instanceof FileNotFoundException ? NO_SUCH_OBJECT : IO_ERROR;
                    result.msg = e.getMessage() == null ? e.toString() : e.getMessage();
                    request.getListener().onFailed(request, result);
                    return;
                }
                request.getListener().onSuccess(request, result);
            }
        });
    }

    /** Copies in to dest, reporting progress to the request's listener; no partial file is left. */
    private static void copy(COSRequest request, InputStream in, long total, File dest) throws IOException {
        ITransferTaskListener listener = (ITransferTaskListener) request.getListener();
        File parent = dest.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                listener.onProgress(request, done, total);
            }
        } catch (IOException e) {
            dest.delete();
            throw e;
        }
    }
}

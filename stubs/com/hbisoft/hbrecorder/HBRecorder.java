// Stand-in for the HBRecorder screen recorder library (a device service; records nothing here).
// Rule: startScreenRecording with the capture consent (RESULT_OK and its data) marks it busy and
// reports HBRecorderOnStart; without consent, or while already busy, it reports
// HBRecorderOnError. stopScreenRecording while busy ends it and reports HBRecorderOnComplete.
// The output settings are kept and named in the log.
package com.hbisoft.hbrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class HBRecorder {
    public static final int ERROR_NO_CONSENT = 1;
    public static final int ERROR_BUSY = 2;

    private static final String TAG = "HBRecorder";

    private final HBRecorderListener listener;
    private boolean busy;
    private String fileName;
    private Uri outputUri;
    private String outputPath;

    /**
     * The context is dropped because nothing is recorded; the library's HBRecorder uses it to
     * start its recording service.
     */
    public HBRecorder(Context context, HBRecorderListener listener) {
        this.listener = listener;
    }

    public boolean isBusyRecording() {
        return busy;
    }

    public void startScreenRecording(Intent data, int resultCode) {
        if (busy) {
            listener.HBRecorderOnError(ERROR_BUSY, "already recording");
        } else if (resultCode != Activity.RESULT_OK || data == null) {
            listener.HBRecorderOnError(ERROR_NO_CONSENT, "screen capture was not allowed");
        } else {
            busy = true;
            Log.i(TAG, "recording to " + (outputUri != null ? outputUri : outputPath) + " as " + fileName);
            listener.HBRecorderOnStart();
        }
    }

    public void stopScreenRecording() {
        if (busy) {
            busy = false;
            listener.HBRecorderOnComplete();
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOutputUri(Uri outputUri) {
        this.outputUri = outputUri;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }
}

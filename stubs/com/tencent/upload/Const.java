// Part of the local replacement for Tencent's photo upload SDK (see UploadManager).
package com.tencent.upload;

public class Const {
    public enum FileType {
        Photo
    }
}

// Replacement for the native 7z extractor library (not served anywhere): it hands the work on to
// Apache Commons Compress (SevenZFile, with org.tukaani:xz). The callback hears onStart, the
// number of files, each file extracted, then onSucceed, or onError with ERROR_OPEN_ASSET when the
// asset can't be read or ERROR_EXTRACT when the archive is broken or can't be written out.
package com.hzy.lib7z;

import android.content.res.AssetManager;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Z7Extractor {
    public static final int ERROR_OPEN_ASSET = 1;
    public static final int ERROR_EXTRACT = 2;

    public static String getLzmaVersion() {
        // Gives the Commons Compress version read from its jar's package data, where the native
        // library reports its LZMA version. The package data may have no version, which is why
        // there is fallback text.
        String version = SevenZFile.class.getPackage().getImplementationVersion();
        return "Commons Compress " + (version == null ? "(version unknown)" : version);
    }

    /** Extracts the asset's 7z archive into outDir, through a copy in the temp folder. */
    public static void extractAsset(AssetManager assets, String assetName, String outDir, IExtractCallback callback) {
        callback.onStart();
        File archive = null;
        int stage = ERROR_OPEN_ASSET;
        try {
            archive = File.createTempFile("asset", ".7z");
            byte[] buffer = new byte[64 * 1024];
            int n;
            try (InputStream in = assets.open(assetName); OutputStream out = new FileOutputStream(archive)) {
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            stage = ERROR_EXTRACT;
            try (SevenZFile sevenZ = SevenZFile.builder().setFile(archive).get()) {
                int fileNum = 0;
                for (SevenZArchiveEntry entry : sevenZ.getEntries()) {
                    fileNum += entry.isDirectory() ? 0 : 1;
                }
                callback.onGetFileNum(fileNum);
                SevenZArchiveEntry entry;
                while ((entry = sevenZ.getNextEntry()) != null) {
                    File target = new File(outDir, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        while ((n = sevenZ.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    callback.onProgress(entry.getName(), entry.getSize());
                }
            }
        } catch (IOException e) {
            callback.onError(stage, assetName + ": " + e);
            return;
        } finally {
            if (archive != null) {
                archive.delete();
            }
        }
        callback.onSucceed();
    }
}

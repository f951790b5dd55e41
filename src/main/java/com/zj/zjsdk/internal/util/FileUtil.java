/*
 * Gives the SDK's private working directory and copies a bundled asset into a file. PlugManager
 * uses both to place and load plugin packages.
 */
package com.zj.zjsdk.internal.util;

import android.content.Context;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.internal.buildinfo.BuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static String getSdkDir(Context ctx) {
        // Sits beside the app's files directory: for files dir /data/data/pkg/files, the path is
        // /data/data/pkg/ZjSdk followed by PREFIX.
        File sdk_root = new File(ctx.getFilesDir().getParent() + File.separator + ZjSdk.class.getSimpleName() + BuildConfig.PREFIX);
        if (!sdk_root.exists()) {
            try {
                // The return value of mkdir is ignored, so the path is returned whether or not the
                // directory now exists.
                sdk_root.mkdir();
            } catch (SecurityException ex) {
                sdk_root = new File(ctx.getCacheDir() + File.separator + ZjSdk.class.getSimpleName() + BuildConfig.PREFIX);
                if (!sdk_root.exists()) {
                    sdk_root.mkdir();
                }
                return sdk_root.getAbsolutePath();
            }
        }
        return sdk_root.getAbsolutePath();
    }

    /**
     * Streams the asset into the file in 1024-byte chunks, overwriting its contents. An
     * IOException is logged rather than thrown, so the caller cannot tell a failed or partial copy
     * from a complete one.
     */
    public static void copyAssetToFile(Context context, String assetName, File file) {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = context.getApplicationContext().getAssets().open(assetName);
            output = new FileOutputStream(file.getAbsolutePath());
            byte[] buffer = new byte[1024];
            int nread;
            while ((nread = input.read(buffer)) != -1) {
                output.write(buffer, 0, nread);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError("test", "copy file error");
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Logger.logError("test", "copy file finally error");
            }
        }
    }
}

/*
 * Writes a bitmap as a full-quality JPEG into a subfolder of the shared pictures folder, named
 * from the current time. On Android 10 and later it inserts a MediaStore row with a relative path
 * and writes through the returned uri. On older versions it writes the file directly and asks the
 * media scanner to index it. An IOException on either path gives false.
 */
package com.zensalin.Uitl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves an image into the gallery.
 */
public class ImgUtils {

    /**
     * 保存图片到相册，返回是否成功
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // Millisecond timestamps keep names apart unless two saves fall in the same millisecond.
        String fileName = "MORIN_" + System.currentTimeMillis() + ".jpg";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/MORIN");
                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null)
                    return false;
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // Returning inside try-with-resources still closes the stream, and this return
                    // means the file branch below runs only before Android 10.
                    return out != null && bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MORIN");
            if (!dir.exists())
                dir.mkdirs();
            File file = new File(dir, fileName);
            boolean saved;
            try (OutputStream out = new FileOutputStream(file)) {
                saved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // 通知相册更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // Reports only the compress result; the scan broadcast is sent whether or not compress
            // succeeded.
            return saved;
        } catch (IOException e) {
            return false;
        }
    }
}

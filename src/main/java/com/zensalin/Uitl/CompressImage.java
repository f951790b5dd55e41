/*
 * Reads a local image file's dimensions first, then decodes it with the largest power-of-two
 * sample size that keeps both sides at or above the requested width and height.
 */
package com.zensalin.Uitl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a local image file down-sampled to about the size asked for.
 */
public class CompressImage {

    /**
     * 读取本地图片并按宽高压缩，失败返回null
     */
    public static Bitmap bitmapFactory(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Zero or negative bounds mean the file could not be read as an image, so no pixels are
        // decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0)
            return null;
        int inSampleSize = 1;
        // Example: a 4000x3000 file asked at 1000x1000 can be halved to 2000x1500, but 1000x750
        // would fall below the height, so inSampleSize stays 2.
        while (options.outWidth / (inSampleSize * 2) >= width && options.outHeight / (inSampleSize * 2) >= height) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}

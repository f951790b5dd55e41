/*
 * Three static helpers load an image from a URL into an ImageView through the xUtils image loader.
 * They differ only in their options: a plain fit-centre image, a centre-cropped image with rounded
 * corners, and a circular image. All three use the memory cache, keep GIFs animated, and show the
 * same placeholder drawable while loading and after a failure.
 */
package com.zensalin.myClass;

import android.widget.ImageView;

import com.zensalin.R;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShowNetImage {

    /**
     * FIT_CENTER scales the whole image into the view while keeping its aspect ratio, without
     * cropping.
     */
    public static void displayDfault(ImageView imageView,String URL) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setIgnoreGif(false)
                .setUseMemCache(true)
                .setFailureDrawableId(R.drawable.null_icon)
                .setLoadingDrawableId(R.drawable.null_icon)
                .build();
        x.image().bind(imageView, URL,imageOptions);
    }

    /**
     * Radius is given in dp and converted to pixels, so corners look alike across screen
     * densities; for example, 8 at a density of 2.0 gives about 16 px. CENTER_CROP with cropping
     * enabled fills the view and trims the overflow.
     */
    public static void displayRadius(ImageView imageView,int Radius,String URL) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setRadius(DensityUtil.dip2px(Radius))
                .setIgnoreGif(false)
                .setCrop(true)
                .setUseMemCache(true)
                .setFailureDrawableId(R.drawable.null_icon)
                .setLoadingDrawableId(R.drawable.null_icon)
                .build();
        x.image().bind(imageView, URL,imageOptions);
    }

    /**
     * setCircular clips the image to a circle.
     */
    public static void displayRoundness(ImageView imageView,String URL) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setCircular(true)
                .setUseMemCache(true)
                 .setIgnoreGif(false)
                .setLoadingDrawableId(R.drawable.null_icon)
                .setFailureDrawableId(R.drawable.null_icon)
                .build();
        x.image().bind(imageView, URL,imageOptions);
    }
}

/*
 * Loads a URL into an ImageView with Glide, either unchanged or center-cropped. The request is
 * always bound to GlobalConfig.context rather than the view's context. Exceptions are printed and
 * swallowed.
 */
package com.zj.zjdsp.internal.util;

import android.widget.ImageView;

import com.zj.bumptech.glide.Glide;
import com.zj.zjdsp.internal.config.GlobalConfig;

public class ImageLoader {
    public static void loadImage(ImageView imageView, String url) {
        try {
            // dontTransform disables any transformation Glide would otherwise apply for the view's
            // scale type.
            Glide.with(GlobalConfig.context).load(url).dontTransform().into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageCenterCrop(ImageView imageView, String url) {
        try {
            Glide.with(GlobalConfig.context).load(url).centerCrop().into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

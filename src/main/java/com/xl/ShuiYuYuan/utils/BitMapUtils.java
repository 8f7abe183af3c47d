/*
 * Loads the image at url into the ImageView through Glide, without any transformation.
 */
package com.xl.ShuiYuYuan.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BitMapUtils {

    public static void loadImageByUrl(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }
}

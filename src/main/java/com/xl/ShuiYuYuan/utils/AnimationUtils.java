/*
 * Starts a one-off animation moving a view vertically between two translationY offsets in pixels
 * over duration milliseconds.
 */
package com.xl.ShuiYuYuan.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtils {

    public static void translationYAnimation(View view, float from, float to, long duration) {
        ObjectAnimator.ofFloat(view, "translationY", from, to).setDuration(duration).start();
    }
}

package com.xl.ShuiYuYuan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenUrlUtils {

    /**
     * Hands the address to whatever app views it, such as the browser.
     */
    public static void openURL(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

/*
 * Shows a short toast through the toast library set up in App.
 */
package com.xl.ShuiYuYuan.utils;

import com.hjq.toast.ToastUtils;

public class ShowUtils {

    public static void msgShow(String msg) {
        ToastUtils.show(msg);
    }
}

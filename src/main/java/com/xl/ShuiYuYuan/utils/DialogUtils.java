package com.xl.ShuiYuYuan.utils;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

public class DialogUtils {

    public static void waitShow(String msg) {
        WaitDialog.show(msg);
    }

    public static void waitDismiss() {
        WaitDialog.dismiss();
    }

    public static void msgShow(String title, String msg) {
        MessageDialog.show(title, msg, "确定");
    }

    /**
     * Returns the dialog so the caller can set what the ok button does.
     */
    public static MessageDialog msgShow(String title, String msg, String ok, String cancel) {
        return MessageDialog.show(title, msg, ok, cancel);
    }
}

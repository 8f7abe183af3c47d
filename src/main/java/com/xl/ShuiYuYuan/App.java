/*
 * Initialises DialogX and the toast library once per process, before any screen can use them.
 */
package com.xl.ShuiYuYuan;

import android.app.Application;

import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.DialogX;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DialogX.init(this);
        ToastUtils.init(this);
    }
}

/*
 * Base for the app's activities: ties EventBus registration to the activity's life when its class
 * carries BindEventBus, and answers isLogin through BaseStore with the Context each subclass
 * supplies.
 */
package com.xl.ShuiYuYuan.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xl.ShuiYuYuan.utils.EventBusUtils;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.unregister(this);
        }
    }

    /**
     * Each subclass returns the Context that isLogin reads preferences through.
     */
    protected abstract Context getContext();

    protected boolean isLogin() {
        return BaseStore.getIsLogin(getContext());
    }
}

/*
 * Checks the profile tab for a user whose login is stored before the tab opens. Each menu row is
 * checked: the web pages with their titles and addresses, the about and clear-cache toasts,
 * logging out and exiting. click() taps inside fl_main and then runs queued main-looper work, so
 * each check sees the tap's result.
 */
package com.xl.ShuiYuYuan;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.xl.ShuiYuYuan.activity.WebActivity;
import com.xl.ShuiYuYuan.base.BaseStore;
import com.xl.ShuiYuYuan.dao.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    private void click(int id) {
        activity.findViewById(R.id.fl_main).findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    private void opensWeb(int id, String title, String url) {
        click(id);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void profileTabWithStoredLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The login is stored before tab 4 opens, so the tab shows the logged-in state straight
        // away.
        BaseStore.saveUser(app, new User("amy", "pw1"));
        BaseStore.setIsLogin(app, true);
        activity.findViewById(R.id.rl_btn_tab4).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("amy", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
        assertTrue(activity.findViewById(R.id.rl_exit).isShown());
        assertFalse(activity.findViewById(R.id.ll_no_login).isShown());

        opensWeb(R.id.rl_yjfk, "意见反馈", "https://wj.qq.com/s2/9267882/519a/");
        opensWeb(R.id.rl_yhxy, "服务条款", "file:///android_asset/user_agreement.html");
        opensWeb(R.id.rl_ysxy, "隐私协议", "file:///android_asset/privacy_policy.html");
        click(R.id.rl_about);
        // The about toast is the app name followed by the version string.
        assertEquals(activity.getString(R.string.app_name) + "V1.0.0.1", ShadowToast.getTextOfLatestToast());
        click(R.id.rl_clear);
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());

        click(R.id.rl_exit);
        // Logging out clears both the login flag and the stored user.
        assertFalse(BaseStore.getIsLogin(app));
        assertNull(BaseStore.getUser(app));
        // After logging out, the login screen opens in fl_top and the profile shows its logged-out
        // area.
        assertTrue(activity.findViewById(R.id.fl_top).findViewById(R.id.cb_xy).isShown());
        assertTrue(activity.findViewById(R.id.ll_no_login).isShown());

        click(R.id.rl_exit_app);
        // The exit row finishes the activity.
        assertTrue(activity.isFinishing());
    }
}

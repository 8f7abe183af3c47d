/*
 * Drives the login and registration screen, which opens in fl_top over the tabs when tab 4's login
 * button is tapped. openLogin() opens that screen and ticks the agreement box. fill() types into a
 * field. click() returns the toast shown or null when the screen closes. One test registers, logs
 * out and checks logins with right and wrong credentials. The other checks the agreement links,
 * the input errors and their order, and then logs in with an account that already exists.
 */
package com.xl.ShuiYuYuan;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xl.ShuiYuYuan.activity.WebActivity;
import com.xl.ShuiYuYuan.base.BaseStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    private View tab4(int id) {
        // Looks inside fl_main, where tab 4's profile views are.
        return activity.findViewById(R.id.fl_main).findViewById(id);
    }

    private View login(int id) {
        // Looks inside fl_top, where the login screen sits. Once the screen closes, lookups here
        // return null.
        return activity.findViewById(R.id.fl_top).findViewById(id);
    }

    private void openLogin() {
        activity.findViewById(R.id.rl_btn_tab4).performClick();
        // Runs queued main-looper work so that the tab switch is applied before the login button
        // is looked up.
        shadowOf(activity.getMainLooper()).idle();
        tab4(R.id.btn_login).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // Ticks the agreement box. Without a tick, login is refused with "请先阅读并同意相关协议".
        login(R.id.cb_xy).performClick();
    }

    private void fill(int id, String text) {
        ((EditText) login(id)).setText(text);
    }

    /** Clicks and returns the message shown, or null when the login screen closes without one. */
    private String click(int id) {
        // Clears earlier toasts, so a message left by a previous click is not read as this click's
        // result.
        ShadowToast.reset();
        login(id).performClick();
        // The click is done when a toast appears or the agreement box is gone, which means the
        // login screen has closed.
        assertTrue(StartApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                || login(R.id.cb_xy) == null));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registeredUserLogsInWithOwnPasswordOnly() {
        openLogin();
        login(R.id.ll_reg).performClick();
        fill(R.id.et_name1, "amy");
        fill(R.id.et_pwd1, "pw1");
        fill(R.id.et_pwd2, "pw1");
        // A successful registration shows no toast, closes the screen and logs the user in.
        assertNull(click(R.id.btn_reg));
        assertTrue(BaseStore.getIsLogin(activity));
        assertTrue(activity.findViewById(R.id.srl_home).isShown());
        assertEquals("amy", ((TextView) tab4(R.id.tv_username)).getText().toString());

        activity.findViewById(R.id.rl_btn_tab4).performClick();
        // Logging out opens the login screen again, so the agreement box has to be ticked again.
        tab4(R.id.rl_exit).performClick();
        shadowOf(activity.getMainLooper()).idle();
        login(R.id.cb_xy).performClick();
        fill(R.id.et_name, "amy");
        fill(R.id.et_pwd, "bad");
        // A wrong password and an unknown user, as in the next check, get the same message.
        assertEquals("用户名或密码错误", click(R.id.btn_login));
        fill(R.id.et_name, "bob");
        fill(R.id.et_pwd, "pw1");
        assertEquals("用户名或密码错误", click(R.id.btn_login));
        fill(R.id.et_name, "amy");
        fill(R.id.et_pwd, "pw1");
        assertNull(click(R.id.btn_login));
        assertEquals("amy", BaseStore.getUser(activity).getName());
        assertEquals(View.VISIBLE, tab4(R.id.ll_user_info).getVisibility());
    }

    @Test
    public void refusesBadInputAndOffersTheAgreements() {
        openLogin();
        login(R.id.tv_yh_xy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("服务条款", intent.getStringExtra("title"));
        assertEquals("file:///android_asset/user_agreement.html", intent.getStringExtra("url"));
        login(R.id.tv_ys_xy).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("隐私协议", intent.getStringExtra("title"));
        assertEquals("file:///android_asset/privacy_policy.html", intent.getStringExtra("url"));
        login(R.id.login_close).performClick();
        assertTrue(StartApp.idleUntil(() -> login(R.id.cb_xy) == null));

        openLogin();
        // openLogin() has already ticked the box, so this click clears it.
        login(R.id.cb_xy).performClick();
        fill(R.id.et_name, "test");
        fill(R.id.et_pwd, "12345678");
        assertEquals("请先阅读并同意相关协议", click(R.id.btn_login));
        login(R.id.cb_xy).performClick();
        login(R.id.ll_reg).performClick();
        fill(R.id.et_name1, "test");
        fill(R.id.et_pwd1, "a");
        // The second password is still empty, so the form counts as incomplete.
        assertEquals("请完成填写", click(R.id.btn_reg));
        fill(R.id.et_pwd2, "b");
        assertEquals("密码不一致", click(R.id.btn_reg));
        fill(R.id.et_pwd2, "a");
        // With matching passwords, the name "test" is refused because it is already registered.
        assertEquals("该账号已注册", click(R.id.btn_reg));
        assertFalse(BaseStore.getIsLogin(activity));

        login(R.id.ll_login).performClick();
        // The login fields still hold "test" and "12345678" from above, and that pair logs in.
        assertNull(click(R.id.btn_login));
        assertEquals("test", ((TextView) tab4(R.id.tv_username)).getText().toString());
    }
}

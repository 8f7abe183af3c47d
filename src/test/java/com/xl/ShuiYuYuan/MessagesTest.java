/*
 * Checks the messages tab, which needs a stored login. Its ViewPager2 changes page only through
 * the tab strip. Tapping a notice opens its detail in fl_top, and back closes both the detail and
 * its fragment. The test also covers the brand page and the third page, and a notice that stays
 * open when the activity is recreated.
 */
package com.xl.ShuiYuYuan;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.xl.ShuiYuYuan.base.BaseStore;
import com.xl.ShuiYuYuan.dao.User;
import com.xl.ShuiYuYuan.fragment.NotifyInfoFragment;
import com.xl.ShuiYuYuan.utils.DateUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MessagesTest extends AppTestBase {

    @Test
    public void threePagesByTabStripAndNoticeOpensDetail() {
        // Tab 3 only opens for a logged-in user, so a user and a login flag are stored first.
        BaseStore.saveUser(activity, new User("test", "12345678"));
        BaseStore.setIsLogin(activity, true);
        activity.findViewById(R.id.rl_btn_tab3).performClick();
        assertTrue(StartApp.idleUntil(() -> activity.findViewById(R.id.vp_home) != null));
        ViewPager2 pager = activity.findViewById(R.id.vp_home);
        ViewGroup strip = activity.findViewById(R.id.tab_home);
        // Swiping is turned off, so the strip is the only way to change page.
        assertFalse(pager.isUserInputEnabled());
        // The welcome notice is dated with the current day from DateUtils.
        String today = DateUtils.getDate();
        assertTrue(StartApp.idleUntil(() -> StartApp.texts(pager).startsWith(
                today + "\n欢迎加入加盟项目查询\n若您在使用过程中遇到什么问题，请在我的里面反馈意见。\nPull")));

        pager.findViewById(R.id.rl_notify).performClick();
        View top = activity.findViewById(R.id.fl_top);
        assertTrue(StartApp.idleUntil(() -> StartApp.texts(top).startsWith("通知详情\n欢迎加入加盟项目查询\n" + today + "\n若您")));
        top.findViewById(R.id.back).performClick();
        // An empty fl_top shows that the detail and its title bar are gone.
        assertTrue(StartApp.idleUntil(() -> StartApp.texts(top).isEmpty()));
        // The notice goes with its title bar.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof NotifyInfoFragment));

        strip.getChildAt(1).performClick();
        // The second page lists 4 brands.
        assertTrue(StartApp.idleUntil(() -> StartApp.texts(pager).startsWith("红韵火锅\n餐饮,火锅\n30万\n青禾茶饮\n")));
        assertEquals(4, ((RecyclerView) pager.findViewById(R.id.rv_news)).getAdapter().getItemCount());
        strip.getChildAt(2).performClick();
        assertTrue(StartApp.idleUntil(() -> StartApp.texts(pager).contains("加盟申请通过\n您申请的测试加盟项目已经申请通过")));

        // An open notice stays open when the activity is recreated.
        pager.findViewById(R.id.rl_notify).performClick();
        StartApp.idleUntil(() -> true);
        // Recreates the activity while the third page's notice is open.
        recreate();
        assertTrue(StartApp.texts(activity.findViewById(R.id.fl_top)).startsWith("通知详情\n加盟申请通过\n"));
    }
}

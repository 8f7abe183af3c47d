/*
 * Checks the four-tab bottom bar. The ID arrays are lined up by tab index. assertOn() checks, for
 * each of the four tabs, its label colour, its icon tint and whether its screen shows. The tests
 * cover start-up, keeping each tab's state across switches, recreation, and tab 3 needing a login.
 */
package com.xl.ShuiYuYuan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xl.ShuiYuYuan.base.BaseStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {
    private static final int[] TABS = {R.id.rl_btn_tab1, R.id.rl_btn_tab2, R.id.rl_btn_tab3, R.id.rl_btn_tab4};
    private static final int[] ICONS = {R.id.img_tab1, R.id.img_tab2, R.id.img_tab3, R.id.img_tab4};
    private static final int[] LABELS = {R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4};
    /** A view that only tab N's screen holds. */
    private static final int[] SCREENS = {R.id.tv_tj1, R.id.ll_hy, R.id.tab_home, R.id.btn_login};

    private void tap(int tab) {
        activity.findViewById(TABS[tab]).performClick();
        StartApp.idleUntil(() -> true);
    }

    /** Tab `tab` alone is tinted and shows its screen. */
    private void assertOn(int tab) {
        // Loops over all four tabs, so every other tab must be uncoloured and hidden.
        for (int i = 0; i < 4; i++) {
            int color = activity.getColor(i == tab ? R.color.primary : R.color.tab_no_select);
            assertEquals(color, ((TextView) activity.findViewById(LABELS[i])).getCurrentTextColor());
            assertEquals(color, ((ImageView) activity.findViewById(ICONS[i])).getImageTintList().getDefaultColor());
            View screen = activity.findViewById(SCREENS[i]);
            // A screen view can be null when its tab's fragment has not been created yet, and null
            // counts as not shown.
            assertEquals("tab " + (i + 1), i == tab, screen != null && screen.isShown());
        }
    }

    @Test
    public void startsOnFirstTabAndLoadsIt() {
        assertEquals("首页\n加盟\n消息\n我的\n", StartApp.texts((View) activity.findViewById(R.id.rl_btn_tab1).getParent()));
        assertOn(0);
        TextView recommend = activity.findViewById(R.id.tv_tj1);
        assertTrue(StartApp.idleUntil(() -> recommend.getText().length() > 0));
    }

    @Test
    public void switchesTabsAndEachKeepsItsState() {
        View home = activity.findViewById(R.id.tv_tj1);
        tap(1);
        assertOn(1);
        View brands = activity.findViewById(R.id.tv_cat);
        tap(3);
        assertOn(3);
        tap(0);
        assertOn(0);
        // The very same view comes back, so switching tabs keeps the fragment and does not rebuild
        // it.
        assertSame(home, activity.findViewById(R.id.tv_tj1));
        tap(1);
        assertOn(1);
        assertSame(brands, activity.findViewById(R.id.tv_cat));
    }

    @Test
    public void recreatedActivityKeepsOneFragmentPerTab() {
        recreate();
        // Tab 1 and tab 2, which is added hidden at start, give two children. After recreation the
        // count is still two and not doubled.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.fl_main)).getChildCount());
        assertOn(0);
    }

    @Test
    public void thirdTabOpensOnlyWhenLoggedIn() {
        tap(3);
        // Not logged in, tapping tab 3 leaves tab 4 shown.
        tap(2);
        assertOn(3);
        BaseStore.setIsLogin(activity, true);
        tap(2);
        assertOn(2);
        assertTrue(StartApp.texts(activity.findViewById(R.id.tab_home)).contains("系统通知"));
    }
}

/*
 * Checks tab 2's brand list: the filter panels, paging, refresh, how amounts are labelled, and how
 * it behaves offline. openTab2 switches to the tab before each test and keeps its root in `tab`,
 * so every lookup stays inside tab 2. list() waits for the newest list in fl_hy to finish loading.
 * open() and choose() call list() before touching a panel, because the panel's choices only arrive
 * with the first list. rows() and count() read one list by its shown texts and by its adapter
 * size.
 */
package com.xl.ShuiYuYuan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tab 2 on a tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "h2400dp")
public class BrandListTest extends AppTestBase {
    /**
     * Root of tab 2, the parent of ll_hy_top. Ids such as rv_hy and rv_news also occur on the home
     * tab, so searching from here keeps a lookup from finding the home tab's copy.
     */
    private View tab;

    @Before
    public void openTab2() {
        activity.findViewById(R.id.rl_btn_tab2).performClick();
        // The parent is read after the click so that it is the tab 2 root that is now shown.
        tab = (View) activity.findViewById(R.id.ll_hy_top).getParent();
    }

    /** The list on top in fl_hy, once it shows rows or its empty view. */
    private View list() {
        ViewGroup lists = tab.findViewById(R.id.fl_hy);
        // fl_hy is empty until the tab builds its first list, so this waits before indexing into
        // it.
        StartApp.idleUntil(() -> lists.getChildCount() > 0);
        // A filter change adds a new list as the last child, so the last child is the one in
        // front.
        View top = lists.getChildAt(lists.getChildCount() - 1);
        // A list is ready when it has at least one row of text or shows its ll_no_data view; this
        // covers filters that match nothing.
        StartApp.idleUntil(() -> rows(top).length() > 0 || top.findViewById(R.id.ll_no_data).isShown());
        return top;
    }

    private static String rows(View list) {
        // The row texts joined line by line, for example "悦途酒店\n酒店,经济酒店\n500万以上\n" for one row.
        return StartApp.texts(list.findViewById(R.id.rv_news));
    }

    private static int count(View list) {
        // Uses the adapter size rather than the laid-out children, so rows that are off screen are
        // counted too.
        return ((RecyclerView) list.findViewById(R.id.rv_news)).getAdapter().getItemCount();
    }

    private RecyclerView open(int filter) {
        list();
        return panel(tab, filter);
    }

    /** Opens the panel of filter `filter` and taps the choice labelled `choice`. */
    private void choose(int filter, String choice) {
        pick(open(filter), choice);
    }

    private void assertPanel(boolean shown) {
        // The choice grid rv_hy and the overlay v_hy_zz must show and hide together.
        assertEquals(shown, tab.findViewById(R.id.rv_hy).isShown());
        assertEquals(shown, tab.findViewById(R.id.v_hy_zz).isShown());
    }

    @Test
    public void filtersListMatchingBrands() {
        assertTrue(rows(list()).startsWith("红韵火锅\n餐饮,火锅\n30万\n蜀香串串\n"));
        RecyclerView panel = open(R.id.ll_hy);
        assertPanel(true);
        // The category panel lays its choices out in three columns.
        assertEquals(3, ((GridLayoutManager) panel.getLayoutManager()).getSpanCount());
        // The brackets mark the current choice, which is "全部分类" before any pick.
        assertEquals("[全部分类] 餐饮 酒店 教育 美容 母婴 家居 茶叶 休闲 推荐", choices(panel));
        pick(panel, "酒店");
        assertPanel(false);
        assertEquals("酒店", ((TextView) tab.findViewById(R.id.tv_cat)).getText().toString());
        View hotels = list();
        // After a pick, fl_hy holds only one list, so the new list has replaced the old one.
        assertEquals(1, ((ViewGroup) tab.findViewById(R.id.fl_hy)).getChildCount());
        assertEquals("悦途酒店\n酒店,经济酒店\n500万以上\n", rows(hotels));
        // A pull-up after a short last page adds nothing.
        SmartRefreshLayout srl = hotels.findViewById(R.id.srl_news);
        assertTrue(srl.autoLoadMore());
        assertTrue(StartApp.idleUntil(() -> srl.getState() == RefreshState.None));
        assertEquals(1, count(hotels));
        // Reopening the panel marks the picked category in brackets.
        assertEquals("全部分类 餐饮 [酒店] 教育 美容 母婴 家居 茶叶 休闲 推荐", choices(open(R.id.ll_hy)));
        assertPanel(true);
        // Tapping the overlay closes the panel and leaves the pick unchanged.
        tab.findViewById(R.id.v_hy_zz).performClick();
        assertPanel(false);
    }

    @Test
    public void filtersCombineUntilNothingMatches() {
        choose(R.id.ll_hy, "餐饮");
        choose(R.id.ll_je, "20-30万");
        // Category and amount filters together leave one brand.
        assertEquals("鲜烤鱼\n餐饮,火锅\n25万\n", rows(list()));
        choose(R.id.ll_dq, "四川");
        View empty = list();
        // Adding a region filter leaves no rows, so list() returns once the empty view shows.
        assertEquals("", rows(empty));
        assertTrue(empty.findViewById(R.id.ll_no_data).isShown());
    }

    @Test
    public void pagesRefreshesAndLabelsAmounts() {
        View list = list();
        // The first page holds 10 rows; a pull-up adds a second page of 10, and a refresh goes
        // back to 10.
        assertEquals(10, count(list));
        // An amount label of "面议" is shown as is; 悦途酒店, whose amount is 9999, reads "500万以上".
        assertTrue(rows(list).contains("甜心烘焙\n餐饮,烘焙\n面议\n"));
        SmartRefreshLayout srl = list.findViewById(R.id.srl_news);
        assertTrue(StartApp.idleUntil(srl::autoLoadMore));
        assertTrue(StartApp.idleUntil(() -> count(list) == 20));
        assertTrue(rows(list).contains("悦途酒店\n酒店,经济酒店\n500万以上\n"));
        assertTrue(StartApp.idleUntil(srl::autoRefresh));
        assertTrue(StartApp.idleUntil(() -> count(list) == 10));

        // Offline, a pull-up and a refresh end and keep the rows; a new list shows it is empty.
        offline(true);
        assertTrue(srl.autoLoadMore());
        assertTrue(StartApp.idleUntil(() -> srl.getState() == RefreshState.None));
        assertTrue(StartApp.idleUntil(srl::autoRefresh));
        assertTrue(StartApp.idleUntil(() -> srl.getState() == RefreshState.None));
        assertEquals(10, count(list));
        choose(R.id.ll_je, "1-5万");
        // A filter chosen offline builds a new list, and that list shows the empty view instead of
        // rows.
        assertTrue(list().findViewById(R.id.ll_no_data).isShown());
    }
}

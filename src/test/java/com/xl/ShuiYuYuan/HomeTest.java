/*
 * Checks the home tab: two banners, three recommendations, the category grid and the news list. It
 * then recreates the activity offline. The grid's category shortcuts are also tested: each opens
 * tab 2 on one category and resets tab 2's other filters. pictured(), banner() and shortcut() each
 * wait for content to load before the test reads it.
 */
package com.xl.ShuiYuYuan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.dao.BannerData;
import com.youth.banner.Banner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {
    private boolean pictured(int id) {
        // Returns whether the image got a drawable in time. Callers chain calls with &&, so a
        // later image is not waited for once an earlier one fails.
        return StartApp.idleUntil(() -> ((ImageView) activity.findViewById(id)).getDrawable() != null);
    }

    /** The links of a banner's items, once its shown page has its picture. */
    private String banner(int id) {
        Banner banner = activity.findViewById(id);
        // The first child of the banner's ViewPager2 holds the page views, and the code reads its
        // first child as an ImageView.
        ViewGroup pages = (ViewGroup) banner.getViewPager2().getChildAt(0);
        // Waits for a laid-out page whose picture has loaded, so the banner's data is in place
        // before it is read.
        assertTrue(StartApp.idleUntil(() -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null));
        StringBuilder links = new StringBuilder();
        // Reads getRealCount() items, so every shown item counts once. The links are joined with
        // spaces and the last space is trimmed: two items give "hyhg mxf".
        for (int i = 0; i < banner.getRealCount(); i++) {
            links.append(((BannerData) banner.getAdapter().getData(i)).getUrl()).append(' ');
        }
        return links.toString().trim();
    }

    @Test
    public void homeShowsBannersRecommendsCategoriesAndNews() {
        assertEquals("hyhg mxf", banner(R.id.banner));
        assertEquals("qhcy ytjd", banner(R.id.banner1));
        assertEquals("红韵火锅", ((TextView) activity.findViewById(R.id.tv_tj1)).getText().toString());
        assertEquals("青禾茶饮", ((TextView) activity.findViewById(R.id.tv_tj2)).getText().toString());
        assertEquals("木语全屋定制", ((TextView) activity.findViewById(R.id.tv_tj3)).getText().toString());
        assertTrue(pictured(R.id.img_tj1) && pictured(R.id.img_tj2) && pictured(R.id.img_tj3));
        assertEquals("餐饮加盟\n酒店加盟\n教育加盟\n美容加盟\n母婴\n家居加盟\n茶叶加盟\n休闲加盟\n火锅加盟\n全部\n",
                StartApp.texts(activity.findViewById(R.id.ic_hy)));
        RecyclerView news = activity.findViewById(R.id.fl_home_news).findViewById(R.id.rv_news);
        // The home news list has 7 rows once it has loaded.
        assertTrue(StartApp.idleUntil(() -> news.getAdapter().getItemCount() == 7));
        assertTrue(StartApp.texts(news).startsWith("火锅店旺季如何备货\n加盟资讯\n"));
        assertTrue(pictured(R.id.img_news));

        // Offline, the news list drops its placeholder rows.
        offline(true);
        // Recreating the activity while offline makes the news list load without the network.
        recreate();
        // The wait ends when rv_news has a BaseRecyclerAdapter, which marks that its placeholder
        // rows are gone.
        assertTrue(StartApp.idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.fl_home_news).findViewById(R.id.rv_news))
                .getAdapter() instanceof BaseRecyclerAdapter));
    }

    /** Taps the home grid's cell `label`, then returns tab 2's list once it shows rows. */
    private String shortcut(String label) {
        // Goes to tab 1 first, because the grid must be on screen to be tapped.
        activity.findViewById(R.id.rl_btn_tab1).performClick();
        RecyclerView grid = activity.findViewById(R.id.ic_hy).findViewById(R.id.rv_hy);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A cell's text must equal the label plus one line break. A label that only starts the
            // same way, such as a longer category name, does not match.
            if (StartApp.texts(grid.getChildAt(i)).equals(label + "\n")) {
                grid.getChildAt(i).performClick();
            }
        }
        ViewGroup lists = activity.findViewById(R.id.fl_hy);
        // The current front list is kept so that the wait below can tell when the shortcut has put
        // a new one in front.
        View before = lists.getChildAt(lists.getChildCount() - 1);
        // Waits until the last child of fl_hy is a different list and that list shows rows.
        assertTrue(StartApp.idleUntil(() -> lists.getChildAt(lists.getChildCount() - 1) != before
                && StartApp.texts(lists.getChildAt(lists.getChildCount() - 1).findViewById(R.id.rv_news)).length() > 0));
        assertTrue(activity.findViewById(R.id.ll_hy).isShown());
        // The switch to tab 2 also tints its label with the primary colour.
        assertEquals(activity.getColor(R.color.primary), ((TextView) activity.findViewById(R.id.tv_tab2)).getCurrentTextColor());
        return StartApp.texts(lists.getChildAt(lists.getChildCount() - 1).findViewById(R.id.rv_news));
    }

    @Test
    public void categoryShortcutOpensTab2OnThatCategory() {
        // Tab 2 is added hidden at start; its categories are in once its first list is.
        StartApp.idleUntil(() -> ((ViewGroup) activity.findViewById(R.id.fl_hy)).getChildCount() > 0);
        activity.findViewById(R.id.rl_btn_tab2).performClick();
        View tab2 = (View) activity.findViewById(R.id.ll_hy_top).getParent();
        // Sets amount and region filters first, so that the shortcut below has filters to clear.
        pick(panel(tab2, R.id.ll_je), "30-50万");
        pick(panel(tab2, R.id.ll_dq), "北京");
        assertEquals("悦途酒店\n酒店,经济酒店\n500万以上\n", shortcut("酒店加盟"));
        assertEquals("酒店", ((TextView) activity.findViewById(R.id.tv_cat)).getText().toString());
        // The shortcut clears the amount and region filters, their labels and their highlights.
        assertEquals("金额", ((TextView) activity.findViewById(R.id.tv_tz_je)).getText().toString());
        assertEquals("地区", ((TextView) activity.findViewById(R.id.tv_dq)).getText().toString());
        // The brackets mark "全部金额" as the current amount choice again.
        assertTrue(choices(panel(tab2, R.id.ll_je)).startsWith("[全部金额] 1万以下 "));
        assertTrue(choices(panel(tab2, R.id.ll_dq)).startsWith("[全部地区] 北京 "));
        // The "全部" cell brings back the unfiltered list, which begins with 红韵火锅.
        assertTrue(shortcut("全部").startsWith("红韵火锅\n餐饮,火锅\n30万\n"));
        assertEquals("全部分类", ((TextView) activity.findViewById(R.id.tv_cat)).getText().toString());
    }
}

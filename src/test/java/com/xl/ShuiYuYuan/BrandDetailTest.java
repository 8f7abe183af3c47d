/*
 * Robolectric tests of the brand detail screen, each starting from MainActivity as AppTestBase
 * sets it up. openDetail waits for the home page's recommendations to show text, then opens the
 * second recommended brand and waits until its loading indicator is hidden. The tests check the
 * detail's text and sections, that pull-to-refresh leaves the page as it was, the back button,
 * surviving recreation, loading while offline, and that applying needs a login.
 */
package com.xl.ShuiYuYuan;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.xl.ShuiYuYuan.base.BaseStore;
import com.xl.ShuiYuYuan.dao.User;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrandDetailTest extends AppTestBase {

    @Before
    public void openDetail() {
        // Waits for the second recommendation's title text before tapping its image.
        assertTrue(StartApp.idleUntil(() -> ((TextView) activity.findViewById(R.id.tv_tj2)).length() > 0));
        // The second recommended brand, 青禾茶饮, has a poster, an introduction, advantages and
        // support, but no fees and no conditions.
        openSecondRecommended();
    }

    /**
     * Taps the second recommended brand and waits until its detail page has stopped loading.
     */
    private void openSecondRecommended() {
        activity.findViewById(R.id.img_tj2).performClick();
        View top = activity.findViewById(R.id.fl_top);
        // aiv_loading exists only once the detail is inside fl_top, so the null check keeps the
        // wait from passing on the home page; GONE marks the end of loading.
        assertTrue(StartApp.idleUntil(() -> top.findViewById(R.id.aiv_loading) != null
                && top.findViewById(R.id.aiv_loading).getVisibility() == View.GONE));
    }

    @Test
    public void detailShowsBrandAndNonEmptySectionsRefreshesAndBackCloses() {
        String texts = StartApp.texts(activity.findViewById(R.id.fl_top));
        // Sections show only when they have content, so this exact sequence also checks that the
        // empty ones are left out; text after "Pull" comes from the refresh header and varies.
        assertTrue(texts, texts.startsWith("加盟详情\n青禾茶饮\n认证4年\n餐饮\n饮品\n15万\n门店数量：\n530\n"
                + "所属企业：\n杭州青禾餐饮管理有限公司\n招商海报\n品牌介绍\n加盟优势\n加盟支持\nPull"));
        assertTrue(StartApp.idleUntil(() -> ((ImageView) activity.findViewById(R.id.img_jm_logo)).getDrawable() != null));
        Banner shops = activity.findViewById(R.id.banner_jm);
        // getRealCount counts the shop pictures without the extra copies Banner adds for looping.
        assertEquals(3, shops.getRealCount());
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_jm)).getChildAt(0)).getChildAt(3).performClick();
        // ViewPager2's first child is its internal RecyclerView, reached this way to get at the
        // page view holders.
        RecyclerView pages = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.vp_jm)).getChildAt(0);
        // The fourth tab, position 3, is support; its page holder exists only once ViewPager2 has
        // laid it out.
        assertTrue(StartApp.idleUntil(() -> pages.findViewHolderForAdapterPosition(3) != null));
        WebView support = pages.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.web_jm);
        // Section HTML is loaded as data with a base URL, and its end must be the support text.
        assertTrue(shadowOf(support).getLastLoadDataWithBaseURL().data.endsWith("<p>总部派员驻店指导。</p>"));
        // A section page reports its height to the app through "jo".
        assertNotNull(shadowOf(support).getJavascriptInterface("jo"));

        SmartRefreshLayout srl = activity.findViewById(R.id.srl_jm);
        // autoRefresh returns false when a refresh cannot start, so this also checks that one
        // began.
        assertTrue(srl.autoRefresh());
        assertTrue(StartApp.idleUntil(() -> srl.getState() == RefreshState.None));
        // Waits a further second of real time so any late re-binding after the refresh has shown
        // before comparing.
        long settled = System.currentTimeMillis() + 1000;
        StartApp.idleUntil(() -> System.currentTimeMillis() > settled);
        // The header's "Last Update" line holds a time, so it is cut from both sides; otherwise
        // the page must read exactly as before.
        assertEquals(texts.replaceAll("Last Update.*", ""),
                StartApp.texts(activity.findViewById(R.id.fl_top)).replaceAll("Last Update.*", ""));
        // The refresh must not add the shop pictures a second time.
        assertEquals(3, shops.getRealCount());

        activity.findViewById(R.id.back).performClick();
        // tv_jm_title disappearing shows the detail has left the screen.
        assertTrue(StartApp.idleUntil(() -> activity.findViewById(R.id.tv_jm_title) == null));
    }

    @Test
    public void detailStaysOnRecreateAndStopsLoadingOffline() {
        recreate();
        // After recreation the detail must be restored rather than the home page.
        assertTrue(StartApp.idleUntil(() -> StartApp.texts(activity.findViewById(R.id.fl_top)).startsWith("加盟详情\n青禾茶饮\n认证4年\n")));
        activity.findViewById(R.id.back).performClick();
        assertTrue(StartApp.idleUntil(() -> activity.findViewById(R.id.tv_jm_title) == null));
        // With requests failing, reopening must still end with the loading indicator hidden, which
        // openSecondRecommended asserts.
        offline(true);
        openSecondRecommended();
    }

    @Test
    public void applyOnlyWhenLoggedInThenWaitsAndSucceeds() {
        View decor = activity.getWindow().getDecorView();
        activity.findViewById(R.id.btn_sq_jm).performClick();
        // Logged out, the tap shows no wait dialog.
        assertFalse(StartApp.texts(decor).contains("申请中"));
        // Advances the main looper two seconds; even then no success message may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(StartApp.texts(decor).contains("申请成功"));

        // Logs in by writing the user and the flag straight into preferences, as BaseStore does.
        BaseStore.saveUser(activity, new User("test", "12345678"));
        BaseStore.setIsLogin(activity, true);
        activity.findViewById(R.id.btn_sq_jm).performClick();
        // Logged in, the wait dialog shows at once on tap.
        assertTrue(StartApp.texts(decor).contains("申请中"));
        // Title, message and ok button of the message dialog, in that order.
        assertTrue(StartApp.idleUntil(() -> StartApp.texts(decor).contains("提示\n申请成功，请等待后续通知\n确定\n")));
        // The wait dialog must be gone once the success message is up.
        assertFalse(StartApp.texts(decor).contains("申请中"));
    }
}

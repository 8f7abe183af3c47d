/*
 * Opens the news page from a home news row and checks the page for the fourth news item. It checks
 * the page's texts, pictures and brand, opens the brand detail inside the page, closes it, and
 * leaves with the back button. The page activity is built from the intent the row click sent. Its
 * controller is kept in `page` so that @After can tear it down.
 */
package com.xl.ShuiYuYuan;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xl.ShuiYuYuan.activity.NewsContentActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsPageTest extends AppTestBase {
    /**
     * Stays null if a test fails before the page is built, which is why closePage() checks it.
     */
    private ActivityController<NewsContentActivity> page;

    @After
    public void closePage() {
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void newsRowOpensPageWithItsBrandAndDetailThenBack() {
        RecyclerView rows = activity.findViewById(R.id.fl_home_news).findViewById(R.id.rv_news);
        // Also waits for row 3 to be laid out, because its view is tapped next.
        assertTrue(StartApp.idleUntil(() -> rows.getAdapter().getItemCount() == 7
                && rows.findViewHolderForAdapterPosition(3) != null));
        // News are ordered by level: the fourth is about 悦途酒店, whose amount is 9999.
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rl_news).performClick();
        // Robolectric records the started intent rather than starting the activity, so the next
        // line builds the page from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), intent.getComponent().getClassName());

        page = Robolectric.buildActivity(NewsContentActivity.class, intent).setup();
        NewsContentActivity activity = page.get();
        TextView brand = activity.findViewById(R.id.tv_jm_title);
        ImageView picture = activity.findViewById(R.id.img_news);
        ImageView logo = activity.findViewById(R.id.img_logo);
        assertTrue(StartApp.idleUntil(() -> brand.length() > 0 && picture.getDrawable() != null
                && logo.getDrawable() != null));
        // Collapsing repeated line breaks removes the blank lines that empty text views add.
        assertEquals("最新资讯\n中端酒店加盟回报分析\n中端酒店的平均回本周期约为四年。\n悦途酒店\n酒店\n500万以上\n加盟详情\n",
                StartApp.texts(activity.getWindow().getDecorView()).replaceAll("\n+", "\n"));

        activity.findViewById(R.id.btn_info).performClick();
        View top = activity.findViewById(R.id.fl_top_news);
        // The detail reads "认证9年" for 悦途酒店.
        assertTrue(StartApp.idleUntil(() -> StartApp.texts(top).startsWith("加盟详情\n悦途酒店\n认证9年\n")));
        top.findViewById(R.id.back).performClick();
        // srl_jm being gone from fl_top_news shows the detail has closed.
        assertTrue(StartApp.idleUntil(() -> top.findViewById(R.id.srl_jm) == null));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}

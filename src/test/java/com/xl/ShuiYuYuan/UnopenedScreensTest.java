/*
 * Shows fragments that no tab opens by adding each straight to fl_top with open(). loadedList()
 * waits until a list's placeholder rows give way to its BaseRecyclerAdapter and its first row is
 * laid out. loadsAfterFailures() switches offline() on and off around refreshes and pull-ups to
 * check paging recovery. row(), find() and tapFirstRow() read or tap what has loaded. Other tests
 * check the report download dialog, the water record table and the news page fragment.
 */
package com.xl.ShuiYuYuan;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.xl.ShuiYuYuan.activity.WebActivity;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.dao.News;
import com.xl.ShuiYuYuan.dao.SzData;
import com.xl.ShuiYuYuan.fragment.MmNewFragment;
import com.xl.ShuiYuYuan.fragment.NewsContentFragment;
import com.xl.ShuiYuYuan.fragment.SzInfoFragment;
import com.xl.ShuiYuYuan.fragment.SzNewFragment;
import com.xl.ShuiYuYuan.fragment.Tab2Fragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnopenedScreensTest extends AppTestBase {
    private View open(BaseFragment fragment) {
        // commit() is asynchronous, so the fragment's views only appear once queued work has run;
        // callers wait for them.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_top, fragment).commit();
        return activity.findViewById(R.id.fl_top);
    }

    // Waits until the placeholder rows have given way to the list's own rows.
    private RecyclerView loadedList(View screen, int rows) {
        // Three conditions: the list exists, it holds its own adapter instead of placeholder rows,
        // and row 0 is laid out so that it can be tapped.
        assertTrue(StartApp.idleUntil(() -> screen.findViewById(R.id.rv_news) != null
                && ((RecyclerView) screen.findViewById(R.id.rv_news)).getAdapter() instanceof BaseRecyclerAdapter
                && ((RecyclerView) screen.findViewById(R.id.rv_news)).findViewHolderForAdapterPosition(0) != null));
        RecyclerView list = screen.findViewById(R.id.rv_news);
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    private static View find(View root, String text) {
        // Searches depth-first and returns the first TextView whose text equals `text`, or null if
        // none does. The loop stops at the first match.
        View found = root instanceof TextView && text.contentEquals(((TextView) root).getText()) ? root : null;
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    /**
     * Offline, the first load and a refresh end and the placeholder rows go; a failed pull-up ends
     * too, and the next one, online again, brings the page it missed: `pages` rows in all, the
     * first of page 2 reading `nextRow`.
     */
    private void loadsAfterFailures(BaseFragment fragment, int firstPage, int pages, String nextRow) {
        offline(true);
        open(fragment);
        assertTrue(StartApp.idleUntil(() -> fragment.getView() != null));
        View screen = fragment.getView();
        RecyclerView list = screen.findViewById(R.id.rv_news);
        SmartRefreshLayout srl = screen.findViewById(R.id.srl_news);
        // Even offline, the first load ends by swapping the placeholder rows for the list's own
        // adapter.
        assertTrue(StartApp.idleUntil(() -> list.getAdapter() instanceof BaseRecyclerAdapter));
        assertTrue(srl.autoRefresh());
        // An offline refresh still finishes, leaving the layout idle.
        assertTrue(StartApp.idleUntil(() -> srl.getState() == RefreshState.None));
        offline(false);
        assertTrue(srl.autoRefresh());
        assertTrue(StartApp.idleUntil(() -> list.getAdapter().getItemCount() == firstPage));
        offline(true);
        // The offline pull-up also finishes. idleUntil retries autoLoadMore until the layout
        // accepts it.
        assertTrue(StartApp.idleUntil(srl::autoLoadMore));
        assertTrue(StartApp.idleUntil(() -> srl.getState() == RefreshState.None));
        offline(false);
        assertTrue(srl.autoLoadMore());
        // The next online pull-up still fetches page 2, the page that failed. For SzNewFragment
        // that is 10 rows, then 20, with row 10 reading "2023年2月全国地表水水质月报".
        assertTrue(StartApp.idleUntil(() -> list.getAdapter().getItemCount() == pages));
        assertTrue(row(list, firstPage).startsWith(nextRow));
    }

    /** The texts of row `position`, once scrolled to. */
    private static String row(RecyclerView list, int position) {
        // A row has no view holder until it has been scrolled into view and laid out.
        list.scrollToPosition(position);
        assertTrue(StartApp.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return StartApp.texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private Intent tapFirstRow(RecyclerView list) {
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Returns the intent the tap tried to start, which Robolectric records rather than
        // opening.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void evaluationTabListsEvaluationsAndOpensOne() {
        View screen = open(new Tab2Fragment());
        Intent intent = tapFirstRow(loadedList(screen, 5));
        assertTrue(StartApp.texts(screen).startsWith("新能源车型评测\n"));
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("评测", intent.getStringExtra("title"));
        // The URL is matched against a pattern because the first row's article number is not
        // fixed.
        assertTrue(intent.getStringExtra("url").matches("http://m.xchuxing.com/article/20[1-7]"));
    }

    @Test
    public void evaluationsCarNewsAndReportsLoadAfterFailures() {
        loadsAfterFailures(new Tab2Fragment(), 5, 7, "快充效率对比\n");
        loadsAfterFailures(new MmNewFragment(), 5, 7, "插混车型的冬季续航实测\n");
        // The reports list pages 10 rows at a time, the other two lists 5 each.
        loadsAfterFailures(new SzNewFragment(), 10, 20, "2023年2月全国地表水水质月报\n");
    }

    @Test
    public void carNewsListsNewsAndOpensOne() {
        View screen = open(new MmNewFragment());
        Intent intent = tapFirstRow(loadedList(screen, 5));
        assertTrue(StartApp.texts(screen).contains("\n新出行\n2023-06-"));
        assertEquals("最新资讯", intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("url").matches("https://m.xchuxing.com/article/10[1-7]"));
    }

    @Test
    public void reportListAsksBeforeOpeningReport() {
        View screen = open(new SzNewFragment());
        RecyclerView list = loadedList(screen, 10);
        assertTrue(StartApp.texts(screen).startsWith("2023年12月全国地表水水质月报\n中国环境监测总站\n2024-01-15\n"
                + "2023年11月全国地表水水质月报\n"));
        SmartRefreshLayout srl = screen.findViewById(R.id.srl_news);
        assertTrue(srl.autoLoadMore());
        assertTrue(StartApp.idleUntil(() -> list.getAdapter().getItemCount() == 20));
        // After a refresh, the next pull-up loads page 2 again.
        assertTrue(StartApp.idleUntil(srl::autoRefresh));
        assertTrue(StartApp.idleUntil(() -> list.getAdapter().getItemCount() == 10));
        assertTrue(StartApp.idleUntil(srl::autoLoadMore));
        assertTrue(StartApp.idleUntil(() -> list.getAdapter().getItemCount() == 20));
        assertTrue(row(list, 10).startsWith("2023年2月全国地表水水质月报\n"));
        list.scrollToPosition(0);
        // Scrolls back so that row 0 can be tapped.
        assertTrue(StartApp.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null));
        View decor = activity.getWindow().getDecorView();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a report first shows a confirmation dialog, found through the window's decor
        // view.
        assertTrue(StartApp.texts(decor).contains("提示\n由于月报文件较大，需要下载后才能阅读，是否下载？\n"));
        find(decor, "取消").performClick();
        StartApp.idleUntil(() -> find(decor, "取消") == null);
        // Cancelling starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        find(decor, "下载查看").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Confirming opens the report's PDF address with ACTION_VIEW.
        assertEquals("http://www.cnemc.cn/jcbg/qgdbsszyb/202401/t20240115_202312.pdf", intent.getDataString());
    }

    @Test
    public void waterRecordShowsAsTable() {
        SzData data = new SzData(JSON.parseObject("{\"sf\":\"浙江\",\"ly\":\"钱塘江\",\"name\":\"闸口\",\"sw\":18.5,"
                + "\"ph\":7.6,\"rjy\":8.2,\"ddl\":260,\"ntu\":12,\"gmsy\":2.1,\"ad\":0.15,\"zl\":0.05,\"zd\":1.2}"));
        open(new SzInfoFragment(data));
        // Recreates the activity before reading, so the table must survive recreation.
        recreate();
        View screen = activity.findViewById(R.id.fl_top);
        // The table is read once the loading indicator aiv_loading has gone.
        assertTrue(StartApp.idleUntil(() -> screen.findViewById(R.id.aiv_loading).getVisibility() == View.GONE));
        String table = StartApp.texts(screen);
        assertTrue(table.startsWith("省份\n浙江\n流域\n钱塘江\n断面名称\n闸口\n水温(℃)\n18.5\n"));
        // A value missing from the record shows as "*", here for 叶绿素 and 藻密度.
        assertTrue(table.endsWith("\n总磷(mg/L)\n0.05\n总氮(mg/L)\n1.2\n叶绿素\n*\n藻密度\n*\n"));
    }

    @Test
    public void newsPageFragmentShowsBrandAndOpensDetail() {
        News news = new News(JSON.parseObject("{\"url\":\"1001\",\"title\":\"火锅店旺季如何备货\",\"src\":\"加盟资讯\","
                + "\"pic\":\"https://uploads.qj.com.cn/images/news/1001.jpg\",\"content\":\"<p>备足底料。</p>\"}"));
        View screen = open(new NewsContentFragment(news));
        assertTrue(StartApp.idleUntil(() -> screen.findViewById(R.id.tv_jm_title) != null
                && ((TextView) screen.findViewById(R.id.tv_jm_title)).length() > 0));
        // The news item with url "1001" shows 红韵火锅 as its brand, in the 餐饮 category, with an
        // amount of 30万.
        assertEquals("红韵火锅\n餐饮\n30万\n加盟详情\n", StartApp.texts(screen));
        assertTrue(StartApp.idleUntil(() -> ((ImageView) screen.findViewById(R.id.img_news)).getDrawable() != null
                && ((ImageView) screen.findViewById(R.id.img_logo)).getDrawable() != null));
        screen.findViewById(R.id.btn_info).performClick();
        // Tapping btn_info opens the brand detail inside the same screen; it reads "认证5年".
        assertTrue(StartApp.idleUntil(() -> StartApp.texts(screen).contains("加盟详情\n红韵火锅\n认证5年\n")));
    }
}

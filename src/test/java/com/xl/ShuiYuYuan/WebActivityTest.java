/*
 * Checks that the news row opens the web screen correctly. A click on the row starts an activity,
 * and its intent is passed to WebActivity. That screen must load the intent's "url" extra at once,
 * but run its "js" extra only once the page reports it has finished.
 */
package com.xl.ShuiYuYuan;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.xl.ShuiYuYuan.activity.WebActivity;
import com.xl.ShuiYuYuan.fragment.MmNewFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTestBase {
    /**
     * Kept in a field so that closeWeb can tear the screen down after the test; it stays null if
     * the test fails before building it.
     */
    private ActivityController<WebActivity> web;

    @After
    public void closeWeb() {
        if (web != null) {
            web.pause().stop().destroy();
        }
    }

    @Test
    public void webScreenLoadsTheAddressThenRunsTheScript() throws Exception {
        MmNewFragment news = new MmNewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_top, news).commit();
        // The fragment's view exists only after the main looper has run, so idleUntil steps that
        // looper for up to 15 s of real time.
        assertTrue(StartApp.idleUntil(() -> news.getView().findViewById(R.id.rl_news) != null));
        news.getView().findViewById(R.id.rl_news).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();

        web = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity screen = web.get();
        assertEquals("最新资讯", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = screen.findViewById(R.id.web);
        ShadowWebView page = shadowOf(webView);
        assertEquals(intent.getStringExtra("url"), page.getLastLoadedUrl());
        assertTrue(page.getLastLoadedUrl().startsWith("https://m.xchuxing.com/article/"));
        // The shadow WebView never finishes a page by itself, so the next line calls the client's
        // onPageFinished by hand to trigger the script.
        assertNull(page.getLastEvaluatedJavascript());
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        assertEquals(intent.getStringExtra("js"), page.getLastEvaluatedJavascript());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}

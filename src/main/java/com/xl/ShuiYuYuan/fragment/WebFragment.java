/*
 * Shows an HTML string in a WebView and resizes the WebView to the rendered page height. The
 * constructor puts the HTML into the arguments, initAllMembersView reads it back, and initAllView
 * configures the WebView, rewrites the markup and loads it. When loading finishes, the
 * WebViewClient runs a script that passes the document's scrollHeight to the "jo" bridge,
 * HeightGetter. HeightGetter then sets the WebView's layout height on the UI thread.
 */
package com.xl.ShuiYuYuan.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ConvertUtils;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseFragment;

public class WebFragment extends BaseFragment {
    String html;
    BaseFragment fragment;
    private WebView webView;
    private WebSettings settings;

    /**
     * The system recreates fragments through this constructor, and the HTML then comes back from
     * the saved arguments.
     */
    public WebFragment() {
    }

    public WebFragment(String html) {
        Bundle args = new Bundle();
        args.putString("html", html);
        setArguments(args);
        Log.e("WebFragment: ", html);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // The HTML travels in the arguments, which the system keeps when it recreates the fragment.
        html = getArguments().getString("html");
    }

    @Override
    protected void initAllView(View rootView) {
        webView = rootView.findViewById(R.id.web_jm);
        settings = webView.getSettings();

        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes the WebView fetch resources from the network instead of its cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.getSettings().setAppCacheEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The name "jo" must match window.jo in the script run from onPageFinished. The bridge is
        // registered before loadDataWithBaseURL, so it is present when the page loads.
        webView.addJavascriptInterface(new HeightGetter(webView), "jo");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // This setting lets a secure page load http subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setUserAgentString("Mozilla/5.0 (Linux; Android 5.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.3497.100 Mobile Safari/537.36");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView itself follow link navigations instead of
                    // handing them to another app.
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Appending '' turns scrollHeight into a string for run(String), so a page 850
                    // px tall arrives as "850".
                    webView.loadUrl("javascript:window.jo.run(document.documentElement.scrollHeight+'');");
                }
            });

        // Each "<img" gets an inline width:100% and height:auto, so images scale to the column
        // width and keep their aspect ratio.
        html = html.replaceAll("<img", "<img style='width:100%;height:auto;'");
        // Closing tags go first, then the non-greedy pattern removes each opening a tag up to its
        // first '>'. For example, <a href='x'>hi</a> becomes hi and the text stays, while <abbr>
        // does not match.
        html = html.replaceAll("</a>", "");
        html = html.replaceAll("<a\\b.*?>", "");
        String viewportMeta = "<meta name=\"viewport\" id=\"viewport\" content=\"width=device-width, initial-scale=1, minimum-scale=1, maximum-scale=1\">";
        // The meta tag is put in front of the content, and the result is loaded as UTF-8 text/html,
        // taken as it is rather than URL-encoded, so '%' and '#' stay text.
        webView.loadDataWithBaseURL(null, viewportMeta + html, "text/html", "UTF-8", null);


    }
    /**
     * Bridge methods are called on a WebView background thread rather than the UI thread, which is
     * why run posts the layout change through runOnUiThread.
     */
    private class HeightGetter {
        private final View parentView;

        public HeightGetter(View parentView) {
            this.parentView = parentView;
        }
        @JavascriptInterface
        public void run(final String height) {
            ((AppCompatActivity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The height string is parsed as an integer and treated as dp. For example,
                    // "850" at a density of 3 becomes 2550 px, with the width matching the parent.
                    parentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(Integer.valueOf(height))));

                }
            });
        }
    }
}

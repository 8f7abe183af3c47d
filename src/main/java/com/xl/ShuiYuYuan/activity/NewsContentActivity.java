/*
 * Shows one news item passed in the Intent: header image, title and HTML body. It then fetches
 * franchise-brand details and fills a brand header, with a button that opens a details fragment.
 * onCreate binds the views and postpones the enter transition until Glide finishes loading the
 * image. It then renders the text and calls refresh. The request callback fills the brand name,
 * industry, investment amount and logo, and only then wires btnInfo. onStart and onPause flip the
 * status-bar mode, so this screen uses one setting while visible and the other is restored for the
 * screen behind it.
 */
package com.xl.ShuiYuYuan.activity;

import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseActivity;
import com.xl.ShuiYuYuan.dao.News;
import com.xl.ShuiYuYuan.fragment.JMInfoFragment;
import com.xl.ShuiYuYuan.fragment.TitleFragment;
import com.xl.ShuiYuYuan.network.RequestCallBack;
import com.xl.ShuiYuYuan.network.RetrofitRequest;
import com.xl.ShuiYuYuan.utils.BitMapUtils;
import com.xl.ShuiYuYuan.utils.StatusBarUtil;

import java.util.List;
import java.util.Map;

public class NewsContentActivity extends BaseActivity {

    /**
     * Read from the "news" extra in onCreate. The image load, the text setters and the refresh URL
     * all use it, so the intent must carry it.
     */
    private News news;
    private ImageView imageView;
    private TextView tvSrc;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnInfo;
    private TextView tvJmTitle;
    private TextView tvCats;
    private TextView tvTzJe;
    private ImageView back;
    private ImageView imgLogo;

    @Override
    protected void onStart() {
        super.onStart();
        StatusBarUtil.darkMode(this, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.immersive(this);
        setContentView(R.layout.activity_news_content);
        imgLogo = findViewById(R.id.img_logo);
        tvJmTitle = findViewById(R.id.tv_jm_title);
        tvCats = findViewById(R.id.tv_cats);
        tvTzJe = findViewById(R.id.tv_tz_je);
        btnInfo = findViewById(R.id.btn_info);
        imageView = findViewById(R.id.img_news);
        tvSrc = findViewById(R.id.tv_src);
        tvTitle = findViewById(R.id.tv_title);
        back = findViewById(R.id.back);
        back.setOnClickListener(view -> onBackPressed());
        tvContent = findViewById(R.id.tv_content);
        // The layout is immersive, so the title bar is padded down from under the status bar.
        StatusBarUtil.setPaddingSmart(getContext(), findViewById(R.id.rl_title));
        // The enter transition waits for the header image. It resumes from onResourceReady, so the
        // shared image is in place when the animation starts, or from onLoadFailed without it.
        postponeEnterTransition();
        Intent intent = getIntent();
        news = (News) intent.getSerializableExtra("news");


        // The image is loaded as a Bitmap into a custom target, so one callback can set the image
        // and resume the postponed transition.
        Glide.with(imageView)
                .asBitmap()
                .load(news.getPic())
                .into(new CustomViewTarget<ImageView, Bitmap>(imageView) {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        startPostponedEnterTransition();
                    }

                    // Left empty, so the image view keeps its bitmap when Glide clears the
                    // request.
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        //ImageView开始Glide加载图片请求，发生异常时回调
                        startPostponedEnterTransition();
                    }
                });
        // API 24 and above use the two-argument fromHtml with compact mode. Older versions use the
        // single-argument form, which is all they have.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvContent.setText(Html.fromHtml(news.getContent(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvContent.setText(Html.fromHtml(news.getContent()));
        }
        tvSrc.setText("最新资讯");
        tvTitle.setText(news.getTitle());
        // The mapping callback does nothing, so the framework's shared-element mapping is used
        // unchanged.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            }
        });
        // Runs after all views are bound. The brand header is filled later, when the response
        // arrives.
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatusBarUtil.darkMode(this, true);
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    @Override
    protected Context getContext() {
        return this;
    }

    void refresh() {
        // The news URL field is sent as the id query parameter. onError is empty, so a failed
        // request leaves the brand views as the layout defines them.
        RetrofitRequest.create("https://api.qj.com.cn/news/cnewsDetail?cnewsId=" + news.getUrl()).get(new RequestCallBack<String>() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(String response) {
                // The response is parsed as a JSON object, and only its "data" object is read.
                JSONObject data = JSON.parseObject(response).getJSONObject("data");
                // Without a data object the header stays empty, as when the request fails.
                if (data == null) {
                    return;
                }
                Log.e("onSuccess: ",data.getString("serviceBrandCname") + "");
                tvJmTitle.setText(data.getString("serviceBrandCname"));
                tvCats.setText(data.getString("industryName"));
                // An empty or absent value becomes "面议", and any other value gets "万" appended, so
                // "50" shows as "50万". The 9999 check runs after the suffix, so "9999" becomes "9999万"
                // and is then replaced by "500万以上".
                String brandSuminvest = data.getString("brandSuminvest");
                if (brandSuminvest == null || brandSuminvest.equals("")) {
                    brandSuminvest = "面议";
                } else {
                    brandSuminvest = brandSuminvest + "万";
                }
                if (brandSuminvest.contains("9999")) {
                    brandSuminvest = "500万以上";
                }
                tvTzJe.setText(brandSuminvest);
                // The logo path from the response is appended to the image host prefix.
                BitMapUtils.loadImageByUrl(imgLogo, "https://uploads.qj.com.cn/images" + data.getString("brandLogo"));
                tvJmTitle.setText(data.getString("serviceBrandCname"));
                // The listener is attached only after a response that contains data, so btnInfo
                // gets no handler from this code before that.
                btnInfo.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        // Adds a TitleFragment wrapping JMInfoFragment, built from the response's
                        // serviceCompanyDomain, into fl_top_news over the content. It goes on the
                        // back stack, so Back removes it with the exit animation.
                        getSupportFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.v_fragment_enter,
                                R.anim.v_fragment_exit,
                                R.anim.v_fragment_enter,
                                R.anim.v_fragment_exit)
                                .add(R.id.fl_top_news, new TitleFragment(new JMInfoFragment(data.getString("serviceCompanyDomain")), "加盟详情"), "login").addToBackStack(null).commit();
                    }
                });
            }
        });
    }
}

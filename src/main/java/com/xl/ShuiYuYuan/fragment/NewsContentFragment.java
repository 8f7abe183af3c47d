/*
 * Shows details for one news item: its picture right away, then brand data fetched by the item's
 * id. The constructor supplies the News; initAllView binds the views, sets a shared-element move
 * transition for the picture, and calls refresh. refresh fills the title, industry, investment
 * text and logo, and only then wires the detail button.
 */
package com.xl.ShuiYuYuan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.transition.TransitionInflater;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.dao.News;
import com.xl.ShuiYuYuan.network.RequestCallBack;
import com.xl.ShuiYuYuan.network.RetrofitRequest;
import com.xl.ShuiYuYuan.utils.BitMapUtils;

public class NewsContentFragment extends BaseFragment {
    private News news;
    private TextView tvCats;

    private TextView tvTzJe;
    private ImageView imgLogo;
    private TextView tvJmTitle;
    private TextView btnInfo;


    /**
     * The fragment's only constructor; news must be non-null because initAllView and refresh read
     * it.
     */
    public NewsContentFragment(News news) {
        this.news = news;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_news_content;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }

    @Override
    protected void initAllView(View rootView) {
        ImageView imgNews = rootView.findViewById(R.id.img_news);
        // Uses the framework move transition as the shared-element enter transition, so the
        // picture animates into place when it is shared with the screen that opened this one.
        setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
        BitMapUtils.loadImageByUrl(imgNews, news.getPic());


        imgLogo = rootView.findViewById(R.id.img_logo);
        tvJmTitle = rootView.findViewById(R.id.tv_jm_title);
        tvCats = rootView.findViewById(R.id.tv_cats);
        tvTzJe = rootView.findViewById(R.id.tv_tz_je);
        btnInfo = rootView.findViewById(R.id.btn_info);

        refresh();
    }

    void refresh() {
        // The item's url value is sent as the cnewsId query parameter.
        RetrofitRequest.create("https://api.qj.com.cn/news/cnewsDetail?cnewsId=" + news.getUrl()).get(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response).getJSONObject("data");
                // Without a data object the header stays empty, as when the request fails.
                if (jsonObject == null) {
                    return;
                }
                tvJmTitle.setText(jsonObject.getString("serviceBrandCname"));
                tvCats.setText(jsonObject.getString("industryName"));

                String brandSuminvest = jsonObject.getString("brandSuminvest");
                // An empty or missing amount becomes the negotiable label; otherwise the
                // ten-thousand unit is added, so "50" shows as "50万".
                if (brandSuminvest == null || brandSuminvest.equals("")) {
                    brandSuminvest = "面议";
                } else {
                    brandSuminvest = brandSuminvest + "万";
                }
                // The check runs after the unit is added: "9999" becomes "9999万" and is replaced
                // by the over-five-million label; any amount containing 9999, such as "19999", is
                // replaced too.
                if (brandSuminvest.contains("9999")) {
                    brandSuminvest = "500万以上";
                }
                tvTzJe.setText(brandSuminvest);
                // brandLogo is treated as a path and appended directly to the image host prefix.
                BitMapUtils.loadImageByUrl(imgLogo, "https://uploads.qj.com.cn/images" + jsonObject.getString("brandLogo"));
                tvJmTitle.setText(jsonObject.getString("serviceBrandCname"));

                // The button is wired only after a successful parse, so before that, or after a
                // failed request, tapping it does nothing here. It opens JMInfoFragment for the
                // brand's serviceCompanyDomain.
                btnInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.v_fragment_enter, R.anim.v_fragment_exit, R.anim.v_fragment_enter, R.anim.v_fragment_exit)
                                .add(R.id.fl_top, new TitleFragment(new JMInfoFragment(jsonObject.getString("serviceCompanyDomain")), "加盟详情"), "login").addToBackStack(null).commit();

                    }
                });
            }

            // Errors are ignored, so the brand views stay as the layout inflated them.
            @Override
            public void onError() {

            }
        });
    }


}

/*
 * Shows one brand's detail page: a header of brand facts, a picture banner and a row of tabs whose
 * pages each show one text section of the brand. refresh requests the brand record for the url
 * argument, keeps its data object in jsonObject, builds the tab titles and matching WebFragment
 * pages on the first load, then calls putData to fill the header and getBannerImages, which reads
 * brandId from that same object to load the banner. The ViewPager2 height is set by hand after
 * each page change from the measured height of the selected page's view. A pull-to-refresh repeats
 * the request, and the apply button runs a timed wait dialog when isLogin passes.
 */
package com.xl.ShuiYuYuan.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cy.tablayoutniubility.FragPageAdapterVp2;
import com.cy.tablayoutniubility.TabAdapter;
import com.cy.tablayoutniubility.TabLayoutScroll;
import com.cy.tablayoutniubility.TabMediatorVp2;
import com.cy.tablayoutniubility.TabViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BindEventBus;
import com.xl.ShuiYuYuan.dao.BannerData;
import com.xl.ShuiYuYuan.dao.Event;
import com.xl.ShuiYuYuan.network.RequestCallBack;
import com.xl.ShuiYuYuan.network.RetrofitRequest;
import com.xl.ShuiYuYuan.other.BannerSimpleAdapter;
import com.xl.ShuiYuYuan.utils.BitMapUtils;
import com.xl.ShuiYuYuan.utils.DialogUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 品牌详情
 */
@BindEventBus
public class JMInfoFragment extends BaseFragment {

    /**
     * Code compared against incoming events in onEventReceived.
     */
    public static final int EVENT_CODE_LOGIN_SUC = 0x111111;
    private SmartRefreshLayout srlJm;
    private Banner bannerJm;
    private TextView tvJmTitle;
    private TextView tvJmYear;
    private TextView tvJmTzJe;
    private TextView tvJmCat1;
    private TextView tvJmCat2;
    private TextView tvJmMd;
    private TextView tvJmQy;
    private RelativeLayout rlLoading;
    private ImageView imgJmLogo;
    private TabLayoutScroll tabJm;
    private ViewPager2 vpJm;
    /**
     * Main-thread handler used for every delayed step in this fragment: the page-height update,
     * the loading overlay and the apply dialog.
     */
    private Handler handler;
    private FragPageAdapterVp2<String> fragmentPageAdapter;
    private TabAdapter<String> tabAdapter;
    /**
     * fragments and listTab are filled together in refresh, so the page at each position belongs
     * to the tab title at the same position.
     */
    private List<BaseFragment> fragments;
    private List<String> listHtml;
    private List<String> listTab;
    /**
     * Data object of the last brand response; getBannerImages and putData read from it, so they
     * may run only after refresh has succeeded once.
     */
    private JSONObject jsonObject;
    private List<BannerData> listBanner;
    private BannerSimpleAdapter bannerSimpleAdapter;

    private String url;

    /**
     * Needed when the system recreates the fragment, since it calls the no-argument constructor.
     */
    public JMInfoFragment() {
    }

    /**
     * Puts the brand domain under the key "url", which initAllMembersView reads back.
     */
    public JMInfoFragment(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // The url travels in the arguments, which the system keeps when it recreates the fragment.
        url = getArguments().getString("url");
    }

    @Override
    protected void initAllView(View mRootView) {
        srlJm = mRootView.findViewById(R.id.srl_jm);
        bannerJm = mRootView.findViewById(R.id.banner_jm);
        tvJmTitle = mRootView.findViewById(R.id.tv_jm_title);
        tvJmYear = mRootView.findViewById(R.id.tv_jm_rz_year);
        tvJmTzJe = mRootView.findViewById(R.id.tv_jm_tz_je);
        tvJmCat1 = mRootView.findViewById(R.id.tv_jm_cat1);
        tvJmCat2 = mRootView.findViewById(R.id.tv_jm_cat2);
        tvJmMd = mRootView.findViewById(R.id.tv_jm_md);
        tvJmQy = mRootView.findViewById(R.id.tv_jm_qy);
        imgJmLogo = mRootView.findViewById(R.id.img_jm_logo);
        tabJm = mRootView.findViewById(R.id.tab_jm);
        vpJm = mRootView.findViewById(R.id.vp_jm);
        rlLoading = mRootView.findViewById(R.id.aiv_loading);

        fragments = new ArrayList<>();
        listHtml = new ArrayList<>();
        listTab = new ArrayList<>();

        // Pages are taken from fragments by position rather than built from the tab title, so the
        // two lists must keep the same length and order.
        fragmentPageAdapter = new FragPageAdapterVp2<String>(this) {
            @Override
            public Fragment createFragment(String itemBean, int position) {
                return fragments.get(position);
            }

            @Override
            public int getTabLayoutID(int position, String itemBean) {
                return R.layout.tab_item;
            }

            // Styles one tab by its isSelect flag: the selected tab gets the primary color, bold
            // type and the title size, the others gray, normal type and the normal size.
            // getDimension already returns pixels, so the size is set in px units to avoid scaling
            // it twice.
            @Override
            public void bindDataToTab(TabViewHolder viewHolder, int position, String title, boolean isSelect) {
                TextView tv = viewHolder.getView(R.id.tv);
                if (isSelect) {
                    tv.setTextColor(getResources().getColor(R.color.primary));
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_title));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.hui));
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_normal));
                }
                tv.setText(title);
            }
        };
        //注册 Adapter
        tabAdapter = new TabMediatorVp2<>(tabJm, vpJm).setAdapter(fragmentPageAdapter);
        handler = new Handler(Looper.getMainLooper());
        //动态设置viewPage高度
        vpJm.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The update waits 500 ms so the newly selected page has a chance to create its
                // view; if getView is still null then, updateHeight leaves the height as it was.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateHeight(position);
                    }
                }, 500);
            }
        });

        srlJm.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });

        listBanner = new ArrayList<>();
        bannerSimpleAdapter = new BannerSimpleAdapter(listBanner);
        // The banner shares listBanner with its adapter and is registered with this fragment's
        // lifecycle; refresh then starts the first load.
        bannerJm.addBannerLifecycleObserver(this).setAdapter(bannerSimpleAdapter);
        refresh();

        mRootView.findViewById(R.id.btn_sq_jm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog shows only when isLogin returns true; after 888 ms it closes and
                // a success message appears, with no request sent.
                if (isLogin()) {
                    DialogUtils.waitShow("申请中");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.waitDismiss();
                            DialogUtils.msgShow("提示", "申请成功，请等待后续通知");
                        }
                    }, 888);
                }
            }
        });
    }

    /**
     * Resizes the pager to the full content height of the page at position. The page view is
     * measured with its width fixed and its height UNSPECIFIED, so the result is the height its
     * content wants rather than the space it has; a page whose content measures 1500 px in an 800
     * px pager sets the pager to 1500 px. Positions past the end of fragments are ignored.
     */
    private void updateHeight(int position) {
        if (fragments.size() > position) {
            Fragment fragment = fragments.get(position);
            if (fragment.getView() != null) {
                int w = View.MeasureSpec.makeMeasureSpec(fragment.getView().getWidth(), View.MeasureSpec.EXACTLY);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                fragment.getView().measure(w, h);
                // Setting layout params requests a new layout, so it is done only when the height
                // really differs.
                if (vpJm.getLayoutParams().height != fragment.getView().getMeasuredHeight()) {
                    //内容改变了,所以高度需要重新设定
                    ViewGroup.LayoutParams params = vpJm.getLayoutParams();
                    params.height = fragment.getView().getMeasuredHeight();
                    vpJm.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Loads the brand record for url and fills the page from it; on failure the refresh spinner is
     * ended as failed and the loading overlay hidden.
     */
    private void refresh() {
        RetrofitRequest.create("https://api.qj.com.cn/brand/brandDetail?companyDomain=" + url)
                .get(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Log.e("onSuccess: ", "https://api.qj.com.cn/brand/brandDetail?companyDomain=\n" + data + "");
                        jsonObject = JSON.parseObject(data).getJSONObject("data");
                        html = jsonObject.getString("posterCodeM");
                        // A pull-to-refresh rewrites the header and the pictures only: the tab
                        // and page adapters append, so adding the sections again repeats the tabs.
                        if (listTab.size() > 0) {
                            putData();
                            getBannerImages();
                            return;
                        }
                        // Each section becomes a tab only when its text is non-null and non-empty,
                        // always in this order, so a brand missing only brandYoushi gets poster,
                        // introduction, support, fee and condition tabs at positions 0 to 4.
                        if (jsonObject.getString("posterCodeM") != null && !"".equals(jsonObject.getString("posterCodeM"))) {
                            listTab.add("招商海报");
                            fragments.add(new WebFragment(jsonObject.getString("posterCodeM")));
                        }
                        if (jsonObject.getString("brandIntroduce") != null && !"".equals(jsonObject.getString("brandIntroduce"))) {
                            listTab.add("品牌介绍");
                            fragments.add(new WebFragment(jsonObject.getString("brandIntroduce")));
                        }
                        if (jsonObject.getString("brandYoushi") != null && !"".equals(jsonObject.getString("brandYoushi"))) {
                            listTab.add("加盟优势");
                            fragments.add(new WebFragment(jsonObject.getString("brandYoushi")));
                        }
                        if (jsonObject.getString("brandSupport") != null && !"".equals(jsonObject.getString("brandSupport"))) {
                            listTab.add("加盟支持");
                            fragments.add(new WebFragment(jsonObject.getString("brandSupport")));
                        }
                        if (jsonObject.getString("brandFeiyong") != null && !"".equals(jsonObject.getString("brandFeiyong"))) {
                            listTab.add("加盟费用");
                            fragments.add(new WebFragment(jsonObject.getString("brandFeiyong")));
                        }
                        if (jsonObject.getString("brandCondition") != null && !"".equals(jsonObject.getString("brandCondition"))) {
                            listTab.add("加盟条件");
                            fragments.add(new WebFragment(jsonObject.getString("brandCondition")));
                        }
                        putData();
                        getBannerImages();
                        // Both adapters are given the same title list once it is complete, which
                        // keeps tab positions and page positions aligned.
                        tabAdapter.add(listTab);
                        fragmentPageAdapter.add(listTab);
                    }

                    @Override
                    public void onError() {
                        // false marks the pull-to-refresh as failed; the data already shown stays.
                        srlJm.finishRefresh(false);
                        rlLoading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Last posterCodeM value, written on each successful refresh.
     */
    String html = "";

    /**
     * Loads the banner pictures for the brandId in jsonObject, replaces listBanner with one
     * BannerData per shopImgurl entry and hands it to the adapter, then fills the header again. A
     * failed request leaves the current pictures in place.
     */
    private void getBannerImages() {
        RetrofitRequest.create("https://api.qj.com.cn/shop/shopBannerList?shopBrandid=" + jsonObject.get("brandId"))
                .get(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Log.e("onSuccess: ", "https://api.qj.com.cn/brand/brandDetail?companyDomain=\n" + data + "");
                        // Cleared before refilling so a refresh replaces the pictures instead of
                        // adding to them.
                        listBanner.clear();
                        JSONArray array = JSON.parseObject(data).getJSONArray("data");
                        for (int i = 0; i < array.size(); i++) {
                            listBanner.add(new BannerData(array.getJSONObject(i).getString("shopImgurl"), ""));
                        }
                        bannerSimpleAdapter.setDatas(listBanner);
                        putData();
                    }

                    @Override
                    public void onError() {

                    }
                });

    }


    /**
     * Writes the brand fields of jsonObject into the header views, ends the refresh spinner and
     * hides the loading overlay 888 ms later. It runs once after each brand load and again after
     * each banner load.
     */
    void putData() {
        tvJmTitle.setText(jsonObject.getString("brandCname"));
        String s = jsonObject.getString("brandCertiyear");
        // A missing, empty or "0" year hides the certification line; a value of 3 reads "认证3年".
        if (s == null || s.equals("") || s.equals("0")) {
            tvJmYear.setVisibility(View.GONE);
        }
        tvJmYear.setText("认证" + s + "年");
        String str = jsonObject.getString("brandSuminvest");
        // Amounts are traced as: null or empty becomes "面议", 50 becomes "50万", and any text
        // containing 9999, such as "9999万", is shown as "500万以上".
        str = (str == null || str.equals("")) ? "面议" : str + "万";
        str = str.contains("9999") ? "500万以上" : str;
        tvJmTzJe.setText(str);
        tvJmQy.setText(jsonObject.getString("companyCname"));
        tvJmCat1.setText(jsonObject.getString("brandIndustryName"));
        tvJmCat2.setText(jsonObject.getString("brandSindestryName"));
        tvJmMd.setText(jsonObject.getInteger("brandShopquts") + "");
        // brandLogo is a path appended to a fixed image host.
        BitMapUtils.loadImageByUrl(imgJmLogo, "https://uploads.qj.com.cn/images" + jsonObject.getString("brandLogo"));
        srlJm.finishRefresh();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlLoading.setVisibility(View.GONE);
            }
        }, 888);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(@NonNull Event<Object> event) {
        switch (event.getCode()) {
            case EVENT_CODE_LOGIN_SUC:

                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            bannerJm.stop();
        } else {
            bannerJm.start();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_jm_info;
    }
}

/*
 * Shows one filtered, paged list of brands, with a skeleton placeholder until the first page
 * arrives, pull-to-refresh that reloads page 1, and load-more that appends the next page. The
 * three filters are packed into the arguments by the constructor and read back in
 * initAllMembersView before initAllView builds the list. list accumulates every loaded row; its
 * size decides the next page number and whether the empty view shows. Tapping a row opens a detail
 * fragment on top of this screen.
 */
package com.xl.ShuiYuYuan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.base.BaseViewHolder;
import com.xl.ShuiYuYuan.network.RequestCallBack;
import com.xl.ShuiYuYuan.network.RetrofitRequest;

import java.util.ArrayList;
import java.util.List;

public class JmListFragment extends BaseFragment {
    private static final String TAG = "NewsFragment";

    private Handler handler;

    private RecyclerViewSkeletonScreen skeletonScreen;
    private RecyclerView rvNews;
    private BaseRecyclerAdapter<JSONObject> adapter;
    private SmartRefreshLayout srl;
    /**
     * All rows loaded so far. refresh replaces its contents and loadMore appends to it, and the
     * adapter is always given the whole list.
     */
    private List<JSONObject> list;
    private LinearLayout llNoData;

    /**
     * These defaults are overwritten from the arguments in initAllMembersView.
     */
    private String bigsort = "";
    private String money = "";
    private String province = "";

    /**
     * The system uses this no-argument constructor when it recreates the fragment, and the
     * arguments bundle is restored with it.
     */
    public JmListFragment() {
    }

    /**
     * Filters are stored only in the arguments, not in the fields, so they survive recreation.
     */
    JmListFragment(String bigsort, String money, String province) {
        super();
        Bundle args = new Bundle();
        args.putString("bigsort", bigsort);
        args.putString("money", money);
        args.putString("province", province);
        setArguments(args);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_news;
    }


    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // The filters travel in the arguments, which the system keeps when it recreates the fragment.
        bigsort = getArguments().getString("bigsort");
        money = getArguments().getString("money");
        province = getArguments().getString("province");
    }

    @Override
    protected void initAllView(View view) {
        handler = new Handler(Looper.getMainLooper());
        list = new ArrayList<>();

        llNoData = view.findViewById(R.id.ll_no_data);
        rvNews = view.findViewById(R.id.rv_news);
        srl = view.findViewById(R.id.srl_news);

        adapter = new BaseRecyclerAdapter<JSONObject>(R.layout.item_jm) {
            @Override
            protected void onBindViewHolder(BaseViewHolder holder, JSONObject model, int i) {
                holder.image(R.id.img_logo, "https://uploads.qj.com.cn/images" + model.getString("brandLogo"));
                holder.text(R.id.tv_title, model.getString("brandCname"));
                holder.text(R.id.tv_cats, model.getString("brandIndustryName") + "," + model.getString("brandSmallSortName"));
                // The investment value is read once for the null check and read again when the
                // suffix is added.
                String s = model.getString("brandSuminvest");
                // An empty or absent investment is shown as "面议"; any other value gets the 万 suffix.
                if (s == null || s.equals("")) {
                    s = "面议";
                } else {
                    s = model.getString("brandSuminvest") + "万";
                }
                // Any text containing 9999, including the suffixed form, is shown as the fixed
                // label 500万以上 instead of its value.
                holder.text(R.id.tv_tz_je, s.contains("9999") ? "500万以上" : s);
                holder.setClickListener(R.id.rl_jm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen is added over fl_top rather than replacing anything,
                        // so this list stays beneath it. The back-stack entry lets Back remove it.
                        // companyDomain is the only value passed on.
                        getMActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.v_fragment_enter, R.anim.v_fragment_exit, R.anim.v_fragment_enter, R.anim.v_fragment_exit)
                                .add(R.id.fl_top, new TitleFragment(new JMInfoFragment(model.getString("companyDomain")), "加盟详情"), "login")
                                .addToBackStack(null)
                                .commit();
                    }
                });
            }
        };

        rvNews.setAdapter(adapter);
        //取消NestedScrollView滑动阻碍
        rvNews.setNestedScrollingEnabled(false);
        rvNews.setLayoutManager(new LinearLayoutManager(mContext));
        //骨架屏
        skeletonScreen = Skeleton.bind(rvNews)
                .adapter(adapter)
                .load(R.layout.item_news_sk)
                .show();

        // The first page loads at once; later pulls reuse the same method.
        refresh();
        srl.setOnRefreshListener(refreshLayout -> refresh());
        srl.setOnLoadMoreListener(refreshLayout -> loadMore());
    }


    private void refresh() {
        // Always asks for page 1 with 10 rows. The filter strings are inserted as they are, so an
        // empty filter is sent as an empty parameter.
        RetrofitRequest.create("https://api.qj.com.cn/brand/queryBrandPage?page=1&rows=10&bigsort=" + this.bigsort + "&money=" + this.money + "&province=" + this.province).get(new RequestCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                // Clearing before adding makes a refresh replace the rows instead of appending to
                // them. The empty view is then toggled by the new row count.
                list.clear();
                JSONObject jsonObject = JSON.parseObject(s);
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < jsonArray.size(); i++) {
                    list.add(jsonArray.getJSONObject(i));
                }
                Log.e(TAG, "onSuccess: " + list.toString());
                adapter.refresh(list);
                srl.finishRefresh();
                skeletonScreen.hide();
                if (list.size() > 0) {
                    llNoData.setVisibility(View.GONE);
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // The rows already shown stay; with none, the empty view shows instead of the
                // skeleton.
                srl.finishRefresh(false);
                skeletonScreen.hide();
                if (list.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadMore() {
        // Page number comes from the number of loaded items at 10 rows per page, rounded up to whole
        // pages: 20 items gives page 3, and 25, after a short last page, gives page 4, past the end,
        // so the short page is not fetched again. The divisor must stay equal to rows.
        RetrofitRequest.create("https://api.qj.com.cn/brand/queryBrandPage?page=" + ((list.size() + 9) / 10 + 1) + "&rows=10&bigsort=" + this.bigsort + "&money=" + this.money + "&province=" + this.province).get(new RequestCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                // Rows are appended without clearing. An empty page leaves the list size
                // unchanged, so the next load-more asks for the same page again; for example, at
                // 20 rows it asks for page 3 once more.
                JSONObject jsonObject = JSON.parseObject(s);
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < jsonArray.size(); i++) {
                    list.add(jsonArray.getJSONObject(i));
                }
                Log.e(TAG, "loadMore onSuccess: " + list.toString());
                adapter.refresh(list);
                srl.finishLoadMore();
            }

            @Override
            public void onError() {
                // Passing false ends the footer animation as a failure. The list is untouched, so
                // a retry requests the same page.
                srl.finishLoadMore(false);
            }
        });
    }
}

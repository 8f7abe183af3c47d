/*
 * Shows a list of review articles from a remote JSON service, with pull-to-refresh and load-more
 * driven by a SmartRefreshLayout. refresh asks for page 1, replaces the shared list with the reply
 * in shuffled order and resets nowPage to 2. loadMore asks for page nowPage and appends the reply
 * to the same list. Both hand the whole list back to the adapter and close the matching refresh or
 * load-more animation, marking it failed on error. Tapping a row opens WebActivity on the article
 * page, with a script that hides parts of the page.
 */
package com.xl.ShuiYuYuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.activity.WebActivity;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.base.BaseViewHolder;
import com.xl.ShuiYuYuan.network.RequestCallBack;
import com.xl.ShuiYuYuan.network.RetrofitRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PcNewsFragment extends BaseFragment {
    /**
     * Log lines from this class appear under the same tag as NewsFragment.
     */
    private static final String TAG = "NewsFragment";
    private RecyclerView rvNews;
    private SmartRefreshLayout srl;
    private List<JSONObject> list;
    private BaseRecyclerAdapter<JSONObject> adapter;
    private RecyclerViewSkeletonScreen skeletonScreen;
    private Handler handler;
    /**
     * Number of the next page loadMore will request; page 1 always comes from refresh, so counting
     * starts at 2.
     */
    private int nowPage = 2;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }

    @Override
    protected void initAllView(View view) {
        handler = new Handler(Looper.getMainLooper());
        list = new ArrayList<>();

        rvNews = view.findViewById(R.id.rv_news);
        srl = view.findViewById(R.id.srl_news);

        // Rows are the raw JSON objects of the reply, read by the keys title, cover, summary and
        // tid.
        adapter = new BaseRecyclerAdapter<JSONObject>(R.layout.item_pc) {
            @Override
            protected void onBindViewHolder(BaseViewHolder holder, JSONObject model, int position) {
                holder.text(R.id.tv_title, model.getString("title"));
                holder.imageRadius(R.id.img_pc, model.getString("cover"));
                holder.text(R.id.tv_content, model.getString("summary"));

                holder.setClickListener(R.id.rl_news, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // WebActivity gets a fixed header title, the article address built from
                        // tid, and a script string; its yc function hides the first element
                        // carrying the given class names and swallows the error when none is
                        // found.
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("title", "评测");
                        intent.putExtra("url", "http://m.xchuxing.com/article/" + model.getString("tid"));
                        // hides page elements that are not part of the article
                        intent.putExtra("js", "function yc(className) {try {document.getElementsByClassName(className)[0].style.display = \"none\"} catch (e) {}}" +
                                "yc(\"pull-up\");" +
                                "yc(\"comment-list\");" +
                                "yc(\"comment-bar\");" +
                                "yc(\"related\");" +
                                "yc(\"tags flex flex-wrap\");" +
                                "yc(\"flex flex-between flex-middle mt16\");" +
                                "yc(\"ad\");" +
                                "yc(\"van-sticky\");");
                        startActivity(intent);
                    }
                });
            }
        };

        rvNews.setAdapter(adapter);
        rvNews.setNestedScrollingEnabled(false);
        rvNews.setLayoutManager(new LinearLayoutManager(mContext));

        skeletonScreen = Skeleton.bind(rvNews)
                .adapter(adapter)
                .load(R.layout.item_pc_sk)
                .show();

        // The first load runs as soon as the views exist; later pulls call the same refresh and
        // loadMore.
        refresh();

        srl.setOnRefreshListener(refreshLayout -> {
            refresh();
        });

        srl.setOnLoadMoreListener(refreshLayout -> {
            loadMore();
        });
    }

    private void refresh() {
        RetrofitRequest.create("https://api.xchuxing.com/v1/home/evaluations?page=1&screen_height=926&screen_width=428")
                .get(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The old rows are cleared only once the reply arrives, so they stay on
                        // screen while the request is pending.
                        list.clear();
                        JSONObject json = JSON.parseObject(s);
                        com.alibaba.fastjson.JSONArray list1 = json.getJSONArray("data");

                        for (int i = 0; i < list1.size(); i++) {
                            list.add(list1.getJSONObject(i));
                        }
                        Log.e(TAG, "onSuccess: " + list.toString());

                        // Shuffling makes page 1 appear in a new order on each refresh; pages
                        // added later by loadMore keep the server's order after it.
                        Collections.shuffle(list);
                        // Paging starts over after a refresh: if two load-mores had moved nowPage
                        // to 4, it goes back to 2.
                        nowPage = 2;
                        adapter.refresh(list);
                        srl.finishRefresh();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                skeletonScreen.hide();
                            }
                        }, 500);
                    }

                    @Override
                    public void onError() {
                        // A failed refresh leaves the current rows unchanged and only marks the
                        // header as failed.
                        srl.finishRefresh(false);
                        skeletonScreen.hide();
                    }
                });
    }

    private void loadMore() {
        // nowPage is advanced when the request is built, before any reply, and a failed request
        // moves it back, so the next pull-up asks for the same page.
        RetrofitRequest.create("https://api.xchuxing.com/v1/home/evaluations?page=" + (nowPage++) + "&screen_height=926&screen_width=428")
                .get(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // New rows go after the rows already shown, and the adapter receives the
                        // whole list again.
                        JSONObject json = JSON.parseObject(s);
                        com.alibaba.fastjson.JSONArray list1 = json.getJSONArray("data");

                        for (int i = 0; i < list1.size(); i++) {
                            list.add(list1.getJSONObject(i));
                        }
                        Log.e(TAG, "loadMore onSuccess: " + list.toString());
                        adapter.refresh(list);
                        srl.finishLoadMore();
                    }

                    @Override
                    public void onError() {
                        // For example, building the request for page 3 sets nowPage to 4; a
                        // failure brings it back to 3.
                        nowPage--;
                        srl.finishLoadMore(false);
                    }
                });
    }
}

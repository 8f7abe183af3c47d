/*
 * Shows a paged news feed fetched as JSON and opens each item in WebActivity with a script that
 * hides parts of the page. refresh loads page 1, shuffles it and replaces the list. loadMore
 * appends the following pages, with nowPage tracking the next page to ask for. Both methods share
 * the list and adapter and signal the pull layout when done. A skeleton placeholder covers the
 * list until the first refresh ends.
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
import com.alibaba.fastjson.JSONArray;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.activity.WebActivity;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.base.BaseViewHolder;
import com.xl.ShuiYuYuan.dao.NewsHj;
import com.xl.ShuiYuYuan.network.RequestCallBack;
import com.xl.ShuiYuYuan.network.RetrofitRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MmNewFragment extends BaseFragment {
    private static final String TAG = "NewsFragment";
    private RecyclerView rvNews;
    private SmartRefreshLayout srl;
    private List<NewsHj> list;

    private BaseRecyclerAdapter<NewsHj> adapter;

    /**
     * The next page loadMore will request; starts at 2 because refresh always loads page 1.
     */
    private int nowPage = 2;

    private RecyclerViewSkeletonScreen skeletonScreen;

    private Handler handler;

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
        adapter = new BaseRecyclerAdapter<NewsHj>(R.layout.item_news_mm) {
            @Override
            protected void onBindViewHolder(BaseViewHolder holder, NewsHj model, int position) {
                holder.text(R.id.tv_title, model.getTitle());
                holder.text(R.id.tv_src, model.getSrc());
                holder.imageRadius(R.id.img_news, model.getPic());
                holder.text(R.id.tv_time, model.getTime());

                holder.setClickListener(R.id.rl_news, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("title", "最新资讯");
                        // The item's own url is opened; the script below is run by WebActivity
                        // through the "js" extra.
                        intent.putExtra("url", model.getUrl());
                        // Script that hides page elements such as comments, ads and related items
                        intent.putExtra("js", "function yc(className) {try {document.getElementsByClassName(className)[0].style.display = \"none\"} catch (e) {}}yc(\"pull-up\");yc(\"comment-list\");yc(\"comment-bar\");yc(\"related\");yc(\"tags flex flex-wrap\");yc(\"flex flex-between flex-middle mt16\");yc(\"ad\");yc(\"top\");yc(\"van-sticky\");");
                        startActivity(intent);
                    }
                });
            }
        };
        rvNews.setAdapter(adapter);
        rvNews.setNestedScrollingEnabled(false);
        rvNews.setLayoutManager(new LinearLayoutManager(mContext));

        // Shows skeleton rows from item_news_sk in place of the real items until a refresh
        // response is handled.
        skeletonScreen = Skeleton.bind(rvNews)
                .adapter(adapter)
                .load(R.layout.item_news_sk)
                .show();

        refresh();
        srl.setOnRefreshListener(srl -> refresh());
        srl.setOnLoadMoreListener(srl -> loadMore());
    }

    private void refresh() {

        RetrofitRequest.create("https://api.xchuxing.com/v1/home/news?page=1&screen_height=926&screen_width=428").get(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // Clearing first means a pull-to-refresh replaces the feed instead of appending a
                // second copy of page 1.
                list.clear();
                JSONArray jsonArray = JSON.parseObject(response).getJSONArray("data");
                for (int i = 0; i < jsonArray.size(); i++) {
                    list.add(new NewsHj(jsonArray.getJSONObject(i)));
                }
                Log.e(TAG, "onSuccess: " + list.toString());

                // Only the first page is shuffled; pages added later by loadMore keep the server's
                // order.
                Collections.shuffle(list);
                // Resetting means the next pull-up after a refresh asks for page 2 again, even if
                // earlier pages were already loaded.
                nowPage = 2;
                adapter.refresh(list);

                srl.finishRefresh();
                // On success the skeleton stays 500 ms more before hiding; on error it hides at
                // once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        skeletonScreen.hide();
                    }
                }, 500);
            }

            @Override
            public void onError() {
                srl.finishRefresh(false);
                skeletonScreen.hide();
            }
        });


    }

    private void loadMore() {
        // Post-increment: the first pull-up sends page=2 and leaves nowPage at 3, and the onError
        // decrement puts it back to 2.
        RetrofitRequest.create("https://api.xchuxing.com/v1/home/news?page=" + (nowPage++) + "&screen_height=926&screen_width=428").get(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONArray jsonArray = JSON.parseObject(response).getJSONArray("data");
                for (int i = 0; i < jsonArray.size(); i++) {
                    list.add(new NewsHj(jsonArray.getJSONObject(i)));
                }
                Log.e(TAG, "loadMore onSuccess: " + list.toString());
                // The whole accumulated list is handed to the adapter again, not just the new
                // page.
                adapter.refresh(list);

                srl.finishLoadMore();
            }

            @Override
            public void onError() {
                // The page is asked for again on the next pull-up.
                nowPage--;
                srl.finishLoadMore(false);
            }
        });
    }
}

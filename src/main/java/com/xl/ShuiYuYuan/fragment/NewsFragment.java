/*
 * Shows one page of news items fetched from a remote JSON service, with placeholder rows covering
 * the list while the request runs. initAllView sets up a main-thread handler, the row adapter and
 * the skeleton, then sends a single request. On success each element of data.list becomes a News,
 * the adapter gets the whole list, and the skeleton is hidden half a second later; on failure the
 * skeleton is hidden at once. Tapping a row opens NewsContentActivity with the item and its
 * position, animating the row's image and title as shared elements.
 */
package com.xl.ShuiYuYuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.activity.NewsContentActivity;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.base.BaseViewHolder;
import com.xl.ShuiYuYuan.dao.News;
import com.xl.ShuiYuYuan.network.RequestCallBack;
import com.xl.ShuiYuYuan.network.RetrofitRequest;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {
    private static final String TAG = "NewsFragment";
    private RecyclerView rvNews;
    private List<News> list;
    private BaseRecyclerAdapter<News> adapter;
    private RecyclerViewSkeletonScreen skeletonScreen;
    private Handler handler;
    String channel;

    public NewsFragment() {
    }

    public NewsFragment(String channel) {
        this.channel = channel;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initAllView(View view) {
        // Bound to the main looper so the delayed skeleton hide runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        list = new ArrayList<>();

        rvNews = view.findViewById(R.id.rv_news);

        adapter = new BaseRecyclerAdapter<News>(R.layout.item_news) {
            @Override
            protected void onBindViewHolder(BaseViewHolder holder, News model, int position) {
                holder.text(R.id.tv_title, model.getTitle());
                holder.text(R.id.tv_src, model.getSrc());
                holder.imageRadius(R.id.img_news, model.getPic());
                // random like count between 1000 and 9999
                holder.text(R.id.tv_dzs, (int) (Math.random() * (-8999) + 9999) + "");

                holder.setClickListener(R.id.rl_news, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView ivContent = holder.getImageView(R.id.img_news);
                        TextView tvTitle = holder.getTextView(R.id.tv_title);
                        Intent intent = new Intent(getMActivity(), NewsContentActivity.class);
                        intent.putExtra("index", position);
                        intent.putExtra("news", model);

                        // Each pair ties a row view to its transition name, so the opened screen
                        // can animate the image and title from their place in the list.
                        ActivityOptionsCompat sceneTransitionAnimation =
                                ActivityOptionsCompat.makeSceneTransitionAnimation(getMActivity(),
                                        Pair.create(ivContent, ivContent.getTransitionName()),
                                        Pair.create(tvTitle, tvTitle.getTransitionName()));

                        startActivity(intent, sceneTransitionAnimation.toBundle());
                    }
                });
            }
        };
        rvNews.setAdapter(adapter);
        // Nested scrolling is turned off, so the list does not pass scroll events to a scrolling
        // parent.
        rvNews.setNestedScrollingEnabled(false);
        rvNews.setLayoutManager(new LinearLayoutManager(mContext));


        // The placeholder rows cover the list until the request below succeeds or fails.
        skeletonScreen = Skeleton.bind(rvNews)
                .adapter(adapter)
                .load(R.layout.item_news_sk)
                .show();

        // Only the first page of ten rows is requested; this screen has no refresh or paging.
        RetrofitRequest.create("https://api.qj.com.cn/news/cnewsListPage?sort=CNEWS_LEVEL&page=1&rows=10")
                .get(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject json = JSON.parseObject(s);
                        // The reply must hold an object data with an array list; each element is
                        // turned into one News, in reply order.
                        com.alibaba.fastjson.JSONArray list1 = json.getJSONObject("data").getJSONArray("list");
                        for (int i = 0; i < list1.size(); i++) {
                            // Rows are appended without clearing, which relies on list being
                            // created fresh earlier in this same method.
                            list.add(new News(list1.getJSONObject(i)));
                        }
                        Log.e(TAG, "onSuccess: " + list.size());
                        adapter.refresh(list);
                        // The skeleton stays up for 500 ms after the adapter gets the rows, so the
                        // real rows are bound before the placeholders go.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                skeletonScreen.hide();
                            }
                        }, 500);
                    }

                    @Override
                    public void onError() {
                        skeletonScreen.hide();
                    }
                });
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }
}

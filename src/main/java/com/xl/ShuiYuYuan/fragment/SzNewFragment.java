/*
 * Lists monthly water-quality report entries read from an HTML listing site, with pull-to-refresh,
 * load-more and a skeleton until the first reply. refresh fetches the base listing address with a
 * fixed mobile User-Agent and replaces the list with the entries NewsSZ.getSzList extracts.
 * loadMore fetches the numbered page index_N.shtml and appends its entries to the same list.
 * Tapping a row asks in a dialog whether to download the report and, on confirm, opens its address
 * through OpenUrlUtils.
 */
package com.xl.ShuiYuYuan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.base.BaseViewHolder;
import com.xl.ShuiYuYuan.dao.NewsSZ;
import com.xl.ShuiYuYuan.network.RequestCallBack;
import com.xl.ShuiYuYuan.network.RetrofitRequest;
import com.xl.ShuiYuYuan.utils.DialogUtils;
import com.xl.ShuiYuYuan.utils.OpenUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class SzNewFragment extends BaseFragment {
    private static final String TAG = "NewsFragment";
    private RecyclerView rvNews;
    private SmartRefreshLayout srl;
    private List<NewsSZ> list;
    private BaseRecyclerAdapter<NewsSZ> adapter;
    private RecyclerViewSkeletonScreen skeletonScreen;
    private Handler handler;
    /**
     * Suffix of the next listing page loadMore will request; the first page has no number, so
     * counting starts at 1.
     */
    private int nowPage = 1;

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

        // Rows bind title, source, picture and time into item_news_mm.
        adapter = new BaseRecyclerAdapter<NewsSZ>(R.layout.item_news_mm) {
            @Override
            protected void onBindViewHolder(BaseViewHolder holder, NewsSZ model, int position) {
                holder.text(R.id.tv_title, model.getTitle());
                holder.text(R.id.tv_src, model.getSrc());
                holder.imageRadius(R.id.img_news, model.getPic());
                holder.text(R.id.tv_time, model.getTime());

                holder.setClickListener(R.id.rl_news, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog warns that the monthly report is a large file that must be
                        // downloaded before reading; only the download button gets a handler here.
                        DialogUtils.msgShow("提示", "由于月报文件较大，需要下载后才能阅读，是否下载？", "下载查看", "取消")
                                .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                                    @Override
                                    public boolean onClick(MessageDialog baseDialog, View v) {
                                        OpenUrlUtils.openURL(model.getUrl(),mContext);
                                        return false;
                                    }

                                });
                    }
                });
            }
        };

        rvNews.setAdapter(adapter);
        rvNews.setNestedScrollingEnabled(false);
        rvNews.setLayoutManager(new LinearLayoutManager(mContext));

        skeletonScreen = Skeleton.bind(rvNews)
                .adapter(adapter)
                .load(R.layout.item_news_sk)
                .show();

        refresh();

        srl.setOnRefreshListener(refreshLayout -> {
            refresh();
        });

        srl.setOnLoadMoreListener(refreshLayout -> {
            loadMore();
        });
    }

    private void refresh() {
        RetrofitRequest.create("http://www.cnemc.cn/jcbg/qgdbsszyb/")
                .getWithUserAgent("QZSQ/3.7.100 (iPhone; iOS 15.1; Scale/3.00)",new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The list is replaced by the parsed entries, and loadMore later adds to
                        // this new list.
                        list = NewsSZ.getSzList(s);
                        // For example, after index_1 and index_2 have loaded nowPage is 3; a
                        // successful refresh brings it back to 1.
                        nowPage = 1;

                        adapter.refresh(list);
                        srl.finishRefresh();
                        // As on first load, the placeholders stay 500 ms after the rows are handed
                        // to the adapter.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                skeletonScreen.hide();
                            }
                        }, 500);
                    }

                    @Override
                    public void onError() {
                        // On failure the skeleton is removed at once and the refresh header is
                        // marked failed, leaving whatever rows were shown.
                        srl.finishRefresh(false);
                        skeletonScreen.hide();
                    }
                });
    }

    private void loadMore() {
        // nowPage grows when the request is built and goes back when it fails; a successful
        // refresh sets it back to 1, the page after the first (index.shtml).
        RetrofitRequest.create("http://www.cnemc.cn/jcbg/qgdbsszyb/index_" + (nowPage++) + ".shtml")
                .get(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Parsed entries from the numbered page go after the rows already shown.
                        list.addAll(NewsSZ.getSzList(s));
                        adapter.refresh(list);
                        srl.finishLoadMore();
                    }

                    @Override
                    public void onError() {
                        // For example, building the request for index_2 sets nowPage to 3; a
                        // failure brings it back to 2.
                        nowPage--;
                        srl.finishLoadMore(false);
                    }
                });
    }
}

/*
 * A filter screen over a brand list: three tabs (category, amount, region) share one grid panel
 * and a dimming overlay, and a tap on a grid entry stores that entry's id as the matching filter
 * and swaps in a new JmListFragment built from all three filters. Category entries come from the
 * network once the view is built; amount and region entries are built locally. catType records
 * which list the grid currently shows and picks which selectPosition is highlighted. An event with
 * code EVENT_CODE_OPEN_FL sets the category from outside and resets the other two filters.
 */
package com.xl.ShuiYuYuan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.base.BaseViewHolder;
import com.xl.ShuiYuYuan.base.BindEventBus;
import com.xl.ShuiYuYuan.base.PaddingStatusBar;
import com.xl.ShuiYuYuan.dao.Event;
import com.xl.ShuiYuYuan.network.RequestCallBack;
import com.xl.ShuiYuYuan.network.RetrofitRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行业分类
 */
@BindEventBus
@PaddingStatusBar
public class JmHyFragment extends BaseFragment {


    private RelativeLayout rlTitle;

    private LinearLayout llHyTop;
    private LinearLayout llHy;
    private LinearLayout llJe;
    private LinearLayout llDq;
    private View vHyZz;
    private RecyclerView rvHy;
    private RelativeLayout aivLoading;
    private TextView tvCat;
    private TextView tvTzJe;
    private TextView tvDq;
    /**
     * Each filter holds the tradesortId of the chosen entry and is passed unchanged into the list
     * query. The empty string is the id of every "all" entry, so it means no filter.
     */
    private String bigsort = "";
    private String money = "";
    private String province = "";
    private BaseRecyclerAdapter<JSONObject> adapter;

    /**
     * Option lists for the three tabs. Every entry carries tradesortName for display and
     * tradesortId as the filter value, and index 0 is always the "all" entry.
     */
    private List<JSONObject> jsonCat;
    private List<JSONObject> jsonJe;
    private List<JSONObject> jsonDq;

    /**
     * Index of the highlighted entry in jsonCat, jsonJe and jsonDq respectively. Resetting to 0
     * points back at the "all" entry.
     */
    int selectPosition1 = 0;
    int selectPosition2 = 0;
    int selectPosition3 = 0;
    /**
     * 1 means the grid shows categories, 2 amounts and 3 regions. It starts at 0, so the first tab
     * tap always opens the panel.
     */
    int catType;

    public final static int EVENT_CODE_OPEN_FL = 0x21;


    @Override
    public int getContentViewId() {
        return R.layout.fragment_jm_hy;
    }


    //监听大分类EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event<Object> event) {
        switch (event.getCode()) {
            case EVENT_CODE_OPEN_FL:
                // The event data is turned into text so it can be compared with the string
                // tradesortId values.
                bigsort = String.valueOf(event.getData());
                // The received id is matched against every category. If several match, the last
                // one wins. If none match, or jsonCat is still empty because refresh() has not
                // succeeded yet, the label and highlight stay as they were, but bigsort is still
                // set.
                for (int i = 0; i < jsonCat.size(); i++) {
                    if (jsonCat.get(i).getString("tradesortId").equals(bigsort)) {
                        selectPosition1 = i;
                        tvCat.setText(jsonCat.get(i).getString("tradesortName"));
                    }
                }
                // Opening a category from an event clears the amount and region filters, with their
                // labels and highlighted choices, before the list is rebuilt.
                money = "";
                province = "";
                selectPosition2 = 0;
                selectPosition3 = 0;
                tvTzJe.setText("金额");
                tvDq.setText("地区");
                showList();
                break;
        }
    }


    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }

    //控件初始化
    @Override
    protected void initAllView(View view) {
        rlTitle = view.findViewById(R.id.rl_title);
        llHyTop = view.findViewById(R.id.ll_hy_top);
        llHy = view.findViewById(R.id.ll_hy);
        llJe = view.findViewById(R.id.ll_je);
        llDq = view.findViewById(R.id.ll_dq);
        vHyZz = view.findViewById(R.id.v_hy_zz);
        rvHy = view.findViewById(R.id.rv_hy);
        aivLoading = view.findViewById(R.id.aiv_loading);
        tvCat = view.findViewById(R.id.tv_cat);
        tvTzJe = view.findViewById(R.id.tv_tz_je);
        tvDq = view.findViewById(R.id.tv_dq);

        jsonCat = new ArrayList<>();
        jsonJe = new ArrayList<>();
        jsonDq = new ArrayList<>();

        // Amount choices: the "all" entry first, then ranges whose id is "low-high" text sent as
        // the money parameter. jsonJe ends with 12 entries.
        Map<String, Object> map1 = new HashMap<>();
        map1.put("tradesortName", "全部金额");
        map1.put("tradesortId", "");
        jsonJe.add(new JSONObject(map1));

        Map<String, Object> map11 = new HashMap<>();
        map11.put("tradesortName", "全部地区");
        map11.put("tradesortId", "");
        jsonDq.add(new JSONObject(map11));

        Map<String, Object> map2 = new HashMap<>();
        map2.put("tradesortName", "1万以下");
        map2.put("tradesortId", "0-1");
        jsonJe.add(new JSONObject(map2));

        Map<String, Object> map3 = new HashMap<>();
        map3.put("tradesortName", "1-5万");
        map3.put("tradesortId", "1-5");
        jsonJe.add(new JSONObject(map3));

        Map<String, Object> map4 = new HashMap<>();
        map4.put("tradesortName", "5-10万");
        map4.put("tradesortId", "5-10");
        jsonJe.add(new JSONObject(map4));

        Map<String, Object> map5 = new HashMap<>();
        map5.put("tradesortName", "10-20万");
        map5.put("tradesortId", "10-20");
        jsonJe.add(new JSONObject(map5));

        Map<String, Object> map6 = new HashMap<>();
        map6.put("tradesortName", "20-30万");
        map6.put("tradesortId", "20-30");
        jsonJe.add(new JSONObject(map6));

        Map<String, Object> map7 = new HashMap<>();
        map7.put("tradesortName", "30-50万");
        map7.put("tradesortId", "30-50");
        jsonJe.add(new JSONObject(map7));

        Map<String, Object> map8 = new HashMap<>();
        map8.put("tradesortName", "50-100万");
        map8.put("tradesortId", "50-100");
        jsonJe.add(new JSONObject(map8));

        Map<String, Object> map9 = new HashMap<>();
        map9.put("tradesortName", "100-200万");
        map9.put("tradesortId", "100-200");
        jsonJe.add(new JSONObject(map9));

        Map<String, Object> map12 = new HashMap<>();
        map12.put("tradesortName", "200-300万");
        map12.put("tradesortId", "200-300");
        jsonJe.add(new JSONObject(map12));

        Map<String, Object> map13 = new HashMap<>();
        map13.put("tradesortName", "300-500万");
        map13.put("tradesortId", "300-500");
        jsonJe.add(new JSONObject(map13));

        Map<String, Object> map14 = new HashMap<>();
        map14.put("tradesortName", "500万以上");
        map14.put("tradesortId", "500-999999");
        jsonJe.add(new JSONObject(map14));


        // Province names serve as both label and id. With the "all" entry, jsonDq holds 32
        // entries.
        String[] provinces = {"北京", "天津", "上海", "重庆", "浙江", "江苏", "广东", "山东", "山西", "福建", "安徽", "河北", "河南", "湖北", "湖南", "吉林"
                , "江西", "辽宁", "四川", "云南", "陕西", "广西", "海南", "贵州", "黑龙江", "内蒙古", "宁夏", "甘肃", "西藏", "青海", "新疆"};
        for (int i = 0; i < provinces.length; i++) {
            Map<String, Object> mapSs = new HashMap<>();
            mapSs.put("tradesortName", provinces[i]);
            mapSs.put("tradesortId", provinces[i]);
            jsonDq.add(new JSONObject(mapSs));
        }


        adapter = new BaseRecyclerAdapter<JSONObject>(R.layout.item_hy_fl) {
            @Override
            protected void onBindViewHolder(BaseViewHolder holder, JSONObject model, int position) {
                // The highlight index is chosen by catType. For example, with catType 2 and
                // selectPosition2 at 3, the fourth amount entry, "5-10万", is drawn selected and
                // every other cell uses the normal style.
                if (position == (catType == 1 ? selectPosition1 : (catType == 2 ? selectPosition2 : selectPosition3))) {
                    holder.setBackImage(R.id.tv_cat_name, R.drawable.shape_radius_cat_btn_select);
                    holder.tvTextColorId(R.id.tv_cat_name, R.color.primary);
                } else {
                    holder.setBackImage(R.id.tv_cat_name, R.drawable.shape_radius_cat_btn);
                    holder.tvTextColorId(R.id.tv_cat_name, R.color.text_title);

                }
                holder.text(R.id.tv_cat_name, model.getString("tradesortName"));

                // A tap writes the position, id and label into the fields of the tab that is
                // currently open, then showList closes the panel and rebuilds the list with the
                // new filter.
                holder.setClickListener(R.id.rl_cat, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rvHy.setVisibility(View.GONE);
                        switch (catType) {
                            case 1:
                                selectPosition1 = position;
                                bigsort = model.getString("tradesortId");
                                tvCat.setText(model.getString("tradesortName"));
                                break;
                            case 2:
                                selectPosition2 = position;
                                money = model.getString("tradesortId");
                                tvTzJe.setText(model.getString("tradesortName"));
                                break;
                            case 3:
                                selectPosition3 = position;
                                province = model.getString("tradesortId");
                                tvDq.setText(model.getString("tradesortName"));
                                break;
                        }
                        showList();
                    }
                });
            }
        };
        rvHy.setAdapter(adapter);
        // The grid uses three columns.
        rvHy.setLayoutManager(new GridLayoutManager(mContext, 3));

        // Tapping the tab that is already open toggles the panel, while switching from another tab
        // always opens it. The visibility check runs against the old catType, before catType and
        // the adapter data are updated. The amount and region tabs below follow the same pattern.
        llHy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (catType == 1) {
                    if (rvHy.getVisibility() == View.GONE) {
                        showRv();
                    } else {
                        hideRv();
                    }
                } else {
                    showRv();
                }
                catType = 1;
                adapter.refresh(jsonCat);
            }
        });

        llJe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (catType == 2) {
                    if (rvHy.getVisibility() == View.GONE) {
                        showRv();
                    } else {
                        hideRv();
                    }
                } else {
                    showRv();
                }
                catType = 2;
                adapter.refresh(jsonJe);
            }
        });

        llDq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (catType == 3) {
                    if (rvHy.getVisibility() == View.GONE) {
                        showRv();
                    } else {
                        hideRv();
                    }
                } else {
                    showRv();
                }
                catType = 3;
                adapter.refresh(jsonDq);
            }
        });

        // Tapping the overlay only closes the panel; no filter changes.
        vHyZz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRv();
            }
        });

        // Starts the category request. The first list is shown only when that request finishes,
        // whether it succeeds or fails.
        refresh();
    }

    /**
     * Hides the panel, then puts a fresh JmListFragment into fl_hy, in place of the one before, built
     * from the current bigsort, money and province.
     */
    private void showList() {
        // The previous JmListFragment in fl_hy is dropped, so its loaded pages and scroll position
        // are lost on every filter change.
        hideRv();
        getMActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_hy, new JmListFragment(this.bigsort, this.money, this.province), "login")
                .commit();
    }


    /**
     * The panel and overlay are always shown and hidden together, so a tap outside the grid lands
     * on the overlay.
     */
    void showRv() {
        rvHy.setVisibility(View.VISIBLE);
        vHyZz.setVisibility(View.VISIBLE);
    }

    void hideRv() {
        rvHy.setVisibility(View.GONE);
        vHyZz.setVisibility(View.GONE);
    }

    /**
     * Loads the top-level categories (tradesortFid=0). The loading view is hidden and the first
     * list shown either way; on error the category panel stays empty.
     */
    private void refresh() {
        RetrofitRequest.create("https://api.qj.com.cn/tradesort/tradesortList?tradesortFid=0").get(new RequestCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                // Clearing first keeps a repeated success from duplicating entries. The prepended
                // "all" entry keeps index 0 aligned with the reset value of selectPosition1.
                jsonCat.clear();
                Map<String, Object> map = new HashMap<>();
                map.put("tradesortName", "全部分类");
                map.put("tradesortId", "");
                jsonCat.add(new JSONObject(map));
                // Server entries are added as they are, so each one must carry tradesortId and
                // tradesortName for matching and display.
                JSONArray jsonArray = JSON.parseObject(s).getJSONArray("data");
                for (int i = 0; i < jsonArray.size(); i++) {
                    jsonCat.add(jsonArray.getJSONObject(i));
                }
                aivLoading.setVisibility(View.GONE);
                showList();
            }

            @Override
            public void onError() {
                aivLoading.setVisibility(View.GONE);
                showList();
            }
        });

    }
}

/*
 * Shows one water-quality monitoring record as a table of label and value rows. The one-argument
 * constructor places the record in the fragment arguments, and initAllMembersView reads it back.
 * initAllView then turns it into a list of maps in a fixed order, each holding a display label
 * under name and the text under value. Half a second later the list goes to the adapter and the
 * loading view is hidden.
 */
package com.xl.ShuiYuYuan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.base.BaseViewHolder;
import com.xl.ShuiYuYuan.base.PaddingStatusBar;
import com.xl.ShuiYuYuan.dao.SzData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PaddingStatusBar
public class SzInfoFragment extends BaseFragment {
    RecyclerView rvBs;
    /**
     * When true, initAllView hides the buy button bar; it starts false.
     */
    boolean isZb = false;
    private List<Map<String, String>> bsList;
    private BaseRecyclerAdapter<Map<String, String>> adapter;
    private RelativeLayout aivLoading;
    SzData szData;

    /**
     * Used when the system recreates the fragment; the saved arguments are restored onto it.
     */
    public SzInfoFragment() {
    }

    public SzInfoFragment(SzData szData) {
        Bundle args = new Bundle();
        args.putSerializable("szData", szData);
        setArguments(args);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_sz_info;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // The record travels in the arguments, which the system keeps when it recreates the fragment.
        szData = (SzData) getArguments().getSerializable("szData");
    }

    @Override
    protected void initAllView(View view) {
        // This check runs before any other view setup, so isZb must be set before initAllView is
        // called.
        if (isZb) {
            view.findViewById(R.id.ll_buy_btn_bar).setVisibility(View.GONE);
        }
        rvBs = view.findViewById(R.id.rv_buy_info);
        bsList = new ArrayList<>();

        rvBs.setNestedScrollingEnabled(false);
        // Each map is one table row, and the order rows are added to bsList is the order shown:
        // province, basin, section name, then the measured values.
        Map<String, String> map11 = new HashMap<>();
        map11.put("value", szData.getSf());
        map11.put("name", "省份");
        bsList.add(map11);

        Map<String, String> map12 = new HashMap<>();
        map12.put("value", szData.getLy());
        map12.put("name", "流域");
        bsList.add(map12);

        Map<String, String> map = new HashMap<>();
        map.put("value", szData.getName());
        map.put("name", "断面名称");
        bsList.add(map);

        Map<String, String> map1 = new HashMap<>();
        // Concatenating with an empty string turns the value into text; if a getter returns a null
        // reference, the row shows the word null.
        map1.put("value", szData.getSw() + "");
        map1.put("name", "水温(℃)");
        bsList.add(map1);

        Map<String, String> map2 = new HashMap<>();
        map2.put("value", szData.getPh() + "");
        map2.put("name", "pH(无量纲)");
        bsList.add(map2);

        Map<String, String> map3 = new HashMap<>();
        map3.put("value", szData.getRjy() + "");
        map3.put("name", "溶解氧(mg/L)");
        bsList.add(map3);

        Map<String, String> map4 = new HashMap<>();
        map4.put("value", szData.getDdl() + "");
        map4.put("name", "电导率(μS/cm)");
        bsList.add(map4);

        Map<String, String> map5 = new HashMap<>();
        map5.put("value", szData.getNtu() + "");
        map5.put("name", "浊度(NTU)");
        bsList.add(map5);

        Map<String, String> map6 = new HashMap<>();
        map6.put("value", szData.getGmsy() + "");
        map6.put("name", "高锰酸盐指数(mg/L)");
        bsList.add(map6);

        Map<String, String> map7 = new HashMap<>();
        map7.put("value", szData.getAd() + "");
        map7.put("name", "氨氮(mg/L)");
        bsList.add(map7);

        Map<String, String> map9 = new HashMap<>();
        map9.put("value", szData.getZl() + "");
        map9.put("name", "总磷(mg/L)");
        bsList.add(map9);

        Map<String, String> map10 = new HashMap<>();
        map10.put("value", szData.getZd() + "");
        map10.put("name", "总氮(mg/L)");
        bsList.add(map10);

        Map<String, String> map13 = new HashMap<>();
        // Chlorophyll and algae density are not taken from the record; both rows always show an
        // asterisk.
        map13.put("value", "*");
        map13.put("name", "叶绿素");
        bsList.add(map13);

        Map<String, String> map14 = new HashMap<>();
        map14.put("value", "*");
        map14.put("name", "藻密度");
        bsList.add(map14);

        // Each row binds its label and value into item_buy_tab.
        adapter = new BaseRecyclerAdapter<Map<String, String>>(R.layout.item_buy_tab) {
            @Override
            protected void onBindViewHolder(BaseViewHolder holder, Map<String, String> model, int position) {
                holder.text(R.id.tv_tab_name, model.get("name"));
                holder.text(R.id.tv_tab_value, model.get("value"));
            }
        };
        rvBs.setAdapter(adapter);
        rvBs.setLayoutManager(new LinearLayoutManager(mContext));

        // The rows reach the adapter only after a 500 ms delay on the main thread, and the loading
        // view is hidden in the same step so the table and loader swap at once.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.refresh(bsList);
                view.findViewById(R.id.aiv_loading).setVisibility(View.GONE);
            }
        }, 500);
    }
}

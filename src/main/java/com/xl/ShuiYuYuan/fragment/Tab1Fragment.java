/*
 * Builds the home tab: two image carousels, three recommendation slots, a ten-item category grid
 * and an embedded news fragment. After the views and adapters are set up, initAllView ends by
 * calling refreshBanner, which fetches one JSON response. That response fills the two carousel
 * lists and the three slots. The carousel click handlers read from the same field lists the
 * callback fills, so a tapped position maps to the entry added at that index. Tapping a carousel
 * item or a slot pushes a titled detail fragment over the activity. Tapping a grid item instead
 * posts two EventBus events for other screens to act on.
 */
package com.xl.ShuiYuYuan.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.activity.MainActivity;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.BaseRecyclerAdapter;
import com.xl.ShuiYuYuan.base.BaseViewHolder;
import com.xl.ShuiYuYuan.base.BindEventBus;
import com.xl.ShuiYuYuan.dao.BannerData;
import com.xl.ShuiYuYuan.dao.Event;
import com.xl.ShuiYuYuan.network.RequestCallBack;
import com.xl.ShuiYuYuan.network.RetrofitRequest;
import com.xl.ShuiYuYuan.other.BannerSimpleCallBackAdapter;
import com.xl.ShuiYuYuan.other.ItemClickCallBack;
import com.xl.ShuiYuYuan.utils.BitMapUtils;
import com.xl.ShuiYuYuan.utils.EventBusUtils;
import com.xl.ShuiYuYuan.utils.StatusBarUtil;
import com.youth.banner.Banner;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class Tab1Fragment extends BaseFragment {

    private BaseRecyclerAdapter<JSONObject> adapterRv;
    /**
     * Holds the JSON items refresh() parses. Inside initAllView a local variable with the same
     * name holds the grid labels and hides this field there.
     */
    private List<JSONObject> list;
    private String js;
    private Banner banner;
    private BannerSimpleCallBackAdapter adapter;

    private BannerSimpleCallBackAdapter adapter2;
    private Banner banner1;

    /**
     * Entries for the top carousel; adapter is built on this list and its click handler calls
     * listBanner.get(position), so the tap index follows the order refreshBanner appends entries.
     */
    private List<BannerData> listBanner;
    /**
     * Entries for the second carousel, read the same way by adapter2's click handler.
     */
    private List<BannerData> listBanner1;
    /**
     * imgTj1/tvTj1, imgTj2/tvTj2 and imgTj3/tvTj3 are filled from recommends indexes 0, 1 and 2
     * respectively.
     */
    private ImageView imgTj1;
    private TextView tvTj1;
    private ImageView imgTj2;
    private TextView tvTj2;
    private ImageView imgTj3;
    private TextView tvTj3;

    /**
     * 事件code:登录成功
     */
    public static final int EVENT_CODE_LOGIN_SUC = 0x111111;
    /**
     * Grid adapter for the category labels; its bind step indexes two parallel lists by position.
     */
    private BaseRecyclerAdapter<String> adapter1;
    private RecyclerView rvHy;
    /**
     * Gets a ClassicsHeader in initAllView.
     */
    private RefreshLayout refreshLayout;


    /**
     * Runs the setup in this order: find views, build both carousel adapters, fill the grid,
     * commit the news fragment, then start the network request. The request goes last so the lists
     * and adapters its callback writes to already exist.
     */
    @Override
    protected void initAllView(View view) {
        banner = view.findViewById(R.id.banner);
        banner1 = view.findViewById(R.id.banner1);
        imgTj1 = view.findViewById(R.id.img_tj1);
        tvTj1 = view.findViewById(R.id.tv_tj1);
        imgTj2 = view.findViewById(R.id.img_tj2);
        tvTj2 = view.findViewById(R.id.tv_tj2);
        imgTj3 = view.findViewById(R.id.img_tj3);
        tvTj3 = view.findViewById(R.id.tv_tj3);

        refreshLayout = view.findViewById(R.id.srl_home);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list = new ArrayList<>();
        listBanner = new ArrayList<>();
        listBanner1 = new ArrayList<>();

        // A tap on the top carousel reads the entry's url and shows a JMInfoFragment for it,
        // wrapped in a TitleFragment, over fl_top. The same animation pair is passed for
        // enter/exit and pop-enter/pop-exit. addToBackStack lets Back remove it.
        adapter = new BannerSimpleCallBackAdapter(listBanner, new ItemClickCallBack() {
            @Override
            public void onClick(int position) {
                getMActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.v_fragment_enter, R.anim.v_fragment_exit, R.anim.v_fragment_enter, R.anim.v_fragment_exit)
                        .add(R.id.fl_top, new TitleFragment(new JMInfoFragment(listBanner.get(position).getUrl()), "加盟详情"), "login")
                        .addToBackStack(null)
                        .commit();
            }
        });
        // Same navigation as the top carousel, but the url is read from listBanner1.
        adapter2 = new BannerSimpleCallBackAdapter(listBanner1, new ItemClickCallBack() {
            @Override
            public void onClick(int position) {
                getMActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.v_fragment_enter, R.anim.v_fragment_exit, R.anim.v_fragment_enter, R.anim.v_fragment_exit)
                        .add(R.id.fl_top, new TitleFragment(new JMInfoFragment(listBanner1.get(position).getUrl()), "加盟详情"), "login")
                        .addToBackStack(null)
                        .commit();
            }
        });
        // Registers this fragment as the banner's lifecycle observer and attaches the adapter
        // built above.
        banner.addBannerLifecycleObserver(this).setAdapter(adapter);
        // Rounds the banner corners using the card_radius dimension.
        banner.setBannerRound2(getResources().getDimension(R.dimen.card_radius));

        banner1.addBannerLifecycleObserver(this).setAdapter(adapter2);
        banner1.setBannerRound2(getResources().getDimension(R.dimen.card_radius));

        // Labels, icons and ids are three parallel lists of ten, matched by index. For example,
        // position 1 shows home_icon2, and a tap posts "174" as the OPEN_FL payload.
        List<String> list = new ArrayList<>();
        list.add("餐饮加盟");
        list.add("酒店加盟");
        list.add("教育加盟");
        list.add("美容加盟");
        list.add("母婴");
        list.add("家居加盟");
        list.add("茶叶加盟");
        list.add("休闲加盟");
        list.add("火锅加盟");
        list.add("全部");

        List<Integer> listImgIds = new ArrayList<>();
        listImgIds.add(R.drawable.home_icon1);
        listImgIds.add(R.drawable.home_icon2);
        listImgIds.add(R.drawable.home_icon3);
        listImgIds.add(R.drawable.home_icon4);
        listImgIds.add(R.drawable.home_icon5);
        listImgIds.add(R.drawable.home_icon6);
        listImgIds.add(R.drawable.home_icon7);
        listImgIds.add(R.drawable.home_icon8);
        listImgIds.add(R.drawable.home_icon9);
        listImgIds.add(R.drawable.home_icon10);

        List<String> listUrls = new ArrayList<>();
        listUrls.add("4");
        listUrls.add("174");
        listUrls.add("7");
        listUrls.add("3");
        listUrls.add("21");
        listUrls.add("10");
        listUrls.add("8");
        listUrls.add("9");
        listUrls.add("4");
        listUrls.add("");

        // rv_hy lives inside the included ic_hy layout, so it is looked up on that child view.
        View ic_hy = view.findViewById(R.id.ic_hy);
        rvHy = ic_hy.findViewById(R.id.rv_hy);

        // The bind step indexes listImgIds and listUrls with the adapter position. Both must stay
        // as long as the label list.
        adapter1 = new BaseRecyclerAdapter<String>(R.layout.item_home_menu) {
            @Override
            protected void onBindViewHolder(BaseViewHolder holder, String item, int position) {
                holder.text(R.id.tv_hy, item);
                holder.image(R.id.img_icon, listImgIds.get(position));
                holder.setClickListener(R.id.rl_home_menu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every tap posts two events in this order: EVENT_CODE_SWIPE_2 with an empty
                        // payload, then EVENT_CODE_OPEN_FL with the id at the tapped position.
                        EventBusUtils.sendEvent(new Event(MainActivity.EVENT_CODE_SWIPE_2, ""));
                        EventBusUtils.sendEvent(new Event(JmHyFragment.EVENT_CODE_OPEN_FL, listUrls.get(position)));
                    }
                });
            }
        };
        // With 5 columns, the ten labels lay out as two rows.
        GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        rvHy.setAdapter(adapter1);
        rvHy.setLayoutManager(manager);
        // Passes the local label list, not the list field.
        adapter1.refresh(list);
        // Only the first banner gets this indicator styling: a 5 dp selected width, converted to
        // pixels, and the primary colour.
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(5));
        banner.setIndicatorSelectedColorRes(R.color.primary);

        StatusBarUtil.setPaddingSmart(mContext, view.findViewById(R.id.rl_title));

        // Uses replace on fl_home_news, so committing again swaps out any fragment already in that
        // container instead of stacking another. It goes through the activity's fragment manager,
        // not the child one.
        getMActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_home_news, new NewsFragment("财经"), "news")
                .commit();

        refreshBanner();
    }

    /**
     * Sends a GET and, on success, reads the "data" object. topBanner entries go to listBanner and
     * middleBanner entries go to listBanner1, each built from its "image" and "link" fields. Then
     * the first three recommends go to the slots. onError is empty, so a failed request leaves
     * whatever the views already show.
     */
    private void refreshBanner() {
        RetrofitRequest.create("https://api.qj.com.cn/index/ads").get(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Clearing first makes a repeat call replace the top carousel entries instead of
                // appending to them.
                listBanner.clear();
                JSONObject data = JSON.parseObject(result).getJSONObject("data");
                JSONArray topBanner = data.getJSONArray("topBanner");
                for (int i = 0; i < topBanner.size(); i++) {
                    listBanner.add(new BannerData(topBanner.getJSONObject(i).getString("image"), topBanner.getJSONObject(i).getString("link")));
                }
                Log.e("onSuccess: ", listBanner.toString());
                // Hands the list to the adapter, then asks it to redraw.
                adapter.setDatas(listBanner);
                adapter.notifyDataSetChanged();

                JSONArray middleBanner = data.getJSONArray("middleBanner");
                for (int i = 0; i < middleBanner.size(); i++) {
                    listBanner1.add(new BannerData(middleBanner.getJSONObject(i).getString("image"), middleBanner.getJSONObject(i).getString("link")));
                }
                Log.e("onSuccess: ", listBanner1.toString());
                adapter2.setDatas(listBanner1);

                // The slots read fixed indexes 0, 1 and 2 of this array. The click listeners below
                // capture recommends, so each tap reads its link from this response.
                JSONArray recommends = data.getJSONArray("recommends");
                tvTj1.setText(recommends.getJSONObject(0).getString("brandName"));
                tvTj2.setText(recommends.getJSONObject(1).getString("brandName"));
                tvTj3.setText(recommends.getJSONObject(2).getString("brandName"));
                BitMapUtils.loadImageByUrl(imgTj1, recommends.getJSONObject(0).getString("image"));
                BitMapUtils.loadImageByUrl(imgTj2, recommends.getJSONObject(1).getString("image"));
                BitMapUtils.loadImageByUrl(imgTj3, recommends.getJSONObject(2).getString("image"));
                // The listeners are attached only inside the success callback, so the slot images
                // have no click action until a response arrives.
                imgTj1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.v_fragment_enter, R.anim.v_fragment_exit, R.anim.v_fragment_enter, R.anim.v_fragment_exit)
                                .add(R.id.fl_top, new TitleFragment(new JMInfoFragment(recommends.getJSONObject(0).getString("link")), "加盟详情"), "login")
                                .addToBackStack(null)
                                .commit();
                    }
                });
                imgTj2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.v_fragment_enter, R.anim.v_fragment_exit, R.anim.v_fragment_enter, R.anim.v_fragment_exit)
                                .add(R.id.fl_top, new TitleFragment(new JMInfoFragment(recommends.getJSONObject(1).getString("link")), "加盟详情"), "login")
                                .addToBackStack(null)
                                .commit();
                    }
                });
                imgTj3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.v_fragment_enter, R.anim.v_fragment_exit, R.anim.v_fragment_enter, R.anim.v_fragment_exit)
                                .add(R.id.fl_top, new TitleFragment(new JMInfoFragment(recommends.getJSONObject(2).getString("link")), "加盟详情"), "login")
                                .addToBackStack(null)
                                .commit();
                    }
                });
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Sends a GET for the first page of short news. It replaces the contents of the list field
     * with each object in the "data" array, then passes that list to adapterRv.refresh.
     */
    private void refresh() {
        RetrofitRequest.create("https://api.xchuxing.com/v1/home/short-news?page=1&screen_height=926&screen_width=428").get(new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                list.clear();
                JSONArray data = JSON.parseObject(result).getJSONArray("data");
                for (int i = 0; i < data.size(); i++) {
                    list.add(data.getJSONObject(i));
                }
                adapterRv.refresh(list);
            }

            @Override
            public void onError() {

            }
        });
    }


    /**
     * Switches on the event code. EVENT_CODE_LOGIN_SUC breaks without doing anything, and any
     * other code matches no case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event<Object> event) {
        switch (event.getCode()) {
            case EVENT_CODE_LOGIN_SUC: {

                break;
            }
        }
    }

    /**
     * Called when a transaction shows or hides this fragment. It stops the top banner while the
     * fragment is hidden and starts it again when it is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // 不在最前端显示 相当于调用了onPause();
            banner.stop();
        } else {
            // 在最前端显示 相当于调用了onResume();
            banner.start();
        }
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }

    /**
     * Layout that initAllView looks its views up in.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_tab1;
    }
}

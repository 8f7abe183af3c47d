/*
 * Builds the message tab: three fixed tabs over a ViewPager2 whose swiping is turned off, so only
 * tapping a tab changes the page. The three page fragments are created up front: two
 * MessageFragment lists, each seeded with one notice built here, and a JmListFragment between
 * them. The fragments array, both icon arrays and the title list are all indexed by tab position.
 * They must stay the same length, three, and in the same order.
 */
package com.xl.ShuiYuYuan.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cy.tablayoutniubility.FragPageAdapterVp2NoScroll;
import com.cy.tablayoutniubility.TabAdapterNoScroll;
import com.cy.tablayoutniubility.TabLayoutNoScroll;
import com.cy.tablayoutniubility.TabMediatorVp2NoScroll;
import com.cy.tablayoutniubility.TabNoScrollViewHolder;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.PaddingStatusBar;
import com.xl.ShuiYuYuan.dao.NotifyData;
import com.xl.ShuiYuYuan.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

@PaddingStatusBar
public class Tab3Fragment extends BaseFragment {

    RecyclerView rvBs;



    @Override
    protected void initAllView(View view) {
        ViewPager2 vpHome = view.findViewById(R.id.vp_home);
        TabLayoutNoScroll tabHom = view.findViewById(R.id.tab_home);

        List<NotifyData> listXiaoxi = new ArrayList<>();
        // The app name is inserted into the welcome notice title.
        String string = getResources().getString(R.string.app_name);
        // DateUtils.getDate() stamps the notice when the view is built, not when it is read.
        listXiaoxi.add(new NotifyData("欢迎加入"+string, "若您在使用过程中遇到什么问题，请在我的里面反馈意见。", DateUtils.getDate()));

        List<NotifyData> listJm = new ArrayList<>();
        listJm.add(new NotifyData("加盟申请通过", "您申请的测试加盟项目已经申请通过，请联系负责人 测试负责人：138xxxxxx88", DateUtils.getDate()));


        // Built once. createFragment returns the instance at the page position: 0 is system
        // notices, 1 the project list and 2 franchise messages.
        BaseFragment[] fragments = {
                new MessageFragment(listXiaoxi), new JmListFragment("262", "", ""), new MessageFragment(listJm)
        };

        // resIdsSelect[i] and resIdsNoSelect[i] are the active and inactive icons for tab i.
        int[] resIdsSelect={
                R.drawable.src_assets_message_message_5_act,
                R.drawable.src_assets_message_message_1_act,
                R.drawable.src_assets_message_message_2_act
        };
        int[] resIdsNoSelect={
                R.drawable.src_assets_message_message_5,
                R.drawable.src_assets_message_message_1,
                R.drawable.src_assets_message_message_2
        };

        FragPageAdapterVp2NoScroll<String> fragmentPageAdapter2 = new FragPageAdapterVp2NoScroll<String>(this) {

            @Override
            public Fragment createFragment(String item, int position) {
                // Returns the pre-built fragment rather than creating a new one, so the array
                // index must match the page position.
                return fragments[position];
            }

            @Override
            public void bindDataToTab(TabNoScrollViewHolder holder, int position, String item, boolean selected) {
                TextView textView = holder.getView(R.id.tv);
                ImageView img = holder.getView(R.id.img);

                // The selected tab gets primary-coloured bold text and its active icon. The others
                // get grey normal text and the inactive icon.
                if (selected) {
                    textView.setTextColor(getResources().getColor(R.color.primary));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    img.setImageResource(resIdsSelect[position]);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.hui));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    img.setImageResource(resIdsNoSelect[position]);
                }
                textView.setText(item);
            }

            @Override
            public int getTabLayoutID(int position, String item) {
                return R.layout.item_tab_message;
            }
        };


        // The mediator links the non-scrolling tab bar to vpHome and returns the adapter that
        // receives the titles.
        TabAdapterNoScroll tabAdapter = new TabMediatorVp2NoScroll(tabHom, vpHome).setAdapter(fragmentPageAdapter2);
        // Three titles, matching the three fragments and both icon arrays.
        List<String> list2 = new ArrayList<>();
        list2.add("系统通知");
        list2.add("推荐项目");
        list2.add("加盟消息");
        // The titles go to the page adapter first and then to the tabs, so tab i opens
        // fragments[i].
        fragmentPageAdapter2.add(list2);
        tabAdapter.add(list2);
        // Turning off user input on the pager stops swipe paging, so tab taps are the only way to
        // switch pages.
        vpHome.setUserInputEnabled(false);
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_tab3;
    }
}

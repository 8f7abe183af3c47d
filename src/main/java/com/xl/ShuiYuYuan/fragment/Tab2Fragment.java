/*
 * Shows a tabbed pager in which a ViewPager2 and a scrolling tab bar are linked through
 * TabMediatorVp2, and each page is a new PcNewsFragment. One title list feeds both the page
 * adapter and the tab adapter, so the tab count equals the page count. Two skeleton overlays are
 * bound to the view while the adapters are set up, then hidden together with the aiv_loading
 * layout. changeViewPager2 uses reflection to raise the touch slop of the pager's internal
 * RecyclerView, so a swipe needs a longer drag to start paging.
 */
package com.xl.ShuiYuYuan.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cy.tablayoutniubility.FragPageAdapterVp2;
import com.cy.tablayoutniubility.TabAdapter;
import com.cy.tablayoutniubility.TabLayoutScroll;
import com.cy.tablayoutniubility.TabMediatorVp2;
import com.cy.tablayoutniubility.TabViewHolder;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.tabs.TabLayoutMediator;
import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseFragment;
import com.xl.ShuiYuYuan.base.PaddingStatusBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@PaddingStatusBar
public class Tab2Fragment extends BaseFragment {


    //vp2
    private ViewPager2 vp2;

    private TabLayoutMediator mediator;
    /**
     * Scrolling tab bar paired with vp2 by the mediator.
     */
    private TabLayoutScroll tabLayoutLine;
    private ArrayList<String> list1;
    private FragPageAdapterVp2<String> fragmentPageAdapter;
    private TabAdapter<String> tabAdapter;
    /**
     * Tab titles; each entry becomes one tab and one page.
     */
    private List<String> list;
    private SkeletonScreen skeletonScreen;


    @Override
    protected void initAllView(View view) {
        // A single title, so the pager has one page and the bar one tab.
        list = new ArrayList<>();
        list.add("新能源车型评测");


        vp2 = view.findViewById(R.id.vp_2);
        changeViewPager2(vp2);
        // A ViewPager2's first child is its internal RecyclerView. The instanceof check keeps the
        // cast from failing if it is not.
        View child = vp2.getChildAt(0);
        if (child instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) child;
            //去掉阴影/去除水波纹
            rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        tabLayoutLine = view.findViewById(R.id.tab2);

        // Two skeletons are bound to the view, and both are hidden at the end, the second first.
        SkeletonScreen pageSkeleton = Skeleton.bind(view)
                .load(R.layout.fragment_tab2)
                .color(R.color.hui3)
                .show();
        RelativeLayout rl = view.findViewById(R.id.aiv_loading);
        skeletonScreen = Skeleton.bind(view)
                .load(R.layout.sk_tab2)
                .show();

        // createFragment ignores the title and position and returns a new PcNewsFragment each
        // time.
        fragmentPageAdapter = new FragPageAdapterVp2<String>(this) {

            @Override
            public Fragment createFragment(String item, int position) {
                return new PcNewsFragment();
            }

            @Override
            public void bindDataToTab(TabViewHolder holder, int position, String item, boolean selected) {
                TextView textView = holder.getView(R.id.tv);

                // The selected tab uses the primary colour, bold text and the text_title_selected
                // size. Unselected tabs get the grey colour, normal weight and text_title, so
                // switching tabs visibly resizes the title.
                if (selected) {
                    textView.setTextColor(getResources().getColor(R.color.primary));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    //设置字体大小
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_title_selected));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.hui));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_title));
                }
                textView.setText(item);
            }


            @Override
            public int getTabLayoutID(int position, String item) {
                // Every tab inflates the same tab_item layout, whose tv view bindDataToTab fills.
                return R.layout.tab_item;
            }
        };
        // The mediator links the tab bar to vp2 and returns the TabAdapter that receives the
        // titles.
        tabAdapter = new TabMediatorVp2(tabLayoutLine, vp2).setAdapter(fragmentPageAdapter);

        // The same list goes to the page adapter and then the tab adapter, keeping page i and tab
        // i in step.
        fragmentPageAdapter.add(list);
        tabAdapter.add(list);
        // The titles are local, so both skeletons and the loading layout are dismissed straight
        // after the adapters get their data.
        skeletonScreen.hide();
        pageSkeleton.hide();
        rl.setVisibility(View.GONE);

    }

    /**
     * Reads ViewPager2's private mRecyclerView, then that RecyclerView's private mTouchSlop, and
     * writes back four times the value. For example, a slop of 8 px becomes 32 px. Any reflection
     * failure is caught and ignored, leaving the default slop.
     */
    public static void changeViewPager2(ViewPager2 viewPager2) {
        try {
            Field mRecyclerView = ViewPager2.class.getDeclaredField("mRecyclerView");
            mRecyclerView.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) mRecyclerView.get(viewPager2);

            Field mTouchSlop = RecyclerView.class.getDeclaredField("mTouchSlop");
            mTouchSlop.setAccessible(true);
            int touchSlop = (int) mTouchSlop.get(recyclerView);
            mTouchSlop.set(recyclerView, touchSlop * 4);
        } catch (Exception e) {

        }
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_tab2;
    }
}

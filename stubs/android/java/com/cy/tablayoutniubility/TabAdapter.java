// Stand-in for the com.cy.tablayoutniubility library, which no reachable registry serves: the
// tabs of a strip: one tab per item, inflated from the page adapter's layout and bound by it with
// selected = (position == current page); re-bound when the page changes; a tap moves the pager.
package com.cy.tablayoutniubility;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter<T> {

    private final List<T> list = new ArrayList<>();
    private final List<TabViewHolder> holders = new ArrayList<>();
    private final ViewGroup strip;
    private final ViewPager2 viewPager2;
    private final FragPageAdapterVp2<T> pageAdapter;

    TabAdapter(ViewGroup strip, ViewPager2 viewPager2, FragPageAdapterVp2<T> pageAdapter) {
        this.strip = strip;
        this.viewPager2 = viewPager2;
        this.pageAdapter = pageAdapter;
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                bindTabs();
            }
        });
    }

    public void add(List<T> items) {
        for (T item : items) {
            int position = list.size();
            list.add(item);
            View tab = LayoutInflater.from(strip.getContext())
                    .inflate(pageAdapter.getTabLayoutID(position, item), strip, false);
            tab.setOnClickListener(v -> viewPager2.setCurrentItem(position));
            holders.add(createHolder(tab));
            strip.addView(tab);
        }
        bindTabs();
    }

    TabViewHolder createHolder(View tab) {
        return new TabViewHolder(tab);
    }

    private void bindTabs() {
        for (int i = 0; i < list.size(); i++) {
            pageAdapter.bindDataToTab(holders.get(i), i, list.get(i), i == viewPager2.getCurrentItem());
        }
    }
}

// Stand-in for the com.cy.tablayoutniubility library, which no reachable registry serves: the
// tabs of a TabLayoutNoScroll: as TabAdapter, each tab given an equal share (weight 1) of the width.
package com.cy.tablayoutniubility;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

public class TabAdapterNoScroll<T> extends TabAdapter<T> {

    TabAdapterNoScroll(TabLayoutNoScroll tabLayout, ViewPager2 viewPager2, FragPageAdapterVp2NoScroll<T> pageAdapter) {
        super(tabLayout, viewPager2, pageAdapter);
    }

    @Override
    TabViewHolder createHolder(View tab) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
        params.width = 0;
        params.weight = 1;
        return new TabNoScrollViewHolder(tab);
    }
}

// Stand-in for the com.cy.tablayoutniubility library, which no reachable registry serves: joins
// a TabLayoutNoScroll to a ViewPager2 through a FragPageAdapterVp2NoScroll.
package com.cy.tablayoutniubility;

import androidx.viewpager2.widget.ViewPager2;

public class TabMediatorVp2NoScroll {

    private final TabLayoutNoScroll tabLayout;
    private final ViewPager2 viewPager2;

    public TabMediatorVp2NoScroll(TabLayoutNoScroll tabLayout, ViewPager2 viewPager2) {
        this.tabLayout = tabLayout;
        this.viewPager2 = viewPager2;
    }

    public <T> TabAdapterNoScroll<T> setAdapter(FragPageAdapterVp2NoScroll<T> fragPageAdapter) {
        viewPager2.setAdapter(fragPageAdapter);
        return new TabAdapterNoScroll<>(tabLayout, viewPager2, fragPageAdapter);
    }
}

// Stand-in for the com.cy.tablayoutniubility library, which no reachable registry serves: joins
// a TabLayoutScroll to a ViewPager2 through a FragPageAdapterVp2.
package com.cy.tablayoutniubility;

import androidx.viewpager2.widget.ViewPager2;

public class TabMediatorVp2<T> {

    private final TabLayoutScroll tabLayout;
    private final ViewPager2 viewPager2;

    public TabMediatorVp2(TabLayoutScroll tabLayout, ViewPager2 viewPager2) {
        this.tabLayout = tabLayout;
        this.viewPager2 = viewPager2;
    }

    // The item type is taken from the adapter, since "new TabMediatorVp2<>(...)" infers T as Object.
    public <E extends T> TabAdapter<E> setAdapter(FragPageAdapterVp2<E> fragPageAdapter) {
        viewPager2.setAdapter(fragPageAdapter);
        return new TabAdapter<>(tabLayout.strip, viewPager2, fragPageAdapter);
    }
}

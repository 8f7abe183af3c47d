// Stand-in for the com.cy.tablayoutniubility library, which no reachable registry serves: the
// page adapter for a TabLayoutNoScroll: as FragPageAdapterVp2, with its tabs bound through a
// TabNoScrollViewHolder.
package com.cy.tablayoutniubility;

import androidx.fragment.app.Fragment;

public abstract class FragPageAdapterVp2NoScroll<T> extends FragPageAdapterVp2<T> {

    public FragPageAdapterVp2NoScroll(Fragment fragment) {
        super(fragment);
    }

    public abstract void bindDataToTab(TabNoScrollViewHolder holder, int position, T item, boolean selected);

    @Override
    public final void bindDataToTab(TabViewHolder holder, int position, T item, boolean selected) {
        bindDataToTab((TabNoScrollViewHolder) holder, position, item, selected);
    }
}

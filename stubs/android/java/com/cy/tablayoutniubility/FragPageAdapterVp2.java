// Stand-in for the com.cy.tablayoutniubility library, which no reachable registry serves: a
// ViewPager2 adapter whose pages come from a list of items; it also says how each item's tab looks.
package com.cy.tablayoutniubility;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class FragPageAdapterVp2<T> extends FragmentStateAdapter {

    private final List<T> list = new ArrayList<>();

    public FragPageAdapterVp2(Fragment fragment) {
        super(fragment);
    }

    public abstract Fragment createFragment(T item, int position);

    public abstract void bindDataToTab(TabViewHolder holder, int position, T item, boolean selected);

    public abstract int getTabLayoutID(int position, T item);

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return createFragment(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void add(List<T> items) {
        int start = list.size();
        list.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }
}

// Stand-in for the com.cy.tablayoutniubility library, which no reachable registry serves: wraps
// one tab's item view and finds views in it.
package com.cy.tablayoutniubility;

import android.view.View;

public class TabViewHolder {

    private final View itemView;

    TabViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) itemView.findViewById(id);
    }
}

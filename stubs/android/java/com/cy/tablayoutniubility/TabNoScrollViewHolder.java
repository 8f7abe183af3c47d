// Stand-in for the com.cy.tablayoutniubility library, which no reachable registry serves: the
// holder of one tab of a TabLayoutNoScroll.
package com.cy.tablayoutniubility;

import android.view.View;

public class TabNoScrollViewHolder extends TabViewHolder {

    TabNoScrollViewHolder(View itemView) {
        super(itemView);
    }
}

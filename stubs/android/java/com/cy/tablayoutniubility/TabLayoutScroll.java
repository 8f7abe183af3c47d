// Stand-in for the com.cy.tablayoutniubility library, which no reachable registry serves: a
// horizontally scrolling tab strip (a HorizontalScrollView holding a LinearLayout of tabs).
package com.cy.tablayoutniubility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class TabLayoutScroll extends HorizontalScrollView {

    final LinearLayout strip;

    public TabLayoutScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

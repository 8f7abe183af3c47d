// Stand-in for the com.cy.tablayoutniubility library, which no reachable registry serves: a
// fixed horizontal tab strip whose tabs share its width equally.
package com.cy.tablayoutniubility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TabLayoutNoScroll extends LinearLayout {

    public TabLayoutNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.app.fancheng.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The list inside a PullToRefreshLayout: it tells the layout whether it shows its top (a pull down
 * then refreshes) or its end (a pull up then loads more).
 */
public class PullableListView extends ListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True when the first row is shown from its top edge, or the list is empty. */
    public boolean canPullDown() {
        // An empty list allows both pulls.
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        // Before the first layout there may be no child view yet; that reads as not at the top.
        return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getListPaddingTop();
    }

    /** True when the last row is shown down to its bottom edge, or the list is empty. */
    public boolean canPullUp() {
        if (getCount() == 0) {
            return true;
        }
        View last = getChildAt(getChildCount() - 1);
        // Uses the list padding, so a row tucked under the bottom padding does not count as shown.
        return getLastVisiblePosition() == getCount() - 1 && last != null
                && last.getBottom() <= getHeight() - getListPaddingBottom();
    }
}

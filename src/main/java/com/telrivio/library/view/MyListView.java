package com.telrivio.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures to the full height of its rows, for use inside a scroll view.
 */
public class MyListView extends ListView {
    private final Runnable mRemeasure = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // A row that grows while the list lays it out (an image sized as it arrives) can't ask for
        // a new layout then: once the rows no longer all fit, the list asks for one itself.
        int count = getChildCount();
        if (count < getCount() || (count > 0 && getChildAt(count - 1).getBottom() > getHeight())) {
            post(mRemeasure);
        }
    }
}

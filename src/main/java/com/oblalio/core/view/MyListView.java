/*
 * ListView variant that gates touch interception on a gesture detector. It measures its height
 * against a huge AT_MOST bound, so it reports the total height of its rows rather than a height
 * limited by its parent.
 */
package com.oblalio.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {

    View.OnTouchListener mGestureListener; // 手势
    private GestureDetector mGestureDetector; // 手势

    public MyListView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        // Only the XML-inflation constructor removes the fading edge.
        setFadingEdgeLength(0);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of short-circuiting, the detector sees the event only when the ListView itself
        // wants to intercept, and interception happens only if both return true.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // (1 << 29) - 1 is a bound large enough that AT_MOST never limits the rows; the incoming
        // height spec is ignored entirely.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
    }


}

/*
 * A ViewPager whose touch paging can be switched: while swipeEnabled is false both touch hooks
 * return false, so drags neither turn pages nor are consumed, and it stays false until
 * setSwipeEnabled(true).
 */
package com.book.garlatro;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	private boolean swipeEnabled;

    public CustomViewPager(Context context) {
        super(context);
        this.swipeEnabled = false;
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	if (this.swipeEnabled)
    		return super.onInterceptTouchEvent(event);
    	else
    		return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (this.swipeEnabled)
            return super.onTouchEvent(event);
    	else
    		return false;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }
}

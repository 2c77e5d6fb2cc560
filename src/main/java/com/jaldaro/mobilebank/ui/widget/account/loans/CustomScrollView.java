package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;

    public CustomScrollView(Context context, AttributeSet attr) {
        super(context, attr);

        // Create a gesture detector
        mGestureDetector = new GestureDetector(context, new YScrollDetector());

        // Turn off fading
        setFadingEdgeLength(0);
    }

    // Returns true to notify that the event was consumed
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only when ScrollView itself would and the gesture detector reports a mostly
        // vertical scroll, so horizontal drags stay with the child views.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    // Only prevent scroll if distance is bigger on Y rather than on X
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // For example, distanceX 5 and distanceY 12 count as vertical. Equal distances do not.
            return (Math.abs(distanceY) > Math.abs(distanceX));
        }
    }

}

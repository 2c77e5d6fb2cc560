package com.jaldaro.mobilebank.ui.widget.common.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh container: the androidx one, named in the app's layouts and screens
 * under this package.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    /**
     * Told when the user pulls the content down to reload it.
     */
    public interface OnRefreshListener
            extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    }

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.pagination;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jaldaro.mobilebank.yandex.mapkit.ui.adapter.public_service.geo.PointsOfInterestPagingListAdapter;

/**
 * List of the map's points that asks its adapter for the next page when the user scrolls near the
 * end of what is shown.
 */
public class PagingListView extends ListView {

    // Constants

    /**
     * Rows left below the visible ones when the next page is asked for.
     */
    private static final int PRELOAD_OFFSET = 5;

    // Fields

    private PointsOfInterestPagingListAdapter mPagingAdapter;

    // Constructors

    public PagingListView(Context context) {
        super(context);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Public methods

    public void setAdapter(PointsOfInterestPagingListAdapter adapter) {
        mPagingAdapter = adapter;
        super.setAdapter(adapter);
    }

    // Private methods

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Do nothing
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mPagingAdapter != null && visibleItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount - PRELOAD_OFFSET) {
                    mPagingAdapter.showNextPage();
                }
            }
        });
    }
}

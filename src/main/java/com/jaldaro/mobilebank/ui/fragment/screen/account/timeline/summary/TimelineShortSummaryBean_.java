/*
 * Wires the short summary bean to its host's views. It registers with the current
 * OnViewChangedNotifier on creation or rebind. When the host's views are ready, it binds the six
 * view fields by id, attaches the two click forwarders and then calls onInit. This order matters
 * because onInit reads a context from mProgressContainer, which is set only here.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimelineShortSummaryBean_
    extends TimelineShortSummaryBean
    implements OnViewChangedListener
{

    private Context context_;

    private TimelineShortSummaryBean_(Context context) {
        context_ = context;
        init_();
    }

    public static TimelineShortSummaryBean_ getInstance_(Context context) {
        return new TimelineShortSummaryBean_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Rebinding replaces the context and registers again with whatever notifier is current at that
     * moment.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mProgressContainer = ((View) hasViews.internalFindViewById(R.id.layout_loading_indicator));
        mSummaryContainer = ((View) hasViews.internalFindViewById(R.id.layout_short_summary));
        mBarChart = ((SimpleHorizontalBarChart) hasViews.internalFindViewById(R.id.widget_hbar_chart));
        mLoadingIndicator = ((View) hasViews.internalFindViewById(R.id.progress_network_loading));
        mErrorIndicator = ((View) hasViews.internalFindViewById(R.id.image_error));
        mLoadingLabel = ((TextView) hasViews.internalFindViewById(R.id.label_loading));
        if (mSummaryContainer!= null) {
            mSummaryContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimelineShortSummaryBean_.this.onSummaryClick();
                }
            });
        }
        // Attaching a click listener makes the container clickable. Until setScreenState sets
        // LOADING or ERROR, a tap on it can still reach onIndicatorClick.
        if (mProgressContainer!= null) {
            mProgressContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimelineShortSummaryBean_.this.onIndicatorClick();
                }
            });
        }
        // onInit is called after every lookup above, so mProgressContainer is already non-null
        // when it is present in the layout.
        onInit();
    }
}

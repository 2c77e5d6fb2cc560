/*
 * Timeline row that reports the list's loading state with a progress view and a caption, switching
 * between the loading, failed and empty states. Its two view fields are bound by
 * EventListLoadingIndicatorItemView_ after inflation, so instances should be created through
 * newView.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

import com.jaldaro.mobilebank.R;

public class EventListLoadingIndicatorItemView
    extends BaseTimeLineElementView
{

// Static
    public static EventListLoadingIndicatorItemView newView(Context ctx) {
        return EventListLoadingIndicatorItemView_.build(ctx);
    }

// Fields
    protected View mLoadingIndicatorView;

    protected TextView mCaptionView;

// Method - Lifecycle
    public EventListLoadingIndicatorItemView(Context context) {
        super(context);
    }

    public EventListLoadingIndicatorItemView(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EventListLoadingIndicatorItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

// Methods - Internal
    public void setLoading() {
        // Only the loading state shows the progress view; the failed and empty states hide it with
        // GONE.
        mLoadingIndicatorView.setVisibility(VISIBLE);
        mCaptionView.setText(R.string.label_loading);
    }

    public void setFailed() {
        mLoadingIndicatorView.setVisibility(GONE);
        mCaptionView.setText(R.string.label_loading_error_tap_to_retry);
    }

    /**
     * The caller supplies the empty-state caption as a string resource id.
     */
    public void setEmpty(int captionResId) {
        mLoadingIndicatorView.setVisibility(GONE);
        mCaptionView.setText(captionResId);
    }

}

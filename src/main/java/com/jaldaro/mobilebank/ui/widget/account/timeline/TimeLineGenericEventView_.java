/*
 * Inflates the generic timeline item layout and binds its views through the androidannotations
 * notifier, then builds the list of labels used for search highlighting. Each constructor runs
 * init_, which registers the instance on its own notifier. build calls onFinishInflate, which
 * inflates once and fires notifyViewChanged; onViewChanged then assigns the fields and fills
 * mSearchedViews. Only after this can highlightSearchResults run, because before it mSearchedViews
 * is null.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class TimeLineGenericEventView_
    extends TimeLineGenericEventView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation and rebinding if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimeLineGenericEventView_(Context context) {
        super(context);
        init_();
    }

    public TimeLineGenericEventView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TimeLineGenericEventView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TimeLineGenericEventView build(Context context) {
        TimeLineGenericEventView_ instance = new TimeLineGenericEventView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_timeline_generic_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this instance on its own notifier, then restores the previous current notifier
        // so other views under construction keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static TimeLineGenericEventView build(Context context, AttributeSet attrs) {
        TimeLineGenericEventView_ instance = new TimeLineGenericEventView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TimeLineGenericEventView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TimeLineGenericEventView_ instance = new TimeLineGenericEventView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The root, caption, title and description fields belong to the base classes; the
        // remaining fields are declared in TimeLineGenericEventView.
        mLayoutRootView = hasViews.internalFindViewById(R.id.layout_item_root);
        mCaptionLabel = (TextView) hasViews.internalFindViewById(R.id.label_caption);
        mTitleLabel = (TextView) hasViews.internalFindViewById(R.id.label_title);
        mDescriptionLabel = (TextView) hasViews.internalFindViewById(R.id.label_description);
        mOperationNameLabel = (TextView) hasViews.internalFindViewById(R.id.label_operation_name);
        mExtendedStateLabel = (TextView) hasViews.internalFindViewById(R.id.label_second_state);
        mActionButton = (Button) hasViews.internalFindViewById(R.id.button_action);
        mOverflowContainerLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layout_overflow_container);
        // A new list is created on each binding, so a repeated onViewChanged does not add the same
        // label twice.
        mSearchedViews = new ArrayList<>();
        // The product-name and state labels are kept only as local values, so they are reached
        // only through mSearchedViews for highlighting.
        TextView mProductNameLabel = (TextView) hasViews.internalFindViewById(R.id.label_product_name);
        TextView mStateLabel = (TextView) hasViews.internalFindViewById(R.id.label_state);

        // Null checks let the layout leave out any of these labels. The list order (title,
        // operation name, product name, state, extended state) is the order in which labels are
        // highlighted.
        if (mTitleLabel != null) {
            mSearchedViews.add(mTitleLabel);
        }
        if (mOperationNameLabel != null) {
            mSearchedViews.add(mOperationNameLabel);
        }
        if (mProductNameLabel != null) {
            mSearchedViews.add(mProductNameLabel);
        }
        if (mStateLabel != null) {
            mSearchedViews.add(mStateLabel);
        }
        if (mExtendedStateLabel != null) {
            mSearchedViews.add(mExtendedStateLabel);
        }
    }

}

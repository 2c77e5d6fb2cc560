/*
 * Does the inflation and view binding for LimitDetailView through the AndroidAnnotations view API.
 * Each constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate
 * inflates the card layout into this view once, and then the notifier calls onViewChanged, which
 * fills the protected fields of the parent class and wires the restore and close clicks. The build
 * methods call onFinishInflate themselves, because a view made in code does not get that call from
 * the framework.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LimitDetailView_
        extends LimitDetailView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, once from build and again if the framework also calls
     * onFinishInflate after inflating from XML.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; notifyViewChanged on it calls onViewChanged for this view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LimitDetailView_(Context context) {
        super(context);
        init_();
    }

    public LimitDetailView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LimitDetailView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Constructs the view and finishes inflation at once, so the returned view has its children
     * and bound fields ready to use.
     */
    public static LimitDetailView build(Context context) {
        LimitDetailView_ instance = new LimitDetailView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_cc_limit_details, this);
            // Runs only after inflate has added the children, so the findViewById lookups in
            // onViewChanged can find them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent call runs on every call, even when the guard skipped inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in as the current one so registerOnViewChangedListener
        // attaches this view to it, then puts the earlier notifier back so other views under
        // construction are not affected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides T, so a view of a different class
        // fails with ClassCastException at the caller.
        return (T) findViewById(id);
    }

    public static LimitDetailView build(Context context, AttributeSet attrs) {
        LimitDetailView_ instance = new LimitDetailView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LimitDetailView build(Context context, AttributeSet attrs, int defStyle) {
        LimitDetailView_ instance = new LimitDetailView_(context, attrs
                , defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRestoreContainer = hasViews.internalFindViewById(R.id.layout_restore_container);
        mRestoredContainer = hasViews.internalFindViewById(R.id.layout_restored_container);
        mAvailablePercentText = (TextView) hasViews.internalFindViewById(R.id.label_available_percent);
        mLimitStateContainer = (ViewGroup) hasViews.internalFindViewById(R.id.layout_limit_state_container);
        mTitleText = (TextView) hasViews.internalFindViewById(R.id.text_title);
        mAmountText = (TextView) hasViews.internalFindViewById(R.id.text_amount);
        mDonut = (DonutView) hasViews.internalFindViewById(R.id.widget_donut);
        mRestoreButton = hasViews.internalFindViewById(R.id.button_restore);
        mDividerView = hasViews.internalFindViewById(R.id.view_button_divider);
        // The close button is used only to attach a listener here, so it needs no field.
        View view_button_close = hasViews.internalFindViewById(R.id.button_close);
        // Each listener is set only when its view exists in the inflated layout; a missing id
        // leaves that action without a handler instead of throwing.
        if (mRestoreButton != null) {
            mRestoreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LimitDetailView_.this.onRestoreClick();
                }
            });
        }
        if (mRestoreContainer != null) {
            // The whole restore container also triggers onRestoreClick, so a tap on it acts like a
            // tap on the restore button.
            mRestoreContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LimitDetailView_.this.onRestoreClick();
                }
            });
        }
        if (view_button_close != null) {
            view_button_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LimitDetailView_.this.onCloseClick();
                }
            });
        }
    }
}

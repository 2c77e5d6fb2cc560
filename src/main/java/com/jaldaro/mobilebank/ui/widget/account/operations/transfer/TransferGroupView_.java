/*
 * Builds and wires a transfer form view. Each constructor registers the instance as a listener on
 * its own OnViewChangedNotifier. The first onFinishInflate call inflates
 * layout_metadata_transfer_group into this view and fires that notifier. The notification lands in
 * onViewChanged, which looks up the child views by id, stores them in the parent's fields,
 * attaches the retry click handler and then calls init(). Code that creates the view in code
 * should use a build method, because those call onFinishInflate themselves; a bare constructor
 * leaves the fields bound here unset until something calls it.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.transfer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.CommentedCaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionMoneyEditView;
import com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions.CaptionPaymentToolView;
import com.jaldaro.mobilebank.ui.widget.account.timeline.MetadataGroupView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/** Auto-generated from fields in [TransferGroupView] */
public final class TransferGroupView_
    extends TransferGroupView
    implements HasViews, OnViewChangedListener
{


    /**
     * Set on the first onFinishInflate call, so later calls skip inflation and binding and only
     * reach the superclass method; without it, each call would add another copy of the layout's
     * children.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; init_ registers this view on it, so notifyViewChanged below reaches
     * this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TransferGroupView_(Context context) {
        super(context);
        init_();
    }

    public TransferGroupView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TransferGroupView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public TransferGroupView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Constructs and inflates in one step, so the returned view already has its child fields
     * bound; the other build overloads do the same with the XML-style constructor arguments.
     */
    public static TransferGroupView build(Context context) {
        TransferGroupView_ instance = new TransferGroupView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must happen before the notification so the id lookups in onViewChanged
            // find the new children; the third argument attaches them directly to this view.
            inflate(getContext(), R.layout.layout_metadata_transfer_group, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Reached on every call, including repeats, so the superclass finish step always runs
        // after the fields are bound.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the static current one so registerOnViewChangedListener
        // attaches this view to it, then restores the notifier that was current before so
        // listeners registered by outer code go where they were headed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a mismatch surfaces as a
        // ClassCastException at the caller's cast, and an id with no view yields null.
        return ((T) findViewById(id));
    }

    public static TransferGroupView build(Context context, AttributeSet attrs) {
        TransferGroupView_ instance = new TransferGroupView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TransferGroupView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TransferGroupView_ instance = new TransferGroupView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static TransferGroupView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TransferGroupView_ instance = new TransferGroupView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup that finds no view with that id leaves the field null rather than failing,
        // since casting null succeeds.
        mFromPaymentToolView = ((CaptionPaymentToolView) hasViews.internalFindViewById(R.id.widget_payment_tool_from));
        mToPaymentToolView = ((CaptionPaymentToolView) hasViews.internalFindViewById(R.id.widget_payment_tool_to));
        mFromAmountView = ((CaptionMoneyEditView) hasViews.internalFindViewById(R.id.widget_amount_from));
        mToAmountView = ((CaptionMoneyEditView) hasViews.internalFindViewById(R.id.widget_amount_to));
        mMetadataGroupView = ((MetadataGroupView) hasViews.internalFindViewById(R.id.widget_metadata_container));
        mExchangeRateView = ((CommentedCaptionTextItemView) hasViews.internalFindViewById(R.id.widget_exchange_rate));
        mCustomViewsContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_custom_views_container));
        mToAmountContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.widget_amount_to_container));
        mExchangeRateContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.widget_exchange_rate_container));
        mLoadingIndicatorView = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_transfer_loading_indicator));
        mLoadingIndicator = hasViews.internalFindViewById(R.id.progress_network_loading);
        mErrorIndicator = hasViews.internalFindViewById(R.id.image_error);
        mLoadingLabel = ((TextView) hasViews.internalFindViewById(R.id.label_loading));
        {
            View view = hasViews.internalFindViewById(R.id.layout_loading_indicator);
            // The retry click handler is attached only when the layout contains this id; clicks on
            // it go to onRequestClick.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        (TransferGroupView_.this).onRequestClick();
                    }

                }
                );
            }
        }
        // Runs last, after all thirteen fields are assigned and the click handler is attached, so
        // init can rely on them.
        init();
    }

}

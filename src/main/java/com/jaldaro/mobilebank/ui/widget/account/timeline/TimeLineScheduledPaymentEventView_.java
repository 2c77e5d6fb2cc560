/*
 * Loads the scheduled payment layout into the view on the first onFinishInflate and binds its
 * children to the fields that TimeLineScheduledPaymentEventView reads. It also routes the pay and
 * options buttons to that class's click handlers. Constructors register the instance with its own
 * OnViewChangedNotifier, inflation fires it, and onViewChanged then does the lookups. The build
 * methods call onFinishInflate directly, because a view constructed in code is not inflated by a
 * layout parser.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class TimeLineScheduledPaymentEventView_ extends TimeLineScheduledPaymentEventView
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation and binding to a single pass, even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public TimeLineScheduledPaymentEventView_(Context context) {
        super(context);
        init_();
    }

    public TimeLineScheduledPaymentEventView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TimeLineScheduledPaymentEventView_(Context context, AttributeSet attrs,
                                              int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TimeLineScheduledPaymentEventView build(Context context) {
        TimeLineScheduledPaymentEventView_ instance = new TimeLineScheduledPaymentEventView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children must be attached before the notifier fires, or each lookup in onViewChanged
            // would find nothing.
            inflate(getContext(), R.layout.__drm__layout_timeline_scheduled_payment_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is restored right after registration, so this view's listener is
        // held only by its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static TimeLineScheduledPaymentEventView build(Context context, AttributeSet attrs) {
        TimeLineScheduledPaymentEventView_ instance = new TimeLineScheduledPaymentEventView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TimeLineScheduledPaymentEventView build(Context context, AttributeSet attrs, int defStyle) {
        TimeLineScheduledPaymentEventView_ instance = new TimeLineScheduledPaymentEventView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The buttons go into locals because the class keeps no fields for them; all they need is
        // a click listener.
        View view_button_pay = hasViews.internalFindViewById(R.id.button_pay);
        View view_button_payment_options = hasViews.internalFindViewById(R.id.button_payment_options);

        mLayoutRootView = hasViews.internalFindViewById(R.id.layout_item_root);
        mCaptionLabel = (TextView) hasViews.internalFindViewById(R.id.label_caption);
        mTitleLabel = (TextView) hasViews.internalFindViewById(R.id.label_title);
        mDescriptionLabel = (TextView) hasViews.internalFindViewById(R.id.label_description);
        mPaymentStateLabel = (TextView) hasViews.internalFindViewById(R.id.label_payment_state);
        mPaymentAmountLabel = (TextView) hasViews.internalFindViewById(R.id.label_payment_amount);
        mBottomControlsLayout = hasViews.internalFindViewById(R.id.layout_bottom_controls);
        mOverflowContainerLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layout_overflow_container);
        mPaymentInfoLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layout_payment_info);

        // A layout without this button gets no listener instead of failing.
        if (view_button_pay != null) {
            view_button_pay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineScheduledPaymentEventView_.this.onPayClicked(view);
                }
            });
        }

        if (view_button_payment_options != null) {
            view_button_payment_options.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped button is passed on, so the popup menu anchors to it.
                    TimeLineScheduledPaymentEventView_.this.onOverflowClicked(view);
                }
            });
        }
    }
}

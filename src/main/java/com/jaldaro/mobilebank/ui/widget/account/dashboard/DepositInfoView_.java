/*
 * Subclass of DepositInfoView that inflates the deposit item layout and binds its seven view
 * fields, including the three state and detail lines DepositInfoView writes to. Each constructor
 * registers the instance with its own OnViewChangedNotifier. The build methods then call
 * onFinishInflate, which inflates once, fires the notifier so onViewChanged assigns the fields and
 * the context-menu listener, and then runs the superclass hook. setContent in DepositInfoView
 * relies on these fields being assigned.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unused")
public final class DepositInfoView_ extends DepositInfoView
    implements HasViews, OnViewChangedListener {

    /**
     * Guards the one-time inflation and binding. Without it, a second onFinishInflate would add a
     * second copy of the layout as children.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this instance, through which inflation triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DepositInfoView_(Context context) {
        super(context);
        init_();
    }

    public DepositInfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DepositInfoView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * For views created in code: constructs the view, then calls onFinishInflate so the layout and
     * fields are ready before the view is returned.
     */
    public static DepositInfoView build(Context context) {
        DepositInfoView_ instance = new DepositInfoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated directly into this view. Ids are then resolved with
            // findViewById on this view.
            inflate(getContext(), R.layout.layout_dashboard_category_deposit_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called after binding, so superclass logic in this hook can use the assigned fields.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes through a static current notifier. That notifier is swapped to this
        // instance's one for the call and then put back, so any other view's registration is
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static DepositInfoView build(Context context, AttributeSet attrs) {
        DepositInfoView_ instance = new DepositInfoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DepositInfoView build(Context context, AttributeSet attrs, int defStyle) {
        DepositInfoView_ instance = new DepositInfoView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNameText = hasViews.internalFindViewById(R.id.label_contract_name);
        mMoneyDisplayText = hasViews.internalFindViewById(R.id.label_money_display);
        mContextMenuButton = hasViews.internalFindViewById(R.id.btn_context_menu);
        // All fields written by DepositInfoView.setContent are assigned here. Any id absent from
        // the layout leaves its field null, and setContent would then fail when it touches that
        // field.
        mDetailsText = hasViews.internalFindViewById(R.id.label_details);
        mInterestRateText = hasViews.internalFindViewById(R.id.label_interest_rate_info);
        mGeneralStateText = hasViews.internalFindViewById(R.id.label_state_general);
        mPaymentStateText = hasViews.internalFindViewById(R.id.label_state_payment);
        // The context-menu button is optional. Clicks are passed to onContextMenuButtonClick when
        // the button exists.
        if (mContextMenuButton != null) {
            mContextMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DepositInfoView_.this.onContextMenuButtonClick(view);
                }
            });
        }
    }

}

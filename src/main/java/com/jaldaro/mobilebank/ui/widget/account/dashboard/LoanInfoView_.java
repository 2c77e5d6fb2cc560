/*
 * Inflates the loan item layout into a LoanInfoView and binds its child views. Each build factory
 * constructs the view and calls onFinishInflate immediately. The constructors register this
 * instance as a listener on its own notifier. The first onFinishInflate inflates the layout and
 * then notifies that notifier, so onViewChanged looks up the children and wires the context-menu
 * button.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanInfoView_ extends LoanInfoView
    implements HasViews, OnViewChangedListener {

    /**
     * This flag makes only the first onFinishInflate call inflate the layout and bind the fields,
     * so the children are not added twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LoanInfoView_(Context context) {
        super(context);
        init_();
    }

    public LoanInfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LoanInfoView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static LoanInfoView build(Context context) {
        LoanInfoView_ instance = new LoanInfoView_(context);
        // A view built in code gets no framework onFinishInflate, so build calls it here; without
        // this call the layout would not be inflated and the fields would stay unbound.
        instance.onFinishInflate();
        return instance;
    }

    public static LoanInfoView build(Context context, AttributeSet attrs) {
        LoanInfoView_ instance = new LoanInfoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LoanInfoView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LoanInfoView_ instance = new LoanInfoView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_dashboard_category_loan_item, this);
            // The notification is sent after inflation because the listener looks the child views
            // up by id and needs them to exist.
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        // super runs on every call, and after the first call the fields are already bound.
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is installed as the current one so that the static
        // registerOnViewChangedListener adds this listener to it. The previous notifier is then
        // restored so other views registering later are unaffected.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNameText = (TextView)hasViews.internalFindViewById(R.id.label_contract_name);
        mMoneyDisplayText = (TextView)hasViews.internalFindViewById(R.id.label_money_display);
        mContextMenuButton = hasViews.internalFindViewById(R.id.btn_context_menu);
        mStateContainer = (ViewGroup)hasViews.internalFindViewById(R.id.layout_status_container);
        mLoanDetailsText = (TextView)hasViews.internalFindViewById(R.id.label_loan_details);
        mGeneralStateText = (TextView)hasViews.internalFindViewById(R.id.label_state_general);
        mPaymentStateText = (TextView)hasViews.internalFindViewById(R.id.label_state_payment);
        // The button is optional in the layout; when present, its clicks go to the inherited
        // onContextMenuButtonClick.
        if (mContextMenuButton != null) {
            mContextMenuButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanInfoView_.this.onContextMenuButtonClick(view);
                }
            });
        }
    }
}

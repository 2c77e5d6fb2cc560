/*
 * Subclass that performs the AndroidAnnotations wiring for AboutDepositFragment. onCreate
 * temporarily installs this instance's OnViewChangedNotifier so init_ can register the fragment on
 * it, and it obtains both presenters before the superclass onCreate runs. onCreateView keeps the
 * root view in contentView_. After onViewCreated, the notifier calls onViewChanged, which binds
 * every view field through internalFindViewById and attaches the click listeners. onDestroyView
 * nulls the same fields, and onActivityResult forwards the rename result.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.deposits;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.ChangeContractNamePresenter_;
import com.jaldaro.mobilebank.mvp.presenter.deposit.AboutDepositPresenter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutDepositFragment_ extends AboutDepositFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This per-instance notifier is the one init_ registers on and the one onViewCreated fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ target this fragment's notifier.
        // Restoring the previous notifier afterwards leaves the global one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the presenters are already set when the base class's
        // creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        View _view = contentView_;
        // Returns null before onCreateView has run and after onDestroyView, so binding only works
        // while the root view exists.
        if (_view == null) {
            return null;
        }
        return ((T) _view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority; only when it returns null is the deposit
        // layout inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_deposit_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView, so base teardown can still use the fields; afterwards
        // the fragment holds no references into the destroyed view tree.
        contentView_ = null;
        mContractNameText = null;
        mDepositCurrencyCaptionText = null;
        mDepositCurrencyText = null;
        mDepositAmountCaptionText = null;
        mDepositAmountText = null;
        mNextInterestDateCaptionText = null;
        mNextInterestDateText = null;
        mInterestAccountCaptionText = null;
        mInterestAccountText = null;
        mFundsAccountCaptionText = null;
        mFundsAccountText = null;
        mHowToAddFundsButton = null;
        mOpenedDateCaptionText = null;
        mOpenedDateText = null;
        mClosingDateCaptionText = null;
        mClosingDateText = null;
        mContractNumberCaptionText = null;
        mContractNumberText = null;
        mDepositLengthCaptionText = null;
        mDepositLengthText = null;
        mCurrentInterestRateCaptionText = null;
        mCurrentInterestRateText = null;
        mThirdPartyGroupCaptionText = null;
        mThirdPartyInfoContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Presenter instances come from their subclasses' getInstance_ using the host activity.
        mChangeNamePresenter = ChangeContractNamePresenter_.getInstance_(getActivity());
        mPresenter = AboutDepositPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired only after super.onViewCreated, so contentView_ is already set when onViewChanged
        // looks up views through it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is missing from the layout, which is why the listeners
        // below are guarded by null checks.
        mContractNameText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_name));
        mDepositCurrencyCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_deposit_currency_caption));
        mDepositCurrencyText = ((TextView) hasViews.internalFindViewById(R.id.label_deposit_currency));
        mDepositAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_deposit_amount_caption));
        mDepositAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_deposit_amount));
        mNextInterestDateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_next_interest_date_caption));
        mNextInterestDateText = ((TextView) hasViews.internalFindViewById(R.id.label_next_interest_date));
        mInterestAccountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_interest_account_caption));
        mInterestAccountText = ((TextView) hasViews.internalFindViewById(R.id.label_interest_account));
        mFundsAccountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_funds_account_caption));
        mFundsAccountText = ((TextView) hasViews.internalFindViewById(R.id.label_funds_account));
        mHowToAddFundsButton = ((Button) hasViews.internalFindViewById(R.id.button_how_to_add_funds));
        mOpenedDateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_opened_date_caption));
        mOpenedDateText = ((TextView) hasViews.internalFindViewById(R.id.label_opened_date));
        mClosingDateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_closing_date_caption));
        mClosingDateText = ((TextView) hasViews.internalFindViewById(R.id.label_closing_date));
        mContractNumberCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_number_caption));
        mContractNumberText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_number));
        mDepositLengthCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_length_caption));
        mDepositLengthText = ((TextView) hasViews.internalFindViewById(R.id.label_length));
        mCurrentInterestRateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_current_interest_rate_caption));
        mCurrentInterestRateText = ((TextView) hasViews.internalFindViewById(R.id.label_current_interest_rate));
        mThirdPartyGroupCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_third_party_group_caption));
        mThirdPartyInfoContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_third_party_container));
        {
            // The edit button gets a listener but is not kept in a field.
            View view = hasViews.internalFindViewById(R.id.button_edit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AboutDepositFragment_.this.onEditNameClick();
                    }

                });
            }
        }
        if (mHowToAddFundsButton!= null) {
            mHowToAddFundsButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutDepositFragment_.this.onHowToAddFundsClick();
                }

            });
        }
        // The inherited no-argument hook runs only after all fields are bound and listeners
        // attached, so code reached from it can use every view.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first; only request code 1337, the rename request, is
        // dispatched to onEditResult.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  1337 :
                {
                    onEditResult(resultCode, data);
                }
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AboutDepositFragment>
    {


        @Override
        public AboutDepositFragment build() {
            // The builder creates AboutDepositFragment_ rather than the base class, so the wiring
            // above applies, and the arguments collected by the builder become the fragment's
            // arguments.
            AboutDepositFragment_ fragment_ = new AboutDepositFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

/*
 * Completes AboutWalletFragment's lifecycle wiring: onCreate registers the fragment with its own
 * OnViewChangedNotifier and fetches both presenters, and onCreateView keeps the root view.
 * onViewCreated then fires that notifier, so onViewChanged binds the label, widget and button
 * fields, attaches the click listeners and finally calls the parent's onViewChanged().
 * onDestroyView clears the root and every bound field, onActivityResult sends one request code to
 * onEditResult, and FragmentBuilder_ creates instances that carry the builder's arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.ChangeContractNamePresenter_;
import com.jaldaro.mobilebank.mvp.presenter.wallet.AboutWalletPresenter_;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutWalletFragment_
    extends AboutWalletFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it holds the listener registered in init_ and is fired from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this instance's notifier is the current one, so its
        // registerOnViewChangedListener call attaches this fragment to its own notifier; the
        // previous notifier is put back afterwards, and init_ runs before super.onCreate so the
        // presenters exist when the parent's code runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then find
        // nothing; the cast is unchecked, so a wrong view type fails at the caller's cast.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence, and the fallback layout is inflated only
        // when it returns null; attachToRoot is false because the container attaches the returned
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_wallet_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every bound view lets the old view hierarchy be released while the
        // fragment object lives on; the fields are bound again by the next onViewChanged.
        contentView_ = null;
        mContractNameText = null;
        mContractStateText = null;
        mCurrencyNameCaptionText = null;
        mCurrencyNameText = null;
        mTotalAvailableText = null;
        mContractNumberText = null;
        mTransferAvailableText = null;
        mStateIsBlockedCaptionText = null;
        mStateIsBlockedText = null;
        mClosedDateCaptionText = null;
        mClosedDateText = null;
        mContractInfoWidget = null;
        mShowRequisitesButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both presenters are obtained through getActivity(), which is why this runs from
        // onCreate, once the fragment is attached.
        mChangeNamePresenter = ChangeContractNamePresenter_.getInstance_(getActivity());
        mPresenter = AboutWalletPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so contentView_ is already set and
        // internalFindViewById can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AboutWalletFragment_.FragmentBuilder_ builder() {
        return new AboutWalletFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id that is missing from the layout leaves its field null.
        mContractNameText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_name));
        mContractStateText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_state));
        mCurrencyNameCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_currency_name_caption));
        mCurrencyNameText = ((TextView) hasViews.internalFindViewById(R.id.label_currency_name));
        mTotalAvailableText = ((TextView) hasViews.internalFindViewById(R.id.label_total_available));
        mContractNumberText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_number));
        mTransferAvailableText = ((TextView) hasViews.internalFindViewById(R.id.label_transfer_available));
        mStateIsBlockedCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_state_is_blocked_caption));
        mStateIsBlockedText = ((TextView) hasViews.internalFindViewById(R.id.label_state_is_blocked));
        mClosedDateCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_closed_date_caption));
        mClosedDateText = ((TextView) hasViews.internalFindViewById(R.id.label_closed_date));
        mContractInfoWidget = ((CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_contract_info));
        mShowRequisitesButton = ((Button) hasViews.internalFindViewById(R.id.button_requisites));
        // These two views are not kept in fields; only their click listeners are set, and the null
        // checks skip any view that the layout lacks.
        View view_label_requisite = hasViews.internalFindViewById(R.id.button_edit);
        View view_button_start_payment = hasViews.internalFindViewById(R.id.button_how_to_add_funds);
        if (view_label_requisite!= null) {
            view_label_requisite.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutWalletFragment_.this.onEditNameClick();
                }

            }
            );
        }
        if (view_button_start_payment!= null) {
            view_button_start_payment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutWalletFragment_.this.onHowToAddFundsClick();
                }

            }
            );
        }
        if (mShowRequisitesButton!= null) {
            mShowRequisitesButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutWalletFragment_.this.onShowRequisitesClick();
                }

            }
            );
        }
        // The parent's hook runs last, after every field and listener is in place.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1337 is handled here; every other code goes no further than super.
        switch (requestCode) {
            case 1337:
                onEditResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AboutWalletFragment_.FragmentBuilder_, AboutWalletFragment>
    {


        @Override
        public AboutWalletFragment build() {
            // Builds the subclass so the wiring above applies, handing it the arguments collected
            // in the builder.
            AboutWalletFragment_ fragment_ = new AboutWalletFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

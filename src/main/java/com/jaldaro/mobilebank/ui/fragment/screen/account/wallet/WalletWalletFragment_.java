/*
 * Subclass of WalletWalletFragment that supplies its views and click wiring. onCreate installs
 * this instance's OnViewChangedNotifier around init_, so the registration there goes to it, and
 * then restores the previous one. onViewCreated fires that notifier, and onViewChanged looks up
 * every bound field in the content view, attaches listeners that forward to the parent's click
 * handlers, and calls the parent's no-argument onViewChanged. The content view comes from the
 * parent's onCreateView, or from the wallet layout when that returns null. onDestroyView clears
 * that view and every bound field, and the nested builder makes instances that carry its
 * arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.CommentedClickableItemView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WalletWalletFragment_
    extends WalletWalletFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate so a fragment created later does
        // not register with this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Lookups before onCreateView or after onDestroyView return null.
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container, and only when the parent supplied no
            // view.
            contentView_ = inflater.inflate(R.layout.__drm__fragment_wallet_wallet, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the fields after super.onDestroyView makes any later access fail fast instead
        // of touching the destroyed views.
        mWalletInfoBody = null;
        mShowInfoOnlineActionContainer = null;
        mWalletInfoTotalCaption = null;
        mTopUpMethodsContainer = null;
        mTotalAvailableText = null;
        mAutorepaymentWidget = null;
        mPaymentOptionsHeader = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after contentView_ is set, so every lookup in onViewChanged can find its view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.WalletWalletFragment_ .FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null if its id is absent from the content view, and each cast assumes
        // the view type matches the field.
        mWalletInfoBody = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_wallet_info_body));
        mShowInfoOnlineActionContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_action_show_info_online));
        mWalletInfoTotalCaption = ((TextView) hasViews.internalFindViewById(R.id.label_wallet_info_total_caption));
        mTopUpMethodsContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_top_up_methods_container));
        mTotalAvailableText = ((TextView) hasViews.internalFindViewById(R.id.label_total_available));
        mAutorepaymentWidget = ((CommentedClickableItemView) hasViews.internalFindViewById(R.id.widget_autorepayment));
        mPaymentOptionsHeader = ((TextView) hasViews.internalFindViewById(R.id.layout_payment_options_header));
        // These views serve only as click targets, so they stay local instead of becoming fields.
        View view_layout_autopayment_item_container = hasViews.internalFindViewById(R.id.layout_autopayment_item_container);
        View view_label_action_last_transactions = hasViews.internalFindViewById(R.id.label_action_last_transactions);
        View view_button_add_funds = hasViews.internalFindViewById(R.id.button_add_funds);
        View view_button_transfer_or_payment = hasViews.internalFindViewById(R.id.button_transfer_or_payment);
        View view_layout_action_connect_card = hasViews.internalFindViewById(R.id.layout_action_connect_card);
        // Each listener is attached only when its view exists, so a layout that lacks one of these
        // ids simply has no such action.
        if (view_label_action_last_transactions!= null) {
            view_label_action_last_transactions.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    WalletWalletFragment_.this.onShowLastTransactionsClick(view);
                }

            });
        }
        if (view_layout_autopayment_item_container!= null) {
            view_layout_autopayment_item_container.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    WalletWalletFragment_.this.onAutorepaymentClick(view);
                }

            });
        }
        if (view_button_add_funds!= null) {
            view_button_add_funds.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    WalletWalletFragment_.this.onAddFundsClick(view);
                }

            });
        }
        if (view_button_transfer_or_payment!= null) {
            view_button_transfer_or_payment.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    WalletWalletFragment_.this.onTransferOrPaymentClick(view);
                }

            });
        }
        if (view_layout_action_connect_card!= null) {
            view_layout_action_connect_card.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    WalletWalletFragment_.this.onConnectCardClick(view);
                }

            });
        }
        // The info-online container is both a bound field and a click target, so the field already
        // looked up is reused.
        if (mShowInfoOnlineActionContainer!= null) {
            mShowInfoOnlineActionContainer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    WalletWalletFragment_.this.onShowInfoOnlineClick(view);
                }

            });
        }
        // Called last, so the parent's hook sees every field bound and every listener attached.
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WalletWalletFragment>
    {


        @Override
        public WalletWalletFragment build() {
            WalletWalletFragment_ fragment_ = new WalletWalletFragment_();
            // args belongs to the FragmentBuilder base, so values set on the builder become the
            // fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

/*
 * Shows the header and tabbed body of a single card's screen, for a card that belongs to a
 * credit-card contract. The card id arrives in the arguments next to the contract id and is
 * checked in extractDataFromBundle. onInitInterface injects a header layout into the host activity
 * and binds its views. When the contract model arrives, the header is filled with the available
 * limit, the card number, the payment-system icon and a status line. That status is chosen by a
 * fixed priority chain in updateCardStatus. A three-tab pager shows history, card details and card
 * management.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.account.cards.LeafProductRootActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.jaldaro.mobilebank.ui.util.PaymentSystemIconMapping;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.CardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;

@Deprecated
public class CardsRootFragmentOldHeader extends BaseProductRootFragment {

    // region Constants

    public static final String TAG = CardsRootFragment.class.getSimpleName();

    private static final String EXTRA_CARD_ID = "urn:garvovo:shared:extra.CARD_ID";

    // endregion

    private String mCardId;

    // region Static helper methods for working with Intents and Bundles
    public static Bundle newExtras(String contractId, String cardId) {
        Bundle extras = BaseContractModelFragment.newExtras(contractId);
        // The card id is stored only when it is non-empty. A bundle without it leads
        // extractDataFromBundle to flag the data as corrupted.
        if (!StringUtils.isEmpty(cardId)) {
            extras.putString(EXTRA_CARD_ID, cardId);
        }
        return extras;
    }

    // endregion

    @Override
    protected void extractDataFromBundle(Bundle extras) {
        super.extractDataFromBundle(extras);
        // The superclass reads the contract id first. If it already flagged the data, the card id
        // is not read.
        if (isDataCorrupted()) {
            return;
        }
        try {
            mCardId = extras.getString(EXTRA_CARD_ID);
            // A null or empty card id is treated the same way: the screen cannot resolve which
            // card to show, so the data is flagged as corrupted.
            if (TextUtils.isEmpty(mCardId)) {
                Logger.e(TAG, "No card model supplied for CardCardFragment");
                setDataCorrupted(true);
            }
        } catch (Exception e) {
            // Any failure while reading the bundle is logged, and the cause is kept with the
            // corrupted flag.
            Logger.w(TAG, e);
            setDataCorrupted(true, e);
        }
    }

    /**
     * The header views below are bound in onInitInterface from the injected header layout and are
     * written in onInitInterfaceFromContractModel and showCardInfo.
     */
    private TextView mTotalAvailableText;

    private TextView mTotalAvailableCaptionText;

    private TextView mTotalAvailableDescriptionText;

    private ImageView mProductIcon;

    private ImageView mStateIcon;

    private ImageView mBlockStateIcon;

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        // The host must be a LeafProductRootActivity, otherwise this cast throws
        // ClassCastException. The returned header view is the root used for the lookups that
        // follow.
        View v = ((LeafProductRootActivity)getActivity()).injectHeader(R.layout.layout_card_fragment_header_view);

        mTotalAvailableText = v.findViewById(R.id.label_total_available);
        mTotalAvailableCaptionText = v.findViewById(R.id.label_total_available_caption);
        mTotalAvailableDescriptionText = v.findViewById(R.id.label_total_available_description);
        mProductIcon = v.findViewById(R.id.image_product_icon);
        mStateIcon = v.findViewById(R.id.image_contract_state_icon);
        mBlockStateIcon = v.findViewById(R.id.image_block_state_icon);
        // The views are bound before the superclass call. Anything it triggers that reaches
        // onInitInterfaceFromContractModel then finds the fields already set.
        super.onInitInterface(intent, extras, savedInstanceState);
    }

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel model) {
        super.onInitInterfaceFromContractModel(model);

        // If the superclass rejected the model, the header is left untouched.
        if (isDataCorrupted()) {
            return;
        }

        // Only credit-card contracts are supported. The cast to CreditCardContractModel passed to
        // updateCardStatus depends on this check.
        if (!(model instanceof CreditCardContractModel)) {
            setDataCorrupted(true);
            return;
        }

        MoneyModel availableLimit = model.getAvailableLimitAmount();
        mTotalAvailableText.setText(CommonUtils.formatMoney(availableLimit.getAmount(), availableLimit.getCurrencyCode(), false));

        // The card is looked up in the contract by the id taken from the arguments.
        CardModel cardModel = model.getCardById(mCardId);

        mTotalAvailableCaptionText.setText(cardModel.getNumber());

        // A result of -1 means the payment system has no icon. INVISIBLE hides the icon but keeps
        // its space, so the header layout does not shift.
        int productIconId = PaymentSystemIconMapping.getIconId(cardModel.getPaymentSystem());
        if (productIconId != -1) {
            mProductIcon.setVisibility(View.VISIBLE);
            mProductIcon.setImageResource(productIconId);
        } else {
            mProductIcon.setVisibility(View.INVISIBLE);
        }

        updateCardStatus((CreditCardContractModel)model, cardModel);
    }

    /**
     * Picks the icons, colour and status text for the header, from the first rule that matches.
     * Contract state comes first, then card state, then whether debit operations are allowed, and
     * finally whether the contract has an overdue.
     */
    private void updateCardStatus(CreditCardContractModel contractModel, CardModel cardModel) {
        int secondaryColor = ContextCompat.getColor(getContext(), R.color.text_secondary_inverse);
        int warningColor = ContextCompat.getColor(getContext(), R.color.app_error);
        // A blocked, closed or canceled contract overrides any card state. Other contract states
        // fall through to the card checks.
        switch (contractModel.getState()) {
        case kBlocked:
            showCardInfo(-1, -1, secondaryColor, R.string.label_card_state_contract_blocked);
            return;
        case kClosed:
            showCardInfo(-1, -1, secondaryColor, R.string.label_card_state_closed);
            return;
        case kCanceled:
            showCardInfo(-1, -1, secondaryColor, R.string.label_card_state_cancelled);
            return;
        }

        // A blocked card shows the orange block icon. It adds the warning icon and the overdue
        // text only when the contract is overdue. Pending and expired cards show plain secondary
        // text.
        switch (cardModel.getState()) {
        case kBlocked:
            if (contractModel.hasOverdue()) {
                showCardInfo(R.drawable.ic_vector_block_orange, R.drawable.ic_warning, warningColor, R.string.label_contract_state_overdue);
            } else {
                showCardInfo(R.drawable.ic_vector_block_orange, -1, warningColor, R.string.label_card_state_blocked);
            }
            return;
        case kPending:
            showCardInfo(-1, -1, secondaryColor, R.string.label_card_state_pending);
            return;
        case kExpired:
            showCardInfo(-1, -1, secondaryColor, R.string.label_card_state_expired);
            return;
        }

        // Example: an active card on an active contract, with debit allowed and an overdue. This
        // skips both switches and lands in the else branch. The result is no block icon, the
        // warning icon, the error colour and the overdue label.
        if (!cardModel.debitOperationsAllowed()) {
            if (contractModel.hasOverdue()) {
                showCardInfo(R.drawable.ic_vector_lock_gray_light, R.drawable.ic_warning, warningColor, R.string.label_contract_state_overdue);
            } else {
                showCardInfo(R.drawable.ic_vector_lock_gray_light, -1, secondaryColor, R.string.label_card_state_debit_operations_disabled);
            }
        } else {
            if (contractModel.hasOverdue()) {
                showCardInfo(-1, R.drawable.ic_warning, warningColor, R.string.label_contract_state_overdue);
            } else {
                showCardInfo(-1, -1, secondaryColor, R.string.label_total_available);
            }
        }
    }

    /**
     * Passing -1 for an icon hides it with GONE, so it takes no space. colorId must be a colour
     * value already resolved by ContextCompat.getColor, not a resource id, because it goes
     * straight to setTextColor.
     */
    private void showCardInfo(int blockIconId, int stateIconId, int colorId, int descriptionTextId) {
        if (blockIconId != -1) {
            mBlockStateIcon.setVisibility(View.VISIBLE);
            mBlockStateIcon.setImageResource(blockIconId);
        } else {
            mBlockStateIcon.setVisibility(View.GONE);
        }
        if (stateIconId != -1) {
            mStateIcon.setVisibility(View.VISIBLE);
            mStateIcon.setImageResource(stateIconId);
        } else {
            mStateIcon.setVisibility(View.GONE);
        }
        mTotalAvailableDescriptionText.setTextColor(colorId);
        mTotalAvailableDescriptionText.setText(descriptionTextId);
    }

    @Override
    protected PagerAdapter getPagerAdapter() {
        // A new adapter is built on the child fragment manager, so the tab fragments are owned by
        // this fragment.
        return new SamplePagerAdapter(getChildFragmentManager());
    }

    @Override
    protected ContractModel.ContractType getContractType() {
        return ContractModel.ContractType.kCard;
    }

    /**
     * Serves three fixed tabs. getPageTitle, getFragmentClass and getCount must stay in step,
     * because positions outside 0 to 2 throw.
     */
    private class SamplePagerAdapter extends FragmentStatePagerAdapter {

        SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
            case 0:
                return getActivity().getString(R.string.label_history);

            case 1:
                return getActivity().getString(R.string.label_about_card);

            case 2:
                return getActivity().getString(R.string.label_extra);

            default:
                throw new IndexOutOfBoundsException("Not enough fragments: required = " + position + ", count =" + getCount());
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Only the history tab gets timeline extras, filtered to this contract. Tabs 1 and 2
            // share the same contract and card extras.
            Bundle args = null;
            // The history tab shows only this contract's timeline entries. The other two tabs
            // receive the contract and card ids.
            if (position == 0) {
                args = TimeLineFragment.getExtrasBuilder(true)
                        .filter(ImmutableTimeLineFilterModel.builder().contractId(getContractId()).build()).build();
            } else {
                args = CardCardFragment.newExtras(getContractId(), mCardId);
            }

            Class<?> elementType = getFragmentClass(position);
            // The fragment is built from the class that ClassUtils.getGeneratedClass returns for
            // the tab's class, with the arguments chosen above.
            return FragmentUtils.instantiate(ClassUtils.getGeneratedClass(elementType), args);
        }

        private Class<?> getFragmentClass(int position) {
            switch (position) {
                case 0:
                    return TimeLineFragment.class;

                case 1:
                    return AboutCardFragment.class;

                case 2:
                    return CardManageFragment.class;

                default:
                    throw new IndexOutOfBoundsException("Not enough fragments: required = " + position + ", count =" + getCount());
            }
        }

        @Override
        public int getCount() {
            // Must equal the number of cases handled in getPageTitle and getFragmentClass.
            return 3;
        }
    }
}

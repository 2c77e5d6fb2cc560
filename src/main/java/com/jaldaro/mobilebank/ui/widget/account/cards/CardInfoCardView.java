/*
 * Card that shows one payment card: a type label chosen from the model's limit and due-date flags,
 * the display name, the number split into groups, the payment-system icon, the total balance and a
 * blocked marker. setContent fills every part from a CardInfoModel, and the loading indicator and
 * layout come from ContractInfoCardView. Views are created through newView, which returns the
 * subclass that inflates the layout and binds the fields.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.util.PaymentSystemIconMapping;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CardInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.base.ContractInfoCardView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.PaymentSystem;

public class CardInfoCardView extends ContractInfoCardView {

    // region Constants

    private static final float FRACTIONAL_PART_FULL_SIZE = 1;

    // endregion

    // region Factory Methods

    public static CardInfoCardView newView(Context context) {
        return CardInfoCardView_.build(context);
    }

    // endregion

    // region Constructors

    public CardInfoCardView(Context context) {
        super(context);
    }

    public CardInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardInfoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // endregion

    // region ContractInfoCardView

    @Override
    public void setContent(BaseContractInfoModel contract) {
        // Other contract models are ignored without error, and the card keeps whatever it showed
        // before.
        if (!(contract instanceof CardInfoModel)) {
            return;
        }

        CardInfoModel cardModel = (CardInfoModel) contract;

        // A card with a limit amount and a due date counts as credit, one with a limit but no due
        // date as overdraft, and one without a limit as debit.
        int contractTypeId = (cardModel.hasLimitAmount()
                ? (cardModel.hasPaymentDueDate()
                ? R.string.label_card_is_credit
                : R.string.label_card_is_overdraft)
                : R.string.label_card_is_debit);

        mDebitCreditText.setText(contractTypeId);
        mContractNameText.setText(cardModel.getDisplayName());
        mCardLastDigitsText.setText(insertSpaces(cardModel.getNumber()));

        showCardIcon(cardModel.getPaymentSystem());
        showAmount(cardModel.getTotalBalance());
        showBlockInfo(cardModel.hasSpendingBlock());
    }

    // endregion

    // region Auxiliary Subroutines

    private String insertSpaces(String cardNumber) {
        // A non-breaking space keeps the groups of the number from being wrapped onto separate
        // lines.
        final char NON_BRAKE_SPACE = '\u00A0';

        // The number is split into the pieces that CommonUtils.splitString returns for a size of
        // 4, then joined with that space.
        String[] fragments = CommonUtils.splitString(cardNumber, 4);

        return TextUtils.join(String.valueOf(NON_BRAKE_SPACE), fragments);
    }

    private void showCardIcon(PaymentSystem paymentSystem) {
        int iconId = PaymentSystemIconMapping.getIconId(paymentSystem);
        // -1 means no icon is mapped. INVISIBLE keeps the icon's space so the other views don't
        // shift.
        if (iconId == -1) {
            mCardIconImage.setVisibility(INVISIBLE);
        } else {
            mCardIconImage.setImageResource(iconId);
            mCardIconImage.setVisibility(VISIBLE);
        }
    }

    private void showAmount(MoneyModel money) {
        // EMPTY is compared by reference, so only that exact shared instance counts as having no
        // balance.
        if (null != money && MoneyModel.EMPTY != money) {
            mMoneyDisplayText.setVisibility(VISIBLE);

            CharSequence formattedMoney = CommonUtils.formatMoney(money.getAmount()
                    , FRACTIONAL_PART_FULL_SIZE, money.getCurrencyCode(), true);

            mMoneyDisplayText.setText(formattedMoney);
        } else {
            // Only the text is cleared; the view's visibility is left as it was.
            mMoneyDisplayText.setText("");
        }
    }

    private void showBlockInfo(boolean isBlocked) {
        mBlockedIconImage.setVisibility(isBlocked ? VISIBLE : GONE);
        // When the card is not blocked, the icon is removed from the layout but the text only
        // hides, so it keeps its space.
        mBlockInfoText.setVisibility(isBlocked ? VISIBLE : INVISIBLE);
    }

    // endregion

    // region UI Elements

    TextView mDebitCreditText;

    TextView mContractNameText;

    TextView mCardLastDigitsText;

    ImageView mCardIconImage;

    TextView mMoneyDisplayText;

    ImageView mBlockedIconImage;

    TextView mBlockInfoText;

    // endregion
}

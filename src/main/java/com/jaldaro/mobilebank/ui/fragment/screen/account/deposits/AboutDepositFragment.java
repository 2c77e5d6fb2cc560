/*
 * Deposit details screen acting as the view of AboutDepositPresenter. The presenter is attached in
 * onStart and detached in onStop, and it receives the contract id in onInitInterface. It then
 * pushes values through the show methods. Most of these format their value and pass it to
 * showData, which hides both the caption and the value when the text is empty, so absent data
 * leaves no blank rows. Renaming opens a separate screen for a result; a non-empty name that comes
 * back is handed to ChangeContractNamePresenter. The third-party section is built at run time, one
 * row per filled field.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.deposits;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.ChangeContractNamePresenter;
import com.jaldaro.mobilebank.mvp.presenter.deposit.AboutDepositPresenter;
import com.jaldaro.mobilebank.mvp.view.deposit.IAboutDepositView;
import com.jaldaro.mobilebank.ui.activity.account.cards.root.LeafScrollCardsActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.BaseContractTabFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.ContractManageTopUpListFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.info.ChangeContractNameFragment;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.InterestPayInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.InterestRateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.ThirdPartyPersonalInfoModel;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AboutDepositFragment extends BaseContractTabFragment implements IAboutDepositView {
    // Constants
    private static final String TAG = AboutDepositFragment.class.getSimpleName();
    /**
     * The subclass's onActivityResult matches the literal 1337, so changing this value means
     * changing that switch as well.
     */
    private static final int REQUEST_CODE_CHANGE_CONTRACT_NAME = 1337;

    /**
     * Both presenters are assigned in the subclass's init_ before super.onCreate, so they exist by
     * the time onInitInterface and onStart use them.
     */
    ChangeContractNamePresenter mChangeNamePresenter;
    AboutDepositPresenter mPresenter;

    /**
     * These view fields are bound in the subclass's onViewChanged and set to null in
     * onDestroyView, so the show methods must only be called while the view exists.
     */
    TextView mContractNameText;
    TextView mDepositAmountCaptionText;
    TextView mDepositAmountText;
    TextView mNextInterestDateCaptionText;
    TextView mNextInterestDateText;
    TextView mInterestAccountCaptionText;
    TextView mInterestAccountText;
    TextView mFundsAccountCaptionText;
    TextView mFundsAccountText;
    Button mHowToAddFundsButton;
    TextView mOpenedDateCaptionText;
    TextView mOpenedDateText;
    TextView mClosingDateCaptionText;
    TextView mClosingDateText;
    TextView mContractNumberCaptionText;
    TextView mContractNumberText;
    TextView mDepositLengthCaptionText;
    TextView mDepositLengthText;
    TextView mCurrentInterestRateCaptionText;
    TextView mCurrentInterestRateText;
    TextView mDepositCurrencyText;
    TextView mDepositCurrencyCaptionText;
    TextView mThirdPartyGroupCaptionText;
    LinearLayout mThirdPartyInfoContainer;

    // ----------------------------------------------------------------------------------------
    // region Inherited Methods
    // ----------------------------------------------------------------------------------------

    @Override
    public void showContractName(CharSequence contractName) {
        mContractNameText.setText(contractName);
    }

    @Override
    public void showDepositAmount(MoneyModel amount) {
        showAmount(mDepositAmountCaptionText, mDepositAmountText, amount);
    }

    @Override
    public void showNextInterestDate(Date nextInterestDate) {
        showDate(mNextInterestDateCaptionText, mNextInterestDateText, nextInterestDate);
    }

    @Override
    public void showOpenedDate(Date dateOpen) {
        showDate(mOpenedDateCaptionText, mOpenedDateText, dateOpen);
    }

    @Override
    public void showClosingDate(Date dateClose) {
        showDate(mClosingDateCaptionText, mClosingDateText, dateClose);
    }

    @Override
    public void showDepositLength(Integer daysLength) {
        // A null length stays null, so showData hides the row; for 30 the plural resource gets 30
        // both as the quantity and as the format argument.
        String depositLength = null;
        if (daysLength != null) {

            Resources resources = getResources();
            depositLength = resources.getQuantityString(R.plurals.label_days, daysLength, daysLength);
        }
        showData(mDepositLengthCaptionText, mDepositLengthText, depositLength);
    }

    @Override
    public void showInterestRate(Float maxInterestRate) {
        CharSequence interestRate = null;
        if (maxInterestRate != null) {
            // The pattern "0.##" keeps at most two fraction digits and drops trailing zeros: 5.0f
            // becomes "5%" and 4.75f becomes "4.75%". The decimal separator comes from the default
            // locale.
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            String text = decimalFormat.format(maxInterestRate);
            interestRate = TextUtils.concat(text, "%");
        }

        showData(mCurrentInterestRateCaptionText, mCurrentInterestRateText, interestRate);
    }

    @Override
    public void showContractInfo(String contractNumber, Date dateOpen) {
        // Only the contract number is shown; dateOpen is not used here.
        showData(mContractNumberCaptionText, mContractNumberText, contractNumber);
    }

    @Override
    public void showInterestAccount(String interestAccount) {
        showData(mInterestAccountCaptionText, mInterestAccountText, interestAccount);
    }

    @Override
    public void showFundsAccount(String fundsAccount) {
        showData(mFundsAccountCaptionText, mFundsAccountText, fundsAccount);
    }

    @Override
    public void showThirdPartyInfo(List<ThirdPartyPersonalInfoModel> thirdPartyInfo) {
        // Clearing first keeps repeated calls from stacking duplicate rows; a null or empty list
        // then hides both the caption and the container.
        mThirdPartyInfoContainer.removeAllViews();
        if (thirdPartyInfo == null || thirdPartyInfo.size() == 0) {
            mThirdPartyGroupCaptionText.setVisibility(View.GONE);
            mThirdPartyInfoContainer.setVisibility(View.GONE);
            return;
        }

        mThirdPartyInfoContainer.setVisibility(View.VISIBLE);
        mThirdPartyGroupCaptionText.setVisibility(View.VISIBLE);

        // Once any row has been added, a spacer of padding_medium height goes in at the start of
        // each later entry, whether or not that entry then adds rows.
        View previousView = null;
        for (ThirdPartyPersonalInfoModel info : thirdPartyInfo) {

            if (previousView != null) {
                int paddingMedium = getResources().getDimensionPixelSize(R.dimen.padding_medium);

                Space space = new Space(getContext());
                space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paddingMedium));
                mThirdPartyInfoContainer.addView(space);
            }

            // Each non-empty field adds one labelled row, so an entry with only a name and a doc
            // number produces two rows.
            if (!StringUtils.isEmpty(info.getName())) {
                previousView = makeThirdPartyPropertyView(R.string.label_third_party_name,
                        info.getName());
                mThirdPartyInfoContainer.addView(previousView);
            }

            if (!StringUtils.isEmpty(info.getType())) {
                previousView = makeThirdPartyPropertyView(R.string.label_third_party_type,
                        info.getType());
                mThirdPartyInfoContainer.addView(previousView);
            }

            if (!StringUtils.isEmpty(info.getDocNumber())) {
                previousView = makeThirdPartyPropertyView(R.string.label_third_party_doc_number,
                        info.getDocNumber());
                mThirdPartyInfoContainer.addView(previousView);
            }

            if (!StringUtils.isEmpty(info.getDocType())) {
                previousView = makeThirdPartyPropertyView(R.string.label_third_party_doc_type,
                        info.getDocType());
                mThirdPartyInfoContainer.addView(previousView);
            }
        }
    }

    /**
     * This callback and the ones below it up to showAdditionAvailable have empty bodies, so values
     * the presenter sends through them do not change this screen.
     */
    @Override
    public void showInterestRates(List<InterestRateModel> interestRates) {

    }

    @Override
    public void showAdditionInfo(MoneyModel minimal, MoneyModel maximal, Date dateEndPresenting) {

    }

    @Override
    public void showPaidInterestAmount(MoneyModel amount) {

    }

    @Override
    public void showInterestType(InterestPayInfoModel.InterestType interestType) {

    }

    @Override
    public void showInterestPeriod(InterestPayInfoModel.InterestPeriod interestPeriod, Date date) {

    }

    @Override
    public void showOverduePendingInfo(MoneyModel amount, Date acceptDate) {

    }

    @Override
    public void showPendingInfo(MoneyModel amount, Date acceptDate) {

    }

    @Override
    public void showPrematureInterestRate(Float interestRate) {

    }

    @Override
    public void showHasProlongation(Boolean hasProlongation) {

    }

    @Override
    public void showState(ContractModel.ContractState state) {

    }

    @Override
    public void showProductName(CharSequence productName) {

    }

    @Override
    public void showMinimalDepositAmount(MoneyModel amount) {

    }

    @Override
    public void showClosedDate(Date closedDate) {

    }

    @Override
    public void showWithdrawalAvailable(Boolean withdrawalAvailable) {

    }

    @Override
    public void showAdditionAvailable(Boolean additionAvailable) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The view is attached after super.onStart and detached before super.onStop, so the
        // presenter only pushes data during the started period.
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        mPresenter.detachView(this);
        super.onStop();
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);
        // Both presenters are tied to the contract shown by this tab; the id comes from the base
        // class.
        mPresenter.setContractId(getContractId());
        mChangeNamePresenter.setContractId(getContractId());
    }

    /**
     * Called from the subclass's onActivityResult for REQUEST_CODE_CHANGE_CONTRACT_NAME. A
     * cancelled result is ignored.
     */
    protected void onEditResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // An OK result must carry data; Guard.notNull checks that before the extras are read.
            Guard.notNull(data, "data is null");
            Bundle extras = data.getExtras();
            String newName = extras.getString("urn:garvovo:shared:extra.EXTRA_CONTRACT_NAME");
            // A missing or empty name is ignored, so no rename request is sent for it.
            if (StringUtils.isNotEmpty(newName)) {
                mChangeNamePresenter.changeContractName(newName);
            }
        }
    }

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
    }

    // endregion

    // ----------------------------------------------------------------------------------------
    // region Methods
    // ----------------------------------------------------------------------------------------

    public void onEditNameClick() {
        // Launches ChangeContractNameFragment inside LeafHolderActivity for a result; the answer
        // comes back through onEditResult.
        final Bundle extras = ChangeContractNameFragment.newExtras(getContractId());
        Intent intent = new LeafIntentBuilder()
                .activity(LeafHolderActivity.class)
                .fragment(ChangeContractNameFragment.class, extras).build(getActivity());
        startActivityForResult(intent, REQUEST_CODE_CHANGE_CONTRACT_NAME);
    }

    public void onHowToAddFundsClick() {
        final Bundle extras = ContractManageTopUpListFragment.newExtras(getContractId());

        // Shows the top-up options for the same contract; this screen expects no result from it.
        LeafScrollCardsActivity.actionStart(getActivity(),
                ContractManageTopUpListFragment.class, extras);
    }

    @Deprecated
    private boolean isAmountEmpty(MoneyModel amount) {
        // Null and MoneyModel.EMPTY are both treated as no amount, and showAmount then hides the
        // row.
        return amount == null || amount.equals(MoneyModel.EMPTY);
    }

    private int getDepositStateResId(ContractModel.ContractState state) {
        int stateId;
        // The state must not be null, because a switch on a null enum throws NullPointerException.
        // Closed and blocked share one label, and any state not listed, such as an active one, is
        // labelled as opened.
        switch (state) {

            case kCanceled:
                stateId = R.string.label_state_cancelled;
                break;

            case kClosed:
            case kBlocked:
                stateId = R.string.label_state_closed;
                break;

            case kPreclosed:
                stateId = R.string.label_preclosed;
                break;

            case kPending:
                stateId = R.string.label_state_pending;
                break;

            default:
                stateId = R.string.label_state_opened;
                break;
        }

        return stateId;
    }

    private void showDate(TextView caption, TextView textView, Date date) {
        // A null date and a date that CommonUtils treats as empty are both hidden. Other dates are
        // formatted as two-digit day, two-digit month and four-digit year in the view locale.
        boolean show = date != null && !CommonUtils.isDateEmpty(date);
        CharSequence dateText = null;
        if (show) {
            Locale locale = LocaleUtils.getViewLocale(getContext());
            dateText = CommonUtils.formatDate(locale, date, "dd.MM.yyyy");
        }
        showData(caption, textView, dateText);
    }

    private void showAmount(TextView caption, TextView textView, MoneyModel amount) {
        CharSequence amountText = null;
        // The amount is dereferenced only after isAmountEmpty has ruled out null and EMPTY.
        boolean show = !isAmountEmpty(amount);
        if (show) {
            amountText = CommonUtils.formatMoney(amount.getAmount(), amount.getCurrencyCode(), false);
        }
        showData(caption, textView, amountText);
    }

    private void showData(TextView caption, TextView textView, CharSequence text) {
        // The caption and the value always share one visibility. Text is set only when shown, so a
        // hidden value keeps its previous text, and a null caption is allowed for values without a
        // label.
        boolean show = !StringUtils.isEmpty(text);
        if (show) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }

        if (caption != null) {
            caption.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        textView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private View makeThirdPartyPropertyView(int labelRes, CharSequence value) {
        // With a null parent the layout root's own layout params are not applied, so the container
        // gives default params when the view is added.
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.layout_horizontal_caption_item_view, null, true);

        TextView label = (TextView) view.findViewById(R.id.label_caption);
        TextView text = (TextView) view.findViewById(R.id.label_text);

        label.setText(labelRes);
        text.setText(value);
        return view;
    }

    // endregion

}

/*
 * Shows the details of one card contract: status, amounts, expiry, linked accounts, overdraft and
 * loan figures. The presenter pushes values through the IAboutCardView show methods while it is
 * attached between onStart and onStop. Most rows are a caption and a value that showAmount or
 * showData hide together when the value is empty. The card id comes from the fragment arguments.
 * onInitInterface hands it to the presenter with the contract id and resolves the locale used for
 * all dates, so date-showing methods rely on that call having run. The rename button opens an
 * editor for a result, and onEditResult passes the new name to the second presenter.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.mvp.presenter.ChangeContractNamePresenter;
import com.jaldaro.mobilebank.mvp.presenter.cards.AboutCardPresenter;
import com.jaldaro.mobilebank.mvp.view.cards.IAboutCardView;
import com.jaldaro.mobilebank.mvp.view.viewmodel.cards.PaymentInfo;
import com.jaldaro.mobilebank.ui.activity.account.cards.root.LeafScrollCardsActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.info.ChangeContractNameFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.AccountModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.OverdraftInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanInfoModel;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Acts as the view for AboutCardPresenter. The bound views below are filled only through the show
 * methods and the two click handlers.
 */
public class AboutCardFragment extends BaseContractTabFragment implements IAboutCardView {
    // Logging
    public static final String TAG = AboutCardFragment.class.getSimpleName();

    // Activity Intent request codes
    private static final int REQUEST_CODE_CHANGE_CONTRACT_NAME = 1337;

    // Bundle extras keys
    private static final String EXTRA_CARD_ID = "urn:garvovo:shared:extra.CARD_ID";

    // Base fields

    private String mCardId;
    /**
     * Null until onInitInterface resolves it. Every date string in this fragment is formatted with
     * it.
     */
    private Locale mLocale;

    // UI

    @BindView(R.id.img_card)
    ImageView mCardImage;

    @BindView(R.id.tv_card_name)
    TextView mContractNameText;

    @BindView(R.id.tv_card_type)
    TextView mCardTypeText;

    @BindView(R.id.tv_card_status)
    TextView mContractStateCaptionText;

    @BindView(R.id.tv_card_status_info)
    TextView mContractStateText;

    @BindView(R.id.label_card_available_amount_caption)
    TextView mAvailableLimitAmountCaptionText;

    @BindView(R.id.label_card_available_amount)
    TextView mAvailableLimitAmountText;

    @BindView(R.id.label_card_balance_amount_caption)
    TextView mAccountBalanceAmountCaptionText;

    @BindView(R.id.label_card_balance_amount)
    TextView mAccountBalanceAmountText;

    @BindView(R.id.label_card_total_amount_caption)
    TextView mCreditAmountCaptionText;

    @BindView(R.id.label_card_total_amount)
    TextView mCreditAmountText;

    @BindView(R.id.label_card_deposit_amount_caption)
    TextView mDepositAmountCaptionText;

    @BindView(R.id.label_card_deposit_amount)
    TextView mDepositAmountText;
    @BindView(R.id.label_card_hold_amount_caption)
    TextView mHoldAmountCaptionText;
    @BindView(R.id.label_card_hold_amount)
    TextView mHoldAmountText;

    /**
     * Shown or hidden by allowTopUp. Clicking it runs onAddFundsClick.
     */
    @BindView(R.id.btn_add_funds)
    View mHowToTopUpButton;

    @BindView(R.id.label_card_expiry_date)
    TextView mExpiryDateText;

    /**
     * Declared as a plain View because only its visibility is changed, never its text.
     */
    @BindView(R.id.label_card_overdue_caption)
    View mOverduePaymentCaptionText;

    @BindView(R.id.label_card_overdue)
    TextView mOverduePaymentText;

    @BindView(R.id.label_card_limit_amount_caption)
    TextView mLimitAmountCaptionText;

    @BindView(R.id.label_card_limit_amount)
    TextView mLimitAmountText;

    @BindView(R.id.label_card_interest_rate_caption)
    TextView mInterestRateCaptionText;

    @BindView(R.id.label_card_interest_rate)
    TextView mInterestRateText;

    @BindView(R.id.tv_card_number)
    TextView mContractNumberText;

    @BindView(R.id.msv_account_info)
    LinearLayout mAccountsContainer;

    @BindView(R.id.header_account_info)
    TextView mAccountsCaptionText;

    @BindView(R.id.tv_overdraft_header)
    TextView mOverdraftHeaderText;

    @BindView(R.id.label_overdraft_available_limit_amount_caption)
    TextView mOverdraftAvailableLimitAmountCaptionText;

    @BindView(R.id.label_overdraft_available_limit_amount)
    TextView mOverdraftAvailableLimitAmountText;

    @BindView(R.id.label_overdraft_unused_limit_part_caption)
    TextView mUnusedLimitPartCaptionText;

    @BindView(R.id.label_overdraft_unused_limit_part)
    TextView mUnusedLimitPartText;

    @BindView(R.id.label_overdraft_interest_due_amount_caption)
    TextView mInterestDueAmountCaptionText;

    @BindView(R.id.label_overdraft_interest_due_amount)
    TextView mInterestDueAmountText;

    @BindView(R.id.label_overdraft_overdraft_limit_amount_caption)
    TextView mOverdraftLimitAmountCaptionText;

    @BindView(R.id.label_overdraft_overdraft_limit_amount)
    TextView mOverdraftLimitAmountText;

    @BindView(R.id.label_overdraft_opened_date_caption)
    TextView mOpenedDateCaptionText;

    @BindView(R.id.label_overdraft_opened_date)
    TextView mOpenedDateText;

    @BindView(R.id.label_overdraft_overdue_creation_date_caption)
    TextView mOverdueCreationDateCaptionText;

    @BindView(R.id.label_overdraft_overdue_creation_date)
    TextView mOverdueCreationDateText;

    @BindView(R.id.label_overdraft_overdue_days_count_caption)
    TextView mOverdueDaysCountCaptionText;

    @BindView(R.id.label_overdraft_overdue_days_count)
    TextView mOverdueDaysCountText;

    @BindView(R.id.label_overdraft_overdue_penalty_caption)
    TextView mOverduePenaltyCaptionText;

    @BindView(R.id.label_overdraft_overdue_penalty)
    TextView mOverduePenaltyText;

    @BindView(R.id.label_overdraft_payment_date_caption)
    TextView mPaymentDateCaptionText;

    @BindView(R.id.label_overdraft_payment_date)
    TextView mPaymentDateText;

    @BindView(R.id.label_overdraft_technical_overdraft_amount_caption)
    TextView mTechnicalOverdraftAmountCaptionText;

    @BindView(R.id.label_overdraft_technical_overdraft_amount)
    TextView mTechnicalOverdraftAmountText;

    @BindView(R.id.label_overdraft_technical_overdraft_penalty_caption)
    TextView mTechnicalOverdraftPenaltyCaptionText;

    @BindView(R.id.label_overdraft_technical_overdraft_penalty)
    TextView mTechnicalOverdraftPenaltyText;

    @BindView(R.id.label_card_currency_caption)
    TextView mCurrencyNameCaptionText;

    @BindView(R.id.label_card_currency)
    TextView mCurrencyNameText;

    @BindView(R.id.label_card_grace_payment_date)
    CaptionTextItemView mGraceWidget;

    @BindView(R.id.label_card_payment_date)
    CaptionTextItemView mContractInfoWidget;

    @BindView(R.id.label_card_loan_administration_commission_caption)
    TextView mReducedPaymentRateCaptionText;

    @BindView(R.id.label_card_loan_administration_commission)
    TextView mReducedPaymentRateText;

    @BindView(R.id.label_card_loan_base_interest_rate_caption)
    TextView mRegularRateCaptionText;

    @BindView(R.id.label_card_loan_base_interest_rate)
    TextView mRegularRateText;

    @BindView(R.id.label_card_loan_reduced_payment_period_caption)
    TextView mReducedPaymentPeriodCaptionText;

    @BindView(R.id.label_card_loan_reduced_payment_period)
    TextView mReducedPaymentPeriodText;

    @BindView(R.id.label_card_loan_reduced_payment_amount_caption)
    TextView mReducedPaymentAmountCaptionText;

    @BindView(R.id.label_card_loan_reduced_payment_amount)
    TextView mReducedPaymentAmountText;

    @BindView(R.id.label_card_minimal_monthly_payment_amount_caption)
    TextView mMonthlyPaymentAmountCaptionText;

    @BindView(R.id.label_card_minimal_monthly_payment_amount)
    TextView mMonthlyPaymentAmountText;

    // Presenters
    @Inject
    AboutCardPresenter mPresenter;

    /**
     * Receives the contract id in onInitInterface and any non-empty new name from onEditResult.
     */
    @Inject
    ChangeContractNamePresenter mChangeNamePresenter;

    /**
     * Builds on the base extras that hold the contract id. A null or empty card id is left out, so
     * extractDataFromBundle later finds no card id and marks the data corrupted.
     */
    public static Bundle newExtras(String contractId, String cardId) {
        Bundle args = BaseContractModelFragment.newExtras(contractId);
        if (!StringUtils.isEmpty(cardId)) {
            args.putString(EXTRA_CARD_ID, cardId);
        }
        return args;
    }

    @Override
    public void showContractName(CharSequence contractName) {
        mContractNameText.setText(contractName);
    }

    @Override
    public void showState(@StringRes int stateName) {
        // The state arrives as a string resource id and is resolved here.
        mContractStateText.setText(getText(stateName));
    }

    @Override
    public void showStateField(boolean show) {
        // Caption and value are toggled as a pair, so the label never shows without its value.
        mContractStateCaptionText.setVisibility(show ? View.VISIBLE : View.GONE);
        mContractStateText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCardPrimary(boolean isPrimary) {
        // true selects the primary-card label and false the secondary-card label.
        final @StringRes int resId = (isPrimary ? R.string.label_card_type_primary : R.string.label_card_type_secondary);
        mCardTypeText.setText(resId);
    }

    @Override
    public void showContractImage(@DrawableRes int resId) {
    }

    @Override
    public void showContractInfo(String contractNumber, Date contractDate) {
    }

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
    }

    // Presenter:

    @Override
    public void showAvailableLimitAmount(MoneyModel amount) {
        // If the amount is empty, showAmount hides both the caption and the value.
        showAmount(mAvailableLimitAmountCaptionText, mAvailableLimitAmountText, amount);
    }

    @Override
    public void showUsedLimitAmount(MoneyModel amount) {

    }

    @Override
    public void showAccountBalanceAmount(MoneyModel amount) {
        showAmount(mAccountBalanceAmountCaptionText, mAccountBalanceAmountText, amount);
    }

    @Override
    public void showCreditAmount(MoneyModel amount) {
        showAmount(mCreditAmountCaptionText, mCreditAmountText, amount);
    }

    @Override
    public void showDepositAmount(MoneyModel amount) {
        showAmount(mDepositAmountCaptionText, mDepositAmountText, amount);
    }

    @Override
    public void showHoldAmount(MoneyModel amount) {
        showAmount(mHoldAmountCaptionText, mHoldAmountText, amount);
    }

    @Override
    public void allowTopUp(boolean isNeeded) {
        mHowToTopUpButton.setVisibility(isNeeded ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showExpiryDate(Date date) {
        // Shows only the month and four-digit year, separated by a dot.
        mExpiryDateText.setText(CommonUtils.formatDate(mLocale, date, "MM.yyyy"));
    }

    @Override
    public void showLimitAmount(MoneyModel amount) {
        showAmount(mLimitAmountCaptionText, mLimitAmountText, amount);
    }

    @Override
    public void showOverduePaymentsAmount(Pair<Boolean, MoneyModel> overdueModel) {
        // The Boolean in the pair decides whether the overdue row shows at all. A null pair or
        // false hides the caption and value.
        if (overdueModel != null && overdueModel.first) {
            mOverduePaymentCaptionText.setVisibility(View.VISIBLE);
            mOverduePaymentText.setVisibility(View.VISIBLE);
            MoneyModel overdueAmount = overdueModel.second;
            // Only a positive amount is printed. A null, zero or negative amount shows the generic
            // overdue-present text instead.
            if (overdueAmount != null && overdueAmount.getAmount() > 0) {
                // No caption is passed because the caption's visibility was already set above.
                showAmount(null, mOverduePaymentText, overdueAmount);
            } else {
                mOverduePaymentText.setText(R.string.label_overdue_present);
            }
        } else {
            mOverduePaymentCaptionText.setVisibility(View.GONE);
            mOverduePaymentText.setVisibility(View.GONE);
        }
    }

    /**
     * "0.##" keeps at most two decimals and drops trailing zeros, so 12.5 gives "12.5" and 10.0
     * gives "10". The result is placed into the percent label. A null rate gives a null string,
     * which makes showData hide the row.
     */
    @Override
    public void showInterestRate(Float rate) {

        // Set format
        DecimalFormat format = new DecimalFormat("0.##");

        // Format
        String rateStr = (rate == null) ? null : getString(R.string.label_percent_rate, format.format(rate));

        // Show
        showData(mInterestRateCaptionText, mInterestRateText, rateStr);
    }

    /**
     * Opens the name editor in a holder activity for a result. The answer comes back under
     * REQUEST_CODE_CHANGE_CONTRACT_NAME.
     */
    @OnClick(R.id.btn_change_card_name)
    public void onEditNameClick() {
        // Prepare Bundle extras
        final Bundle extras = ChangeContractNameFragment.newExtras(getContractId());

        // Start Activity
        final Intent intent = new LeafIntentBuilder().activity(LeafHolderActivity.class)
                .fragment(ChangeContractNameFragment.class, extras).build(getActivity());
        startActivityForResult(intent, REQUEST_CODE_CHANGE_CONTRACT_NAME);
    }

    /**
     * Only RESULT_OK is acted on. The new name is read from the result extras under the shared
     * contract-name key and forwarded to the rename presenter.
     */
    protected void onEditResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Guard.notNull(data, "data is null");

            // Extract Bundle extras
            final String contractName = data.getExtras().getString("urn:garvovo:shared:extra.EXTRA_CONTRACT_NAME");
            // A missing or empty name is ignored, so the rename presenter is never called with
            // blank text.
            if (StringUtils.isNotEmpty(contractName)) {
                mChangeNamePresenter.changeContractName(contractName);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching in onStart and detaching in onStop, before super.onStop, limits presenter
        // callbacks to the period when the fragment is started.
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        mPresenter.detachView(this);
        super.onStop();
    }

    @OnClick(R.id.btn_add_funds)
    public void onAddFundsClick() {
        // Prepare Bundle extras
        final Bundle extras = ContractManageTopUpListFragment.newExtras(getContractId(), mCardId);
        // Start Activity
        LeafScrollCardsActivity.actionStart(getActivity(), ContractManageTopUpListFragment.class, extras);
    }

    @Override
    protected void extractDataFromBundle(Bundle extras) {
        super.extractDataFromBundle(extras);

        // Any exception while reading the bundle, such as null extras, is logged and recorded as
        // corrupted data instead of crashing.
        try {
            // Extract Bundle extras
            mCardId = extras.getString(EXTRA_CARD_ID);

            // A missing or empty card id also marks the data corrupted, without an exception.
            if (TextUtils.isEmpty(mCardId)) {
                Logger.e(TAG, "No card model supplied for CardCardFragment");
                setDataCorrupted(true);
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
            setDataCorrupted(true, e);
        }
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);

        // Resolve view locale
        mLocale = LocaleUtils.getViewLocale(getContext());

        // Set contract and card id
        mPresenter.setContractAndCardId(getContractId(), getCardId());

        // The rename presenter needs only the contract id, not the card id.
        mChangeNamePresenter.setContractId(getContractId());
    }

    @Override
    public void showCardContractNumber(String contractNumber) {
        mContractNumberText.setText(contractNumber);
    }

    /**
     * MoneyModel.isEmpty decides the whole row. The value text is set only when an amount exists,
     * so a hidden row keeps its previous text. The caption may be null, as in the overdue row. The
     * last visibility call is the one that hides the value when empty.
     */
    private void showAmount(final TextView captionText, final TextView amountText, final MoneyModel amount) {
        final boolean hasAmount = !MoneyModel.isEmpty(amount);

        // Show
        if (hasAmount) {
            amountText.setVisibility(View.VISIBLE);
            amountText.setText(CommonUtils.formatMoney(amount.getAmount(), amount.getCurrencyCode(), false));
        }
        if (captionText != null) {
            captionText.setVisibility(hasAmount ? View.VISIBLE : View.GONE);
        }
        amountText.setVisibility(hasAmount ? View.VISIBLE : View.GONE);
    }

    /**
     * Same caption-and-value rule as showAmount, but for text: a null or empty value hides both
     * views and leaves the old text untouched.
     */
    private void showData(final TextView captionText, final TextView amountText, CharSequence value) {
        final boolean hasData = !StringUtils.isEmpty(value);

        // Show
        if (hasData) {
            amountText.setVisibility(View.VISIBLE);
            amountText.setText(value);
        }
        if (captionText != null) {
            captionText.setVisibility(hasData ? View.VISIBLE : View.GONE);
        }
        amountText.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAccounts(final List<AccountModel> accounts) {
        // Clearing first means repeated calls replace the account rows instead of adding to them.
        mAccountsContainer.removeAllViews();

        // With no accounts, the section caption is hidden as well as the container.
        if (accounts == null || accounts.size() == 0) {
            mAccountsCaptionText.setVisibility(View.GONE);
            mAccountsContainer.setVisibility(View.GONE);
        } else {
            mAccountsContainer.setVisibility(View.VISIBLE);
            mAccountsCaptionText.setVisibility(View.VISIBLE);

            for (final AccountModel account : accounts) {
                final LinearLayout accountResultLine =
                        (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_card_info_account_item, null, true);
                final TextView accountHeader = (TextView) (accountResultLine.findViewById(R.id.label_account_id));
                final TextView accountInfo = (TextView) (accountResultLine.findViewById(R.id.label_account_available_amount));

                // An account without an available amount shows "-" instead of hiding the row.
                final MoneyModel amount = account.getAvailableLimitAmount();
                if (amount != null) {
                    accountInfo.setText(CommonUtils.formatMoney(amount.getAmount(), amount.getCurrencyCode(), false));
                } else {
                    accountInfo.setText("-");
                }

                // The row header is the account number.
                accountHeader.setText(account.getNumber());

                mAccountsContainer.addView(accountResultLine);
            }
        }
    }

    @Override
    public void showOverdraftInfo(OverdraftInfoModel overdraftInfoModel) {
        // A null model hides every overdraft row through showOverdraftInfoViews(false).
        if (overdraftInfoModel != null) {

            // All overdraft rows are made visible first. The showAmount and showData calls below
            // then hide the individual rows whose values are empty.
            showOverdraftInfoViews(true);

            // Available limit
            showAmount(mOverdraftAvailableLimitAmountCaptionText, mOverdraftAvailableLimitAmountText,
                    overdraftInfoModel.getAvailableLimitAmount());

            // Unused limit
            showAmount(mUnusedLimitPartCaptionText, mUnusedLimitPartText,
                    overdraftInfoModel.getAvailableLimitAmount());

            // Overdraft limit
            showAmount(mOverdraftLimitAmountCaptionText, mOverdraftLimitAmountText,
                    overdraftInfoModel.getLimitAmount());

            // Opened
            mOpenedDateText.setText(CommonUtils.formatDate(mLocale, overdraftInfoModel.getOpenedDate(), "dd.MM.yyyy"));

            // Overdue creation date
            final Date overdueDate = overdraftInfoModel.getOverdueCreationDate();
            // An empty overdue date becomes null, so showData hides that row. The opened date
            // above has no such check and is always written.
            String overdueDateText = CommonUtils.isDateEmpty(overdueDate) ? null : CommonUtils.formatDate(mLocale, overdueDate, "dd.MM.yyyy");
            showData(mOverdueCreationDateCaptionText, mOverdueCreationDateText, overdueDateText);

            // Overdue days count
            final int daysCount = overdraftInfoModel.getOverdueDaysCount();
            // daysCount is passed twice: once to choose the plural form (for example 1 against 5)
            // and once as the number inserted into the text.
            mOverdueDaysCountText.setText(getResources()
                    .getQuantityString(R.plurals.label_days, daysCount, daysCount));

            // Overdue penalty
            showAmount(mOverduePenaltyCaptionText, mOverduePenaltyText,
                    overdraftInfoModel.getOverduePenalty());

            // Payment date
            final Date paymentDate = overdraftInfoModel.getPaymentDate();
            // Same empty-date rule as the overdue creation date: an empty payment date hides its
            // row.
            final String paymentDateText = !CommonUtils.isDateEmpty(paymentDate) ?
                    CommonUtils.formatDate(mLocale, paymentDate, "dd.MM.yyyy") : null;
            showData(mPaymentDateCaptionText, mPaymentDateText, paymentDateText);

            // Technical overdraft amount
            showAmount(mTechnicalOverdraftAmountCaptionText, mTechnicalOverdraftAmountText,
                    overdraftInfoModel.getTechnicalOverdraftAmount());

            // Technical overdraft penalty
            showAmount(mTechnicalOverdraftPenaltyCaptionText, mTechnicalOverdraftPenaltyText,
                    overdraftInfoModel.getTechnicalOverdraftPenalty());
        } else {
            showOverdraftInfoViews(false);
        }
    }

    @Override
    public void showOverdraftInterestDueAmount(MoneyModel amount) {
        // This row is also toggled by showOverdraftInfoViews. A later showOverdraftInfo call makes
        // it visible again, or hides it, regardless of the check made here.
        showAmount(mInterestDueAmountCaptionText, mInterestDueAmountText, amount);
    }

    @Override
    public void showLoanInfo(LoanInfoModel loanInfoModel) {
        // A null model hides all five loan rows in the else branch.
        if (loanInfoModel != null) {
            final DecimalFormat format = new DecimalFormat("0.##");

            // Reduced payment rate
            float rate = loanInfoModel.getReducedPaymentRate();
            // -1 means "no rate" and hides the row. Any other value is formatted with "0.##" and
            // wrapped in the percent label.
            String rateText = (rate == -1f) ? null : format.format(rate);
            // The formatted number is placed into the same percent label that showInterestRate
            // uses.
            showData(mReducedPaymentRateCaptionText, mReducedPaymentRateText,
                    (rateText == null) ? null : getString(R.string.label_percent_rate, rateText));

            // Regular rate
            rate = loanInfoModel.getRegularRate();
            // The regular rate follows the same rule: -1 hides the row.
            rateText = (rate == -1f) ? null : format.format(rate);
            showData(mRegularRateCaptionText, mRegularRateText,
                    (rateText == null) ? null : getString(R.string.label_percent_rate, rateText));

            // Reduced payment period
            final Date period = loanInfoModel.getReducedPaymentPeriod();
            // An empty period date gives null, and showData hides the period row.
            final String periodText = !CommonUtils.isDateEmpty(period) ? CommonUtils.formatDate(mLocale, period, "dd.MM.yyyy") : null;
            showData(mReducedPaymentPeriodCaptionText, mReducedPaymentPeriodText, periodText);

            // The color is still computed for an empty date. isGracePeriodWarning then returns
            // false, so the text stays dark gray.
            boolean gracePeriodWarning = isGracePeriodWarning(period);
            // The accent color marks a period that falls within the configured warning window.
            // Both caption and value get the same color.
            final @ColorRes int loanReducedPaymentPeriodColor = (gracePeriodWarning ? R.color.app_accent : R.color.text_gray_dark);
            final @ColorInt int color = ContextCompat.getColor(getContext(), loanReducedPaymentPeriodColor);
            mReducedPaymentPeriodCaptionText.setTextColor(color);
            mReducedPaymentPeriodText.setTextColor(color);

            // Reduced payment amount
            showAmount(mReducedPaymentAmountCaptionText, mReducedPaymentAmountText,
                    loanInfoModel.getReducedPaymentAmount());

            // Minimal monthly payment amount
            showAmount(mMonthlyPaymentAmountCaptionText, mMonthlyPaymentAmountText,
                    loanInfoModel.getMonthlyPaymentAmount());
        } else {
            // Only visibility is reset here. Text and colors set by an earlier call are left as
            // they were.
            mReducedPaymentRateCaptionText.setVisibility(View.GONE);
            mReducedPaymentRateText.setVisibility(View.GONE);

            mRegularRateCaptionText.setVisibility(View.GONE);
            mRegularRateText.setVisibility(View.GONE);

            mReducedPaymentPeriodCaptionText.setVisibility(View.GONE);
            mReducedPaymentPeriodText.setVisibility(View.GONE);

            mReducedPaymentAmountCaptionText.setVisibility(View.GONE);
            mReducedPaymentAmountText.setVisibility(View.GONE);

            mMonthlyPaymentAmountCaptionText.setVisibility(View.GONE);
            mMonthlyPaymentAmountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCreditOverdraftHeader(Pair<Boolean, Boolean> data) {
        // first controls whether the header shows. second picks the overdraft title when true and
        // the credit title when false. The text is set even while the header is hidden.
        mOverdraftHeaderText.setVisibility(data.first ? View.VISIBLE : View.GONE);
        final @StringRes int headerResId = (data.second ? R.string.label_overdraft_header_overdraft : R.string.label_overdraft_header_credit);
        mOverdraftHeaderText.setText(headerResId);
    }

    // Details:

    @Override
    public void showGraceInfo(final PaymentInfo paymentInfo) {
    }

    @Override
    public void showPaymentInfo(final PaymentInfo paymentInfo) {
    }

    private String getCardId() {
        return mCardId;
    }

    /**
     * An empty date never warns. Otherwise, the day difference between now and the given date is
     * compared with the configured warning days. With a warning setting of 5, a difference of 3
     * warns because 3 <= 5, and a difference of 10 does not. Only an upper bound is checked, so a
     * difference of zero or below also warns.
     */
    private boolean isGracePeriodWarning(Date gracePeriodDate) {

        // Date is empty
        if (CommonUtils.isDateEmpty(gracePeriodDate)) {
            return false;
        }

        // Get warning days, now and grace date
        int warningDays = ConfigManager.instance().getGracePeriodWarningDays();
        Date now = new Date();

        // Calculate and compare
        int daysLeft = CommonUtils.dateDifferenceInDays(now, gracePeriodDate);
        return (daysLeft <= warningDays);
    }

    /**
     * Toggles every overdraft caption and value, including the interest-due row that
     * showOverdraftInterestDueAmount fills separately.
     */
    private void showOverdraftInfoViews(boolean show) {
        mOverdraftAvailableLimitAmountCaptionText.setVisibility(show ? View.VISIBLE : View.GONE);
        mUnusedLimitPartCaptionText.setVisibility(show ? View.VISIBLE : View.GONE);
        mInterestDueAmountCaptionText.setVisibility(show ? View.VISIBLE : View.GONE);
        mOverdraftLimitAmountCaptionText.setVisibility(show ? View.VISIBLE : View.GONE);
        mOpenedDateCaptionText.setVisibility(show ? View.VISIBLE : View.GONE);
        mOverdueCreationDateCaptionText.setVisibility(show ? View.VISIBLE : View.GONE);
        mOverdueDaysCountCaptionText.setVisibility(show ? View.VISIBLE : View.GONE);
        mOverduePenaltyCaptionText.setVisibility(show ? View.VISIBLE : View.GONE);
        mPaymentDateCaptionText.setVisibility(show ? View.VISIBLE : View.GONE);
        mTechnicalOverdraftAmountCaptionText.setVisibility(show ? View.VISIBLE : View.GONE);
        mTechnicalOverdraftPenaltyCaptionText.setVisibility(show ? View.VISIBLE : View.GONE);

        mOverdraftAvailableLimitAmountText.setVisibility(show ? View.VISIBLE : View.GONE);
        mUnusedLimitPartText.setVisibility(show ? View.VISIBLE : View.GONE);
        mInterestDueAmountText.setVisibility(show ? View.VISIBLE : View.GONE);
        mOverdraftLimitAmountText.setVisibility(show ? View.VISIBLE : View.GONE);
        mOpenedDateText.setVisibility(show ? View.VISIBLE : View.GONE);
        mOverdueCreationDateText.setVisibility(show ? View.VISIBLE : View.GONE);
        mOverdueDaysCountText.setVisibility(show ? View.VISIBLE : View.GONE);
        mOverduePenaltyText.setVisibility(show ? View.VISIBLE : View.GONE);
        mPaymentDateText.setVisibility(show ? View.VISIBLE : View.GONE);
        mTechnicalOverdraftAmountText.setVisibility(show ? View.VISIBLE : View.GONE);
        mTechnicalOverdraftPenaltyText.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

/*
 * Shows the details of a wallet contract and sends the user on to the renaming, funding and
 * requisites screens. As an IAboutWalletView, it receives values from AboutWalletPresenter while
 * attached between onStart and onStop. It shows or hides each caption/value pair depending on
 * whether data is present. onInitInterface gives both presenters the contract id and caches the
 * locale used for dates. A rename result comes back through onEditResult, which passes the new
 * name to ChangeContractNamePresenter; requisites are fetched through TopUpMethodRequestManager
 * and opened in their own screen.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.TopUpMethodRequestManager;
import com.jaldaro.mobilebank.mvp.presenter.ChangeContractNamePresenter;
import com.jaldaro.mobilebank.mvp.presenter.wallet.AboutWalletPresenter;
import com.jaldaro.mobilebank.mvp.view.wallet.IAboutWalletView;
import com.jaldaro.mobilebank.ui.activity.account.cards.root.LeafScrollCardsActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafScrollHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.BaseContractTabFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.ContractManageTopUpListFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.info.ChangeContractNameFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.TopUpMethodFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;

import java.util.Date;
import java.util.Locale;

/*
 * Fragment showing information about a wallet contract.
 */

public class AboutWalletFragment
        extends BaseContractTabFragment
        implements IAboutWalletView {

    public static final String TAG = AboutWalletFragment.class.getSimpleName();

    /**
     * CONSTANT FIELDS
     */

    private static final int REQUEST_CODE_CHANGE_CONTRACT_NAME = 1337;

    /**
     * CONCRETE FIELDS
     */

    TextView mContractNameText;

    CaptionTextItemView mContractInfoWidget;

    TextView mContractStateText;

    TextView mStateIsBlockedText;

    TextView mStateIsBlockedCaptionText;

    TextView mTotalAvailableText;

    TextView mTransferAvailableText;

    TextView mContractNumberText;

    TextView mClosedDateText;

    TextView mClosedDateCaptionText;

    TextView mCurrencyNameText;

    TextView mCurrencyNameCaptionText;

    /**
     * Supplies the contract data shown here, and can call the show methods only while attached.
     */
    AboutWalletPresenter mPresenter;

    /**
     * A separate presenter that submits a new contract name; it receives the same contract id as
     * mPresenter.
     */
    ChangeContractNamePresenter mChangeNamePresenter;

    Button mShowRequisitesButton;

    /**
     * Set once in onInitInterface and used by showClosedDate for date formatting.
     */
    private Locale mLocale;

    /**
     * CONSTRUCTORS
     */

    public AboutWalletFragment() {
    }

    /**
     * INITIALIZATION
     */

    @Override
    public void onStart() {
        super.onStart();
        // The view is attached after super.onStart, so presenter callbacks arrive only while the
        // fragment is started.
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        // Detaching before super.onStop stops presenter callbacks from reaching views while the
        // fragment stops.
        mPresenter.detachView(this);
        super.onStop();
    }

    @Override
    protected void onInitInterface(Intent intent,
                                   Bundle argsBundle, Bundle stateBundle) {
        super.onInitInterface(intent, argsBundle, stateBundle);

        // Initialize presenters
        mPresenter.setContractId(getContractId());
        // Both presenters share the contract id, so a rename applies to the contract on display.
        mChangeNamePresenter.setContractId(getContractId());

        // Hide closed date information by default
        mClosedDateCaptionText.setVisibility(View.GONE);
        // These stay hidden until showClosedDate receives a non-empty date.
        mClosedDateText.setVisibility(View.GONE);

        mLocale = LocaleUtils.getViewLocale(getContext());
    }

    /**
     * Does nothing; this screen's values arrive through the presenter's show methods instead.
     */
    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
    }

    /**
     * LIFECYCLE
     */

    protected void onEditResult(int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result code leaves the current name unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Guard.notNull checks that an OK result carries data before its extras are read.
                Guard.notNull(data, "data is null");
                Bundle extras = data.getExtras();

                // The new name is read from the result extras under this key.
                String contractName = extras.getString("urn:garvovo:shared:extra.EXTRA_CONTRACT_NAME");

                // A null or empty name is ignored, so the presenter is never asked to set a blank
                // name.
                if (StringUtils.isNotEmpty(contractName)) {
                    mChangeNamePresenter.changeContractName(contractName);
                }
                break;
        }
    }

    /**
     * INHERITANCE
     */

    @Override
    public void showContractName(CharSequence contractName) {
        mContractNameText.setText(contractName);
    }

    @Override
    public void showContractInfo(String contractNo, Date createdDate) {
        // not implemented
    }

    @Override
    public void showState(int contractState) {
        // contractState is a string resource id, which getText resolves to display text.
        mContractStateText.setText(getText(contractState));
    }

    @Override
    public void showAvailableLimitAmount(MoneyModel moneyModel) {
        // With a null caption, only the amount view is shown or hidden.
        showAmount(null, mTotalAvailableText, moneyModel);
    }

    @Override
    public void showTransferAvailable(boolean allowed) {
        // not implemented
    }

    @Override
    public void showContractNumber(String contractNo) {
        // A null or empty number keeps whatever text the view already shows.
        if (StringUtils.isNotEmpty(contractNo)) {
            mContractNumberText.setText(contractNo);
        }
    }

    @Override
    public void showIsStateBlocked(boolean blocked) {
        // Caption and text always get the same visibility, so the label never appears without its
        // value.
        mStateIsBlockedCaptionText.setVisibility(blocked ? View.VISIBLE : View.GONE);
        mStateIsBlockedText.setVisibility(blocked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showClosedDate(Date closedDate) {
        // CommonUtils.isDateEmpty decides emptiness; an empty date becomes null, which makes
        // showData hide both views, and otherwise the date shows as day, month and four-digit year
        // separated by dots.
        CharSequence closedDateText = (CommonUtils.isDateEmpty(closedDate))
                ? null
                : CommonUtils.formatDate(mLocale, closedDate, "dd.MM.yyyy");

        showData(mClosedDateCaptionText, mClosedDateText, closedDateText);
    }

    @Override
    public void allowRequisiteRequest(boolean allowed) {
        mShowRequisitesButton.setVisibility(allowed ? View.VISIBLE : View.GONE);
    }

    /**
     * PRIVATE UTILITY FUNCTIONS
     */

    private void showAmount(TextView caption,
                            TextView amount, MoneyModel moneyModel) {

        // A null model counts as no value, and the amount is hidden.
        boolean hasValue = (moneyModel != null);

        if (hasValue) {
            CharSequence text = CommonUtils.formatMoney(moneyModel.getAmount(),
                    moneyModel.getCurrencyCode(), false);

            amount.setVisibility(View.VISIBLE);
            amount.setText(text);
        }

        if (caption != null) {
            caption.setVisibility(hasValue ? View.VISIBLE : View.GONE);
        }
        // This final call sets the visibility in both cases, so the caption, when given, always
        // matches the amount.
        amount.setVisibility(hasValue ? View.VISIBLE : View.GONE);
    }

    private void showData(TextView caption,
                          TextView content, CharSequence data) {

        // Null and empty text both count as no data, which hides the content and its caption.
        boolean hasData = !StringUtils.isEmpty(data);

        if (hasData) {
            content.setVisibility(View.VISIBLE);
            content.setText(data);
        }

        if (caption != null) {
            caption.setVisibility(hasData ? View.VISIBLE : View.GONE);
        }
        // This final call sets the visibility whether or not data was set above.
        content.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    /**
     * EVENTS
     */

    public void onEditNameClick() {
        LeafIntentBuilder builder = new LeafIntentBuilder();

        // Initialize Fragment extras
        Bundle argsBundle = ChangeContractNameFragment.newExtras(getContractId());
        // The rename screen runs inside a holder activity, and its result comes back under
        // REQUEST_CODE_CHANGE_CONTRACT_NAME.
        final Intent intent = builder.activity(LeafHolderActivity.class)
                .fragment(ChangeContractNameFragment.class, argsBundle)
                .build(getActivity());

        // Start Fragment
        startActivityForResult(intent, REQUEST_CODE_CHANGE_CONTRACT_NAME);
    }

    public void onHowToAddFundsClick() {

        // Initialize Fragment extras
        Bundle argsBundle = ContractManageTopUpListFragment.newExtras(getContractId());
        // Opens the top-up method list for this contract inside the scrolling cards holder
        // activity.
        LeafScrollCardsActivity.actionStart(getActivity(), ContractManageTopUpListFragment.class, argsBundle);
    }

    public void onShowRequisitesClick() {
        // Requests the top-up method of this kind for the contract; the callback opens its details
        // screen.
        TopUpMethodRequestManager.performRequest(
                this, getContractId(), "thirdpartybanks",
                model -> onHandleTopUpMethod(model));
    }

    private void onHandleTopUpMethod (TopUpMethodModel model) {
        // Passes the fetched model and the requisites title to the top-up method screen.
        final Bundle argsBundle = TopUpMethodFragment.newExtras(getContractId(), model,
                getString(R.string.label_addition_requisites));
        LeafScrollHolderActivity.actionStart(getActivity(), TopUpMethodFragment.class, argsBundle);
    }
}

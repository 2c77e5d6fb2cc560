/*
 * Shows the details of one timeline event. The event and contract ids are read from the arguments
 * and passed to EventDetailPresenter on each onStart and on each pull-to-refresh. The returned
 * model is shown as metadata fields, an activity title, an optional repeat button and one button
 * per document. Both presenters are attached in onStart and detached in onStop, and setScreenState
 * switches between the loading, error and content layouts. Contract links in the metadata route
 * through showContractScreen to the root screen for the contract's type. Repeat requests go to
 * StartOperationPresenter, whose results come back through the IStartOperationView methods.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.IStartOperationView;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter;
import com.jaldaro.mobilebank.mvp.presenter.timeline.EventDetailPresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.IEventDetailView;
import com.jaldaro.mobilebank.ui.activity.account.cards.LeafProductRootActivity;
import com.jaldaro.mobilebank.ui.activity.account.loans.root.LeafLoansActivity;
import com.jaldaro.mobilebank.ui.activity.account.timeline.root.LeafTimeLineActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.CardsRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.deposits.DepositsRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.LoansRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.DummyMetadataController;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.WalletRootFragment;
import com.jaldaro.mobilebank.ui.widget.account.timeline.MetadataGroupView;
import com.jaldaro.mobilebank.ui.widget.common.swiperefreshlayout.SwipeRefreshLayout;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.DocumentModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.EventDetailModel;

import java.util.List;

public class EventDetailFragment extends BasePersonalCabinetFragment
        implements IEventDetailView, IContractScreenTransactionAgent, SwipeRefreshLayout.OnRefreshListener,
        IStartOperationView {

    // region Constants

    private static final String TAG = EventDetailFragment.class.getSimpleName();

    /**
     * Keys written by newExtras and read back in onInitInterface; both sides must use the same
     * strings.
     */
    private static final String EXTRA_EVENT_ID = "urn:garvovo:shared:extra.EVENT_ID";
    private static final String EXTRA_CONTRACT_ID = "urn:garvovo:shared:extra.CONTRACT_ID";

    // endregion Constants


    // region Helpers

    public static Bundle newExtras(String contractId, String eventId) {
        // Null or empty ids are left out of the bundle, so onInitInterface reads them back as null
        // and null reaches the presenter.
        Bundle extras = new Bundle();
        if (!TextUtils.isEmpty(contractId)) {
            extras.putString(EXTRA_CONTRACT_ID, contractId);
        }
        if (!TextUtils.isEmpty(eventId)) {
            extras.putString(EXTRA_EVENT_ID, eventId);
        }
        return extras;
    }

    // endregion Helpers


    // region Bind resource

    protected SwipeRefreshLayout mSwipeLayout;

    protected View mLoadingIndicatorContainer;
    protected View mLoadingIndicator;
    protected TextView mLoadingLabel;

    protected View mErrorIndicator;

    protected View mUpdateIndicator;

    protected MetadataGroupView mMetadataContainer;

    protected ViewGroup mDocumentButtonsContainer;

    protected ProgressButton mRepeatButton;

    // endregion Bind resource


    // region Fields

    EventDetailPresenter mPresenter;

    StartOperationPresenter mOperationPresenter;

    private String mEventId;

    private String mContractId;

    // endregion Fields


    // region Base activity methods

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);

        // Hide buttons until data are fetched
        mRepeatButton.setVisibility(View.GONE);
        // Without extras both ids stay null.
        if (extras != null) {
            mEventId = extras.getString(EXTRA_EVENT_ID);
            mContractId = extras.getString(EXTRA_CONTRACT_ID);
        }
        mSwipeLayout.setColorSchemeColors(0, 0, 0, 0);
        mSwipeLayout.setOnRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attached before the request so the presenter has a view to deliver to; because this runs
        // on every start, coming back from a receipt screen reloads the event.
        mPresenter.attachView(this);
        mOperationPresenter.attachView(this);
        mPresenter.requestEventDetails(mEventId, mContractId);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both presenters are detached so results that arrive after stop are not delivered to this
        // view.
        mPresenter.detachView(this);
        mOperationPresenter.detachView(this);
    }

    // endregion Base activity methods


    // region IEventDetailView

    @Override
    public void setScreenState(ScreenState state) {
        Logger.d(TAG, "Screen state " + state);
        // The full states hide the metadata behind the indicator container, while the partial
        // states keep existing metadata visible; only kPartialLoading shows the update indicator.
        // kNormal and the partial states leave the spinner and error image as they were, since
        // their container is hidden.
        switch (state) {
            case kNormal:
                mLoadingIndicatorContainer.setVisibility(View.GONE);
                mMetadataContainer.setVisibility(View.VISIBLE);
                mUpdateIndicator.setVisibility(View.GONE);
                break;
            case kFullLoading:
                mLoadingIndicatorContainer.setVisibility(View.VISIBLE);
                mMetadataContainer.setVisibility(View.GONE);
                mUpdateIndicator.setVisibility(View.GONE);
                mLoadingIndicator.setVisibility(View.VISIBLE);
                mErrorIndicator.setVisibility(View.GONE);
                mLoadingLabel.setText(R.string.label_loading);
                break;
            case kPartialLoading:
                mLoadingIndicatorContainer.setVisibility(View.GONE);
                mMetadataContainer.setVisibility(View.VISIBLE);
                mUpdateIndicator.setVisibility(View.VISIBLE);
                break;
            case kFullError:
                mLoadingIndicatorContainer.setVisibility(View.VISIBLE);
                mMetadataContainer.setVisibility(View.GONE);
                mUpdateIndicator.setVisibility(View.GONE);
                mLoadingIndicator.setVisibility(View.GONE);
                mErrorIndicator.setVisibility(View.VISIBLE);
                mLoadingLabel.setText(R.string.label_loading_error_pull_to_retry);
                break;
            case kPartialError:
                mLoadingIndicatorContainer.setVisibility(View.GONE);
                mMetadataContainer.setVisibility(View.VISIBLE);
                mUpdateIndicator.setVisibility(View.GONE);

                // A partial error keeps the content already shown and reports the failure only
                // through a long toast.
                Toast.makeText(getActivity(), R.string.label_loading_error_pull_to_retry, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void initWithEventModel(EventDetailModel model) {

        // The metadata view is given this fragment as its agent, so contract links inside it
        // arrive at showContractScreen.
        mMetadataContainer.enableSpecialDateTreatment();
        mMetadataContainer.setTransactionAgent(this);

        DummyMetadataController controller = new DummyMetadataController(model);

        // Feed metadata with data
        mMetadataContainer.setFieldUpdateReceiver(controller);
        mMetadataContainer.setContent(model, model.getSchema(), true, true);

        // Notify that metadata fields subscribed
        controller.notifySubscribed();


        String title = model.getTitle();
        if (!TextUtils.isEmpty(title)) {
            // Only the first line of a multi-line title is used, e.g. "Transfer\nTo savings" sets
            // the title to "Transfer".
            String[] titleParts = title.split("\n");
            getActivity().setTitle(titleParts[0]);
        }
        Boolean canRepeat = model.isCanRepeat();
        // The button hidden in onInitInterface becomes visible only when the model allows
        // repeating.
        mRepeatButton.setVisibility(canRepeat ? View.VISIBLE : View.GONE);

        showDocuments(model.getAvailableDocuments());
    }

    // endregion IEventDetailView


    // region IContractScreenTransactionAgent

    @Override
    public void showContractScreen(ContractModel contract) {
        // The contract type picks the root fragment; cards also pass the primary card id, and any
        // other type opens nothing.
        switch (contract.getType()) {
            case kLoan: {
                Bundle loansRootFragmentBundle = LoansRootFragment.newExtras(contract.getId());

                LeafProductRootActivity.actionStart(getActivity(),
                        LoansRootFragment.class, loansRootFragmentBundle);

                break;
            }
            case kCard: {
                String accountId = contract.getPrimaryCard().getId();
                Bundle bundle = CardsRootFragment.newExtras(contract.getId(), accountId);
                LeafProductRootActivity.actionStart(getActivity(),
                        CardsRootFragment.class, bundle);
                break;
            }
            case kDeposit: {
                Bundle depositsRootFragmentBundle = DepositsRootFragment.newExtras(contract.getId());

                LeafProductRootActivity.actionStart(getActivity(),
                        DepositsRootFragment.class, depositsRootFragmentBundle);

                break;
            }
            case kCurrent: {
                Bundle bundle = WalletRootFragment.newExtras(contract.getId());
                LeafProductRootActivity.actionStart(getActivity(),
                        WalletRootFragment.class, bundle);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void showBlockingProgress() {
        // Any open dialog is dismissed first, so the progress dialog never stacks on top of
        // another.
        getDialogManager().dismissActiveDialog();
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        getDialogManager().dismissActiveDialog();
    }

    // endregion


    // region IStartOperationView

    @Override
    public void showUserContract(String accountId, ContractModel.ContractType contractType) {
        // The contract lookup is handed to the event presenter instead of opening a screen here.
        mPresenter.requestContract(accountId, contractType);
    }

    @Override
    public void startOperationScreen(OperationModel model) {
        // Opens OperationFragment hosted by LeafLoansActivity, passing the model, an empty first
        // argument and false.
        Bundle operationFragmentBundle = OperationFragment.newExtras("", model, false);

        LeafLoansActivity.actionStart(getActivity(),
                OperationFragment.class, operationFragmentBundle);
    }

    // endregion IStartOperationView


    // region Event handlers

    @Override
    public void onRefresh() {
        // Re-requests with the same ids read in onInitInterface.
        mPresenter.requestEventDetails(mEventId, mContractId);
    }

    void onRepeatOperationClick() {
        // Only the event id is sent; the outcome comes back through startOperationScreen or
        // showUserContract.
        mOperationPresenter.startEventOperationRequest(mEventId);
    }

    // endregion Event handlers


    // region Private methods

    private void showDocuments(List<DocumentModel> documents) {
        // Cleared before rebuilding, so a refresh that calls initWithEventModel again does not
        // duplicate buttons.
        mDocumentButtonsContainer.removeAllViews();
        /**
         * Buttons are separated by extra spacer views of fixed height
         * inserted before every button except the first one
         */
        View bindView = null;

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Spacer height is the padding_small dimension in pixels, at full width; one params object
        // is shared by all spacers.
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.padding_small);
        final LinearLayout.LayoutParams extraViewLp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, verticalPadding);

        // bindView is null before the first button and is set to a fresh spacer after each one,
        // and that spacer is added just before the next button. With three documents the result is
        // button, spacer, button, spacer, button, and the last spacer is never added. An inflated
        // item that is not a ProgressButton is skipped with no spacer.
        for (final DocumentModel model : documents) {
            View item = inflater.inflate(R.layout.include_button, mDocumentButtonsContainer, false);
            if (item instanceof ProgressButton) {
                if (bindView != null) {
                    mDocumentButtonsContainer.addView(bindView, extraViewLp);
                }

                ProgressButton progressButton = (ProgressButton) item;
                // The display name is upper-cased before CommonUtils.processExtendedText turns it
                // into the button text.
                CharSequence text = CommonUtils.processExtendedText(model.getDisplayName().toUpperCase());
                progressButton.setFormattedText(text);
                progressButton.setOnClickListener(v -> {
                    // The lambda captures this document's model, so each button opens the receipt
                    // for its own document type under the current event id.
                    Bundle eventReceiptFragmentBundle = EventReceiptFragment.newExtras(mEventId, model.getType());

                    LeafTimeLineActivity.actionStart(getActivity(),
                            EventReceiptFragment.class, eventReceiptFragmentBundle);
                });

                mDocumentButtonsContainer.addView(item);
                bindView = new View(getContext());
            }
        }
    }

    // endregion Private methods
}

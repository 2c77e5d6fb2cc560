/*
 * Builds the card's manage screen for one card of one contract. It shows the limits and top-up
 * entries only for an active card, and it opens the limits, statement, top-up and spending-block
 * screens. It also keeps a switch in step with whether debit operations are allowed on that card.
 * The switch reads checked when debits are blocked, so each read and write inverts the model's
 * debitOperationsAllowed flag. Flipping it sends a change request through
 * ChangeContractCardPropertyTaskInteractor: success updates the saved contract model, while
 * failure or an empty body puts the switch back. Limits are requested through LimitManager, and
 * the result returns as an event on the application event bus.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.LimitManager;
import com.jaldaro.mobilebank.app.manager.OtpManager;
import com.jaldaro.mobilebank.events.limits.GetLimitsRequestFinishedEvent;
import com.jaldaro.mobilebank.network.handler.personalcabinet.PersonalCabinetCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.activity.account.cards.root.LeafCardsActivity;
import com.jaldaro.mobilebank.ui.activity.account.cards.root.LeafScrollCardsActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafScrollHolderActivity;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductManageFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;
import com.jaldaro.mobilebank.ui.routing.OtpRouter;
import com.jaldaro.mobilebank.ui.widget.common.material.CaptionDescriptionButtonView;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.ChangeContractCardPropertyTaskInteractor;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseCardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.CardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ModelHolder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.VerificationModel;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

public class CardManageFragment extends BaseProductManageFragment {
    // region Constants
    private static final String EXTRA_CARD_ID = "urn:garvovo:shared:extra.CARD_ID";

    // endregion


    // region Fields

    protected CompoundButton mSpendingSwitch;

    protected View mSwitchContainer;
		
	protected View mSwitchContainerDivider;	

    protected CaptionDescriptionButtonView mBlockCardWidget;

    protected CaptionDescriptionButtonView mShowLimitsWidget;
	
	protected View mGetStatementWidget;

    protected View mTopUpWidget;

    /**
     * Read from the arguments in onInitInterfaceFromContractModel; it stays null when newExtras
     * got an empty card id, because the key is then never written.
     */
    private String mCardId;

    /**
     * Set in onInit only when a personal cabinet identity exists; it is used only when the server
     * asks for OTP verification.
     */
    private OtpManager mOtpManager;

    // endregion


    // region Methods

    public static Bundle newExtras(String contractId, String cardId) {
        Bundle extras = BaseContractModelFragment.newExtras(contractId);
        if (!StringUtils.isEmpty(cardId)) {
            extras.putString(EXTRA_CARD_ID, cardId);
        }
        return extras;
    }


    // region Stages

    @Override
    public void onStart() {
        super.onStart();
        // Being registered between onStart and onStop is what lets onEvent receive the limits
        // result requested by onShowLimitsClick.
        Application.getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Application.getEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the switch from the session's saved model each time the screen returns, so a
        // change stored while away is shown.
        processSpendingBlock();
    }

    @Override
    public void onContractChanged() {
        super.onContractChanged();
        processSpendingBlock();
    }

    /**
     * Syncs the switch with the session's saved contract and enables it only when that contract is
     * not mid-update; a signed-out user gets no change. Setting the checked state fires the switch
     * listener, but onSpendingSwitchStateChange then finds that the model already matches and
     * sends nothing.
     */
    private void processSpendingBlock() {
        if (getNetworkContext().isUserSignedIn()) {

            // update spending block switch button
            ModelHolder<ContractModel> modelHolder =
                  SessionUtils.getContractModelByContractId(getNetworkContext(), getContractId());
            if (modelHolder != null) {
                final CardModel cardModel = modelHolder.getModel().getCardById(mCardId);
                mSpendingSwitch.setChecked(!cardModel.debitOperationsAllowed());
            }

            // update switcher's state
            setSpendingSwitchVisibility(!SessionUtils.isContractBeingUpdated(getNetworkContext(), getContractId()));
        }
    }

    @Override
    public void onContractUpdateStart(String contractId) {
        super.onContractUpdateStart(contractId);

        // The switch reference is cleared when the view is destroyed, so update callbacks that
        // arrive without a view are ignored.
        if (mSpendingSwitch != null) {
            // Disables the switch so no change can be sent while the contract reloads.
            setSpendingSwitchVisibility(false);
        }
    }

    @Override
    public void onContractUpdateEnd(String contractId) {
        super.onContractUpdateEnd(contractId);

        if (mSpendingSwitch != null) {
            // Re-enables the switch once the contract update finishes.
            setSpendingSwitchVisibility(true);
        }
    }

    // endregion


    // region Setup

    @Override
    protected void onInit(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onInit(intent, args, savedInstanceState);

        // The OTP manager is keyed by the signed-in user id and endpoint tag. With no cabinet
        // context or no identity, the method returns early and mOtpManager stays null.
        final PersonalCabinetContext personalCabinetContext =
              ContextManager.instance().getPersonalCabinetContext();
        final PersonalCabinetContext.UserIdentity userIdentity =
              (personalCabinetContext == null)
                    ? null : personalCabinetContext.getUserIdentity();

        if (userIdentity == null) {
            return;
        }

        final String userId = userIdentity.getUserId();
        final String endpointTag = userIdentity.getEndpointTag();
        mOtpManager = OtpManager.instance(userId, endpointTag);
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onInitInterface(intent, args, savedInstanceState);

        // Top-up, spending-block info and the switch listener are wired in
        // CardManageFragment_.onViewChanged; only these two are wired here.
        mShowLimitsWidget.setOnClickListener(v -> onShowLimitsClick());
		mGetStatementWidget.setOnClickListener(v -> onGetStatementClick());
    }

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        super.onInitInterfaceFromContractModel(contractModel);

        mCardId = getArguments().getString(EXTRA_CARD_ID);
        // Limits and top-up are offered only for an active card in an expanded model. The switch
        // container is always hidden here.
        final boolean isCardActive = contractModel.getCardById(mCardId).getState() == BaseCardModel.State.kActive;

        // Example: an active card in a model that is not expanded hides both limits and top-up;
        // only kActive together with an expanded model shows them.
        mShowLimitsWidget.setVisibility(
            (isCardActive && contractModel.isModelExpanded()) ? View.VISIBLE : View.GONE
        );
        mTopUpWidget.setVisibility(
            (isCardActive && contractModel.isModelExpanded()) ? View.VISIBLE : View.GONE
        );
        mSwitchContainer.setVisibility(View.GONE);
		mSwitchContainerDivider.setVisibility(View.GONE);

        // The switch starts disabled if the contract is already being updated when the screen is
        // built.
        setSpendingSwitchVisibility(!SessionUtils.isContractBeingUpdated(getNetworkContext(), getContractId()));
    }

    // endregion


    private void updateSavedCardState(String cardId, boolean allowed) {
        // Returns without change when the contract is not held in the session.
        ModelHolder<ContractModel> modelHolder =
              SessionUtils.getContractModelByContractId(getNetworkContext(), getContractId());
        if (modelHolder == null) {
            return;
        }

        CardModel cardModel = modelHolder.getModel().getCardById(cardId);
        // Writes into the session-held card model, so later reads in processSpendingBlock and
        // onSpendingSwitchStateChange see the server's value.
        cardModel.setDebitOperationsAllowed(allowed);
    }

    /**
     * Only toggles the enabled state; the switch stays on screen. The call does nothing before the
     * views are bound or after they are released.
     */
    private void setSpendingSwitchVisibility(boolean visible) {

        if (mSpendingSwitch == null) {
            return;
        }

        mSpendingSwitch.setEnabled(visible);
    }

    // endregion


    // region Events and Listeners

    public void onEvent(GetLimitsRequestFinishedEvent event) {
        // Dismisses the progress shown by onShowLimitsClick before branching on the result.
        getDialogManager().dismissActiveDialog();
        if (event.getResult() == GetLimitsRequestFinishedEvent.Result.kSuccess) {
            final LimitManager limitManager = SessionUtils.getLimitManager(getNetworkContext());
            if (limitManager != null) {
                // Hands the limits that LimitManager now holds for this contract and card to the
                // limits screen; if the manager is gone, nothing opens.
                final Bundle extras = CardCardLimitsFragment
                      .newExtras(getContractId(), mCardId, limitManager.getLimits(getContractId(), mCardId));

                LeafCardsActivity.actionStart(getActivity(), CardCardLimitsFragment.class, extras);
            }
        } else {
            getDialogManager().showErrorAlertDialog(event.getErrorMessage());
        }
    }

    /**
     * A null body gives no confirmed value, so the switch is flipped back. That flip re-enters
     * onSpendingSwitchStateChange, which sees the unchanged model and sends nothing. Example: the
     * switch is turned on (isChecked true) and the body is null, so setChecked(false) runs. The
     * handler gets false, the new allowed value true equals the model's true, and it returns.
     */
    private void handleOtpRequestResult(JsonObject result) {
        if (result != null) {
            // Takes the server's flag when present; otherwise it falls back to the inverse of the
            // switch, which is the value just requested.
            final boolean allowed = GsonUtils.getBoolean(result, "debitOperationsAllowed", !mSpendingSwitch.isChecked());
            updateSavedCardState(mCardId, allowed);
        } else {
            mSpendingSwitch.setChecked(!mSpendingSwitch.isChecked());
        }
    }

    // endregion


    @Override
    protected Bundle makeOperationsExtras(OperationModel operationModel) {
        // Operation details opened from this screen carry the card id as well as the contract id.
        return OperationFragment.newExtras(getContractId(), operationModel, mCardId, false);
    }

    protected void onShowSpendingBlockInfoClick() {
        final Bundle extras = CardCardWhatIfFragment.newExtras(getContractId(), mCardId);
        LeafScrollCardsActivity.actionStart(getActivity(), CardCardHowBlockWorksFragment.class, extras);
    }


    protected void onTopUpClick() {
        final Bundle extras = ContractManageTopUpListFragment.newExtras(getContractId(), mCardId);
        LeafScrollCardsActivity.actionStart(getActivity(), ContractManageTopUpListFragment.class, extras);
    }

    /**
     * Called from the switch listener with the new checked state. It sends a request only when the
     * fragment is resumed, the contract is in the session, and the requested value differs from
     * the saved one. That last check stops programmatic setChecked calls from sending requests.
     */
    public void onSpendingSwitchStateChange(boolean isChecked) {

        // ignore changes while the fragment is not resumed
        if (!isResumed()) {
            return;
        }

        // get current value
        final ModelHolder<ContractModel> modelHolder =
                SessionUtils.getContractModelByContractId(getNetworkContext(), getContractId());

        if (modelHolder == null) {
            return;
        }

        // Example: turning the switch on gives isChecked true, so the request asks for
        // debitOperationsAllowed false, which blocks debits.
        boolean newDebitOperationsAllowed = !isChecked;

        // card state didn't change
        if (modelHolder.getModel().getCardById(mCardId).debitOperationsAllowed() == newDebitOperationsAllowed) {
            return;
        }

        // Success stores the server's answer. Failure first resets the switch from the unchanged
        // saved model, then shows the error.
        final CallbackDecorator<JsonBody, JsonObject> callback =
                new CallbackDecorator<JsonBody, JsonObject>() {
                    @Override
                    public void onSuccess(Call<JsonBody> call,
                                          ResponseEntity<JsonObject> responseEntity) {
                        super.onSuccess(call, responseEntity);
                        handleOtpRequestResult(responseEntity.body());
                    }

                    @Override
                    public void onFailure(Call<JsonBody> call, RestApiError error) {

                        processSpendingBlock();
                        showErrorAlertDialog(ErrorAlertParamsFactory.makeParamsHolder(error));
                    }

                    @Override
                    public void onCancel(Call<JsonBody> call) {
                        super.onCancel(call);
                    }
                };

        final PersonalCabinetContext personalCabinetContext =
                ContextManager.instance().getPersonalCabinetContext();

        // Wraps the callback with the cabinet context and dialog manager; this same wrapped
        // callback is also handed to the OTP manager when verification is required.
        final PersonalCabinetCallback<JsonBody, JsonObject> cabinetRequestCallback =
                new PersonalCabinetCallback<JsonBody, JsonObject>(
                        callback, personalCabinetContext, getDialogManager());

        // The body carries only the one property being changed.
        final JsonObject json = new JsonObject();
        json.addProperty("debitOperationsAllowed", newDebitOperationsAllowed);

        final HttpCookie[] cookies = personalCabinetContext.getCookies();
        final ChangeContractCardPropertyTaskInteractor interactor =
                new ChangeContractCardPropertyTaskInteractor(
                        personalCabinetContext.getUri(), cookies,
                        DefaultHttpHeaders.newHeaders(), json,
                        getContractId(), mCardId);

        // When the server demands verification, the OTP manager holds the interactor and the
        // wrapped callback under an id, and that id goes with the verification model to OtpRouter.
        interactor.performRequest(new OtpManager.BaseOtpCallbackDecorator<JsonBody, JsonObject>(cabinetRequestCallback) {
            @Override
            protected void handleVerificationRequired(ResponseEntity<byte[]> response, VerificationModel verificationModel) {
                String otpRequestId = mOtpManager.holdOtpRequest(interactor, cabinetRequestCallback);
                OtpRouter.instance().handleOtpRequest(otpRequestId, verificationModel);
            }

            @Override
            protected void onDone() {
            }

            @Override
            protected void onForbidden() {
            }
        });
    }

    private void onShowLimitsClick() {

        // Shows progress and asks the manager for limits; the answer comes back through onEvent.
        // With no limit manager, the tap does nothing.
        final LimitManager limitManager = SessionUtils.getLimitManager(getNetworkContext());
        if (limitManager != null) {
            getDialogManager().showRequestProgress();
            limitManager.requestLimits(getContractId(), mCardId);
        }
    }
	
	
	private void onGetStatementClick() {
        // The statement screen receives only the contract id.
        final Bundle extras = GetStatementFragment.newExtras(getContractId());
        LeafScrollHolderActivity.actionStart(getActivity(), GetStatementFragment.class, extras);
    }

    // endregion
}

/*
 * Lists the user's card contracts in an opened and a closed section and lets the user start a
 * new-card operation. onInitInterface sets the section styles and shows the new-card button only
 * when the dashboard offers a kNewCard service, whose id it keeps for onNewCardClick.
 * processModels turns the contracts into card view models, split by a true/false key into opened
 * and closed. The operation presenter is attached from onStart to onStop. Its IStartOperationView
 * callbacks show or hide a blocking progress dialog and open the operation screen.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.annimon.stream.function.Function;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.manager.dashboard.DashboardManager;
import com.jaldaro.mobilebank.mvp.presenter.IStartOperationView;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.BaseContractListFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CardInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.CardSectionView;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseCardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.CardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ServiceMappingModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class CardListFragment
        extends BaseContractListFragment<CreditCardContractModel, CardInfoModel>
        implements BaseFragment.ActivityTitleProvider, IStartOperationView {

    /**
     * Section for active cards; onInitInterface turns its extended state on.
     */
    protected CardSectionView mOpenedCardsWidget;

    protected CardSectionView mClosedCardsWidget;

    protected Button mNewCardButton;

    /**
     * Id of the new-card service; stays null when the dashboard has none, so the click handler
     * does nothing.
     */
    private String mNewCardServiceId;

    // Presenters
    StartOperationPresenter mOperationPresenter;

    @Override
    public void showBlockingProgress() {
        // Any open dialog is dismissed first, so the progress dialog is the only one shown.
        getDialogManager().dismissActiveDialog();
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        // Hiding works by dismissing whatever dialog is active, not only the progress dialog.
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public void startOperationScreen(OperationModel operation) {
        // The operation travels in the extras to a new LeafHolderActivity hosting
        // OperationFragment, with an empty string and false as the other arguments.
        Bundle extras = OperationFragment.newExtras("", operation, false);
        LeafHolderActivity.actionStart(getActivity(), OperationFragment.class, extras);
    }

    // region ActivityTitleProvider implementation

    @Override
    public String getActivityTitle() {
        return getString(R.string.label_cards);
    }

    // endregion

    // region BaseContractListFragment overrides

    @Override
    protected void onInitInterface(Intent intent, Bundle savedInstance, Bundle arguments) {
        super.onInitInterface(intent, savedInstance, arguments);

        mOpenedCardsWidget.setShowExtendedState(true);
        mClosedCardsWidget.setShowExtendedState(false);

        // The service is looked up for the current user identity of the personal cabinet context.
        ServiceMappingModel service = DashboardManager.instance(ContextManager.instance()
                .getPersonalCabinetContext()
                .getUserIdentity()).getTypedService(ServiceMappingModel.Type.kNewCard);
        if (service != null) {
            mNewCardServiceId = service.getId();
            mNewCardButton.setVisibility(View.VISIBLE);
            mNewCardButton.setText(service.getName());
        } else {
            mNewCardButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attach and detach are paired with start and stop, so presenter callbacks reach this
        // fragment only while it is started.
        mOperationPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mOperationPresenter.detachView(this);
    }

    @Override
    protected Class<CreditCardContractModel> getModelClass() {
        return CreditCardContractModel.class;
    }

    @Override
    protected Function<CreditCardContractModel, CardInfoModel> getViewModelConverter() {
        return null; // view models are built in processModels instead
    }

    @Override
    protected Map<Boolean, List<CardInfoModel>> processModels(List<ContractModel> contracts) {
        final List<CardInfoModel> openedCards = new ArrayList<>();
        final List<CardInfoModel> closedCards = new ArrayList<>();

        // Contracts of any type other than kCard are skipped; the cast below relies on kCard
        // contracts being CreditCardContractModel instances.
        for (ContractModel model : contracts) {
            if (model.getType() == ContractModel.ContractType.kCard) {
                final CreditCardContractModel contractModel = (CreditCardContractModel) model;
                final boolean isContractNotClosed = contractModel.getState() != ContractModel.ContractState.kClosed;

                boolean isPrimaryCardFound = false;
                for (CardModel cardStateModel : contractModel.getCardsList()) {

                    // A card counts as active only when its contract is not closed and the card is
                    // neither expired nor blocked; the non-short-circuit & evaluates every
                    // operand.
                    final boolean isParentContractNotClosed = isContractNotClosed
                            & cardStateModel.getState() != BaseCardModel.State.kExpired
                            & cardStateModel.getState() != BaseCardModel.State.kBlocked;

                    // Example: an active contract with cards [active primary, active secondary,
                    // blocked primary] gives one opened entry for the first card, nothing for the
                    // secondary, and one closed entry for the blocked primary; a closed contract
                    // puts all of its cards in the closed list.
                    if (isParentContractNotClosed) {

                        // Only the first primary card of an active contract is listed as opened
                        if (cardStateModel.isPrimary() && !isPrimaryCardFound) {
                            openedCards.add(new CardInfoModel(contractModel, cardStateModel));
                            isPrimaryCardFound = true;
                        }

                    } else {
                        closedCards.add(new CardInfoModel(contractModel, cardStateModel));
                    }
                }
            }
        }

        // Both keys are always present, true for opened and false for closed, even when a list is
        // empty.
        return new HashMap<Boolean, List<CardInfoModel>>() {
            {
                put(true, openedCards);
                put(false, closedCards);
            }
        };
    }

    @Override
    protected CardSectionView getOpenedContractsWidget() {
        return mOpenedCardsWidget;
    }

    @Override
    protected CardSectionView getClosedContractsWidget() {
        return mClosedCardsWidget;
    }

    // endregion

    // region Events

    protected void onNewCardClick() {
        // Nothing happens when no new-card service was found, or its id is empty.
        if (TextUtils.isEmpty(mNewCardServiceId)) {
            return;
        }
        mOperationPresenter.startOperationRequest(mNewCardServiceId);
    }

    // endregion
}

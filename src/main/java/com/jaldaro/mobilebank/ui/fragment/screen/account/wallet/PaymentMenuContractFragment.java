/*
 * Payments menu for a single contract. onInit switches the base menu into transfer mode. Tapping
 * an item asks StartOperationPresenter to start the operation for the contract id and the item's
 * service id. The presenter's startOperationScreen callback then opens OperationFragment in a
 * LeafHolderActivity. The view is attached to the presenter only between onStart and onStop, and
 * its progress callbacks go to the dialog manager.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.content.Intent;
import android.os.Bundle;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.IStartOperationView;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuItemModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

public class PaymentMenuContractFragment extends BaseMenuQueryFragment implements IStartOperationView {

    StartOperationPresenter mOperationPresenter;

    @Override
    protected String getDefaultGroupName() {
        return getString(R.string.label_payments_and_transaction);
    }

    @Override
    protected void onInit(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onInit(intent, args, savedInstanceState);

        // Set after super.onInit, so this value replaces any transfer flag the base sets during
        // its own init.
        setIsTransfer(true);
    }

    @Override
    protected void processItemClick(MenuItemModel item) {
        mOperationPresenter.startContractOperationRequest(getContractId(), item.getServiceId());
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Lifecycle methods:

    @Override
    public void onStart() {
        // Attached on start and detached on stop, so the presenter holds this view only while the
        // fragment is started.
        super.onStart();

        // Attach view
        mOperationPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Detach view
        mOperationPresenter.detachView(this);
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Override methods

    @Override
    public void startOperationScreen(OperationModel operation) {
        // Passes the same contract id used for the request, together with the returned operation.
        Bundle args = OperationFragment.newExtras(getContractId(), operation, true);
        LeafHolderActivity.actionStart(getActivity(), OperationFragment.class, args);
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Progress indication:

    @Override
    public void showBlockingProgress() {
        // Any current dialog is dismissed first, so the progress dialog replaces it rather than
        // appearing on top of it.
        getDialogManager().dismissActiveDialog();
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        // Dismisses whatever dialog is active, not only the progress dialog.
        getDialogManager().dismissActiveDialog();
    }

    @Override
    protected int getNavigationItemId() {
        // Marks the payments entry as the selected drawer item.
        return R.id.menu_drawer_item_payments;
    }

}

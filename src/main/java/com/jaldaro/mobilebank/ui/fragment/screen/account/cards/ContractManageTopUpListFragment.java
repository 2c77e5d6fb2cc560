/*
 * Lists the ways to top up a contract and hands the user's choice to TopUpMethodsListPresenter.
 * The presenter gets the contract id and type in onInitInterface. It is attached in onStart and
 * detached in onStop. While attached, it calls back through ITopUpMethodListView to draw the
 * method rows, open an operation screen, open a method's details or show a blocking progress
 * dialog. With the start-first flag set, the first method is selected automatically once, without
 * a tap.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.cards.TopUpMethodsListPresenter;
import com.jaldaro.mobilebank.mvp.view.cards.ITopUpMethodListView;
import com.jaldaro.mobilebank.ui.activity.account.cards.root.LeafScrollCardsActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.base.BaseCardProductFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.TopUpMethodFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.CommentedClickableItemView;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import java.util.List;

public class ContractManageTopUpListFragment extends BaseCardProductFragment implements BaseFragment.ActivityTitleProvider, ITopUpMethodListView {

    // region Constants

    private static final String EXTRA_START_FIRST = "urn:garvovo:shared:extra.EXTRA_START_FIRST";

    // endregion

    protected ViewGroup mTopUpMethodsContainer;

    /**
     * Must be set before onInitInterface, because it is used there and in onStart, onStop and
     * every row click.
     */
    TopUpMethodsListPresenter mPresenter;

    private ContractModel.ContractType mContractType;

    /**
     * Read in onInit. processTopUpMethods clears it after the first automatic selection.
     */
    private boolean mStartFirst;

    // region Static helper methods for working with Bundles, and Intents

    public static Bundle newExtras(String contractId, boolean startFirst) {
        Bundle extras = BaseContractModelFragment.newExtras(contractId);
        extras.putBoolean(EXTRA_START_FIRST, startFirst);
        return extras;
    }

    // endregion

    @Override
    public void showTopUpMethods(List<TopUpMethodModel> topUpMethods) {
        processTopUpMethods(topUpMethods);
    }

    @Override
    public void startOperationScreen(OperationModel operationModel) {
        Bundle extras = OperationFragment.newExtras(getContractId(), operationModel, false);
        LeafHolderActivity.actionStart(getActivity(), OperationFragment.class, extras);
    }

    @Override
    public void showMethodsDetails(TopUpMethodModel topUpMethodModel) {
        Bundle extras;
        // A card id is included only when one exists. allowNoCard returning true lets this screen
        // open for a contract without a card.
        if (StringUtils.isNotEmpty(getCardId())) {
            extras = TopUpMethodFragment.newExtras(getContractId(), getCardId(), topUpMethodModel);
        } else {
            extras = TopUpMethodFragment.newExtras(getContractId(), topUpMethodModel);
        }
        LeafScrollCardsActivity.actionStart(getActivity(), TopUpMethodFragment.class, extras);
    }

    @Override
    public void showBlockingProgress() {
        getDialogManager().showProgressDialog(R.string.label_in_progress);
    }

    @Override
    public void hideBlockingProgress() {
        // Dismisses whichever dialog the dialog manager holds as active.
        getDialogManager().dismissActiveDialog();
    }

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel model) {
        super.onInitInterfaceFromContractModel(model);
        // The contract type is kept for onInitInterface. If no model has arrived by then, the
        // presenter receives null.
        mContractType = model.getType();
    }

    @Override
    protected boolean allowNoCard() {
        return true;
    }

    @Override
    protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInit(intent, extras, savedInstanceState);
        // Defaults to false when the arguments lack the flag.
        mStartFirst = extras.getBoolean(EXTRA_START_FIRST, false);
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);
        mPresenter.setContract(getContractId(), mContractType);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching in onStart and detaching in onStop limits view callbacks to the time the
        // fragment is started.
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.detachView(this);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.label_top_up);
    }

    private void processTopUpMethods(List<TopUpMethodModel> topUpModels) {
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        FragmentActivity activity = getActivity();

        // Old rows are removed first, so each delivery replaces the list instead of appending to
        // it.
        mTopUpMethodsContainer.removeAllViews();
        for (TopUpMethodModel topUpModel : topUpModels) {
            // The flag is cleared before selecting, so only the first method is auto-selected, and
            // only once across repeated deliveries. Example: three methods with the flag set give
            // one presenter selection and three rows. A later delivery selects nothing.
            if (mStartFirst) {
                mStartFirst = false;
                mPresenter.topUpMethodSelected(topUpModel);
            }
            CommentedClickableItemView itemView = CommentedClickableItemView.newView(activity);
            itemView.setCaption(topUpModel.getName());
            itemView.setComment(topUpModel.getDescription());
            itemView.setShowBottomDivider(true);
            itemView.setShowTopDivider(false);
            // Only horizontal padding is added; the dividers separate the rows vertically.
            itemView.setPadding(padding, 0, padding, 0);
            itemView.setOnClickListener(new TopUpItemClickListener(topUpModel));
            mTopUpMethodsContainer.addView(itemView);
        }
    }

    /**
     * Keeps the method of its row, so a tap reports that exact model to the presenter.
     */
    private class TopUpItemClickListener implements View.OnClickListener {
        private final TopUpMethodModel mTopUpModel;

        private TopUpItemClickListener(TopUpMethodModel topUpModel) {
            mTopUpModel = topUpModel;
        }

        @Override
        public void onClick(View view) {
            mPresenter.topUpMethodSelected(mTopUpModel);
        }
    }
}

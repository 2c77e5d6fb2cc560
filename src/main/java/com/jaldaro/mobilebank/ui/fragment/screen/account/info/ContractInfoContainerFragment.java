/*
 * Shows the details of one contract picked from a swipeable list: a header carousel of contract
 * cards, a tabbed pager of detail pages below it, and a bottom top-up button. Selecting a carousel
 * page calls switchContractInfoPager. That method swaps the tab adapter by contract type, requests
 * fresh contract data unless the card is in the error state, and refreshes the button. Request
 * callbacks feed updateLoadingIndicatorState, and contract-change notifications feed
 * updateCurrentCard, which redraws the selected card from the session cache. mSelectedIndex is the
 * shared cursor that all of these read. mCardStates keeps each contract's loading state across
 * swipes.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.info;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.base.CacheCallbackWrapper;
import com.jaldaro.mobilebank.app.manager.base.MainThreadCacheCallbackWrapper;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.app.manager.contract.ContractResponse;
import com.jaldaro.mobilebank.mvp.presenter.cards.TopUpMethodPresenter;
import com.jaldaro.mobilebank.mvp.view.cards.IStartTopUpOperationView;
import com.jaldaro.mobilebank.ui.activity.account.cards.LeafProductRootActivity;
import com.jaldaro.mobilebank.ui.activity.account.wallet.root.LeafWalletActivity;
import com.jaldaro.mobilebank.ui.activity.common.base.DrawerFragmentActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.PaymentMenuContractFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CardInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.ContractInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CurrentInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.DepositInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.LoanInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.base.ContractInfoCardView;
import com.jaldaro.mobilebank.ui.widget.account.cards.CardInfoCardView;
import com.jaldaro.mobilebank.ui.widget.account.deposits.DepositInfoCardView;
import com.jaldaro.mobilebank.ui.widget.account.info.InfoCardCarouselView;
import com.jaldaro.mobilebank.ui.widget.account.loans.LoanInfoCardView;
import com.jaldaro.mobilebank.ui.widget.account.wallet.WalletInfoCardView;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.CardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ModelHolder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to ContractManager for contract changes and acts as the view for TopUpMethodPresenter,
 * which opens the operation screen or reports progress and errors.
 */
public class ContractInfoContainerFragment extends BasePersonalCabinetFragment implements ContractManager.IOnContractStateListener, IStartTopUpOperationView {

    // Constants
    private static final String EXTRA_SELECTED_INDEX = "urn:garvovo:shared:extra.SELECTED_INDEX";
    private static final String EXTRA_CONTRACT_LIST = "urn:garvovo:shared:extra.CONTRACT_LIST";

    // Static methods
    public static Bundle newExtras(Pair<List<ContractInfoModel>, Integer> info) {
        // The list is stored by casting it to Serializable, so info.first must be a Serializable
        // list such as ArrayList, or this cast throws ClassCastException. info.second is unboxed,
        // so it must not be null.
        Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_CONTRACT_LIST, (Serializable) info.first);
        extras.putInt(EXTRA_SELECTED_INDEX, info.second);
        return extras;
    }

    // Logging
    private static final String TAG = ContractInfoContainerFragment.class.getSimpleName();

    // Fields
    private ProgressButton mTopUpButton;

    /**
     * Package-private so the subclass can bind it from R.id.root_view_pager in onViewChanged and
     * clear it in onDestroyView.
     */
    ViewPager mTabViewPager;

    /**
     * Keyed by contract id and never cleared. A contract that reached kError stays there when the
     * user swipes away and back, and only the indicator retry requests it again.
     */
    private Map<String, CardViewState> mCardStates = new HashMap<>();

    // Managers
    private ContractManager mContractManager;

    // Other
    private CardHeaderAdapter mHeaderAdapter;
    private InfoCardCarouselView mHeaderViewPager;

    // Arguments
    private List<ContractInfoModel> mContractList;
    /**
     * Index into mContractList of the contract shown now. It doubles as the header card's view id,
     * because instantiateItem sets each card's id to its page position.
     */
    private int mSelectedIndex;

    /**
     * Assigned by the subclass before super.onCreate runs, so it is ready by onStart, where it is
     * attached, and it is detached in onStop.
     */
    TopUpMethodPresenter mTopUpPresenter;

    // Lifecycle
    @Override
    protected void onInit(Intent intent, Bundle argumentsBundle, Bundle savedInstanceState) {
        super.onInit(intent, argumentsBundle, savedInstanceState);

        // The manager is created only when a user identity exists; otherwise mContractManager
        // stays null.
        PersonalCabinetContext context = getNetworkContext();

        PersonalCabinetContext.UserIdentity userIdentity = context.getUserIdentity();
        if (userIdentity != null) {
            mContractManager = ContractManager.instance(userIdentity);
        }
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle argumentsBundle, Bundle savedInstanceState) {
        super.onInitInterface(intent, argumentsBundle, savedInstanceState);

        // The list cast is unchecked for its elements, so the catch only covers a stored value
        // that is not a List at all.
        Bundle extras = argumentsBundle;
        try {
            mSelectedIndex = extras.getInt(EXTRA_SELECTED_INDEX);
            mContractList = (List<ContractInfoModel>) extras.getSerializable(EXTRA_CONTRACT_LIST);
        } catch (ClassCastException e) {
            throw new RuntimeException("Couldn't cast contract list", e);
        }

        // Keeps up to two pages on each side alive, so all three tabs of a deposit stay in memory
        // from any tab.
        mTabViewPager.setOffscreenPageLimit(2);

        // The host activity must be both a DrawerFragmentActivity, for the tab strip, and a
        // LeafProductRootActivity, for the header slot and the bottom button. Otherwise these
        // casts throw.
        DrawerFragmentActivity parentActivity = (DrawerFragmentActivity) getActivity();
        parentActivity.setTabsEnabled(true);
        parentActivity.getTabLayout().setupWithViewPager(mTabViewPager);

        LeafProductRootActivity activity = (LeafProductRootActivity) getActivity();
        mHeaderViewPager = (InfoCardCarouselView) activity.injectHeader(R.layout.layout_carousel_view_holder);
        mTopUpButton = (ProgressButton) activity.findViewById(R.id.button_bottom);

        // The lambda routes each carousel page selection back into switchContractInfoPager with
        // that page's model and index.
        mHeaderAdapter = new CardHeaderAdapter(mContractList,
                (model, index) -> switchContractInfoPager(model, index));
        mHeaderViewPager.setAdapter(mHeaderAdapter);
        mHeaderViewPager.setPosition(mSelectedIndex);

        // The page-change listener is only added in onResume, so the first contract is opened
        // directly here rather than through the carousel.
        switchContractInfoPager(mContractList.get(mSelectedIndex), mSelectedIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
        mTopUpPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mTopUpPresenter.detachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Contract-change notifications are missed while paused, because onPause removes the
        // listener, so the card is refreshed from the cache before listening again.
        if (getNetworkContext().isUserSignedIn()) {
            onContractChanged();
            mContractManager.addContractChangedListener(this);
        }
        mHeaderViewPager.addOnPageChangeListener(mHeaderAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mContractManager != null) {
            mContractManager.removeContractChangedListener(this);
        }
        mHeaderViewPager.removeOnPageChangeListener(mHeaderAdapter);
    }

    // IOnContractStateListener
    @Override
    public void onContractChanged() {
        // Reads the selected contract from the session cache. A null holder means nothing is
        // cached yet, and the card is left untouched.
        if (!getNetworkContext().isUserSignedIn()) return;

        String contractId = mContractList.get(mSelectedIndex).getContractId();
        ModelHolder<ContractModel> modelHolder = SessionUtils.getContractModelByContractId(
                getNetworkContext(), contractId);

        if (modelHolder != null) {
            updateCurrentCard(modelHolder.getModel());
        }
    }

    @Override
    public void onContractUpdateStart(String contractId) {

    }

    @Override
    public void onContractUpdateEnd(String contractId) {

    }

    // IStartTopUpOperationView
    @Override
    public void startOperationScreen(OperationModel operation) {
        // The operation is tied to the contract selected at the moment the presenter answers, read
        // through mSelectedIndex.
        Bundle extras = OperationFragment.newExtras(mContractList.get(mSelectedIndex).getContractId(),
                operation, false);
        LeafHolderActivity.actionStart(getActivity(), OperationFragment.class, extras);
    }

    @Override
    public void showNoServiceError() {
        Toast.makeText(getContext(), R.string.label_starting_service_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBlockingProgress() {
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        getDialogManager().dismissActiveDialog();
    }

    // Private methods
    private void switchContractInfoPager(ContractInfoModel model, int position) {
        // Set first, because updateLoadingIndicatorState, called next through requestContract,
        // compares against the contract at mSelectedIndex.
        mSelectedIndex = position;

        String contractId = model.getContractId();

        // Each contract type gets its own tab set. Wallet and current share WalletPagerAdapter,
        // and any other type throws.
        switch (model.getType()) {
            case kCard:
                mTabViewPager.setAdapter(new CardPageAdapter(getChildFragmentManager(),
                        getContext(), contractId, model.getCardId()));
                break;
            case kDeposit:
                mTabViewPager.setAdapter(new DepositPagerAdapter(getChildFragmentManager(),
                        getContext(), contractId));
                break;
            case kLoan:
                mTabViewPager.setAdapter(new LoanPagerAdapter(getChildFragmentManager(),
                        getContext(), contractId));
                break;
            case kWallet:
            case kCurrent:
                mTabViewPager.setAdapter(new WalletPagerAdapter(getChildFragmentManager(),
                        getContext(), contractId));
                break;
            default:
                throw new IllegalArgumentException("Cannot open details screen for contract type: " + model.getType());
        }

        // A contract that failed to load keeps its error state until the user retries
        if (mCardStates.get(contractId) == CardViewState.kError) {
            updateLoadingIndicatorState(contractId, CardViewState.kError);
        } else {
            // For a state of null, kNormal or kLoading, a new request starts. requestContract then
            // marks the contract kLoading.
            requestContract(contractId, model.getType());
        }

        // If the contract is not cached yet, the button is left as it was here. updateCurrentCard
        // also calls updateTopUpButton once a model is available.
        ModelHolder<ContractModel> modelHolder = SessionUtils.getContractModelByContractId(
                getNetworkContext(), contractId);

        if (modelHolder != null) {
            updateTopUpButton(modelHolder.getModel());
        }
    }


    private void updateCurrentCard(ContractModel model) {
        getActivity().setTitle(model.getDisplayName());

        // Finds the header card by its id, which equals its page position. This is null when the
        // carousel has not instantiated that page.
        ContractInfoCardView cardView = (ContractInfoCardView) mHeaderViewPager.findViewById(mSelectedIndex);
        if (cardView != null) {
            ContractInfoModel contractInfo = mContractList.get(mSelectedIndex);
            switch (contractInfo.getType()) {
                case kCard:
                    CardInfoModel cardInfoModel;
                    String uid = contractInfo.getCardId();
                    CardModel cardModel = model.getCardById(uid);
                    // Card-type contracts are cast to CreditCardContractModel. A different model
                    // class would throw ClassCastException here.
                    cardInfoModel = new CardInfoModel((CreditCardContractModel) model, cardModel);
                    cardView.setContent(cardInfoModel);
                    break;
                case kDeposit:
                    DepositContractModel depositContractModel = (DepositContractModel) model;
                    DepositInfoModel depositInfoModel = new DepositInfoModel(depositContractModel);
                    cardView.setContent(depositInfoModel);
                    break;
                case kLoan:
                    LoanContractModel loanContractModel = (LoanContractModel) model;
                    LoanInfoModel loanInfoModel = new LoanInfoModel(loanContractModel);
                    cardView.setContent(loanInfoModel);
                    break;
                case kWallet:
                case kCurrent:
                    CurrentInfoModel currentInfoModel = new CurrentInfoModel(model);
                    cardView.setContent(currentInfoModel);
                    break;
                default:
                    throw new IllegalArgumentException("Cannot open details screen for contract " +
                            "type: " + contractInfo.getType());
            }
        }

        // Runs even when the card view is absent, so the button tracks the latest model either
        // way.
        updateTopUpButton(model);
    }

    private void updateLoadingIndicatorState(final String contractId, CardViewState state) {
        // The state is stored for every contract, but the view changes only when it belongs to the
        // selected one. For example, a response for contract A arriving after a swipe to B records
        // A as kNormal and leaves B's card alone.
        mCardStates.put(contractId, state);
        ContractInfoModel contractInfo = mContractList.get(mSelectedIndex);
        if (contractId.equals(contractInfo.getContractId())) {
            ContractInfoCardView cardView = (ContractInfoCardView) mHeaderViewPager.findViewById(mSelectedIndex);

            if (cardView != null) {
                // kUndefined has no case, so that state leaves the card view unchanged.
                switch (mCardStates.get(contractId)) {
                    case kNormal:
                        cardView.setNormal();
                        cardView.setOnIndicatorClickListener(null);
                        break;
                    case kLoading:
                        cardView.setLoading();
                        cardView.setOnIndicatorClickListener(null);
                        break;
                    case kError:
                        cardView.setFailed();
                        // The retry captures the contract selected when the error was shown and
                        // re-runs requestContract for it.
                        cardView.setOnIndicatorClickListener(() -> {
                            requestContract(contractInfo.getContractId(), contractInfo.getType());
                        });
                        break;
                }
            }
        }
    }

    private void requestContract(final String contractId, ContractModel.ContractType type) {
        // A signed-out user gets no state change and no request.
        if (!getNetworkContext().isUserSignedIn()) {
            return;
        }

        updateLoadingIndicatorState(contractId, CardViewState.kLoading);

        if (mContractManager == null) return;

        // Every handler below calls notifyContractUpdateEnded for the same id, so each start is
        // paired with an end whichever way the request finishes.
        mContractManager.notifyContractUpdateStarted(contractId);

        // Same, response and cancel all return the card to kNormal. Only an error sets kError, and
        // that state blocks automatic requests in switchContractInfoPager.
        CacheCallbackWrapper<ContractResponse<ContractModel>> callback =
                new CacheCallbackWrapper<ContractResponse<ContractModel>>(null) {

            // Handlers
            @Override
            public void handleSame() {
                super.handleSame();
                updateLoadingIndicatorState(contractId, CardViewState.kNormal);
                SessionUtils.notifyContractUpdateEnded(ContractInfoContainerFragment.this.getNetworkContext(), contractId);
            }

            @Override
            public void handleResponse(ContractResponse<ContractModel> result) {
                super.handleResponse(result);
                updateLoadingIndicatorState(contractId, CardViewState.kNormal);
                SessionUtils.notifyContractUpdateEnded(ContractInfoContainerFragment.this.getNetworkContext(), contractId);
            }

            @Override
            public void handleError(ErrorAlertParamsHolder paramsHolder) {
                super.handleError(paramsHolder);
                updateLoadingIndicatorState(contractId, CardViewState.kError);
                SessionUtils.notifyContractUpdateEnded(ContractInfoContainerFragment.this.getNetworkContext(), contractId);
            }

            @Override
            public void handleCancel() {
                super.handleCancel();
                updateLoadingIndicatorState(contractId, CardViewState.kNormal);
                SessionUtils.notifyContractUpdateEnded(ContractInfoContainerFragment.this.getNetworkContext(), contractId);
            }
        };

        // The handlers update views, so the callback is passed to the manager through
        // MainThreadCacheCallbackWrapper rather than directly.
        mContractManager.requestContract(contractId, type,
                new MainThreadCacheCallbackWrapper<>(callback));
    }

    private void updateTopUpButton(ContractModel model) {
        ContractModel.ContractType type = model.getType();

        // The button is hidden first and shown only by the branches below, so wallet and current
        // contracts always end with it hidden.
        mTopUpButton.setVisibility(View.GONE);
        if (type == ContractModel.ContractType.kDeposit || type == ContractModel.ContractType.kLoan) {
            List<TopUpMethodModel> topUpMethods = model.getTopUpMethods();
            // A deposit or loan shows the button only if it has top-up methods, and a tap always
            // uses the first method. The label is set even when the button stays hidden.
            if (CollectionUtils.isNotEmpty(topUpMethods)) {
                mTopUpButton.setVisibility(View.VISIBLE);
                String contractId = model.getId();
                mTopUpButton.setOnClickListener(v -> {
                    mTopUpPresenter.topUpMethodSelected(contractId, topUpMethods.get(0));
                });
            }
            mTopUpButton.setText(getTopUpButtonName(type));
        } else if (type == ContractModel.ContractType.kCard) {
            // A card always shows the button, and a tap opens the payment menu for the contract
            // instead of going through the presenter.
            mTopUpButton.setVisibility(View.VISIBLE);
            mTopUpButton.setText(getTopUpButtonName(type));
            mTopUpButton.setOnClickListener(v -> {
                Bundle extra = PaymentMenuContractFragment.newExtras(model.getId());
                LeafWalletActivity.actionStart(getActivity(),
                        PaymentMenuContractFragment.class,
                        extra);
            });
        }
    }

    private String getTopUpButtonName(ContractModel.ContractType contractType) {
        // Maps a contract type to its button label. Current, wallet and any unlisted type share
        // the generic label.
        switch (contractType) {
            case kLoan:
                return getString(R.string.button_add_funds_to_loan);
            case kCard:
                return getString(R.string.button_transfer_from_card);
            case kDeposit:
                return getString(R.string.button_add_funds_to_deposit);
            case kCurrent:
            case kWallet:
            default:
                return getString(R.string.button_caps_how_to_add_funds);
        }
    }

    // Inner classes
    private static class CardHeaderAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        // Interfaces
        interface IPageChangedListener {
            void onPageChanged(ContractInfoModel model, int index);
        }

        private IPageChangedListener mPageChangedListener;
        private List<ContractInfoModel> mModels;

        protected CardHeaderAdapter(List<ContractInfoModel> models, IPageChangedListener listener) {
            mPageChangedListener = listener;
            // Takes a copy, so the page count is fixed at construction even if the caller's list
            // changes later.
            mModels = new ArrayList<>(models);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the card view itself as the page key, so plain equality
            // identifies it.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ContractInfoModel contractInfoModel = mModels.get(position);

            // This static class has no fragment, so it reads the session context through the
            // ContextManager singleton.
            ModelHolder<ContractModel> modelHolder = SessionUtils.getContractModelByContractId(
                    ContextManager.instance().getPersonalCabinetContext(),
                    contractInfoModel.getContractId());

            ContractInfoCardView view = null;

            if (modelHolder != null) {
                ContractModel contractModel = modelHolder.getModel();

                switch (contractInfoModel.getType()) {
                    case kCard:
                        CardModel card = contractModel.getCardById(contractInfoModel.getCardId());
                        CardInfoModel cardInfoModel = new CardInfoModel((CreditCardContractModel) contractModel, card);
                        view = CardInfoCardView.newView(container.getContext());
                        ((CardInfoCardView) view).setContent(cardInfoModel);
                        break;
                    case kDeposit:
                        DepositContractModel depositContractModel = (DepositContractModel) contractModel;
                        DepositInfoModel depositInfoModel = new DepositInfoModel(depositContractModel);
                        view = DepositInfoCardView.newView(container.getContext());
                        ((DepositInfoCardView) view).setContent(depositInfoModel);
                        break;
                    case kLoan:
                        LoanContractModel loanContractModel = (LoanContractModel) contractModel;
                        LoanInfoModel loanInfoModel = new LoanInfoModel(loanContractModel);
                        view = LoanInfoCardView.newView(container.getContext());
                        ((LoanInfoCardView) view).setContent(loanInfoModel);
                        break;
                    case kWallet:
                    case kCurrent:
                        CurrentInfoModel currentInfoModel = new CurrentInfoModel(contractModel);
                        view = WalletInfoCardView.newView(container.getContext());
                        ((WalletInfoCardView) view).setContent(currentInfoModel);
                        break;
                    default:
                        throw new IllegalArgumentException("Cannot open details screen "
                                + "for contract type: " + contractInfoModel.getType());
                }
            } else {
                // Not cached yet: an empty card of the matching type, filled in by updateCurrentCard
                switch (contractInfoModel.getType()) {
                    case kCard:
                        view = CardInfoCardView.newView(container.getContext());
                        break;
                    case kDeposit:
                        view = DepositInfoCardView.newView(container.getContext());
                        break;
                    case kLoan:
                        view = LoanInfoCardView.newView(container.getContext());
                        break;
                    case kWallet:
                    case kCurrent:
                        view = WalletInfoCardView.newView(container.getContext());
                        break;
                    default:
                        throw new IllegalArgumentException("Cannot open details screen "
                                + "for contract type: " + contractInfoModel.getType());
                }
            }

            // The page position doubles as the view id so the fragment can find the card later
            view.setId(position);
            // Shows the card's loading indicator area. The fragment then drives it through
            // updateLoadingIndicatorState.
            view.hideIndicator(false);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem added for this position.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Reports the new page with its model and index. The fragment passes a non-null
            // listener, so this check only guards other callers.
            if (mPageChangedListener != null) {
                mPageChangedListener.onPageChanged(mModels.get(position), position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Per-contract loading state of a header card's indicator, as stored in mCardStates.
     */
    private enum CardViewState {
        kNormal,
        kLoading,
        kError,
        kUndefined,
    }
}

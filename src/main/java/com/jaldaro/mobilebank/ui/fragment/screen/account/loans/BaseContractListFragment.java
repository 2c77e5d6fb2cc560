/*
 * Shows the session's contracts of one model type in an opened section and a closed section, with
 * subclasses supplying the type, converter and widgets. requestContracts asks the ContractManager
 * for the full list and gets callbacks on the main thread. Cached and fresh responses both go
 * through rebuildInterface, which filters, converts, groups by closed state and shows the
 * sections. mRequestActive keeps at most one request in flight from this fragment, and
 * mLastProcessedContractChange lets onResume refetch only when the session's contract-change
 * timestamp differs. Change notifications are received between onResume and onPause, and onDestroy
 * cancels outstanding requests.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.jaldaro.mobilebank.app.manager.base.CacheCallbackWrapper;
import com.jaldaro.mobilebank.app.manager.base.MainThreadCacheCallbackWrapper;
import com.jaldaro.mobilebank.app.manager.contract.ContractListResponse;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParams;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.BaseSectionView;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.client.api.RequestManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class BaseContractListFragment<M extends ContractModel, VM extends BaseContractInfoModel>
        extends BasePersonalCabinetFragment implements ContractManager.IOnContractStateListener {

    private static final String TAG = BaseContractListFragment.class.getSimpleName();

    public static final String REQUEST_TAG = "urn:tag:contract_list";

    /**
     * Id returned by requestFullContractList, or -1 before the first request; onDestroy passes it
     * to cancelRequest.
     */
    private int mRequestId = -1;

    /**
     * Timestamp of the last list shown, or wall-clock time after a "same" reply; onResume compares
     * it with the session timestamp.
     */
    private long mLastProcessedContractChange = -1;

    protected View mUpdateIndicator;

    protected View mNoContractIndicator;

    protected TextView mClosedText;

    /**
     * Set when a request starts and cleared by the same, response, error and cancel handlers but
     * not by handleCache. While it is set, requestContracts does nothing, so a change notification
     * during a fetch is dropped rather than queued.
     */
    private boolean mRequestActive = false;

    @Override
    public void onResume() {
        super.onResume();

        // For example, if the session timestamp is 500 and the last processed list carried 400,
        // the list changed while paused and is fetched again; if both are 500, nothing is
        // requested.
        if (SessionUtils.getLastContractListChangeTimeStamp(getNetworkContext()) != mLastProcessedContractChange) {
            requestContracts();
        }

        // mUpdateIndicator must already be assigned here, because it is used without a null check;
        // the same holds in requestContracts.
        mUpdateIndicator.setVisibility(mRequestActive ? View.VISIBLE : View.GONE);
        SessionUtils.addContractChangedListener(getNetworkContext(), this);
    }

    @Override
    public void onPause() {
        super.onPause();

        SessionUtils.removeContractChangedListener(getNetworkContext(), this);
    }

    @Override
    public void onDestroy() {
        // Both tag-based requests and the manager request by id are cancelled; cancelRequest may
        // receive -1 if no request was ever made.
        RequestManager.instance().cancelRequestsWithTag(REQUEST_TAG);

        ContractManager cm = SessionUtils.getContractManager(getNetworkContext());
        if (cm != null) {
            cm.cancelRequest(mRequestId);
        }
        super.onDestroy();
    }

    @Override
    public void onContractUpdateStart(final String id) {
        // do nothing
    }

    @Override
    public void onContractUpdateEnd(final String id) {
        // do nothing
    }

    @Override
    public void onContractChanged() {
        requestContracts();
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onInitInterface(intent, args, savedInstanceState);

        requestContracts();
    }

    protected void rebuildInterface(final List<ContractModel> modelList, final long timestamp) {
        // The timestamp is recorded before the widgets are updated, so the next onResume treats
        // this list as already processed.
        mLastProcessedContractChange = timestamp;

        final Map<Boolean, List<VM>> processedModels = processModels(modelList);
        // groupingBy only creates keys for groups that have members: if every contract is closed
        // there is no true key, so both lookups fall back to an empty list.
        final List<VM> opened = processedModels.get(true) != null ? processedModels.get(true) : Collections.<VM>emptyList();
        final List<VM> closed = processedModels.get(false) != null ? processedModels.get(false) : Collections.<VM>emptyList();

        showContractLists(opened, closed);
    }

    protected Map<Boolean, List<VM>> processModels(final List<ContractModel> modelList) {
        // Any state other than kClosed, including an unset one, counts as opened.
        final Function<VM, Boolean> splitOpenedFunction = model -> model.getState() != ContractModel.ContractState.kClosed;

        final Class<M> modelClass = getModelClass();
        // Contracts of other model classes are dropped; the cast cannot fail because it follows
        // the isInstance filter.
        return Stream.of(modelList)
                .filter(model -> modelClass.isInstance(model))
                .map(model -> modelClass.cast(model))
                .map(getViewModelConverter())
                .collect(Collectors.groupingBy(splitOpenedFunction));
    }

    private void showContractLists(final List<VM> opened, final List<VM> closed) {
        final BaseSectionView<VM> openedWidget = getOpenedContractsWidget();
        final BaseSectionView<VM> closedWidget = getClosedContractsWidget();

        if (!opened.isEmpty()) {
            openedWidget.setItems(opened, false);
            openedWidget.setVisibility(View.VISIBLE);
        } else {
            openedWidget.setVisibility(View.GONE);
        }

        if (!closed.isEmpty()) {
            mClosedText.setVisibility(View.VISIBLE);
            closedWidget.setItems(closed, false);
            closedWidget.setVisibility(View.VISIBLE);
        } else {
            mClosedText.setVisibility(View.GONE);
            closedWidget.setVisibility(View.GONE);
        }

        // The no-contract indicator shows only when both lists are empty, for example an empty
        // response or one holding only other model types.
        if (opened.isEmpty() && closed.isEmpty()) {
            mNoContractIndicator.setVisibility(View.VISIBLE);
        } else {
            mNoContractIndicator.setVisibility(View.GONE);
        }
    }

    private void requestContracts() {
        final ContractManager cm = SessionUtils.getContractManager(getNetworkContext());
        // No request is made without a contract manager or while one is already active, and in
        // those cases the indicator is left as it is.
        if (cm != null && !mRequestActive) {
            mRequestActive = true;

            mUpdateIndicator.setVisibility(View.VISIBLE);

            final CacheCallbackWrapper<ContractListResponse> callback = new CacheCallbackWrapper<ContractListResponse>(null) {
                @Override
                public void handleCache(final ContractListResponse response) {
                    super.handleCache(response);
                    // Cached data redraws the lists at once, but the request stays active and the
                    // indicator stays visible until the network handler runs.
                    rebuildInterface(response.getData(), response.getTimestamp());
                }

                @Override
                public void handleSame() {
                    super.handleSame();
                    mUpdateIndicator.setVisibility(View.GONE);

                    mRequestActive = false;
                    // After an unchanged-list reply the current wall-clock time is stored instead
                    // of a session timestamp, and onResume compares against that value.
                    mLastProcessedContractChange = System.currentTimeMillis();
                }

                @Override
                public void handleResponse(final ContractListResponse response) {
                    super.handleResponse(response);
                    mUpdateIndicator.setVisibility(View.GONE);

                    mRequestActive = false;
                    rebuildInterface(response.getData(), response.getTimestamp());
                }

                @Override
                public void handleError(final ErrorAlertParamsHolder errorParams) {
                    super.handleError(errorParams);
                    final ErrorAlertParams alertParams = errorParams.resolve(getActivity());
                    mUpdateIndicator.setVisibility(View.GONE);

                    mRequestActive = false;

                    // State is reset on every error, but the toast is shown only while the
                    // fragment is resumed.
                    if (isResumed()) {
                        Toast.makeText(getActivity(), alertParams.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void handleCancel() {
                    super.handleCancel();
                    mRequestActive = false;

                    // The only handler that null-checks the indicator; a cancel can be issued from
                    // onDestroy.
                    if (mUpdateIndicator != null) {
                        mUpdateIndicator.setVisibility(View.GONE);
                    }
                }
            };

            mRequestId = cm.requestFullContractList(new MainThreadCacheCallbackWrapper<>(callback));
        }
    }

    /**
     * Only contracts that are instances of this class reach the converter and the widgets.
     */
    protected abstract Class<M> getModelClass();

    /**
     * Converts each filtered contract into the view model whose getState decides its section.
     */
    protected abstract Function<M, VM> getViewModelConverter();

    /**
     * Receives the opened contracts and is hidden when there are none.
     */
    protected abstract BaseSectionView<VM> getOpenedContractsWidget();

    /**
     * Receives the closed contracts and is hidden together with mClosedText when there are none.
     */
    protected abstract BaseSectionView<VM> getClosedContractsWidget();
}

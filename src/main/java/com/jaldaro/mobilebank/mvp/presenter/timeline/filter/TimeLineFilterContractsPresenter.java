/*
 * Drives a contract picker for the timeline filter: it loads the full contract list, shows it,
 * marks the contract already named in the filter, and hands back an updated filter when the user
 * saves. The caller supplies the current filter through setFilterModel. setContract rewrites its
 * contract id, and saveContract publishes the result for the view to apply. Loading runs under a
 * blocking progress indicator that each outcome of the request hides. State reaches the view only
 * through subjects that RxBinder subscribes on the main thread while the view is attached.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline.filter;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.base.CacheCallbackWrapper;
import com.jaldaro.mobilebank.app.manager.base.ICallback;
import com.jaldaro.mobilebank.app.manager.contract.ContractListResponse;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.filter.ITimeLineFilterContractsView;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class TimeLineFilterContractsPresenter extends BasePresenter<ITimeLineFilterContractsView> {

    /**
     * Stays null when there is no user identity; requestContracts then only hides the progress.
     */
    private ContractManager mContractManager;

    /**
     * Behavior subjects replay their latest value to a view that reattaches, so a pending error,
     * progress flag, list or selection survives a detach.
     */
    private BehaviorSubject<IErrorAlertParamsHolder> mErrorSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> mBlockingProgressSubject = BehaviorSubject.create();
    /**
     * A publish subject delivers only to current subscribers, so a save emitted while no view is
     * attached reaches no one.
     */
    private PublishSubject<TimeLineFilterModel> mSaveFiltersSubject = PublishSubject.create();

    private BehaviorSubject<ContractModel> mSelectedContractSubject = BehaviorSubject.create();
    private BehaviorSubject<List<ContractModel>> mContractsSubject = BehaviorSubject.create();

    /**
     * Must be set through setFilterModel before setContract runs or a contract response arrives,
     * since both read it.
     */
    private TimeLineFilterModel mFilterModel;

    private Subscription mPresenterSubscription;

    public TimeLineFilterContractsPresenter() {
        final PersonalCabinetContext ctx = ContextManager.instance().getPersonalCabinetContext();
        final PersonalCabinetContext.UserIdentity userIdentity = ((ctx == null) ? null: ctx.getUserIdentity());
        if (userIdentity == null) {
            return;
        }
        mContractManager = ContractManager.instance(userIdentity);
    }

    public Observable<IErrorAlertParamsHolder> getErrorStream() {
        return mErrorSubject;
    }

    public Observable<Boolean> getBlockingProgressStateStream() {
        return mBlockingProgressSubject;
    }

    public Observable<TimeLineFilterModel> getSaveFiltersStream() {
        return mSaveFiltersSubject;
    }

    public Observable<ContractModel> getSelectedContractStream() {
        return mSelectedContractSubject;
    }

    public Observable<List<ContractModel>> getContractsStream() {
        return mContractsSubject;
    }

    @Override
    protected void onAttach(ITimeLineFilterContractsView view) {
        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    protected void onDetach(ITimeLineFilterContractsView view) {
        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }

    @Override
    protected void onFirstAttach(ITimeLineFilterContractsView view) {
        // Progress is shown before the request so that the false value sent from every callback
        // path follows it.
        mBlockingProgressSubject.onNext(true);

        requestContracts();
    }

    public void setFilterModel(TimeLineFilterModel filterModel) {
        if (filterModel == null) {
            filterModel = ImmutableTimeLineFilterModel.builder().build();
        }

        mFilterModel = filterModel;
    }

    public void setContract(ContractModel contractModel) {
        // Builds a new filter with only the contract id replaced; a null contract gives a null id.
        mFilterModel = ImmutableTimeLineFilterModel.copyOf(mFilterModel).withContractId(contractModel == null ? null : contractModel.getId());

        mSelectedContractSubject.onNext(contractModel);
    }

    public void saveContract() {
        // Publishes the filter as left by the last setFilterModel or setContract call.
        mSaveFiltersSubject.onNext(mFilterModel);
    }

    public void reloadContracts() {
        requestContracts();
    }

    private void requestContracts() {
        if (mContractManager == null) {
            // Hides the progress shown by onFirstAttach, since no request is made and no callback
            // will run.
            mBlockingProgressSubject.onNext(false);
            return;
        }
        // The callback is wrapped in CacheCallbackWrapper before the manager gets it; its
        // response, error and cancel paths each hide the progress.
        mContractManager.requestFullContractList(new CacheCallbackWrapper<>(new ICallback<ContractListResponse>() {

            @Override
            public void handleResponse(ContractListResponse contractListResponse) {
                final List<ContractModel> models = contractListResponse.getData();

                mContractsSubject.onNext(models);
                mBlockingProgressSubject.onNext(false);

                // When the filter names a contract, the matching model is selected after the list
                // is emitted, or null if no model matches.
                if (mFilterModel.getContractId() != null) {
                    mSelectedContractSubject.onNext(findContractById(models, mFilterModel.getContractId()));
                }
            }

            @Override
            public void handleError(ErrorAlertParamsHolder errorAlertParamsHolder) {
                mErrorSubject.onNext(errorAlertParamsHolder);
                mBlockingProgressSubject.onNext(false);
            }

            @Override
            public void handleCancel() {
                mBlockingProgressSubject.onNext(false);
            }
        }));
    }

    /**
     * Linear search that returns the first model whose id equals contractId, or null; each model's
     * id must be non-null for the equals call.
     */
    private ContractModel findContractById(List<ContractModel> models, String contractId) {
        for (ContractModel model : models) {
            if (model.getId().equals(contractId)) {
                return model;
            }
        }
        return null;
    }

    private static class RxBinder {

        static Subscription bind(TimeLineFilterContractsPresenter presenter, final ITimeLineFilterContractsView view) {
            final CompositeSubscription subscriptions = new CompositeSubscription();

            /* Bind Error Stream */
            subscriptions.add(
                    presenter.getErrorStream().observeOn(AndroidSchedulers.mainThread()).subscribe(view::showErrorAlertDialog, throwable -> {
                        // An error notification from the stream is rethrown wrapped in a
                        // RuntimeException instead of being dropped.
                        throw new RuntimeException(throwable);
                    })
            );

            /* Bind Blocking Progress State Stream */
            subscriptions.add(
                    presenter.getBlockingProgressStateStream().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {

                        @Override
                        public void call(Boolean enabled) {
                            if (enabled) {
                                view.showBlockingProgress();
                            } else {
                                view.hideBlockingProgress();
                            }
                        }
                    })
            );

            /* Bind Save Filters Stream */
            subscriptions.add(
                    presenter.getSaveFiltersStream().observeOn(AndroidSchedulers.mainThread()).subscribe(view::saveContract)
            );

            /* Bind Selected Contract Stream */
            subscriptions.add(
                    presenter.getSelectedContractStream().observeOn(AndroidSchedulers.mainThread()).subscribe(view::setSelectedContract)
            );

            /* Bind Contracts Stream */
            subscriptions.add(
                    presenter.getContractsStream().observeOn(AndroidSchedulers.mainThread()).subscribe(view::showContracts)
            );

            return subscriptions;
        }
    }
}

/*
 * Holds the timeline filter being edited on a filter list screen and turns each user action into
 * an event for the view. The operation type and currency setters replace the model with an edited
 * copy and republish it so the view redraws. The contract, category and period actions publish the
 * current model unchanged so the view can open the matching editor. The edited result leaves only
 * through saveFilters. RxBinder connects all streams to the attached view on the main thread.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline.filter;

import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.filter.ITimeLineFilterListView;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.OperationType;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class TimeLineFilterListPresenter extends BasePresenter<ITimeLineFilterListView> {

    private BehaviorSubject<IErrorAlertParamsHolder> mErrorSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> mBlockingProgressSubject = BehaviorSubject.create();
    private PublishSubject<TimeLineFilterModel> mSaveFiltersSubject = PublishSubject.create();
    /**
     * A behavior subject, so a reattached view redraws at once with the latest filter; the publish
     * subjects around it deliver only while a view is subscribed.
     */
    private BehaviorSubject<TimeLineFilterModel> mShowFiltersSubject = BehaviorSubject.create();
    private PublishSubject<TimeLineFilterModel> mChangeFilterContractSubject = PublishSubject.create();
    private PublishSubject<TimeLineFilterModel> mChangeFilterCategorySubject = PublishSubject.create();
    private PublishSubject<TimeLineFilterModel> mChangeFilterPeriodSubject = PublishSubject.create();

    /**
     * Null until setFilterModel runs; the edit methods copy it and therefore need it set first.
     */
    private TimeLineFilterModel mFilterModel;

    private Subscription mPresenterSubscription;

    public Observable<IErrorAlertParamsHolder> getErrorStream() {
        return mErrorSubject;
    }

    public Observable<Boolean> getBlockingProgressStateStream() {
        return mBlockingProgressSubject;
    }

    public Observable<TimeLineFilterModel> getSaveFiltersStream() {
        return mSaveFiltersSubject;
    }

    public Observable<TimeLineFilterModel> getShowFiltersStream() {
        return mShowFiltersSubject;
    }

    public Observable<TimeLineFilterModel> getChangeFilterContractStream() {
        return mChangeFilterContractSubject;
    }

    public Observable<TimeLineFilterModel> getChangeFilterCategoryStream() {
        return mChangeFilterCategorySubject;
    }

    public Observable<TimeLineFilterModel> getChangeFilterPeriodStream() {
        return mChangeFilterPeriodSubject;
    }

    @Override
    protected void onAttach(final ITimeLineFilterListView view) {
        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    protected void onDetach(ITimeLineFilterListView view) {
        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }

    public void setFilterModel(TimeLineFilterModel filterModel) {
        // A null filter becomes a default-built model, so later copies start from a non-null
        // value.
        if (filterModel == null) {
            filterModel = ImmutableTimeLineFilterModel.builder().build();
        }

        mFilterModel = filterModel;

        showFilters();
    }

    public void saveFilters() {
        mSaveFiltersSubject.onNext(mFilterModel);
    }

    /**
     * This and the next two methods publish the current filter without changing it, leaving the
     * editing of that part to the view.
     */
    public void changeFilterContract() {
        mChangeFilterContractSubject.onNext(mFilterModel);
    }

    public void changeFilterCategory() {
        mChangeFilterCategorySubject.onNext(mFilterModel);
    }

    public void changeFilterPeriod() {
        mChangeFilterPeriodSubject.onNext(mFilterModel);
    }

    public void setFilterOperationsType(OperationType operationsType) {
        // Only the operation type changes; every other field carries over from the copied model.
        mFilterModel = ImmutableTimeLineFilterModel.copyOf(mFilterModel).withOperationType(operationsType);

        showFilters();
    }

    public void setFilterCurrency(String currency) {
        // A currency that StringUtils.isEmpty reports as empty is stored as null, so an empty
        // choice and no choice end up the same.
        if (StringUtils.isEmpty(currency)) currency = null;

        mFilterModel = ImmutableTimeLineFilterModel.copyOf(mFilterModel).withCurrency(currency);

        showFilters();
    }

    private void showFilters() {
        mShowFiltersSubject.onNext(mFilterModel);
    }

    @Override
    protected void onFirstAttach(ITimeLineFilterListView view) {
    }

    private static class RxBinder {

        /**
         * Groups seven subscriptions so that one unsubscribe in onDetach releases them all; each
         * one delivers on the Android main thread.
         */
        static Subscription bind(TimeLineFilterListPresenter presenter, final ITimeLineFilterListView view) {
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
                    presenter.getSaveFiltersStream().observeOn(AndroidSchedulers.mainThread()).subscribe(view::saveFilters)
            );

            /* Bind Show Filters Stream */
            subscriptions.add(
                    presenter.getShowFiltersStream().observeOn(AndroidSchedulers.mainThread()).subscribe(view::showFilters)
            );

            /* Bind Change Filter Contract Stream */
            subscriptions.add(
                    presenter.getChangeFilterContractStream().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(view::changeFilterContract)
            );

            /* Bind Change Filter Category Stream */
            subscriptions.add(
                    presenter.getChangeFilterCategoryStream().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(view::changeFilterCategory)
            );

            /* Bind Change Filter Period Stream */
            subscriptions.add(
                    presenter.getChangeFilterPeriodStream().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(view::changeFilterPeriod)
            );

            return subscriptions;
        }
    }
}

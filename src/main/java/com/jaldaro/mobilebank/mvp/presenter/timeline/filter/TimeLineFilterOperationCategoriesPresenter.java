/*
 * Drives the timeline filter screen where the user picks an operation category, using a category
 * list loaded from OperationCategoriesManager. The presenter keeps a working TimeLineFilterModel
 * and publishes its state through Rx subjects: category list, current selection, blocking
 * progress, errors and the saved model. RxBinder subscribes the view to all five streams on each
 * attach and drops them on detach. Loading starts on the first attach and can be repeated with
 * reloadOperationCategories. setFilterModel must run before setOperationCategory or before a load
 * completes, because both read mFilterModel.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline.filter;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.OperationCategoriesManager;
import com.jaldaro.mobilebank.app.manager.operation.OperationCategoriesRequestParameters;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.filter.ITimeLineFilterOperationCategoriesView;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryListModel;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class TimeLineFilterOperationCategoriesPresenter extends BasePresenter<ITimeLineFilterOperationCategoriesView> {
    // Fields
    private TimeLineFilterModel mFilterModel;
    /**
     * Stays null when there is no personal cabinet context or user identity;
     * requestOperationCategories checks for that and only clears the progress state.
     */
    private OperationCategoriesManager mOperationCategoriesManager;

    // Streams
    private BehaviorSubject<IErrorAlertParamsHolder> mErrorSubject = BehaviorSubject.create();
    /**
     * Behavior subjects replay their latest value, so a view that attaches again gets the current
     * list, selection, progress and last error without a new request.
     */
    private BehaviorSubject<Boolean> mBlockingProgressSubject = BehaviorSubject.create();
    /**
     * A PublishSubject does not replay, so a save emitted while no view is bound is not delivered
     * to a view bound later.
     */
    private PublishSubject<TimeLineFilterModel> mSaveFiltersSubject = PublishSubject.create();
    private BehaviorSubject<OperationCategoryModel> mSelectedOperationCategorySubject = BehaviorSubject.create();
    private BehaviorSubject<List<OperationCategoryModel>> mOperationCategoriesSubject = BehaviorSubject.create();

    // Rx subscriptions
    private Subscription mPresenterSubscription;

    public TimeLineFilterOperationCategoriesPresenter() {
        // A missing context or identity returns early and leaves mOperationCategoriesManager null
        // instead of failing construction.
        PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
        PersonalCabinetContext.UserIdentity userIdentity = personalCabinetContext == null ? null : personalCabinetContext.getUserIdentity();
        if (userIdentity == null) {
            return;
        }

        mOperationCategoriesManager = OperationCategoriesManager.instance(userIdentity);
    }

    // Streams
    public Observable<IErrorAlertParamsHolder> getErrorStream() {
        return mErrorSubject;
    }

    public Observable<Boolean> getBlockingProgressStateStream() {
        return mBlockingProgressSubject;
    }

    public Observable<TimeLineFilterModel> getSaveFiltersStream() {
        return mSaveFiltersSubject;
    }

    public Observable<OperationCategoryModel> getSelectedOperationCategoryStream() {
        return mSelectedOperationCategorySubject;
    }

    public Observable<List<OperationCategoryModel>> getOperationCategoriesStream() {
        return mOperationCategoriesSubject;
    }

    // Methods
    @Override
    protected void onAttach(ITimeLineFilterOperationCategoriesView view) {
        // Each attach builds a fresh composite subscription, which onDetach releases.
        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    protected void onDetach(ITimeLineFilterOperationCategoriesView view) {
        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }

    @Override
    protected void onFirstAttach(ITimeLineFilterOperationCategoriesView view) {
        // The progress overlay is shown before the request and hidden by whichever callback ends
        // it: response, error or cancel.
        mBlockingProgressSubject.onNext(true);
        requestOperationCategories();
    }

    public void setFilterModel(TimeLineFilterModel filterModel) {
        // A null argument becomes an empty built model, so later reads such as
        // getOperationCategory() have an object to call.
        mFilterModel = (filterModel == null) ? ImmutableTimeLineFilterModel.builder().build() : filterModel;
    }

    public void setOperationCategory(OperationCategoryModel operationCategory) {
        // The model is immutable, so copyOf plus withOperationCategory yields a new instance that
        // replaces the field; the previous model is left unchanged.
        mFilterModel = ImmutableTimeLineFilterModel.copyOf(mFilterModel)
            .withOperationCategory(operationCategory);

        mSelectedOperationCategorySubject.onNext(operationCategory);
    }

    public void saveOperationCategory() {
        // Hands the current working model, with any category picked so far, to the view through
        // the save stream.
        mSaveFiltersSubject.onNext(mFilterModel);
    }

    public void reloadOperationCategories() {
        requestOperationCategories();
    }

    // Helpers
    private void requestOperationCategories() {
        // With no manager nothing can be loaded, so the progress overlay is cleared to avoid
        // leaving the screen blocked.
        if (mOperationCategoriesManager == null) {
            mBlockingProgressSubject.onNext(false);
            return;
        }
        mOperationCategoriesManager.requestCategories(new ICallback<Response<OperationCategoryListModel, OperationCategoriesRequestParameters>>() {

            @Override
            public void handleResponse(Response<OperationCategoryListModel, OperationCategoriesRequestParameters> response) {
                // The list is emitted before the preselected category, so the view receives the
                // items before it is told which one to mark.
                mOperationCategoriesSubject.onNext(response.getData().getItems());
                mBlockingProgressSubject.onNext(false);

                // Restores a category already present in the incoming filter model; a null
                // category leaves the selection stream untouched.
                if (mFilterModel.getOperationCategory() != null) {
                    mSelectedOperationCategorySubject.onNext(mFilterModel.getOperationCategory());
                }
            }

            @Override
            public void handleError(IErrorAlertParamsHolder paramsHolder) {
                // Errors go to the error stream and the overlay is hidden; the category list keeps
                // its previous value.
                mErrorSubject.onNext(paramsHolder);
                mBlockingProgressSubject.onNext(false);
            }

            @Override
            public void handleCancel() {
                mBlockingProgressSubject.onNext(false);
            }
        });
    }

    // Inner classes
    private static class RxBinder {

        /**
         * Every stream is observed on the Android main thread, because the manager callbacks may
         * arrive on another thread while the view must be touched on the main one.
         */
        static Subscription bind(TimeLineFilterOperationCategoriesPresenter presenter, ITimeLineFilterOperationCategoriesView view) {
            CompositeSubscription result = new CompositeSubscription();

            result.add(presenter.getErrorStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            view::showErrorAlertDialog,
                            e -> {throw new RuntimeException(e);}
                    )
            );

            result.add(presenter.getBlockingProgressStateStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        show -> {
                            if (show) {
                                view.showBlockingProgress();
                            } else {
                                view.hideBlockingProgress();
                            }
                        }
                    )
            );

            result.add(presenter.getSaveFiltersStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::saveOperationCategory)
            );

            result.add(presenter.getSelectedOperationCategoryStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::setSelectedOperationCategory)
            );

            result.add(presenter.getOperationCategoriesStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::showOperationCategories)
            );

            return result;
        }
    }
}

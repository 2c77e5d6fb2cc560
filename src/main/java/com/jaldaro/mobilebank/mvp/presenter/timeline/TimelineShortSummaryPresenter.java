/*
 * Builds the data for a short spending summary: a list of (amount, color) pairs, one per operation
 * category with a debit amount, sorted largest first. The category list from
 * OperationCategoriesManager and the SummaryModel passed to showSummary arrive independently.
 * checkCanShowData renders only once both are present, in whichever order they come. Screen state
 * and results go into BehaviorSubjects, and RxBinder subscribes the attached view to them on the
 * main thread, so a view that attaches later still gets the latest state and data.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline;

import android.util.Pair;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.OperationCategoriesManager;
import com.jaldaro.mobilebank.app.manager.operation.OperationCategoriesRequestParameters;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.IShortSummaryView;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryListModel;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.OperationType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryGroupModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryModel;
import com.garvovo.networkingapi.network.http.util.LinkedMultiValueMap;
import com.garvovo.networkingapi.network.http.util.MultiValueMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class TimelineShortSummaryPresenter extends BasePresenter<IShortSummaryView> {

    private static final String TAG = TimelineShortSummaryPresenter.class.getSimpleName();

    /**
     * Replays only the latest screen state to each new subscriber; LOADING, ERROR and NORMAL are
     * pushed from requestCategories, showRequestError and checkCanShowData.
     */
    private BehaviorSubject<IShortSummaryView.ScreenState> mViewStateSubject = BehaviorSubject.create();
    private BehaviorSubject<List<Pair<Float, String>>> mDataSubject = BehaviorSubject.create();

    private OperationCategoriesManager mCategoriesManager;

    /**
     * Both inputs stay null until their own source delivers them; a non-null category list also
     * stops requestCategories from asking the manager again.
     */
    private OperationCategoryListModel mOperationCategoryListModel;
    private SummaryModel mSummaryModel;

    private Subscription mPresenterSubscription;

    public Observable<IShortSummaryView.ScreenState> getScreenStateStream() {
        return mViewStateSubject;
    }

    public Observable<List<Pair<Float, String>>> getDataStream() {
        return mDataSubject;
    }

    @Override
    protected void onFirstAttach(final IShortSummaryView view) {
        // Without a personal cabinet context or user identity the manager stays null, which makes
        // requestCategories and performCategoriesRequest return at once.
        final PersonalCabinetContext ctx = ContextManager.instance().getPersonalCabinetContext();
        final PersonalCabinetContext.UserIdentity userIdentity = ((ctx == null) ? null: ctx.getUserIdentity());
        if (userIdentity == null) {
            return;
        }
        mCategoriesManager = OperationCategoriesManager.instance(userIdentity);
        requestCategories();
    }

    @Override
    public void onAttach(IShortSummaryView view) {
        // Each attach creates a fresh subscription set, and the behavior subjects replay their
        // last values to it immediately.
        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    public void onDetach(IShortSummaryView view) {
        // Unsubscribing stops delivery to this view, while the subjects keep their values for the
        // next attach.
        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }

    public void showSummary(SummaryModel summaryModel) {
        setSummaryModel(summaryModel);
    }

    public void requestCategories() {
        if (mCategoriesManager == null) {
            return;
        }

        // LOADING is pushed even when the categories are already held, and in that case no request
        // follows.
        mViewStateSubject.onNext(IShortSummaryView.ScreenState.LOADING);

        if (mOperationCategoryListModel == null) {
            performCategoriesRequest();
        }
    }

    private void performCategoriesRequest() {
        if (mCategoriesManager == null) {
            return;
        }

        // An error switches the screen to ERROR, while a cancel leaves the screen state as it was.
        mCategoriesManager.requestCategories(new ICallback<Response<OperationCategoryListModel, OperationCategoriesRequestParameters>>() {

            @Override
            public void handleResponse(Response<OperationCategoryListModel, OperationCategoriesRequestParameters> response) {
                setCategoryList(response.getData());
            }

            @Override
            public void handleError(IErrorAlertParamsHolder errorAlertParamsHolder) {
                showRequestError();
            }

            @Override
            public void handleCancel() {
            }
        }, false);
    }

    private void setCategoryList(OperationCategoryListModel model) {
        mOperationCategoryListModel = model;
        checkCanShowData();
    }

    private void setSummaryModel(SummaryModel summaryModel) {
        mSummaryModel = summaryModel;
        checkCanShowData();
    }

    private void showRequestError() {
        mViewStateSubject.onNext(IShortSummaryView.ScreenState.ERROR);
    }

    /**
     * Synchronized so that the check of both inputs and the rendering run under the presenter's
     * lock if the category callback and showSummary arrive on different threads.
     */
    private synchronized void checkCanShowData() {
        if (mOperationCategoryListModel != null && mSummaryModel != null) {
            mViewStateSubject.onNext(IShortSummaryView.ScreenState.NORMAL);
            showData(mSummaryModel, mOperationCategoryListModel);
        }
    }

    private void showData(SummaryModel summaryModel, OperationCategoryListModel listModel) {
        // Groups summary entries by category id, keeping every entry for a repeated id in arrival
        // order; entries whose id matches no listed category are never read.
        MultiValueMap<String, SummaryGroupModel> groupedCategories = new LinkedMultiValueMap<>();

        for (SummaryGroupModel groupModel : summaryModel.getSummaryGroups()) {
            groupedCategories.add(groupModel.getCategoryId(), groupModel);
        }

        List<Pair<Float, String>> reportParts = new ArrayList<>();
        // Walks the categories in list order and skips those with no summary entries; the rest add
        // a pair only if MoneyModel.isEmpty returns false for their debit amount.
        for (OperationCategoryModel categoryModel : listModel.getItems()) {
            List<SummaryGroupModel> summaryGroupModels = groupedCategories.get(categoryModel.getId());
            if (summaryGroupModels != null) {
                MoneyModel spended = getExpense(summaryGroupModels);
                if (!MoneyModel.isEmpty(spended)) {
                    // The amount is narrowed to float and paired with the category's color.
                    reportParts.add(new Pair<>((float) spended.getAmount(), categoryModel.getColor()));
                }
            }
        }

        // Sorts by descending amount, so (120, red) and (300, blue) become (300, blue), (120,
        // red); equal amounts keep category order because Collections.sort is stable.
        Collections.sort(reportParts, (lhs, rhs) -> Float.compare(rhs.first, lhs.first));
        mDataSubject.onNext(reportParts);
    }

    /**
     * Returns the amount of the first kDebit entry for a category, ignoring later debit entries
     * and all other operation types, or null when no entry is a debit.
     */
    private MoneyModel getExpense(List<SummaryGroupModel> summaryModels) {
        for (SummaryGroupModel summaryModel : summaryModels) {
            if (summaryModel.getOperationType() == OperationType.kDebit) {
                return summaryModel.getAmount();
            }
        }
        return null;
    }

    private static class RxBinder {

        /**
         * Both streams are observed on the Android main thread, so view callbacks run there
         * whichever thread emitted the value.
         */
        static Subscription bind(final TimelineShortSummaryPresenter presenter, final IShortSummaryView view) {
            final CompositeSubscription subscriptions = new CompositeSubscription();

            /* Bind Screen State Stream */
            subscriptions.add(
                    presenter.getScreenStateStream().observeOn(AndroidSchedulers.mainThread()).subscribe(view::setScreenState));

            /* Bind Data Stream */
            subscriptions.add(
                    presenter.getDataStream().observeOn(AndroidSchedulers.mainThread()).subscribe(view::showShortSummary));
            return subscriptions;
        }
    }
}

/*
 * Builds per-category credit and debit totals for the timeline summary screen by joining two
 * asynchronous results: a category-type summary from TimeLineProvider and the category list from
 * OperationCategoriesManager. setTimelineParams must run first to create both sources. requestData
 * then emits LOADING and fetches whichever of the two models is still null. Each callback stores
 * its model and calls checkCanShowData, which emits NORMAL and pushes the grouped, sorted view
 * models only once both models are present. State and data go out through two BehaviorSubjects,
 * which RxBinder delivers to an attached view on the main thread, replaying the latest values on
 * each attach.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.OperationCategoriesManager;
import com.jaldaro.mobilebank.app.manager.base.CacheCallbackWrapper;
import com.jaldaro.mobilebank.app.manager.operation.OperationCategoriesRequestParameters;
import com.jaldaro.mobilebank.app.manager.timeline.TimeLineProvider;
import com.jaldaro.mobilebank.app.manager.timeline.TimeLineResponsePage;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.ISummaryView;
import com.jaldaro.mobilebank.mvp.view.timeline.SummaryGroupViewModel;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryListModel;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryGroupModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryType;
import com.garvovo.networkingapi.network.http.util.LinkedMultiValueMap;
import com.garvovo.networkingapi.network.http.util.MultiValueMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class TimelineCategorySummaryPresenter extends BasePresenter<ISummaryView<OperationCategoryModel>> {

    private static final String TAG = TimelineCategorySummaryPresenter.class.getSimpleName();

    /**
     * Cached category list. It stays null until the categories request succeeds, and requestData
     * fetches it again only while it is null.
     */
    private OperationCategoryListModel mOperationCategoryListModel;
    private OperationCategoriesManager mCategoriesManager;

    /**
     * Cached category-type summary. Like the category list, it is kept across requestData calls
     * and fetched only while it is null.
     */
    private SummaryModel mSummaryModel;
    private TimeLineProvider mTimeLineProvider;

    /**
     * A BehaviorSubject keeps the last state, so a view that attaches after loading has finished
     * still gets NORMAL or ERROR straight away.
     */
    private BehaviorSubject<ISummaryView.ScreenState> mViewStateSubject = BehaviorSubject.create();
    private BehaviorSubject<List<SummaryGroupViewModel<OperationCategoryModel>>> mDataSubject = BehaviorSubject.create();
    /**
     * Set in onAttach and cleared in onDetach, so onDetach relies on onAttach having run before
     * it.
     */
    private Subscription mPresenterSubscription;

    public Observable<ISummaryView.ScreenState> getScreenStateStream() {
        return mViewStateSubject;
    }

    public Observable<List<SummaryGroupViewModel<OperationCategoryModel>>> getDataStream() {
        return mDataSubject;
    }

    @Override
    protected void onFirstAttach(ISummaryView<OperationCategoryModel> view) {
        // Loading starts on the first attach only. Later attaches just resubscribe and receive the
        // replayed values.
        requestData();
    }

    @Override
    public void onAttach(ISummaryView<OperationCategoryModel> view) {
        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    public void onDetach(ISummaryView<OperationCategoryModel> view) {
        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }


    public void setTimelineParams(String searchText, TimeLineFilterModel timeLineFilterModel) {

        // Without a personal cabinet context or user identity, the method returns and leaves both
        // sources as they were, so a later requestData may do nothing.
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        PersonalCabinetContext.UserIdentity userIdentity = (context == null) ? null : context.getUserIdentity();
        if (userIdentity == null) {
            return;
        }

        // The provider is asked for a category summary (kCategory), which setSummaryModel checks
        // later. Cached models are not cleared here, so a summary that is already loaded is not
        // fetched again for new params.
        mTimeLineProvider = TimeLineProvider.instance(true, timeLineFilterModel,
                SummaryType.kCategory, searchText);
        mCategoriesManager = OperationCategoriesManager.instance(userIdentity);
    }

    public void requestData() {
        // Until setTimelineParams has created both sources, nothing is emitted, not even LOADING.
        if (mTimeLineProvider == null || mCategoriesManager == null) {
            return;
        }

        mViewStateSubject.onNext(ISummaryView.ScreenState.LOADING);

        if (mSummaryModel == null) {
            performSummaryRequest();
        }

        if (mOperationCategoryListModel == null) {
            performCategoriesRequest();
        }

        // Handles the case where both models are already cached: no request is sent, and NORMAL
        // and the data follow LOADING at once.
        checkCanShowData();
    }

    private void performCategoriesRequest() {
        // The field is copied so that the null check and the call use the same reference.
        OperationCategoriesManager manager = mCategoriesManager;
        if (manager == null) {
            return;
        }

        manager.requestCategories(new ICallback<Response<OperationCategoryListModel, OperationCategoriesRequestParameters>>() {
            @Override
            public void handleResponse(Response<OperationCategoryListModel, OperationCategoriesRequestParameters> response) {
                setCategoryList(response.getData());
            }

            @Override
            public void handleError(IErrorAlertParamsHolder error) {
                // An error from either request emits ERROR. The failed model stays null, so the
                // next requestData retries only that request.
                showRequestError();
            }

            @Override
            public void handleCancel() {

            }
        }, false);
    }

    private void performSummaryRequest() {
        TimeLineProvider provider = mTimeLineProvider;
        if (provider == null) {
            return;
        }

        provider.requestFirstPage(new CacheCallbackWrapper<>(new com.jaldaro.mobilebank.app.manager.base.ICallback<TimeLineResponsePage>() {
            @Override
            public void handleResponse(TimeLineResponsePage timeLineResponsePage) {
                setSummaryModel(timeLineResponsePage.getSummary());
            }

            @Override
            public void handleError(ErrorAlertParamsHolder error) {
                showRequestError();
            }

            @Override
            public void handleCancel() {

            }
        }));
    }

    private void setCategoryList(OperationCategoryListModel operationCategoryListModel) {
        mOperationCategoryListModel = operationCategoryListModel;
        checkCanShowData();
    }

    private void setSummaryModel(SummaryModel summaryModel) {
        SummaryType type = summaryModel.getSummaryType();
        // Guard.equal checks that the provider returned the category summary requested in
        // setTimelineParams.
        Guard.equal(type, SummaryType.kCategory, "Wrong summary type " + type);

        mSummaryModel = summaryModel;
        checkCanShowData();
    }

    private void showRequestError() {
        mViewStateSubject.onNext(ISummaryView.ScreenState.ERROR);
    }

    /**
     * Synchronized so that calls coming from both callbacks run one at a time. It returns quietly
     * until both models are present, so the first of the two responses shows nothing.
     */
    private synchronized void checkCanShowData() {
        if (mOperationCategoryListModel == null || mSummaryModel == null) {
            return;
        }

        mViewStateSubject.onNext(ISummaryView.ScreenState.NORMAL);
        showData(mSummaryModel, mOperationCategoryListModel.getItems());
    }

    private void showData(SummaryModel summary, List<OperationCategoryModel> operationCategoryModels) {

        // Category lookup by id, because summary groups refer to categories only by id.
        Map<String, OperationCategoryModel> operationCategoryModelMap = Stream.of(operationCategoryModels)
                .collect(Collectors.toMap(OperationCategoryModel::getId));

        // Keys are category objects, and a key is null when the summary names an id that is absent
        // from the list. The view models are then ordered by comparing their getId values with
        // compareTo.
        List<SummaryGroupViewModel<OperationCategoryModel>> groupedData =
                groupData(summary, summaryGroupModel -> operationCategoryModelMap.get(summaryGroupModel.getCategoryId()),
                        (o1, o2) -> o1.getId().compareTo(o2.getId()));

        mDataSubject.onNext(groupedData);
    }


    /**
     * Groups summary entries by the key that summaryKey derives from each one, turns every group
     * into one view model, and sorts the result with comparator. LinkedMultiValueMap keeps keys in
     * first-seen order, but the sort sets the final order. A null key is collected like any other
     * and dropped later in toViewModels.
     */
    private <T> List<SummaryGroupViewModel<T>> groupData(SummaryModel summary, Function<SummaryGroupModel, T> summaryKey,
                                                         Comparator<SummaryGroupViewModel<T>> comparator) {
        MultiValueMap<T, SummaryGroupModel> groupedSummaryGroups = new LinkedMultiValueMap<>();

        List<SummaryGroupModel> summaryGroups = summary.getSummaryGroups();
        for (SummaryGroupModel summaryGroupModel : summaryGroups) {
            groupedSummaryGroups.add(summaryKey.apply(summaryGroupModel), summaryGroupModel);
        }

        List<SummaryGroupViewModel<T>> viewModels = toViewModels(groupedSummaryGroups);
        Collections.sort(viewModels, comparator);
        return viewModels;
    }

    /**
     * For each key, the credit and debit amounts are chosen by operation type. The currency comes
     * from the last non-empty amount, and a key with no non-empty amount is dropped, as is a null
     * key (a category id missing from the category list). A missing side is filled with zero in
     * that currency. Example: credit 500 RUB and no debit gives debit 0 RUB.
     */
    private <T> List<SummaryGroupViewModel<T>> toViewModels(MultiValueMap<T, SummaryGroupModel> groupedSummaryGroups) {
        List<SummaryGroupViewModel<T>> viewModels = new ArrayList<>();

        for (T key : groupedSummaryGroups.keySet()) {
            MoneyModel totalCredit = null;
            MoneyModel totalDebit = null;
            String currencyCode = null;

            List<SummaryGroupModel> summaries = groupedSummaryGroups.get(key);
            // When several entries of one key share an operation type, the later one overwrites
            // the earlier and nothing is added up: credits of 100 then 200 give 200, not 300.
            for (SummaryGroupModel summaryGroupModel : summaries) {
                switch (summaryGroupModel.getOperationType()) {
                    case kCredit:
                        totalCredit = summaryGroupModel.getAmount();
                        break;
                    case kDebit:
                        totalDebit = summaryGroupModel.getAmount();
                        break;
                    default:
                        break;
                }

                // Currency is read from every non-empty amount, whatever its operation type, so
                // the last one seen wins.
                if (!MoneyModel.isEmpty(summaryGroupModel.getAmount())) {
                    currencyCode = summaryGroupModel.getAmount().getCurrencyCode();
                }
            }

            if (key == null || currencyCode == null) {
                continue;
            }

            if (MoneyModel.isEmpty(totalCredit)) {
                totalCredit = MoneyModel.newInstance(0, currencyCode);
            }

            if (MoneyModel.isEmpty(totalDebit)) {
                totalDebit = MoneyModel.newInstance(0, currencyCode);
            }

            // The key's toString() becomes the first constructor argument.
            viewModels.add(new SummaryGroupViewModel<>(key.toString(), key, totalCredit, totalDebit));
        }

        return viewModels;
    }

    private static class RxBinder {

        /**
         * Both streams switch to the Android main thread before reaching the view, whatever thread
         * the callbacks emitted on. The CompositeSubscription lets onDetach stop both streams with
         * one unsubscribe.
         */
        static Subscription bind(TimelineCategorySummaryPresenter presenter, ISummaryView<OperationCategoryModel> view) {

            CompositeSubscription subscriptions = new CompositeSubscription();

            subscriptions.add(presenter.getScreenStateStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::setScreenState));

            subscriptions.add(presenter.getDataStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::showData));

            return subscriptions;
        }
    }
}

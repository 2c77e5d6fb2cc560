/*
 * Builds per-period credit and debit totals for the timeline summary screen from a month-type
 * summary supplied by TimeLineProvider. setTimelineParams must run first to create the provider.
 * requestData then emits LOADING and requests the first page. On a response, showData groups
 * summary entries by their start and end dates, turns each group into a view model and sorts by
 * start date, and the callback then emits NORMAL; on an error it emits ERROR. State and data go
 * through two BehaviorSubjects, which RxBinder delivers to an attached view on the main thread,
 * replaying the latest values on each attach.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline;

import android.util.Pair;

import com.annimon.stream.function.Supplier;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.base.CacheCallbackWrapper;
import com.jaldaro.mobilebank.app.manager.base.ICallback;
import com.jaldaro.mobilebank.app.manager.timeline.TimeLineProvider;
import com.jaldaro.mobilebank.app.manager.timeline.TimeLineResponsePage;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.ISummaryView;
import com.jaldaro.mobilebank.mvp.view.timeline.SummaryGroupViewModel;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryGroupModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryType;
import com.garvovo.networkingapi.network.http.util.LinkedMultiValueMap;
import com.garvovo.networkingapi.network.http.util.MultiValueMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class TimelineDateSummaryPresenter extends BasePresenter<ISummaryView<Pair<Date, Date>>> {

    private static final String TAG = TimelineDateSummaryPresenter.class.getSimpleName();

    /**
     * Null until setTimelineParams succeeds. No summary is cached, so every requestData sends a
     * new request.
     */
    private TimeLineProvider mTimeLineProvider;

    /**
     * Replays the last state to each newly attached view.
     */
    private BehaviorSubject<ISummaryView.ScreenState> mViewStateSubject = BehaviorSubject.create();
    private BehaviorSubject<List<SummaryGroupViewModel<Pair<Date, Date>>>> mDataSubject = BehaviorSubject.create();
    private Subscription mPresenterSubscription;

    public Observable<ISummaryView.ScreenState> getScreenStateStream() {
        return mViewStateSubject;
    }

    public Observable<List<SummaryGroupViewModel<Pair<Date, Date>>>> getDataStream() {
        return mDataSubject;
    }

    @Override
    protected void onFirstAttach(ISummaryView<Pair<Date, Date>> view) {
        // Only the first attach starts loading. Later attaches resubscribe and get the replayed
        // values.
        requestData();
    }

    @Override
    public void onAttach(ISummaryView<Pair<Date, Date>> view) {
        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    public void onDetach(ISummaryView<Pair<Date, Date>> view) {
        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }


    public void setTimelineParams(String searchText, TimeLineFilterModel timeLineFilterModel) {

        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        PersonalCabinetContext.UserIdentity userIdentity = (context == null) ? null : context.getUserIdentity();
        // The user identity only gates this method and is not passed to the provider.
        if (userIdentity == null) {
            return;
        }

        // Requests a month summary (kMonth), which showData checks.
        mTimeLineProvider = TimeLineProvider.instance(true, timeLineFilterModel,
                SummaryType.kMonth, searchText);
    }

    public void requestData() {
        TimeLineProvider provider = mTimeLineProvider;
        // Without a provider, nothing is emitted, not even LOADING.
        if (provider == null) {
            return;
        }

        mViewStateSubject.onNext(ISummaryView.ScreenState.LOADING);

        provider.requestFirstPage(new CacheCallbackWrapper<>(new ICallback<TimeLineResponsePage>() {
            @Override
            public void handleResponse(TimeLineResponsePage timeLineResponsePage) {
                // Data is pushed before NORMAL, so the view has the list before it leaves LOADING.
                showData(timeLineResponsePage.getSummary());
                mViewStateSubject.onNext(ISummaryView.ScreenState.NORMAL);
            }

            @Override
            public void handleError(ErrorAlertParamsHolder error) {
                mViewStateSubject.onNext(ISummaryView.ScreenState.ERROR);
            }

            @Override
            public void handleCancel() {

            }
        }));
    }

    private void showData(SummaryModel summary) {
        SummaryType type = summary.getSummaryType();
        // Guard.equal checks that the summary has the month type requested in setTimelineParams.
        Guard.equal(type, SummaryType.kMonth, "Wrong summary type " + type);

        MultiValueMap<Pair<Date, Date>, SummaryGroupModel> groupedSummaryGroups = new LinkedMultiValueMap<>();

        List<SummaryGroupModel> summaryGroups = summary.getSummaryGroups();
        for (SummaryGroupModel summaryGroupModel : summaryGroups) {
            // android.util.Pair compares both members in equals, so entries with the same start
            // and end dates fall into one group, for example a credit and a debit for the same
            // month.
            groupedSummaryGroups.add(new Pair<>(summaryGroupModel.getStartDate(), summaryGroupModel.getEndDate()), summaryGroupModel);
        }

        List<SummaryGroupViewModel<Pair<Date, Date>>> viewModels = toViewModels(groupedSummaryGroups);
        // Sorts ascending by start date. Both this sort and the id built in toViewModels rely on
        // every start date being non-null.
        Collections.sort(viewModels,
                (o1, o2) -> o1.getGroupObject().first.compareTo(o2.getGroupObject().first));

        mDataSubject.onNext(viewModels);
    }

    /**
     * Applies the same totals rule as the category presenter. For each date range it takes the
     * last credit and last debit amount without summing them, and takes the currency from the last
     * non-empty amount. A group with no non-empty amount is dropped, and an empty side becomes
     * zero in that currency. Keys are never null here, because each one is a new Pair.
     */
    private List<SummaryGroupViewModel<Pair<Date, Date>>> toViewModels(MultiValueMap<Pair<Date, Date>, SummaryGroupModel> groupedSummaryGroups) {
        List<SummaryGroupViewModel<Pair<Date, Date>>> viewModels = new ArrayList<>();

        for (Pair<Date, Date> key : groupedSummaryGroups.keySet()) {
            MoneyModel totalCredit = null;
            MoneyModel totalDebit = null;
            String currencyCode = null;

            List<SummaryGroupModel> summaries = groupedSummaryGroups.get(key);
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

                if (!MoneyModel.isEmpty(summaryGroupModel.getAmount())) {
                    currencyCode = summaryGroupModel.getAmount().getCurrencyCode();
                }
            }

            if (currencyCode == null) {
                continue;
            }

            if (MoneyModel.isEmpty(totalCredit)) {
                totalCredit = MoneyModel.newInstance(0, currencyCode);
            }

            if (MoneyModel.isEmpty(totalDebit)) {
                totalDebit = MoneyModel.newInstance(0, currencyCode);
            }

            // The id is the start date's epoch milliseconds as a decimal string, so a start of
            // 86,400,000 ms gives "86400000".
            viewModels.add(new SummaryGroupViewModel<>(key.first.getTime() + "", key, totalCredit, totalDebit));
        }

        return viewModels;
    }

    /**
     * Fills the list with amountOfItems generated monthly periods and emits NORMAL and then the
     * data, without sending any request.
     */
    private void showDummyData(int amountOfItems) {
        Calendar start = Calendar.getInstance();
        start.set(2000, Calendar.JANUARY, 1, 0, 0);

        Random random = new Random();
        List<SummaryGroupViewModel<Pair<Date, Date>>> viewModels = new ArrayList<>(amountOfItems);
        // nextInt(3_000_000) returns 0 to 2,999,999, so each amount lies between 2,000,000 and
        // 4,999,999.
        Supplier<Integer> amountSupplier = () -> random.nextInt(3_000_000) + 2_000_000;

        for (int i = 0; i < amountOfItems; i++) {
            viewModels.add(new SummaryGroupViewModel<Pair<Date, Date>>(
                    i + "",
                    new Pair<>(start.getTime(), new Date(start.getTime().getTime() + TimeUnit.DAYS.toMillis(30))),
                    MoneyModel.newInstance(amountSupplier.get(), "RUB"),
                    MoneyModel.newInstance(amountSupplier.get(), "RUB")));

            start.add(Calendar.MONTH, 1);
        }

        mViewStateSubject.onNext(ISummaryView.ScreenState.NORMAL);
        mDataSubject.onNext(viewModels);
    }

    private static class RxBinder {

        /**
         * Moves both streams onto the Android main thread before they reach the view, and returns
         * one CompositeSubscription so that onDetach can stop both.
         */
        static Subscription bind(TimelineDateSummaryPresenter presenter, ISummaryView<Pair<Date, Date>> view) {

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

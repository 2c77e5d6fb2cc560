/*
 * Loading runs in two steps: the categories reply is stored, then the rates request starts with
 * the same endpoint tag, and every rates reply is matched against those stored categories. Each
 * callback ends by pushing a screen state, and all but handleCache clear mRequestRunning.
 * mHasRates, set at each publish, chooses between the partial and full variants of the loading and
 * error states. onAttach subscribes the view to the four subjects and onDetach drops that
 * subscription, so results that arrive while no view is bound are kept for the next one. Errors
 * are the exception.
 */
package com.jaldaro.mobilebank.mvp.presenter;

import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.app.manager.currencyrates.CurrencyCategoriesManager;
import com.jaldaro.mobilebank.app.manager.currencyrates.CurrencyCategoriesRequestParameters;
import com.jaldaro.mobilebank.app.manager.currencyrates.CurrencyRatesManager;
import com.jaldaro.mobilebank.app.manager.currencyrates.CurrencyRatesRequestParameters;
import com.jaldaro.mobilebank.mvp.view.ICurrencyRatesView;
import com.jaldaro.mobilebank.mvp.view.ICurrencyRatesView.ScreenState;
import com.jaldaro.mobilebank.ui.fragment.screen.account.currencyrates.CurrencyRateViewModel;
import com.garvovo.android.managers.callback.ICacheCallback;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.mobilebank.domainservices.data.model.currencyrates.CurrencyCategoryListModel;
import com.garvovo.mobilebank.domainservices.data.model.currencyrates.CurrencyCategoryModel;
import com.garvovo.mobilebank.domainservices.data.model.currencyrates.CurrencyCategoryType;
import com.garvovo.mobilebank.domainservices.data.model.currencyrates.CurrencyRateCategoryListModel;
import com.garvovo.mobilebank.domainservices.data.model.currencyrates.CurrencyRateCategoryModel;
import com.garvovo.mobilebank.domainservices.data.model.currencyrates.ExchangeRateModel;
import com.garvovo.mobilebank.domainservices.data.model.currencyrates.ImmutableExchangeRateModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Rates screen: loads the currency categories (GET /currencies/categories), then the rates of the
 * configured target and base currencies (GET /currencies/rates), and turns them into one row per
 * base currency of the exchange category, with the official rate of the same currency beside it.
 * The rows, their time and the screen state are kept in BehaviorSubjects, so a view that attaches
 * later still gets them.
 */
public class CurrencyRatesPresenter extends BasePresenter<ICurrencyRatesView> {

    // Fields

    private final BehaviorSubject<List<CurrencyRateViewModel>> mRatesSubject = BehaviorSubject.create();
    /**
     * Holds the newest rate time of the last publish that had one. A publish without timestamps
     * leaves the older time in place.
     */
    private final BehaviorSubject<Timestamp> mTimestampSubject = BehaviorSubject.create();
    private final BehaviorSubject<ScreenState> mScreenStateSubject = BehaviorSubject.create();
    /**
     * A PublishSubject does not replay, so an error raised while no view is subscribed is lost,
     * and a view that attaches later gets no stale alert.
     */
    private final PublishSubject<IErrorAlertParamsHolder> mErrorSubject = PublishSubject.create();

    /**
     * The bound view's four subscriptions. It is replaced on each attach and cleared on detach.
     */
    private Subscription mViewSubscription;

    /**
     * Null until the first categories reply. findCategoryId reads it to pick the exchange and
     * official category ids.
     */
    private List<CurrencyCategoryModel> mCategories;
    /**
     * True when the last publish produced rows. A screen with rows then gets partial states, which
     * keep the rows visible while reloading or on error.
     */
    private boolean mHasRates;
    /**
     * Blocks overlapping loads. It stays set after handleCache because the rates request is still
     * running.
     */
    private boolean mRequestRunning;

    // Public methods

    /**
     * Loads categories and rates again. A request already running is not repeated.
     */
    public void requestCategoriesAndRates() {
        if (mRequestRunning) {
            return;
        }
        mRequestRunning = true;
        // For example, the first load shows kFullLoading, and a reload after rows are shown shows
        // kPartialLoading.
        mScreenStateSubject.onNext(mHasRates ? ScreenState.kPartialLoading : ScreenState.kFullLoading);

        final String endpointTag = EndpointManager.instance().getEndpoint().getTag();
        CurrencyCategoriesManager.instance(endpointTag).requestCategories(
                new ICallback<Response<CurrencyCategoryListModel, CurrencyCategoriesRequestParameters>>() {
                    @Override
                    public void handleResponse(Response<CurrencyCategoryListModel, CurrencyCategoriesRequestParameters> response) {
                        // Stored before requestRates so that publishRates, including the one for
                        // cached rates, can resolve the category ids.
                        mCategories = response.getData().getItems();
                        requestRates(endpointTag);
                    }

                    @Override
                    public void handleError(IErrorAlertParamsHolder params) {
                        onRequestFailed(params);
                    }

                    @Override
                    public void handleCancel() {
                        onRequestCancelled();
                    }
                });
    }

    // BasePresenter

    @Override
    protected void onFirstAttach(ICurrencyRatesView view) {
        // The view asks for the first load itself once its list is set up.
    }

    @Override
    protected void onAttach(ICurrencyRatesView view) {
        // Grouping the four subscriptions lets onDetach drop them all with one unsubscribe.
        final CompositeSubscription subscription = new CompositeSubscription();

        // BehaviorSubjects replay their latest value on subscribe, so a reattached view gets the
        // last time, rows and state at once. Values reach the view on the main thread whichever
        // thread pushed them.
        subscription.add(mTimestampSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showTimestamp));
        subscription.add(mRatesSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showRates));
        subscription.add(mScreenStateSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setScreenState));
        subscription.add(mErrorSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showErrorAlertDialog));

        mViewSubscription = subscription;
    }

    @Override
    protected void onDetach(ICurrencyRatesView view) {
        // Clearing the field keeps a later detach from unsubscribing twice.
        if (mViewSubscription != null) {
            mViewSubscription.unsubscribe();
            mViewSubscription = null;
        }
    }

    // Private methods

    private void requestRates(String endpointTag) {
        final ConfigManager configManager = ConfigManager.instance();
        CurrencyRatesManager.instance(endpointTag).requestCurrencyRates(
                new ICacheCallback<Response<CurrencyRateCategoryListModel, CurrencyRatesRequestParameters>>() {
                    @Override
                    public void handleCache(Response<CurrencyRateCategoryListModel, CurrencyRatesRequestParameters> response) {
                        // Stored rates are shown while the fresh ones load.
                        publishRates(response.getData());
                        // The state stays partial loading rather than normal because the request
                        // keeps running after the cache is shown.
                        mScreenStateSubject.onNext(ScreenState.kPartialLoading);
                    }

                    @Override
                    public void handleSame() {
                        // No new rows are published here. Whatever is shown, such as cached rows,
                        // stays, and only the state returns to normal.
                        mRequestRunning = false;
                        mScreenStateSubject.onNext(ScreenState.kNormal);
                    }

                    @Override
                    public void handleResponse(Response<CurrencyRateCategoryListModel, CurrencyRatesRequestParameters> response) {
                        mRequestRunning = false;
                        publishRates(response.getData());
                        mScreenStateSubject.onNext(ScreenState.kNormal);
                    }

                    @Override
                    public void handleError(IErrorAlertParamsHolder params) {
                        onRequestFailed(params);
                    }

                    @Override
                    public void handleCancel() {
                        onRequestCancelled();
                    }
                },
                configManager.getCurrencyTarget(), configManager.getCurrencyBaseList());
    }

    private void onRequestFailed(IErrorAlertParamsHolder params) {
        mRequestRunning = false;
        // For example, an error after rows were shown gives kPartialError and keeps the rows,
        // while an error with none gives kFullError. The alert is pushed after the state.
        mScreenStateSubject.onNext(mHasRates ? ScreenState.kPartialError : ScreenState.kFullError);
        mErrorSubject.onNext(params);
    }

    private void onRequestCancelled() {
        mRequestRunning = false;
        // A cancel shows no alert. Without rows it moves to kFullError so the screen does not stay
        // in a loading state.
        mScreenStateSubject.onNext(mHasRates ? ScreenState.kNormal : ScreenState.kFullError);
    }

    private void publishRates(CurrencyRateCategoryListModel rateCategories) {
        // If either category type is missing from mCategories, its id is null and findRates
        // returns an empty list for it.
        final String exchangeCategoryId = findCategoryId(CurrencyCategoryType.kExchange);
        final String officialCategoryId = findCategoryId(CurrencyCategoryType.kOfficial);

        final List<ExchangeRateModel> exchangeRates = findRates(rateCategories, exchangeCategoryId);
        final List<ExchangeRateModel> officialRates = findRates(rateCategories, officialCategoryId);

        // One row per exchange rate, in the order the exchange category lists them. Without an
        // exchange category the list stays empty.
        final List<CurrencyRateViewModel> viewModels = new ArrayList<>(exchangeRates.size());
        Timestamp latest = null;
        for (ExchangeRateModel rate : exchangeRates) {
            // The pairing is by base currency. An exchange rate whose base is "USD" takes the
            // first official rate whose base is also "USD".
            final ExchangeRateModel official = findRateOfCurrency(officialRates, rate.getBase().getCurrency());
            // Without an official rate of the currency the row shows "-" in that column.
            viewModels.add(new CurrencyRateViewModel(rate, (official != null) ? official
                    : ImmutableExchangeRateModel.copyOf(rate).withBuy(null).withSell(null)));

            // Keeps the latest non-null time. Rows stamped 10:00, 10:05 and null give 10:05.
            if (rate.getTimestamp() != null && (latest == null || rate.getTimestamp().after(latest))) {
                latest = rate.getTimestamp();
            }
        }

        // An empty result, whether from an empty reply or missing categories, makes later loading
        // and error states full ones.
        mHasRates = !viewModels.isEmpty();
        // When no row has a timestamp, the previously shown time stays.
        if (latest != null) {
            mTimestampSubject.onNext(latest);
        }
        // An empty list is still pushed, so the view's old rows are replaced by nothing.
        mRatesSubject.onNext(viewModels);
    }

    /**
     * The first top-level category of the type (one without a parent), else the first of the type.
     */
    private String findCategoryId(CurrencyCategoryType type) {
        // Before the categories reply nothing can be matched, so both ids come back null.
        if (mCategories == null) {
            return null;
        }

        CurrencyCategoryModel found = null;
        for (CurrencyCategoryModel category : mCategories) {
            if (category.getType() != type) {
                continue;
            }
            // An empty parent id counts as top-level. With categories of the type [A, child of X]
            // and [B, top-level], B's id is returned. With only A, A's id is returned.
            if (category.getParentId() == null || category.getParentId().isEmpty()) {
                return category.getId();
            }
            if (found == null) {
                found = category;
            }
        }
        return (found == null) ? null : found.getId();
    }

    private static List<ExchangeRateModel> findRates(CurrencyRateCategoryListModel rateCategories, String categoryId) {
        // A null reply or a missing category gives no rates, so publishRates builds no rows from
        // it.
        if (rateCategories == null || categoryId == null) {
            return Collections.emptyList();
        }

        for (CurrencyRateCategoryModel rateCategory : rateCategories.getItems()) {
            // The first rate category with this id and a non-null rates list is used. A match with
            // null rates is passed over and the search goes on.
            if (categoryId.equals(rateCategory.getCategoryId()) && rateCategory.getRates() != null) {
                return rateCategory.getRates().getItems();
            }
        }
        return Collections.emptyList();
    }

    private static ExchangeRateModel findRateOfCurrency(List<ExchangeRateModel> rates, String currency) {
        for (ExchangeRateModel rate : rates) {
            // Rates with a null base are skipped. The first rate whose base currency matches is
            // returned.
            if (rate.getBase() != null && rate.getBase().getCurrency().equals(currency)) {
                return rate;
            }
        }
        return null;
    }
}

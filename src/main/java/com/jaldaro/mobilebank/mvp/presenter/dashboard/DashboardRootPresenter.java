/*
 * Presents the user's total available funds on the dashboard. On first attach it asks the
 * dashboard manager for the dashboard, and both cached and fresh responses push the total
 * available amount into a behavior subject. Attaching subscribes the view to that subject on the
 * Android main thread, and detaching cancels that subscription. When no user identity exists at
 * construction, the manager stays null, so onAttach, onDetach and the funds request all return
 * early and nothing is requested or shown.
 */
package com.jaldaro.mobilebank.mvp.presenter.dashboard;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.base.ICacheCallback;
import com.jaldaro.mobilebank.app.manager.base.Response;
import com.jaldaro.mobilebank.app.manager.dashboard.DashboardManager;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.dashboard.IDashboardRootView;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.DashboardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class DashboardRootPresenter extends BasePresenter<IDashboardRootView>
{
    // region Fields

    private DashboardManager mDashboardManager;

    private Subscription mPresenterSubscription;

    /**
     * A behavior subject keeps the latest amount, so a view that attaches after a response has
     * arrived still receives it at once.
     */
    private BehaviorSubject<MoneyModel> mFundsSubject = BehaviorSubject.create();

    // endregion


    // region Constructors

    public DashboardRootPresenter() {
        // Create DashboardManager
        PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
        // A missing personal cabinet context and a missing identity are handled alike: both leave
        // mDashboardManager null.
        PersonalCabinetContext.UserIdentity userIdentity = ((personalCabinetContext == null) ? null : personalCabinetContext.getUserIdentity());
        if (userIdentity == null) {
            return;
        }

        mDashboardManager = DashboardManager.instance(userIdentity);
    }

    // endregion


    // region Streams

    public Observable<MoneyModel> getFundsStream() {
        return mFundsSubject;
    }

    // endregion


    // region Helpers

    @Override
    public void onAttach(IDashboardRootView view) {
        if (mDashboardManager == null) {
            return;
        }

        // Stored so that onDetach can cancel and clear this binding.
        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    public void onDetach(IDashboardRootView view) {
        if (mDashboardManager == null) {
            return;
        }

        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }

    @Override
    protected void onFirstAttach(IDashboardRootView view) {
        requestDashboardFunds();
    }

    private void requestDashboardFunds() {
        if (mDashboardManager == null) {
            return;
        }

        // The false flag is passed through unchanged; cached data and the server response each go
        // through their own callback, and both feed the same subject.
        mDashboardManager.requestDashboard(false,
                new ICacheCallback<Response<DashboardModel>>()
        {
            @Override
            public void handleCache(Response<DashboardModel> data) {
                mFundsSubject.onNext(data.getData().getTotalAvailableAmount());
            }

            @Override
            public void handleResponse(Response<DashboardModel> data) {
                mFundsSubject.onNext(data.getData().getTotalAvailableAmount());
            }

            // Unchanged data, cancellation and errors publish nothing, so the view keeps the last
            // amount it showed.
            @Override
            public void handleSame() {}

            @Override
            public void handleCancel() {}

            @Override
            public void handleError(ErrorAlertParamsHolder holder) {}
        });
    }

    // endregion


    // region Helper classes

    private static class RxBinder
    {
        /**
         * Gathers the view subscriptions into one CompositeSubscription so that a single
         * unsubscribe releases them all. observeOn moves delivery to the main thread, because the
         * subject emits on whatever thread runs the manager's callback.
         */
        static Subscription bind(DashboardRootPresenter presenter, IDashboardRootView view) {
            CompositeSubscription subscription = new CompositeSubscription();

            subscription.add(presenter.getFundsStream()
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribe(view::showAvailableFunds));

            return subscription;
        }

    }

    // endregion
}

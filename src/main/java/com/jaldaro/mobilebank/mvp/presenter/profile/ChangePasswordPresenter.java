/*
 * Drives the change-password screen: it checks a candidate password's strength on the server and
 * submits the password change, possibly through a one-time-password verification step. Each
 * outcome is pushed into a BehaviorSubject, and RxBinder subscribes the attached view to all of
 * them on the Android main thread, so a view that attaches again immediately receives the latest
 * progress, compliance, complexity and error values. Requests use interactors built from the
 * personal cabinet context's URI and cookies, with a CallbackDecorator that turns success, failure
 * and cancellation into subject emissions, wrapped in QuietPersonalCabinetTaskCallback.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.OtpManager;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.profile.IUpdatePasswordView;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.routing.OtpRouter;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.data.model.user.ComplexityGroupModel;
import com.garvovo.mobilebank.domainservices.data.model.user.ComplexityModel;
import com.garvovo.mobilebank.domainservices.data.model.user.PasswordModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.user.CheckPasswordTaskInteractor;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.user.UpdatePasswordTaskInteractor;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.VerificationModel;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpStatus;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;
import com.garvovo.networkingapi.network.rest.response.error.nested.ResponseEntityHolder;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class ChangePasswordPresenter extends BasePresenter<IUpdatePasswordView> {

    // Fields
    private OtpManager mOtpManager;
    /**
     * BehaviorSubjects replay their latest value to each new subscriber, which is how state
     * survives a detach and re-attach of the view; this includes the close-screen signal.
     */
    private BehaviorSubject<IErrorAlertParamsHolder> mErrorSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> mBlockingProgressSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> mProgressSubject = BehaviorSubject.create();
    private BehaviorSubject<IUpdatePasswordView.ComplianceState> mComplianceSubject = BehaviorSubject.create();
    private BehaviorSubject<String> mComplexityGroupSubject = BehaviorSubject.create();
    private BehaviorSubject<Void> mCloseScreenSubject = BehaviorSubject.create();
    private Subscription mPresenterSubscription;

    // Constructor
    public ChangePasswordPresenter() {
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        PersonalCabinetContext.UserIdentity userIdentity = context == null ? null : context.getUserIdentity();

        if(userIdentity != null) {
            // The manager instance is looked up by the current identity's user id and endpoint
            // tag.
            mOtpManager = OtpManager.instance(userIdentity.getUserId(), userIdentity.getEndpointTag());
        }
    }

    // Streams
    public Observable<IErrorAlertParamsHolder> getErrorStream() {
        return mErrorSubject;
    }

    public Observable<Boolean> getBlockingProgressStateStream() {
        return mBlockingProgressSubject;
    }

    public Observable<Boolean> getProgressStateStream() {
        return mProgressSubject;
    }

    public Observable<IUpdatePasswordView.ComplianceState> getComplianceStream() {
        return mComplianceSubject;
    }

    public Observable<String> getComplexityGroupStream() {
        return mComplexityGroupSubject;
    }

    public Observable<Void> getCloseScreenStream() {
        return mCloseScreenSubject;
    }

    // Observer
    @Override
    public void onAttach(IUpdatePasswordView view) {
        // Keeps the composite subscription so onDetach can cancel every view binding at once.
        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    public void onDetach(IUpdatePasswordView view) {
        // Expects a preceding onAttach; otherwise mPresenterSubscription is null here.
        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }

    @Override
    protected void onFirstAttach(IUpdatePasswordView view) {
        // Seeds the compliance stream so the view starts in the undefined state before any check
        // has run.
        mComplianceSubject.onNext(IUpdatePasswordView.ComplianceState.kUndefined);
    }

    // Actions
    public void updatePassword(final String password, final String newPassword) {
        // Shown before the request; each callback path below (success, failure, cancel,
        // verification required) sends false to hide it again.
        mBlockingProgressSubject.onNext(true);

        if (mOtpManager != null) {
            CallbackDecorator<JsonBody, PasswordModel> decorator = new CallbackDecorator<JsonBody, PasswordModel>() {

                @Override
                public void onSuccess(Call<JsonBody> call, ResponseEntity<PasswordModel> responseEntity) {
                    super.onSuccess(call, responseEntity);
                    mBlockingProgressSubject.onNext(false);
                    // The Void stream carries null; only the arrival of an item matters, and
                    // RxBinder turns it into closeScreen.
                    mCloseScreenSubject.onNext(null);
                }

                @Override
                public void onFailure(Call<JsonBody> call, RestApiError e) {
                    super.onFailure(call, e);
                    mBlockingProgressSubject.onNext(false);

                    // makeErrorParamsHolder turns a 400 response into the password-specific
                    // message and anything else into the generic alert parameters.
                    mErrorSubject.onNext(makeErrorParamsHolder(e));
                }

                @Override
                public void onCancel(Call<JsonBody> call) {
                    super.onCancel(call);
                    mBlockingProgressSubject.onNext(false);
                }
            };

            PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
            // Callback chain, innermost first: the decorator updates the subjects,
            // QuietPersonalCabinetTaskCallback wraps it with the cabinet context, and the
            // BaseOtpCallbackDecorator below wraps that for the verification case.
            QuietPersonalCabinetTaskCallback<JsonBody, PasswordModel> cabinetRequestCallback =
                    new QuietPersonalCabinetTaskCallback<>(decorator, context);

            HttpCookie[] cookies = context.getCookies();
            final UpdatePasswordTaskInteractor interactor = new UpdatePasswordTaskInteractor(context.getUri(),
                    cookies, DefaultHttpHeaders.newHeaders(), password, newPassword);

            interactor.performRequest(new OtpManager.BaseOtpCallbackDecorator<JsonBody, PasswordModel>(cabinetRequestCallback) {

                @Override
                protected void handleVerificationRequired(ResponseEntity<byte[]> responseEntity, VerificationModel verificationModel) {
                    // The request is paused here, so the blocking progress is hidden before
                    // routing to verification.
                    mBlockingProgressSubject.onNext(false);

                    // OtpManager keeps the interactor together with cabinetRequestCallback and
                    // returns an id, which OtpRouter receives along with the verification model.
                    final String requestId = mOtpManager.holdOtpRequest(interactor, cabinetRequestCallback);
                    OtpRouter.instance().handleOtpRequest(requestId, verificationModel);
                }

                @Override
                protected void onDone() {
                    // Empty
                }

                @Override
                protected void onForbidden() {
                    // Empty
                }
            });
        }
    }

    public void checkPassword(String password) {
        // Null or empty input sends no request and leaves progress and compliance untouched.
        if(StringUtils.isNotEmpty(password)) {
            mProgressSubject.onNext(true);

            CallbackDecorator<JsonBody, PasswordModel> decorator = new CallbackDecorator<JsonBody, PasswordModel>() {

                @Override
                public void onSuccess(Call<JsonBody> call, ResponseEntity<PasswordModel> responseEntity) {
                    super.onSuccess(call, responseEntity);

                    PasswordModel passwordModel = responseEntity.body();
                    // resolveComplexityGroup below dereferences the complexity, so it is checked
                    // here first, before any subject is updated.
                    Guard.notNull(passwordModel.getComplexity(), "Check complexity response contains no complexity");

                    // isCompliant selects kCompliant or kNotCompliant; the group name is derived
                    // from the rating separately.
                    mComplianceSubject.onNext(passwordModel.isCompliant() ?
                            IUpdatePasswordView.ComplianceState.kCompliant : IUpdatePasswordView.ComplianceState.kNotCompliant);
                    mComplexityGroupSubject.onNext(resolveComplexityGroup(passwordModel.getComplexity()));
                    mProgressSubject.onNext(false);
                }

                @Override
                public void onFailure(Call<JsonBody> call, RestApiError e) {
                    super.onFailure(call, e);

                    // Failure marks the state kError and clears the complexity label with an empty
                    // string.
                    mComplianceSubject.onNext(IUpdatePasswordView.ComplianceState.kError);
                    mComplexityGroupSubject.onNext("");
                    mProgressSubject.onNext(false);
                }

                @Override
                public void onCancel(Call<JsonBody> call) {
                    super.onCancel(call);
                    // Cancellation only hides the progress; compliance and complexity keep their
                    // previous values.
                    mProgressSubject.onNext(false);
                }
            };

            PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
            QuietPersonalCabinetTaskCallback cabinetRequestCallback = new QuietPersonalCabinetTaskCallback<>(decorator, context);

            HttpCookie[] cookies = context.getCookies();
            CheckPasswordTaskInteractor interactor = new CheckPasswordTaskInteractor(context.getUri(), cookies,
                    DefaultHttpHeaders.newHeaders(), password);
            interactor.performRequest(cabinetRequestCallback);
        }
    }

    public void clearPasswordCompliance() {
        // Resets compliance to kUndefined without a request; the complexity group stream keeps its
        // last value.
        mComplianceSubject.onNext(IUpdatePasswordView.ComplianceState.kUndefined);
    }

    /**
     * Subscribes one view to all six streams, delivering on the main thread because each handler
     * touches the view.
     */
    private static class RxBinder {

        static Subscription bind(ChangePasswordPresenter presenter, IUpdatePasswordView view) {
            CompositeSubscription subscriptions = new CompositeSubscription();

            subscriptions.add(presenter.getErrorStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::showErrorAlertDialog, throwable -> {
                        throw new RuntimeException(throwable);
                    }));

            subscriptions.add(presenter.getBlockingProgressStateStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(showProgress -> {
                        if (showProgress) {
                            view.showBlockingProgress();
                        } else {
                            view.hideBlockingProgress();
                        }
                    }));

            subscriptions.add(presenter.getProgressStateStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(showProgress -> {
                        if (showProgress) {
                            view.showProgress();
                        } else {
                            view.hideProgress();
                        }
                    }));

            subscriptions.add(presenter.getComplianceStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::setComplianceState));

            subscriptions.add(presenter.getComplexityGroupStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::showComplexityGroup));

            subscriptions.add(presenter.getCloseScreenStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((value) -> view.closeScreen()));

            return subscriptions;
        }

    }

    // Specific
    private String resolveComplexityGroup(ComplexityModel complexityModel) {
        // Defaults to an empty name when no group's range contains the rating.
        String complexityGroup = "";
        final int valueRate = complexityModel.getRating();
        for (ComplexityGroupModel group : complexityModel.getGroups()) {
            // Bounds are inclusive and a later match overwrites an earlier one: rating 5 with
            // groups A [0..5] and B [5..9] yields B.
            if (valueRate >= group.getMinRate() && valueRate <= group.getMaxRate()) {
                complexityGroup = group.getName();
            }
        }

        return complexityGroup;
    }

    private IErrorAlertParamsHolder makeErrorParamsHolder(RestApiError e) {
        // Try the specific first
        IErrorAlertParamsHolder result = null;
        Throwable throwable = e.getCause();
        // Only a cause that carries the HTTP response can be checked for status; other failures
        // fall through to the generic holder.
        if (throwable instanceof ResponseEntityHolder) {
            ResponseEntity responseEntity = ((ResponseEntityHolder)throwable).getResponseEntity();
            if(responseEntity.status() == HttpStatus.BAD_REQUEST) {
                // A 400 Bad Request gets the dedicated password-update message instead of the
                // generic parameters.
                result = ErrorAlertParamsFactory.customError(R.string.label_password_update_error);
            }
        }

        result = (result == null ? ErrorAlertParamsFactory.makeParamsHolder(e) : result);
        return result;
    }
}

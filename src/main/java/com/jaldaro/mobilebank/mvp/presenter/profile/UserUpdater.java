/*
 * Fixes AbstractUpdater's response type to UserModel and passes the OTP manager and the error,
 * progress and state subjects unchanged to the base class. Its handleResponse stores the received
 * UserModel in the session of the current personal cabinet context through SessionUtils.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import android.support.annotation.NonNull;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.manager.OtpManager;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.UserModel;

import rx.subjects.Subject;

public abstract class UserUpdater<T> extends AbstractUpdater<T, UserModel> {

    // Instance methods

    protected UserUpdater(@NonNull OtpManager otpManager,
                          @NonNull Subject<IErrorAlertParamsHolder, IErrorAlertParamsHolder> errorSubject,
                          @NonNull Subject<Boolean, Boolean> blockingProgressSubject,
                          @NonNull Subject<Void, Void> stateSubject) {
        super(otpManager, errorSubject, blockingProgressSubject, stateSubject);
    }

    // Protected methods

    @Override
    protected void handleResponse(UserModel response) {
        // The personal cabinet context is looked up when the response is handled, not captured at
        // construction.
        SessionUtils.setUserModel(ContextManager.instance().getPersonalCabinetContext(), response);
    }

}

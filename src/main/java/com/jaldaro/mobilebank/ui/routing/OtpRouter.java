/*
 * Shared router that opens the OTP verification screen over whichever activity is currently
 * registered as active. Activities register and unregister themselves, and the router holds them
 * only weakly, so it does not keep a destroyed activity in memory. handleOtpRequest drops the
 * request when no user is signed in or the session has expired. With no live activity it keeps the
 * request and replays it on the next registerActiveActivity call.
 */
package com.jaldaro.mobilebank.ui.routing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.ui.activity.account.cards.root.LeafCardsActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.OtpFragmentNewApi;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.VerificationModel;
import com.garvovo.networkingapi.network.rest.HttpBody;

import java.lang.ref.WeakReference;

public class OtpRouter {

    // Properties

    private WeakReference<Activity> mActivity;
    /**
     * Only one postponed request is kept; a second one arriving before any activity registers
     * replaces the first.
     */
    private OtpRequest mPostponedRequest;

    // Singleton

    private static class SingletonHolder {
        static final OtpRouter SHARED_INSTANCE = new OtpRouter();
    }

    public static OtpRouter instance() {
        return SingletonHolder.SHARED_INSTANCE;
    }

    // Public methods

    public void registerActiveActivity(Activity activity) {
        // The reference must be set before the replay below, because startOtpRequest reads the
        // activity from mActivity.
        mActivity = new WeakReference<>(activity);

        if (mPostponedRequest != null) {
            startOtpRequest(mPostponedRequest.getRequestId(), mPostponedRequest.getVerificationModel());
            mPostponedRequest = null;
        }
    }

    public void unregisterActiveActivity(Activity activity) {
        // Clears only when the caller is the activity currently held, so a late unregister from an
        // older activity cannot drop a newer registration.
        if (mActivity != null && mActivity.get() == activity) {
            mActivity = null;
        }
    }

    public <Ti extends HttpBody, To> void handleOtpRequest(String requestId, VerificationModel otpCredentialModel) {

        PersonalCabinetContext cabinetContext = ContextManager.instance().getPersonalCabinetContext();
        if (cabinetContext == null || !cabinetContext.isUserSignedIn() || ContextManager.isSessionExpired()) {
            return;
        }

        if ( (mActivity == null) || (mActivity.get() == null) ) {

            mPostponedRequest = new OtpRequest<>(requestId, otpCredentialModel);
            return;
        }

        startOtpRequest(requestId, otpCredentialModel);
    }

    // Private methods

    private void startOtpRequest(String requestId, VerificationModel verificationModel) {
        // Expects mActivity to hold a live activity, which both callers ensure just before. Opens
        // a leaf activity hosting OtpFragmentNewApi with the verification model, the request id
        // and fixed title and button strings.
        Bundle extras = OtpFragmentNewApi.newExtras(verificationModel, requestId, R.string.title_verify_operation, R.string.button_verify);
        Intent intent = new LeafIntentBuilder()
                .activity(LeafCardsActivity.class)
                .fragment(OtpFragmentNewApi.class, extras)
                .build(mActivity.get());

        mActivity.get().startActivity(intent);
    }

    // OtpRequest

    private static class OtpRequest<Ti extends HttpBody, To> {

        // Properties

        private final String            mRequestId;
        private final VerificationModel mVerificationModel;

        // Constructor

        private OtpRequest(String requestId, VerificationModel verificationModel) {
            mRequestId = requestId;
            mVerificationModel = verificationModel;
        }

        // Accessors

        public String getRequestId() { return mRequestId; }

        VerificationModel getVerificationModel() { return mVerificationModel; }
    }
}

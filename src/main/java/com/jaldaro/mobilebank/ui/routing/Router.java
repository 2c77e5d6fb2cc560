/*
 * Static navigation hub for authentication and the personal cabinet. Access-manager replies become
 * the next authentication screen, chosen by their template string; a personal-cabinet reply starts
 * a new user session and then dispatches a dashboard transaction. dispatchTransaction runs each
 * request through a sign-in check. With no valid session it parks the request in a single static
 * pending slot and shows the login flow instead, and the next dashboard dispatch runs the parked
 * request in its place. launchTransaction turns a transaction into one activity, or into a
 * TaskStackBuilder stack so that Back walks out to the dashboard or the initial screen.
 */
package com.jaldaro.mobilebank.ui.routing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.TaskStackBuilder;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.data.model.config.LegacyEndpointModel;
import com.jaldaro.mobilebank.ui.activity.account.timeline.root.LeafTimeLineActivity;
import com.jaldaro.mobilebank.ui.activity.account.wallet.root.LeafWalletActivity;
import com.jaldaro.mobilebank.ui.activity.authentication.LeafAuthActivity;
import com.jaldaro.mobilebank.ui.activity.authentication.LeafTransparentAuthActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.RootHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.DashboardRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.PaymentMenuFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.AuthByAgreementFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.AuthByCardNumberFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.ChooseNotifyFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.ChooseSmsPhoneFratment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.ConfirmRegistrationFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.EnterAccountNumberFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.EnterCardNumberFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.ExpiredCredentialsFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.InitialFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.InvalidLoginFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.LockScreenFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.LoginFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.RegisterByPhoneFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.RemindAccessCodeFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.ResetProtectionCodeFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.SendContractToEmailFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.SetEmailFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.SetPasswordFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.SetProtectionCodeFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.SetUsernameFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.UserAgreementFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.jaldaro.mobilebank.ui.routing.transaction.AuthTransaction;
import com.jaldaro.mobilebank.ui.routing.transaction.BaseTransaction;
import com.jaldaro.mobilebank.ui.routing.transaction.DashboardTransaction;
import com.jaldaro.mobilebank.ui.routing.transaction.Destination;
import com.jaldaro.mobilebank.ui.routing.transaction.PaymentOperationTransaction;
import com.jaldaro.mobilebank.ui.routing.transaction.TimeLineTransaction;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.materialdesign.ui.routing.RootIntentBuilder;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;
import com.garvovo.mobilebank.domainservices.network.http.VendorMediaType;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.util.CookieUtils;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

public final class Router {

    // Constants

    private static final String TAG = Router.class.getSimpleName();

    // Private constructor

    private Router() { }

    // Properties

    private static BaseTransaction sPendingTransaction;

    // Public methods

    public static <T extends ValidatableModel> void dispatchAccessManagerResponse(Context context, ResponseEntity<T> responseEntity) {
        // Extract body
        T body = responseEntity.body();

        // Only JSON replies whose body is an AuthenticationModel are routed; any other media type
        // or body type ends in a RuntimeException.
        if (responseEntity.mediaType().isCompatibleWith(MediaType.APPLICATION_JSON)) {

            if (body instanceof AuthenticationModel) {
                AuthenticationModel response = (AuthenticationModel) body;

                // Template
                String template = response.getTemplate();
                // A reply without a template cannot be routed, so its body is logged as JSON
                // before failing.
                if (template == null) {
                    Logger.e(TAG, DataMapper.toJson(responseEntity.body()));
                    throw new RuntimeException("ALARM! “Template” value is not found in response.");
                }

                // Each screen gets a copy of the response with the typed model as its body, packed
                // into extras by BaseAuthenticationFragment.
                Bundle extras = BaseAuthenticationFragment.newExtras(ResponseEntityUtils.copyWith(responseEntity, response));
                // The string switch matches templates exactly and case-sensitively; it would throw
                // on null, which is why null is rejected above.
                switch (template) {

                    // LockScreenFragment
                    case "protectcode":
                        // The protection-code lock screen is hosted in the root activity rather
                        // than in a leaf auth activity.
                        RootHolderActivity.actionStart(context, LockScreenFragment.class, extras, false, false);
                        break;

                    // LoginFragment
                    case "login":
                        // A login template ends the current context. The stored protection-code
                        // cookie and encrypted code are also set to null, and the kAuth branch of
                        // launchTransaction tests that cookie before choosing the lock screen.
                        ContextManager.instance().invalidate();
                        Preferences.setProtectionCodeCookie(null);
                        Preferences.setEncryptedProtectionCode(null);

                        // InitialFragment goes in the root activity beneath the login leaf, so
                        // Back from login lands on the initial screen.
                        TaskStackBuilder builder = TaskStackBuilder.create(context);

                        Bundle rootBundle = RootHolderActivity.newExtras(false, true);

                        builder.addNextIntent(new RootIntentBuilder()
                                .activity(RootHolderActivity.class, rootBundle)
                                .fragment(InitialFragment.class)
                                .build(context));

                        builder.addNextIntent(new LeafIntentBuilder()
                                .activity(LeafAuthActivity.class)
                                .fragment(LoginFragment.class, extras)
                                .build(context));
                        builder.startActivities();
                        break;

                    // InvalidLoginFragment
                    case "invalidlogin":
                        LeafAuthActivity.actionStart(context, InvalidLoginFragment.class, extras);
                        break;

                    // UserAgreementFragment
                    case "offer":
                        LeafAuthActivity.actionStart(context, UserAgreementFragment.class, extras);
                        break;

                    // SendContractToEmailFragment
                    case "sendoffer":
                        LeafAuthActivity.actionStart(context, SendContractToEmailFragment.class, extras);
                        break;

                    // ConfirmRegistrationFragment
                    case "otp":
                        LeafAuthActivity.actionStart(context, ConfirmRegistrationFragment.class, extras);
                        break;

                    // SetUsernameFragment
                    case "newlogin":
                        LeafAuthActivity.actionStart(context, SetUsernameFragment.class, extras);
                        break;

                    // SetPasswordFragment
                    case "newpassword":
                        LeafAuthActivity.actionStart(context, SetPasswordFragment.class, extras);
                        break;

                    // ResetProtectionCodeFragment
                    case "dropprotectcode":
                        LeafAuthActivity.actionStart(context, ResetProtectionCodeFragment.class, extras);
                        break;

                    // SetProtectionCodeFragment
                    case "newprotectcode":
                        // Unlike the other templates, setting a new protection code uses the
                        // transparent auth activity.
                        LeafTransparentAuthActivity.actionStart(context, SetProtectionCodeFragment.class, extras);
                        break;

                    // Choose sms phone
                    case "choosesmsphone":
                        LeafAuthActivity.actionStart(context, ChooseSmsPhoneFratment.class, extras);
                        break;

                    // Choose notify
                    case "choosenotify":
                        LeafAuthActivity.actionStart(context, ChooseNotifyFragment.class, extras);
                        break;

                    // ExpiredCredentialsFragment
                    case "loginexpired":
                        LeafAuthActivity.actionStart(context, ExpiredCredentialsFragment.class, extras);
                        break;

                    // RegisterByPhoneFragment
                    case "phoneregistration":
                        LeafAuthActivity.actionStart(context, RegisterByPhoneFragment.class, extras);
                        break;

                    // Set email
                    case "sendnews":
                        LeafAuthActivity.actionStart(context, SetEmailFragment.class, extras);
                        break;

                    // Enter card number (PAN)
                    case "pan":
                        LeafAuthActivity.actionStart(context, EnterCardNumberFragment.class, extras);
                        break;

                    // Authorization by card details
                    case "entercardnumber":
                        LeafAuthActivity.actionStart(context, AuthByCardNumberFragment.class, extras);
                        break;

                    // EnterAccountNumberFragment
                    case "accountaccesscode":
                        LeafAuthActivity.actionStart(context, EnterAccountNumberFragment.class, extras);
                        break;

                    // AuthByAgreementFragment
                    case "enteragreement":
                        LeafAuthActivity.actionStart(context, AuthByAgreementFragment.class, extras);
                        break;

                    // RemindAccessCodeFragment
                    case "forgetaccesscode":
                        LeafAuthActivity.actionStart(context, RemindAccessCodeFragment.class, extras);
                        break;

                    // An unknown template throws with its value in the message instead of being
                    // ignored.
                    default:
                        throw new RuntimeException("ALARM! Unsupported “Template” value [" + template + "].");
                }


            } else {
                throw new RuntimeException("TODO:");
            }

        } else {
            throw new RuntimeException("TODO:");
        }
    }

    /**
     * Requires a non-null response in the vendor JSON media type, and Guard rejects anything else.
     * The steps run in a fixed order. Cookies are read from the response first, a fresh cabinet
     * context is created, and the session is started from the body. Only then are the cookies
     * written into that context and the tracking_id cookie saved under the current endpoint's tag.
     * The method ends with a dashboard dispatch, which runs any transaction parked while the user
     * was signed out.
     */
    public static void dispatchPersonalCabinetResponse(Context context, ResponseEntity<JsonObject> response) {
        Guard.notNull(response, "entity == null");
        Guard.isTrue(response.mediaType().isCompatibleWith(VendorMediaType.APPLICATION_VND_JALDARO_V1_JSON),
                "entity.mediaType is not valid"
        );

        // Extract the cookies
        HttpCookie[] cookies = CookieUtils.asArray(response.cookieStore());

        PersonalCabinetContext cabinetContext = ContextManager.instance().getNewPersonalCabinetContext();

        // Extract body and start the session
        processAccountResponse(cabinetContext, response);

        // Extract and update the cookies
        cabinetContext.updateCookiesInStore(cookies);

        // Update the "TrackingID" cookie
        Preferences.setTrackingIdCookie(CookieUtils.getCookie(cookies, "tracking_id"), EndpointManager.instance().getEndpoint().getTag());

        // Dispatch to the dashboard
        dispatchTransaction(context, new DashboardTransaction());
    }

    /**
     * sPendingTransaction holds at most one transaction deferred until sign-in; clearing it makes
     * the next dashboard dispatch open the plain dashboard.
     */
    public static void clearPendingTransactions() {
        sPendingTransaction = null;
    }

    public static void dispatchTransaction(Context context, BaseTransaction transaction) {
        // Logged at error level, so every dispatch appears in error logs even when nothing goes
        // wrong.
        Logger.e(TAG, "dispatchTransaction: " + transaction.getDestination());

        PersonalCabinetContext cabinetContext = ContextManager.instance().getPersonalCabinetContext();
        // Without a signed-in, unexpired session, the request is remembered, replacing any earlier
        // pending one. It is swapped for an auth transaction on the same endpoint tag, so login
        // happens against that endpoint.
        if (cabinetContext == null || !cabinetContext.isUserSignedIn() || ContextManager.isSessionExpired()) {
            Logger.e(TAG, "dispatchTransaction: user is not logged in, sending to auth");
            sPendingTransaction = transaction;
            transaction = new AuthTransaction(transaction.getEndpointTag());
        }
        else Logger.e(TAG, "dispatchTransaction: user is logged in");

        // Only a dashboard destination consumes the pending transaction. Example: a timeline
        // transaction arrives while signed out, so it is stored and the login flow opens. After
        // sign-in, dispatchPersonalCabinetResponse dispatches the dashboard, which launches the
        // stored timeline instead and empties the slot. A dashboard request made while signed out
        // is stored too, then replayed as itself.
        if (transaction.getDestination() == Destination.kDashboard && sPendingTransaction != null) {
            Logger.e(TAG, "dispatchTransaction: executing pending transaction to " + sPendingTransaction.getDestination());
            launchTransaction(context, sPendingTransaction);
            sPendingTransaction = null;
        } else {
            launchTransaction(context, transaction);
        }
    }

    // Private methods

    private static <To extends JsonObject> void processAccountResponse(PersonalCabinetContext cabinetContext, ResponseEntity<To> response) {
        To body = response.body();

        try {

            // Convert body to model
            PersonalAccountModel model = DataMapper.fromJson(body, PersonalAccountModel.class);

            // The owner's language is saved first because startUserSession receives it read back
            // from Preferences.
            Preferences.setAppLanguage(model.getOwner().getLanguage());
            // Launch a new session
            SessionUtils.startUserSession(cabinetContext, model, Preferences.getAppLanguage(), EndpointManager.instance().getEndpoint());

        } catch (Exception exception) {
            // Any failure in mapping or in starting the session, such as a missing owner, is
            // rethrown unchecked, so callers need no catch.
            throw new RuntimeException(exception);
        }
    }

    private static void launchTransaction(Context context, BaseTransaction transaction) {
        Logger.e(TAG, "launchTransaction: " + transaction.getDestination());
        switch (transaction.getDestination()) {
            case kAuth:
                // Selecting the endpoint first makes the screens below work against the endpoint
                // the transaction came from.
                EndpointManager.instance().selectEndpoint(transaction.getEndpointTag());

                LegacyEndpointModel protectionCodeEndpoint = Preferences.getProtectionCodeEndpoint();
                // The lock screen is chosen only when a protection code was saved for this same
                // endpoint tag and its cookie is still stored; otherwise the Initial-then-Login
                // stack is built.
                boolean showLockScreen = (protectionCodeEndpoint != null) &&
                        protectionCodeEndpoint.getTag().equals(transaction.getEndpointTag()) &&
                        (Preferences.getProtectionCodeCookie() != null
                        );

                if (showLockScreen) {
                    RootHolderActivity.actionStart(context, LockScreenFragment.class, null, false, false);
                }
                else {
                    TaskStackBuilder builder = TaskStackBuilder.create(context);
                    builder.addNextIntent(new RootIntentBuilder()
                            .activity(RootHolderActivity.class,
                                    RootHolderActivity.newExtras(false, true))
                            .fragment(InitialFragment.class)
                            .build(context));

                    builder.addNextIntent(new LeafIntentBuilder()
                            .activity(LeafAuthActivity.class)
                            .fragment(LoginFragment.class)
                            .build(context));
                    builder.startActivities();
                }
                break;

            case kDashboard:

                // For the session's own user, or for a transaction with no user id, the dashboard
                // gets empty extras. Otherwise DashboardRootFragment.newExtras records whether the
                // endpoint tag alone matches.
                Bundle bundle = isUserCorrect(transaction) ? new Bundle() : DashboardRootFragment.newExtras(isEndpointCorrect(transaction));
                Logger.d(TAG, "launch dashboard transaction");
                RootHolderActivity.actionStart(context, DashboardRootFragment.class, bundle, false, false);
                break;

            case kTimeLineEvent:

                // A timeline event for another user or endpoint is not shown. Instead, a dashboard
                // transaction with the same user id and endpoint tag goes through the kDashboard
                // checks.
                if (isUserCorrect(transaction)) {

                    // The cast assumes every kTimeLineEvent transaction is a TimeLineTransaction;
                    // any other class with that destination throws ClassCastException.
                    TimeLineTransaction tlTransaction = (TimeLineTransaction) transaction;
                    TaskStackBuilder builder = TaskStackBuilder.create(context);

                    // The dashboard root sits under the timeline leaf, so Back from the event
                    // returns to the dashboard.
                    builder.addNextIntent(new RootIntentBuilder()
                            .activity(RootHolderActivity.class,
                                    RootHolderActivity.newExtras(true, false))
                            .fragment(DashboardRootFragment.class)
                            .build(context));

                    // The notification id and event id travel in the timeline extras, with the
                    // timeline label as caption.
                    TimeLineFragment.ExtrasBuilder extrasBuilder = TimeLineFragment.getExtrasBuilder(true, tlTransaction.getNotificationId());
                    extrasBuilder.setCaption(context.getString(R.string.label_timeline)).setEventId(tlTransaction.getEventId());
                    builder.addNextIntent(new LeafIntentBuilder()
                            .activity(LeafTimeLineActivity.class)
                            .fragment(TimeLineFragment.class, extrasBuilder.build())
                            .build(context));

                    builder.startActivities();

                } else {
                    // This calls launchTransaction directly, not dispatchTransaction, so the
                    // sign-in check and the pending slot are bypassed.
                    launchTransaction(context, new DashboardTransaction(transaction.getUserId(), transaction.getEndpointTag()));
                }

                break;

            case kPaymentOperation:

                // The cast assumes every kPaymentOperation transaction is a
                // PaymentOperationTransaction. The stack built below has three levels: dashboard
                // root, payment menu on the transaction's tab, and the operation screen with its
                // operation model. Back therefore walks out through the menu to the dashboard.
                PaymentOperationTransaction pmTransaction = (PaymentOperationTransaction) transaction;
                TaskStackBuilder builder = TaskStackBuilder.create(context);

                builder.addNextIntent(new RootIntentBuilder()
                        .activity(RootHolderActivity.class,
                                RootHolderActivity.newExtras(true, false))
                        .fragment(DashboardRootFragment.class)
                        .build(context));

                Bundle basePaymentBundle = PaymentMenuFragment.newExtras("", pmTransaction.getTab());
                builder.addNextIntent(new LeafIntentBuilder()
                        .activity(LeafWalletActivity.class)
                        .fragment(PaymentMenuFragment.class, basePaymentBundle)
                        .build(context));

                Bundle paymentBundle = OperationFragment.newExtras("", pmTransaction.getOperationModel(), true);
                builder.addNextIntent(new LeafIntentBuilder()
                        .activity(LeafWalletActivity.class)
                        .fragment(OperationFragment.class, paymentBundle)
                        .build(context));

                builder.startActivities();

                break;

            // Any other destination, including kAuth-like values not handled above, is only logged
            // and opens nothing.
            default:
                Logger.e(TAG, "Unknown transaction: " + transaction);
                break;
        }
    }

    /**
     * True when the transaction names no user (null or empty, per TextUtils.isEmpty), or when both
     * its user id and endpoint tag equal the session's. Example: a transaction for user "42" on
     * tag "a", against a session for "42" on tag "b", gives false.
     */
    private static boolean isUserCorrect(BaseTransaction transaction) {
        PersonalCabinetContext cabinetContext = ContextManager.instance().getPersonalCabinetContext();
        String userId = SessionUtils.getUserId(cabinetContext);
        String endpointTag = SessionUtils.getEndpointTag(cabinetContext);

        return (TextUtils.isEmpty(transaction.getUserId()) || (userId.equals(transaction.getUserId()) && endpointTag.equals(transaction.getEndpointTag())));
    }

    /**
     * Compares only the endpoint tag and ignores the user id; the dashboard receives the result
     * when the user does not match.
     */
    private static boolean isEndpointCorrect(BaseTransaction transaction) {
        PersonalCabinetContext cabinetContext = ContextManager.instance().getPersonalCabinetContext();
        String endpointTag = SessionUtils.getEndpointTag(cabinetContext);

        return  (endpointTag.equals(transaction.getEndpointTag()));
    }
}

/*
 * Shared base for authentication screens, each driven by the latest AuthenticationModel response.
 * That response is cached in an atomic reference, passed between screens in a Bundle, and saved
 * and restored across state loss. It also decides whether the back button posts a back
 * confirmation to the server or asks the user to exit. requestAuthenticationCookie starts a fresh
 * session, and enqueuePostFormTask submits a form against the cached response's URI and cookies.
 * Both tag their tasks with the fragment's unique tag so onPause can cancel them, and responses
 * naming another screen's template are handed to the Router.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication.base;

import android.content.Intent;
import android.os.Bundle;

import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.data.ParcelableResponseEntity;
import com.jaldaro.mobilebank.data.model.config.LegacyEndpointModel;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.activity.common.InitialActivity;
import com.jaldaro.mobilebank.ui.fragment.BaseApplicationFragment;
import com.jaldaro.mobilebank.ui.fragment.drawer.AuthDrawerMenuFragment;
import com.jaldaro.mobilebank.ui.routing.Router;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.androidstyleddialogs.ui.dialog.SimpleDialogListener;
import com.garvovo.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.data.model.authentication.CallbackModel;
import com.garvovo.mobilebank.domainservices.data.model.authentication.OptionModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.authentication.AuthenticationCookieTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.authentication.PostFormTask;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.client.api.RequestManager;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.Callback;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BaseAuthenticationFragment
        extends BaseApplicationFragment
        implements BaseFragmentActivity.FragmentBackPressed, BaseFragmentActivity.FragmentHomePressed {

    // Constants

    private static final String EXTRA_REST_API_RESPONSE = "urn:garvovo:shared:extra.REST_API_RESPONSE";

    // Properties

    private AtomicReference<ResponseEntity<AuthenticationModel>> mResponseEntityRef =
            new AtomicReference<>();

    /**
     * Read by onGoBack. It is false only when the cached response has a confirmation callback
     * whose options lack the back code and the screen does not allow local back steps.
     */
    private boolean mAllowBackStep = false;

    // Methods

    public static Bundle newExtras(ResponseEntity<AuthenticationModel> responseEntity) {
        // A null entity leaves the bundle empty, which onInit later reads back as null.
        Bundle extras = new Bundle();
        putResponseEntity(extras, responseEntity);
        return extras;
    }

    protected void setResponseEntity(ResponseEntity<AuthenticationModel> responseEntity) {
        mResponseEntityRef.set(responseEntity);

        // This is the default when there is no response or no confirmation callback, so back
        // presses post the back code rather than asking to exit.
        mAllowBackStep = true;

        if (responseEntity != null) {
            // Only the confirmation callback's options are checked; other callbacks in the body do
            // not affect back navigation.
            CallbackModel model = responseEntity.body().getCallback("confirmation");
            if (model != null) {
                mAllowBackStep = allowBackStep(model.getOptions());
            }
        }
    }

    protected final boolean allowBackStep(List<OptionModel> options) {
        // The result is true if the screen handles back itself or if any option value equals the
        // back code, ignoring case. For example, options with values OK and -1 against the default
        // code -1 give true.
        return allowLocalBackStep()            ||
               hasConfirmation(options, getBackButtonCode()) ?
                                            true : false;
    }

    private boolean hasConfirmation(List<OptionModel> options, String code) {
        // Options with a null value are dropped before comparing, so they never match.
        return Stream.of(options)
                .map(OptionModel::getValue)
                    .filter(it -> it != null)
                .anyMatch(it -> it.equalsIgnoreCase(code));
    }

    public ResponseEntity<AuthenticationModel> getResponseEntity() {
        return mResponseEntityRef.get();
    }

    // BaseFragmentActivity.FragmentBackPressed

    @Override
    public boolean onBackPressed() {
        // Returning true tells the activity the press is consumed, and false lets it run its
        // default back handling. With the default allowLocalBackStep, every press is consumed
        // here.
        boolean isDispatched = true;
        if (!allowLocalBackStep()) {
            onGoBack();
        } else {
            isDispatched = false;
        }
        return isDispatched;
    }

    // BaseFragmentActivity.FragmentHomePressed

    @Override
    public boolean onHomePressed() {
        return onBackPressed();
    }

    // Utils

    protected static CallbackModel getCallbackOrThrow(AuthenticationModel model, String component) {
        CallbackModel callback = model.getCallback(component);
        // Guard fails when the model lacks the named callback, so callers can use the result
        // without a null check.
        Guard.notNull(callback, "callback missing: " + component);
        return callback;
    }

    // Base Components

    @Override
    protected void onInit(Intent intent, Bundle extras, Bundle savedState) {
        // Saved state takes priority over launch extras, so a recreated fragment keeps its latest
        // response instead of the one it opened with. A source lacking the entry yields null.
        super.onInit(intent, extras, savedState);

        // Restore state
        ResponseEntity<AuthenticationModel> responseEntity = BaseAuthenticationFragment.getResponseEntity(
                (savedState != null) ? savedState : extras
        );

        // Cache response entity
        setResponseEntity(responseEntity);
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedState) {
        super.onInitInterface(intent, extras, savedState);

        // Replace the Drawer menu
        AuthDrawerMenuFragment.replaceDrawerMenu(getActivity(), getNavigationItemId());
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the session has expired, then restart the application
        restartApplicationIfSessionExpired();
    }

    protected void restartApplicationIfSessionExpired() {
        // This is checked on every resume, so returning to a screen after the session has lapsed
        // restarts the application.
        if (ContextManager.isSessionExpired()) {
            InitialActivity.restartApplication(getActivity());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save data
        putResponseEntity(outState, getResponseEntity());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancel queued requests / tasks
        RequestManager.instance().cancelRequestsWithTag(getUniqueTag());
        // Work tagged by this fragment is cleared from both the legacy RequestManager and
        // TaskQueue, so it does not continue after the fragment leaves the foreground.
        TaskQueue.cancel(getUniqueTag());

        // Restart the session timer
        restartSessionTimer();
    }

    protected void restartSessionTimer() {
        // Called on every pause, so leaving the screen counts as session activity.
        ContextManager.touchSession();
    }

    // Network access

    protected void requestAuthenticationCookie(ResponseEntityCallback apiCallback) {
        // Starts a new session whose only cookie is the stored tracking id, if one exists.
        requestAuthenticationCookie(null, apiCallback);
    }

    protected void requestAuthenticationCookie(
            HttpCookie[] cookies, final ResponseEntityCallback responseCallback) {

        // Reset current session
        ContextManager.instance().invalidate();

        // Remove old response
        setResponseEntity(null);

        // Retrieve endpoint
        LegacyEndpointModel endpoint = EndpointManager.instance().getEndpoint();

        // Default to an empty cookie array
        if (cookies == null) {
            // A null array becomes empty so the copy below can always read its length.
            cookies = new HttpCookie[0];
        }

        // Add tracking id to cookies
        HttpCookie trackingId = Preferences.getTrackingIdCookie(endpoint.getTag());
        if (trackingId != null) {
            // The tracking cookie is appended last; for example, two cookies passed in give a
            // three-element array with the tracking id at index 2.
            HttpCookie[] newCookies = new HttpCookie[cookies.length + 1];
            System.arraycopy(cookies, 0, newCookies, 0, cookies.length);
            newCookies[newCookies.length - 1] = trackingId;
            cookies = newCookies;
        }

        // Create request entity
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(EndpointManager.instance().getBaseUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        // Create callback
        Authentication.VoidBodyCallback<AuthenticationModel> callback = new Authentication.VoidBodyCallback<AuthenticationModel>(this) {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<AuthenticationModel> responseEntity) {
                // The new response is cached before routing, so whichever screen or callback runs
                // next sees it through getResponseEntity.
                setResponseEntity(responseEntity);

                String template = responseEntity.body().getTemplate();
                // A non-empty template that differs from this screen's sends the response to the
                // Router. An empty or matching template keeps handling on this screen.
                if (StringUtils.isNotEmpty(template) && !template.equals(getTemplate())) {
                    Router.dispatchAccessManagerResponse(getActivity(), responseEntity);
                } else {
                    if (responseCallback != null) {
                        responseCallback.onResponse(responseEntity);
                    } else {
                        // With no caller callback, only the active dialog is dismissed.
                        getDialogManager().dismissActiveDialog();
                    }
                }
            }
        };

        // Enqueue request
        TaskQueue.enqueue(new AuthenticationCookieTask.Builder()
                .tag(getUniqueTag())
                .requestEntity(requestEntity)
                .build(), callback, true);
    }

    protected void enqueuePostFormTask(VendorFormBody body, Callback<VendorFormBody, AuthenticationModel> callback) {
        ResponseEntity<AuthenticationModel> responseEntity = getResponseEntity();
        // A cached response is required because its URI and cookies address the request. Calling
        // this after requestAuthenticationCookie has cleared the cache, but before that request
        // succeeds, fails here.
        Guard.notNull(responseEntity, "Attempt to call enqueuePostFormTask() without previously set response.");

        // Create request entity
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(responseEntity.uri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(responseEntity.cookieStore()))
                .body(body)
                .build();

        // Enqueue request
        TaskQueue.enqueue(new PostFormTask.Builder()
                .tag(getUniqueTag())
                .requestEntity(requestEntity)
                .build(), callback, true);
    }

    //
    // Other
    //

    protected void dispatchResponseEntity(ResponseEntity<AuthenticationModel> responseEntity) {
        Router.dispatchAccessManagerResponse(getActivity(), responseEntity);
    }

    protected boolean finishActivityIfAllowed() {
        ResponseEntity<AuthenticationModel> responseEntity = getResponseEntity();
        boolean handled = true;
        // The exit dialog is shown only when the cached response holds cookies. Otherwise false is
        // returned and the caller must handle the exit.
        if (responseEntity != null && responseEntity.cookieStore() != null && !CollectionUtils.isEmpty(responseEntity.cookieStore().getCookies())) {
            getDialogManager().showYesNoDialog(
                    R.string.mdg__title_alert_exit,
                    R.string.alert_confirm_exit,
                    new SimpleDialogListener() {
                        // onDismiss fires for either button, so this flag records whether the
                        // positive one was pressed.
                        private boolean mFinishActivity = false;

                        @Override
                        public void onPositiveButtonClicked(int requestCode) {
                            mFinishActivity = true;
                        }

                        @Override
                        public void onDismiss(int requestCode) {
                            if (mFinishActivity) {
                                // The session context is invalidated before the activity finishes,
                                // so the abandoned session is not kept.
                                ContextManager.instance().invalidate();
                                getActivity().finish();
                            }
                        }
                    }
            );
        } else {
            handled = false;
        }
        return handled;
    }

    protected void yield(ResponseEntity<AuthenticationModel> responseEntity, ResponseCallback responseCallback) {
        Guard.notNull(responseCallback, "callback == null");

        // A null response or body is skipped without error, so the callback may never be called.
        if (responseEntity != null) {
            AuthenticationModel body = responseEntity.body();
            if (body != null) {
                responseCallback.onResponse(body);
            }
        }
    }

    protected boolean allowLocalBackStep() {
        // A subclass returning true lets the activity handle back presses and allows back steps
        // whatever the server's options say.
        return false;
    }

    protected String getBackButtonCode() {
        // Posted as the confirmation field on a back step and matched against option values in
        // hasConfirmation.
        return "-1";
    }

    protected int getNavigationItemId() {
        return -1;
    }

    protected abstract String getTemplate();

    @Override
    protected boolean isApplicationStateValid() {
        return true;
    }

    @Deprecated
    public void resetInterface() {
    }

    private void onGoBack() {
        // When back steps are disallowed the user is asked to exit. Otherwise the back code is
        // posted as the confirmation answer, and the reply is handled by the form callback.
        if (!mAllowBackStep) {
            exitRegistrationIfAllowed();
        } else {
            final VendorFormBody formBody = new VendorFormBody.Builder().add("confirmation", getBackButtonCode()).build();
            enqueuePostFormTask(formBody, new Authentication.FormBodyCallback(BaseAuthenticationFragment.this));
        }
    }

    private void exitRegistrationIfAllowed() {
        getDialogManager().showYesNoDialog(
                R.string.mdg__title_alert_exit,
                R.string.alert_confirm_exit,
                new SimpleDialogListener() {
                    private boolean mFinishActivity = false;

                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        mFinishActivity = true;
                    }

                    @Override
                    public void onDismiss(int requestCode) {
                        if (mFinishActivity) {
                            // Unlike finishActivityIfAllowed, confirming here restarts the whole
                            // application instead of finishing one activity.
                            InitialActivity.restartApplication(getContext());
                        }
                    }
                }
        );
    }

    private static ResponseEntity<AuthenticationModel> getResponseEntity(Bundle savedInstanceState) {
        ParcelableResponseEntity parcelableEntity = savedInstanceState.getParcelable(EXTRA_REST_API_RESPONSE);
        return (parcelableEntity != null) ? ResponseEntityUtils.copy(parcelableEntity) : null;
    }

    private static void putResponseEntity(Bundle extras, ResponseEntity<AuthenticationModel> responseEntity) {
        // Null entities are not written, so any earlier value under the key stays in place.
        if (responseEntity != null) {
            extras.putParcelable(EXTRA_REST_API_RESPONSE, new ParcelableResponseEntity(ResponseEntityUtils.copy(responseEntity)));
        }
    }

    // Inner Types

    public interface ResponseEntityCallback {
        void onResponse(ResponseEntity<AuthenticationModel> responseEntity);
    }

    public interface ResponseCallback {
        void onResponse(AuthenticationModel response);
    }
}

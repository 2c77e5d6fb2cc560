/*
 * Handles authentication requests started from a BaseAuthenticationFragment, on top of
 * BasicRestApiCallback's progress-dialog handling. Before a call runs, it requires a live am_auth
 * cookie in the request's store, except for AuthenticationCookieTask calls. Without one, it shows
 * a session-expired alert whose dismissal restarts the app. Successful responses go to
 * Router.dispatchAccessManagerResponse. A failure whose body has the vendor v1 JSON type is sent
 * to onPersonalCabinetResponse instead of the error alert. mDismissDialog is cleared only when the
 * cookie check fails, and from then on finalize leaves the active dialog open.
 */
package com.jaldaro.mobilebank.network.handler;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.ui.activity.common.InitialActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.jaldaro.mobilebank.ui.routing.Router;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidstyleddialogs.ui.dialog.SimpleDialogListener;
import com.garvovo.mobilebank.domainservices.network.http.VendorMediaType;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.authentication.AuthenticationCookieTask;
import com.garvovo.networkingapi.network.http.CookieStore;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.converter.JsonObjectConverter;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;
import com.garvovo.networkingapi.network.rest.response.error.ApplicationLayerError;
import com.garvovo.networkingapi.network.rest.response.error.nested.ConversionException;
import com.garvovo.networkingapi.network.rest.response.error.nested.UnexpectedMediaTypeException;
import com.garvovo.networkingapi.util.CookieUtils;

import java.util.List;

abstract class AuthenticationTaskCallback<Ti, To extends ValidatableModel> extends BasicRestApiCallback<Ti, To> {
    // Logger
    private static final String TAG = AuthenticationTaskCallback.class.getSimpleName();

    // Converter
    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new JsonObjectConverter();

    // Fields

    protected final BaseAuthenticationFragment mFragment;
    /**
     * Starts true and is set false only by a failed cookie check. Nothing sets it back, so a
     * reused instance keeps skipping dismissal.
     */
    private boolean mDismissDialog = true;

    AuthenticationTaskCallback(BaseAuthenticationFragment fragment) {

        // fragment must be non-null, because its dialog manager is read here. Every progress,
        // error and expiry dialog goes through that manager.
        super(fragment.getDialogManager());

        mFragment = fragment;
    }

    @Override
    public boolean onShouldExecute(Call<Ti> call) {

        boolean proceed = super.onShouldExecute(call);

        // The base check has already shown the progress dialog when this runs. The am_auth check
        // applies only if the base allowed the call and the call is not an
        // AuthenticationCookieTask.
        if (proceed && !(call instanceof AuthenticationCookieTask)) {

            // Stays null if the store or its cookie list is missing or no cookie is named am_auth.
            // The first cookie whose name matches exactly is used.
            HttpCookie cookie = null;
            CookieStore store = call.requestEntity().cookieStore();
            if (store != null) {
                List<HttpCookie> cookies = store.getCookies();
                if (cookies != null) {
                    for (HttpCookie tmpCookie : cookies) {
                        if (tmpCookie.getName().equals("am_auth")) {
                            cookie = tmpCookie;
                            break;
                        }
                    }
                }
            }

            // The found cookie goes to CookieUtils.isExpiredOrNull as is, which means null when
            // none was found. proceed becomes the negation of that result.
            proceed = !CookieUtils.isExpiredOrNull(cookie, 0L);

            if (!proceed) {

                // Cleared before the alert is shown, so finalize will not dismiss this alert.
                mDismissDialog = false;

                getDialogManager().showAlertDialog(R.string.mdg__title_alert_information, R.string.alert_session_cookie_is_expired, new SimpleDialogListener() {
                    @Override
                    public void onDismiss(int which) {

                        // Uses the fragment's current activity to restart the application once the
                        // user dismisses the alert.
                        InitialActivity.restartApplication(mFragment.getActivity());
                    }
                });
            }
        }

        return proceed;
    }

    @Override
    public void onSuccess(Call<Ti> call, ResponseEntity<To> entity) {

        super.onSuccess(call, entity);

        // super has already called finalize by this point. The router then gets the whole entity
        // together with the fragment's activity.
        Router.dispatchAccessManagerResponse(mFragment.getActivity(), entity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onFailure(Call<Ti> call, RestApiError e) {

        // The fragment is reset first on every failure, including the rerouted case that returns
        // early.
        mFragment.resetInterface();

        // On this path the base class's onFailure, and with it the error alert, is skipped.
        if (e instanceof ApplicationLayerError && e.getCause() instanceof UnexpectedMediaTypeException) {

            ResponseEntity<?> responseEntity = ((UnexpectedMediaTypeException) e.getCause()).getResponseEntity();

            if (responseEntity.mediaType().isCompatibleWith(VendorMediaType.APPLICATION_VND_JALDARO_V1_JSON)) {
                // The unchecked cast assumes the nested entity holds a raw byte[] body, which
                // CONVERTER parses later.
                onPersonalCabinetResponse(call, (ResponseEntity<byte[]>) responseEntity);
                return;
            }
        }

        super.onFailure(call, e);
    }

    public void onPersonalCabinetResponse(Call<Ti> call, ResponseEntity<byte[]> entity) {

        // Both guards fail fast. Any caller besides onFailure must pass a non-null entity of the
        // vendor v1 JSON type, as onFailure checks before it calls.
        Guard.notNull(entity, "entity == null");
        Guard.isTrue(entity.mediaType().isCompatibleWith(VendorMediaType.APPLICATION_VND_JALDARO_V1_JSON), "entity.mediaType is not valid");

        // The shared context is invalidated before any cookie or routing work.
        ContextManager.instance().invalidate();

        CookieStore store = entity.cookieStore();

        if (store != null) {
            // When the response has an ext_protect_code cookie, it is saved to Preferences. When
            // it is absent, the stored value is left as it was.
            HttpCookie cookie = CookieUtils.getCookie(store.getCookies(), "ext_protect_code");
            if (cookie != null) {

                Preferences.setProtectionCodeCookie(cookie);
            }
        }

        try {
            // The shared static converter turns the raw bytes into a JsonObject entity before
            // routing. A conversion failure is logged and rethrown unchecked.
            ResponseEntity<JsonObject> response = CONVERTER.convert(entity);

            Router.dispatchPersonalCabinetResponse(mFragment.getActivity(), response);

        } catch (ConversionException e) {
            Logger.e(TAG, e);

            throw new RuntimeException("TODO:", e);
        }
    }

    @Override
    public void onCancel(Call<Ti> call) {

        // The fragment is reset before the base cancel, which then runs finalize with a null
        // entity.
        mFragment.resetInterface();

        super.onCancel(call);
    }

    @Override
    protected void finalize(Call<Ti> call, ResponseEntity<To> entity) {

        // After a failed cookie check this skips dismissal, so the session alert from
        // onShouldExecute stays open.
        if (mDismissDialog) {
            super.finalize(call, entity);
        }
    }
}

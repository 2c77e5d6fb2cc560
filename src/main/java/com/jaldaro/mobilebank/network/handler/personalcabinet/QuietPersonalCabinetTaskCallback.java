/*
 * Checks the personal cabinet session around a call without showing any dialog. Before execution
 * it looks for a live cabinet_session cookie. On success it accepts only vendor v1 JSON or HTML
 * bodies and copies the response cookies into the PersonalCabinetContext. Failures caused by
 * redirects or by an unexpected media type count as lost authentication. In each of these
 * lost-authentication cases it posts a sticky ApplicationRestartRequiredEvent on the application
 * event bus, and the wrapped callback is not called.
 */
package com.jaldaro.mobilebank.network.handler.personalcabinet;

import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.events.ApplicationRestartRequiredEvent;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.domainservices.network.http.VendorMediaType;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.client.api.response.error.exception.RedirectionError;
import com.garvovo.networkingapi.network.http.CookieStore;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.Callback;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;
import com.garvovo.networkingapi.network.rest.response.error.ApplicationLayerError;
import com.garvovo.networkingapi.network.rest.response.error.TransportLayerError;
import com.garvovo.networkingapi.network.rest.response.error.nested.UnexpectedMediaTypeException;
import com.garvovo.networkingapi.util.CookieUtils;

@Deprecated
public class QuietPersonalCabinetTaskCallback<Ti, To> extends CallbackDecorator<Ti, To> {

    // Logger
    private static final String TAG = QuietPersonalCabinetTaskCallback.class.getSimpleName();

    // Fields

    private PersonalCabinetContext mCabinetContext;

    // Constructors

    public QuietPersonalCabinetTaskCallback(PersonalCabinetContext cabinetContext) {
        mCabinetContext = cabinetContext;
    }

    public QuietPersonalCabinetTaskCallback(Callback<Ti, To> callback, PersonalCabinetContext cabinetContext) {

        super(callback);

        mCabinetContext = cabinetContext;
    }


    @Override
    public boolean onShouldExecute(final Call<Ti> call) {

        boolean proceed = super.onShouldExecute(call);

        if (proceed) {

            // The session is checked only when a store is present. With no store, the call
            // proceeds unchecked.
            CookieStore store = call.requestEntity().cookieStore();

            if (store != null) {
                // The first cookie named cabinet_session, or null if there is none, goes to
                // isExpiredOrNull. A false outcome blocks the call and posts the restart event.
                proceed = !CookieUtils.isExpiredOrNull(Stream.of(store.getCookies()).filter(
                        item -> item.getName().equals("cabinet_session")).findFirst().orElse(null), 0L);

                if (!proceed) {
                    onAuthenticationRequired(call);
                }
            }
        }
        return proceed;
    }

    @Override
    public void onSuccess(Call<Ti> call, ResponseEntity<To> entity) {

        // This check runs before super, so a wrong media type never reaches the wrapped callback.
        if (isMediaTypeAccepted(entity.mediaType())) {

            super.onSuccess(call, entity);

            CookieStore store = entity.cookieStore();
            if (store != null) {

                // Cookies are refreshed only for accepted media types, and only after the wrapped
                // callback has handled the entity.
                mCabinetContext.updateCookiesInStore(store.getCookies());
            }

        } else {
            onAuthenticationRequired(call);
        }
    }

    @Override
    public void onFailure(Call<Ti> call, RestApiError e) {

        if (isAuthRequired(e)) {

            onAuthenticationRequired(call);

        } else {

            super.onFailure(call, e);
        }
    }

    // Methods

    protected final boolean isAuthRequired(RestApiError e) {

        final boolean isAuthRequired;

        // For example, a TransportLayerError caused by RedirectionError gives true and logs a
        // message, while a TransportLayerError with any other cause gives false.
        if (e instanceof TransportLayerError) {

            isAuthRequired = e.getCause() instanceof RedirectionError;

            if (isAuthRequired) {

                Logger.i(TAG, "Redirects are not supported, requesting logout");
            }

        } else if (e instanceof ApplicationLayerError && e.getCause() instanceof UnexpectedMediaTypeException) {

            // Other ApplicationLayerError causes fall through to false.
            isAuthRequired = true;

        } else {

            isAuthRequired = false;
        }
        return isAuthRequired;
    }

    protected boolean isMediaTypeAccepted(MediaType mediaType) {

        // Tests compatibility rather than equality, so either vendor v1 type passes as judged by
        // MediaType.isCompatibleWith.
        return mediaType.isCompatibleWith(VendorMediaType.APPLICATION_VND_JALDARO_V1_JSON)
                || mediaType.isCompatibleWith(VendorMediaType.APPLICATION_VND_JALDARO_V1_HTML);
    }

    private void onAuthenticationRequired(Call<Ti> call) {

        // call is not used. Because the event is posted sticky, a subscriber that registers later
        // still receives it.
        Application.getEventBus().postSticky(new ApplicationRestartRequiredEvent());
    }
}

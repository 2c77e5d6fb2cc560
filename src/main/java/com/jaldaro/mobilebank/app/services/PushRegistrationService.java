/*
 * Registers the device for pushes on the bank's server. buildIntent puts the session cookie into
 * the start intent, and onStartCommand reads it back and picks the server URI, the session's own
 * URI first and otherwise the current endpoint's. It then enqueues NotificationRegistrationTask
 * with the device data as a JSON body and only that cookie in its store. Each start is tied to its
 * own startId, so every callback, whether success, failure or cancel, calls stopSelf(startId) for
 * the start that launched it.
 */
package com.jaldaro.mobilebank.app.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.util.notifications.NotificationUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.notifications.NotificationRegistrationTask;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.net.URI;

import pushstub.PushTokenProvider;

/**
 * Subscribes this device to the bank's push notifications (PUT /notification/subscriptions) for
 * the signed-in user: the device data (NotificationUtils.formDeviceData) with the push token,
 * sent with the user's "cabinet_session" cookie. Started from the dashboard; it stops itself when
 * the last request it was given is answered.
 */
public class PushRegistrationService extends Service {

    // Constants

    private static final String TAG = PushRegistrationService.class.getSimpleName();

    /**
     * The extra under which buildIntent stores the cookie and onStartCommand reads it back.
     */
    private static final String EXTRA_COOKIE = "urn:garvovo:shared:extra.PUSH_REGISTRATION_COOKIE";

    // Static methods

    public static Intent buildIntent(Context context, HttpCookie cookie) {
        final Intent intent = new Intent(context, PushRegistrationService.class);
        // The cast selects the Parcelable overload of putExtra, so HttpCookie must be Parcelable
        // or this throws ClassCastException. A null cookie is stored as null, and onStartCommand
        // then skips the request.
        intent.putExtra(EXTRA_COOKIE, (Parcelable) cookie);
        return intent;
    }

    // Service

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The intent is null-checked before the extra is read, and a missing intent is treated
        // like a missing cookie.
        final HttpCookie cookie = (intent == null) ? null : intent.getParcelableExtra(EXTRA_COOKIE);
        final URI uri = getServerUri();
        if (cookie == null || uri == null) {
            // Nothing to register without a session or a server.
            Logger.w(TAG, "Push registration skipped: no session cookie or endpoint");
            // stopSelf(startId) stops the service only when startId is the latest start. If a
            // newer start is still pending, the service keeps running for it.
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        // The body is the device data built around the push token current at this moment.
        final JsonObject deviceData = NotificationUtils.formDeviceData(PushTokenProvider.getToken(this));
        // The cookie store holds just the one cookie from the intent, not the session's whole set.
        final RequestEntity<JsonBody> requestEntity = new BasicRequestEntity.Builder<JsonBody>()
                .uri(uri)
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(new HttpCookie[]{cookie}))
                .body(new JsonBody(deviceData))
                .build();

        final Task<JsonBody, Void> task = new NotificationRegistrationTask.Builder()
                .tag(TAG)
                .requestEntity(requestEntity)
                .build();

        // Each callback closes over this call's startId, so an answer only releases the start that
        // sent it.
        TaskQueue.enqueue(task, new CallbackDecorator<JsonBody, Void>() {
            @Override
            public void onSuccess(Call<JsonBody> call, ResponseEntity<Void> entity) {
                super.onSuccess(call, entity);
                Logger.d(TAG, "Device subscribed to push notifications");
                stopSelf(startId);
            }

            @Override
            public void onFailure(Call<JsonBody> call, RestApiError error) {
                super.onFailure(call, error);
                error.printErrorDescription(message -> Logger.e(TAG, message));
                stopSelf(startId);
            }

            // Without this stop, a cancelled request would leave its start open and the service
            // running.
            @Override
            public void onCancel(Call<JsonBody> call) {
                super.onCancel(call);
                stopSelf(startId);
            }
        });

        // A registration lost with the process is made again on the next dashboard visit.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so the service only runs through startService.
        return null;
    }

    // Private methods

    private static URI getServerUri() {
        // The signed-in session's URI is preferred when it exists.
        final PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        if (context != null && context.getUri() != null) {
            return context.getUri();
        }
        // This is the fallback to the endpoint's URI text. A null endpoint gives null, which skips
        // registration, and URI.create throws IllegalArgumentException on malformed text.
        return (EndpointManager.instance().getEndpoint() == null)
                ? null
                : URI.create(EndpointManager.instance().getEndpoint().getUri());
    }
}

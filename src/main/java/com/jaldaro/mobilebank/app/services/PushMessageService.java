/*
 * Handles one push at a time. It takes the message id from the push bundle and the session URI and
 * cookies from the current PersonalCabinetContext, then builds a request for
 * NotificationMessageTask and enqueues it on TaskQueue. When the request succeeds, the JSON body
 * is mapped to a MessageModel and posted as a notification, with a channel chosen by the message
 * type and a tap intent carrying a TimeLineTransaction. The success and failure callbacks both end
 * by calling stopSelf.
 */
package com.jaldaro.mobilebank.app.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.JsonObject;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.activity.common.InitialActivity;
import com.jaldaro.mobilebank.ui.routing.transaction.TimeLineTransaction;
import com.jaldaro.mobilebank.util.notifications.NotificationUtils;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.domainservices.data.model.common.MessageModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.notifications.NotificationMessageTask;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import pushstub.PushListenerService;

/**
 * Receives the bank's push messages: the push carries the message id, the message itself is
 * fetched from the bank (GET /notification/messages/{id}) with the session's cookies and shown in
 * the notification channel of its type; a tap opens its timeline event through the Router.
 */
public class PushMessageService extends PushListenerService {

    // Constants

    private static final String TAG = PushMessageService.class.getSimpleName();

    /**
     * The bundle key that holds the message id in the incoming push.
     */
    private static final String KEY_MESSAGE_ID = "id";

    // Service

    @Override
    public void onMessageReceived(String from, Bundle data) {
        final String messageId = data.getString(KEY_MESSAGE_ID);
        final PersonalCabinetContext cabinetContext = ContextManager.instance().getPersonalCabinetContext();
        // The request needs a non-empty id and a session that has a URI. If either is missing,
        // nothing is sent and the service stops at once.
        if (TextUtils.isEmpty(messageId) || cabinetContext == null || cabinetContext.getUri() == null) {
            Logger.w(TAG, "Push message skipped: no message id or no session");
            // The no-argument stopSelf stops the service whatever start requests came before.
            stopSelf();
            return;
        }

        // The request gets its own InMemoryCookieStore, built from the session's cookies, so the
        // call is made with the signed-in user's cookies.
        final RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
                .uri(cabinetContext.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cabinetContext.getCookies()))
                .build();
        // The task's response body is raw JSON. It is mapped to MessageModel only in onSuccess, so
        // a mapping failure can be caught there.
        final Task<VoidBody, JsonObject> task = new NotificationMessageTask.Builder()
                .tag(TAG)
                .requestEntity(requestEntity)
                .messageId(messageId)
                .build();

        // The service keeps running until one of the callbacks below calls stopSelf.
        TaskQueue.enqueue(task, new CallbackDecorator<VoidBody, JsonObject>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> entity) {
                super.onSuccess(call, entity);
                // message stays null when mapping throws. In that case no notification is shown,
                // but the service still stops.
                MessageModel message = null;
                try {
                    message = DataMapper.fromJson(entity.body(), MessageModel.class);
                } catch (RuntimeException e) {
                    // A message without a known type fails to map, since the model requires one
                    Logger.e(TAG, e);
                }
                if (message != null) {
                    showNotification(message);
                }
                stopSelf();
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);
                // The error hands its description to the consumer, and each piece is written to
                // the error log.
                error.printErrorDescription(message -> Logger.e(TAG, message));
                stopSelf();
            }
        });
    }

    // Private

    private void showNotification(MessageModel message) {
        // This id serves as both the notification id and the PendingIntent request code. Intents
        // with different ids stay separate PendingIntents, while a repeated id reuses the existing
        // one, and FLAG_UPDATE_CURRENT replaces its extras with this transaction.
        final int notificationId = NotificationUtils.getNotificationId(message);
        // The tap target combines the message's recipient, the current endpoint's tag, the
        // timeline event id and the notification id.
        final TimeLineTransaction transaction = new TimeLineTransaction(message.getTo(),
                EndpointManager.instance().getEndpoint().getTag(), message.getHistoryEventId(), notificationId);
        // FLAG_IMMUTABLE keeps the receiving side from changing the wrapped intent. Apps targeting
        // Android 12 or later must state mutability.
        final PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId,
                InitialActivity.newIntent(this, transaction), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The channel id is the text of the string resource chosen by getChannel. setAutoCancel
        // removes the notification once it is tapped.
        final Notification notification = new NotificationCompat.Builder(this, getString(getChannel(message)))
                .setSmallIcon(R.drawable.ic_vector_vtb_logo)
                .setContentTitle(message.getTitle())
                .setContentText(message.getText())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under an id that is already shown replaces that notification.
        manager.notify(notificationId, notification);
    }

    /**
     * Operations go to the operations channel, due and overdue payments to the payments one.
     */
    private static int getChannel(MessageModel message) {
        // getType() must not be null here, because switching on a null enum throws
        // NullPointerException.
        switch (message.getType()) {
            case kOperation:
                return R.string.notification_channel__operations;
            case kLoanDuePayment:
            case kCardDuePayment:
            case kLoanOverduePayment:
            case kCardOverduePayment:
                return R.string.notification_channel__payments;
            // Every other type, including kUndefined-like or newly added values, falls back to the
            // default channel.
            default:
                return R.string.notification_channel__default;
        }
    }
}

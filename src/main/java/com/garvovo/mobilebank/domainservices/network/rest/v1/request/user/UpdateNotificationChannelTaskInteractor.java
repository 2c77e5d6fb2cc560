/*
 * Prepares a change of the user's notification channel from a NotificationChannelType. The enum is
 * mapped to its string key and sent as a one-field JSON body in a task from
 * UpdateUserTask.Builder, which yields a UserModel. Unlike the string-based interactors, the input
 * is an enum, so it is checked only for null and the wire value comes from DataMapper's enum
 * converter. BaseTaskInteractor gets the base URI, cookies and headers.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.user;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.NotificationChannelType;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.UserModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;

import java.net.URI;

public class UpdateNotificationChannelTaskInteractor extends BaseTaskInteractor<JsonBody, UserModel> {

    // region Fields

    private final NotificationChannelType mNotificationChannel;
    // endregion


    // region Constructors

    public UpdateNotificationChannelTaskInteractor(
            URI baseUri, HttpCookie[] cookies, HttpHeaders headers,
            NotificationChannelType notificationChannel) {

        // Initialize parent
        super(baseUri, cookies, headers);

        // Checked with Guard.notNull rather than notEmpty, since the input is an enum constant,
        // not a string.
        Guard.notNull(notificationChannel, "notificationChannel cannot be null");

        // Save notification channel
        mNotificationChannel = notificationChannel;
    }
    // endregion


    // region Methods

    // region BaseTaskInteractor implementation

    @Override
    protected JsonBody composeBody() {
        JsonObject body = new JsonObject();
        // The value sent is the string key that DataMapper's converter for NotificationChannelType
        // maps to the constant, not the enum itself, so the body becomes {"notificationChannel":
        // <key>}.
        body.addProperty("notificationChannel",
                DataMapper.getEnumStringConverter(NotificationChannelType.class).getKeyForValue(mNotificationChannel));
        return new JsonBody(body);
    }

    @Override
    protected Task<JsonBody, UserModel> composeTask(String tag, RequestEntity<JsonBody> requestEntity) {
        // Same UpdateUserTask as the other user-field interactors.
        return new UpdateUserTask.Builder()
            .tag(tag)
            .requestEntity(requestEntity)
            .newTask();
    }
    // endregion
    // endregion
}

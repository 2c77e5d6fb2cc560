/*
 * Prepares a change of the phone number used for notifications by turning the stored number into a
 * one-field JSON body. The request is wrapped in a task from UpdateUserTask.Builder, yielding a
 * UserModel. BaseTaskInteractor receives the base URI, cookies and headers, and the two overrides
 * supply the body and the task.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.user;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.UserModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;

import java.net.URI;

public class UpdateNotificationPhoneTaskInteractor extends BaseTaskInteractor<JsonBody, UserModel> {

    // region Fields

    private final String mMobilePhone;
    // endregion


    // region Constructors

    public UpdateNotificationPhoneTaskInteractor(
            URI baseUri, HttpCookie[] cookies, HttpHeaders headers,
            String mobilePhone) {

        // Initialize parent
        super(baseUri, cookies, headers);

        // Checked with Guard.notEmpty; no format check of the number happens here.
        Guard.notEmpty(mobilePhone, "mobilePhone cannot be null");

        // Save mobile phone
        mMobilePhone = mobilePhone;
    }
    // endregion


    // region Methods

    // region BaseTaskInteractor implementation

    @Override
    protected JsonBody composeBody() {
        JsonObject body = new JsonObject();
        // Body is {"mobilePhone": <value>}, with the number passed as given.
        body.addProperty("mobilePhone", mMobilePhone);
        return new JsonBody(body);
    }

    @Override
    protected Task<JsonBody, UserModel> composeTask(String tag, RequestEntity<JsonBody> requestEntity) {
        // Same task type as the language and login updates.
        return new UpdateUserTask.Builder()
            .tag(tag)
            .requestEntity(requestEntity)
            .newTask();
    }
    // endregion
    // endregion
}

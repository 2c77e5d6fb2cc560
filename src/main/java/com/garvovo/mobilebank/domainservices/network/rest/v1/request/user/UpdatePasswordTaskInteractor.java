/*
 * Prepares a password change by storing the new password and an optional old one and building a
 * JSON body from them. The request is wrapped in an UpdatePasswordTask, yielding a PasswordModel.
 * BaseTaskInteractor receives the base URI, cookies and headers, and the two overrides supply the
 * body and the task.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.user;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.data.model.user.PasswordModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;

import java.net.URI;

public class UpdatePasswordTaskInteractor extends BaseTaskInteractor<JsonBody, PasswordModel> {

    // region Fields

    private final String mPassword;
    /**
     * May be empty, in which case composeBody leaves it out.
     */
    private final String mOldPassword;
    // endregion


    // region Constructors

    public UpdatePasswordTaskInteractor(
            URI baseUri, HttpCookie[] cookies, HttpHeaders headers,
            String password, String oldPassword) {

        // Initialize parent
        super(baseUri, cookies, headers);

        // Only the new password is checked; the old one is stored as given.
        Guard.notEmpty(password, "password cannot be null");

        // Save passwords
        mPassword = password;
        mOldPassword = oldPassword;
    }
    // endregion


    // region Methods

    // region BaseTaskInteractor implementation

    @Override
    protected JsonBody composeBody() {
        JsonObject body = new JsonObject();
        body.addProperty("password", mPassword);

        // The old password is added only when StringUtils.isNotEmpty accepts it: new "b" with old
        // "a" gives {"password":"b","oldPassword":"a"}, while an empty old one gives
        // {"password":"b"}.
        if (StringUtils.isNotEmpty(mOldPassword)) {
            body.addProperty("oldPassword", mOldPassword);
        }
        return new JsonBody(body);
    }

    @Override
    protected Task<JsonBody, PasswordModel> composeTask(String tag, RequestEntity<JsonBody> requestEntity) {
        // Pairs with UpdatePasswordTask, which PUTs the body to the password route.
        return new UpdatePasswordTask.Builder()
            .tag(tag)
            .requestEntity(requestEntity)
            .newTask();
    }
    // endregion
    // endregion
}

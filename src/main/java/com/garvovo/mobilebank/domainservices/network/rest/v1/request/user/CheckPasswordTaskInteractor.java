/*
 * Prepares a password check by holding the password given at construction and building a JSON body
 * from it. The request entity is wrapped in a CheckPasswordTask tagged by the caller, and the
 * result type is PasswordModel. The base URI, cookies and headers go to BaseTaskInteractor, and
 * the two overrides supply it with the body and the task.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.user;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.data.model.user.PasswordModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;

import java.net.URI;

public class CheckPasswordTaskInteractor extends BaseTaskInteractor<JsonBody, PasswordModel> {

    // region Fields

    private final String mPassword;
    // endregion


    // region Constructors

    public CheckPasswordTaskInteractor(
            URI baseUri, HttpCookie[] cookies, HttpHeaders headers,
            String password) {

        // Initialize parent
        super(baseUri, cookies, headers);

        // The password is checked with Guard.notEmpty before it is stored; the base constructor
        // has already run by then.
        Guard.notEmpty(password, "password cannot be null");

        // Save password
        mPassword = password;
    }
    // endregion


    // region Methods

    // region BaseTaskInteractor implementation

    @Override
    protected JsonBody composeBody() {
        JsonObject body = new JsonObject();
        // Produces {"password": <value>}, for example {"password":"abc"}.
        body.addProperty("password", mPassword);
        return new JsonBody(body);
    }

    @Override
    protected Task<JsonBody, PasswordModel> composeTask(String tag, RequestEntity<JsonBody> requestEntity) {
        // Tag and request entity come from the caller; the entity's URI later selects the
        // check-password route.
        return new CheckPasswordTask.Builder()
            .tag(tag)
            .requestEntity(requestEntity)
            .newTask();
    }
    // endregion
    // endregion
}

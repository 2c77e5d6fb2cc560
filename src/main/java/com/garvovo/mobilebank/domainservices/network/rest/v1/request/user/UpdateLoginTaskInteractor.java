/*
 * Prepares a change of the user's login by turning the stored login into a one-field JSON body.
 * The request is wrapped in a task from UpdateUserTask.Builder, yielding a UserModel. The base
 * URI, cookies and headers go to BaseTaskInteractor, which gets the body and the task through the
 * two overrides.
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

public class UpdateLoginTaskInteractor extends BaseTaskInteractor<JsonBody, UserModel> {

    // region Fields

    private final String mLogin;
    // endregion


    // region Constructors

    public UpdateLoginTaskInteractor(
            URI baseUri, HttpCookie[] cookies, HttpHeaders headers,
            String login) {

        // Initialize parent
        super(baseUri, cookies, headers);

        // Checked with Guard.notEmpty once the base constructor has run.
        Guard.notEmpty(login, "login cannot be null");

        // Save login
        mLogin = login;
    }
    // endregion


    // region Methods

    // region BaseTaskInteractor implementation

    @Override
    protected JsonBody composeBody() {
        JsonObject body = new JsonObject();
        // Body is {"login": <value>}, the only field sent.
        body.addProperty("login", mLogin);
        return new JsonBody(body);
    }

    @Override
    protected Task<JsonBody, UserModel> composeTask(String tag, RequestEntity<JsonBody> requestEntity) {
        // Same task type as the language and phone updates; the JSON field alone tells them apart.
        return new UpdateUserTask.Builder()
            .tag(tag)
            .requestEntity(requestEntity)
            .newTask();
    }
    // endregion
    // endregion
}

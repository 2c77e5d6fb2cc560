/*
 * Prepares a change of the user's language by turning the stored language string into a one-field
 * JSON body. The request is wrapped in a task from UpdateUserTask.Builder whose result is a
 * UserModel. BaseTaskInteractor gets the base URI, cookies and headers, and the two overrides give
 * it the body and the task.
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

public class UpdateLanguageTaskInteractor extends BaseTaskInteractor<JsonBody, UserModel> {

    // region Fields

    private final String mLanguage;
    // endregion


    // region Constructors

    public UpdateLanguageTaskInteractor(
            URI baseUri, HttpCookie[] cookies, HttpHeaders headers,
            String language) {

        // Initialize parent
        super(baseUri, cookies, headers);

        // Checked with Guard.notEmpty once the base constructor has run.
        Guard.notEmpty(language, "language cannot be null");

        // Save language
        mLanguage = language;
    }
    // endregion


    // region Methods

    // region BaseTaskInteractor implementation

    @Override
    protected JsonBody composeBody() {
        JsonObject body = new JsonObject();
        // Body is {"language": <value>}; a value of "en" gives {"language":"en"}.
        body.addProperty("language", mLanguage);
        return new JsonBody(body);
    }

    @Override
    protected Task<JsonBody, UserModel> composeTask(String tag, RequestEntity<JsonBody> requestEntity) {
        // Shares UpdateUserTask with the login, phone and notification-channel interactors; only
        // the body field differs.
        return new UpdateUserTask.Builder()
            .tag(tag)
            .requestEntity(requestEntity)
            .newTask();
    }
    // endregion
    // endregion
}

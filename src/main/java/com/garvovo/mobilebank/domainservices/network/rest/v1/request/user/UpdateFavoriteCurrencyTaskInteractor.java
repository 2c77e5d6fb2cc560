/*
 * Prepares a favourite-currency change for an account by storing the currency string and turning
 * it into a one-field JSON body. The request is wrapped in an UpdateAccountFavoriteCurrencyTask,
 * so the reply is a PersonalAccountModel. The base URI, cookies and headers go to
 * BaseTaskInteractor, which gets the body and the task from the two overrides.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.user;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;

import java.net.URI;

public class UpdateFavoriteCurrencyTaskInteractor extends BaseTaskInteractor<JsonBody, PersonalAccountModel> {

    // region Fields

    private final String mFavoriteCurrency;
    // endregion


    // region Constructors

    public UpdateFavoriteCurrencyTaskInteractor(
            URI baseUri, HttpCookie[] cookies, HttpHeaders headers,
            String favoriteCurrency) {

        // Initialize parent
        super(baseUri, cookies, headers);

        // Checked with Guard.notEmpty after the base constructor has run.
        Guard.notEmpty(favoriteCurrency, "favoriteCurrency cannot be null");

        // Save favorite currency
        mFavoriteCurrency = favoriteCurrency;
    }
    // endregion


    // region Methods

    // region BaseTaskInteractor implementation

    @Override
    protected JsonBody composeBody() {
        JsonObject body = new JsonObject();
        // Body is {"favoriteCurrency": <value>}; for example a value of "EUR" gives
        // {"favoriteCurrency":"EUR"}.
        body.addProperty("favoriteCurrency", mFavoriteCurrency);
        return new JsonBody(body);
    }

    @Override
    protected Task<JsonBody, PersonalAccountModel> composeTask(String tag, RequestEntity<JsonBody> requestEntity) {
        // The task must yield PersonalAccountModel to match this interactor's generic type, hence
        // UpdateAccountFavoriteCurrencyTask rather than UpdateUserTask.
        return new UpdateAccountFavoriteCurrencyTask.Builder()
            .tag(tag)
            .requestEntity(requestEntity)
            .newTask();
    }
    // endregion
    // endregion
}

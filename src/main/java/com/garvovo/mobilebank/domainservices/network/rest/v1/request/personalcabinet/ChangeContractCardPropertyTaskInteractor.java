/*
 * Prepares a request that updates one card of a contract. The constructor requires an update JSON
 * object, a contract id and a card id. composeBody wraps the object in a JsonBody, and composeTask
 * builds a ChangeContractCardPropertyTask from the ids, the tag and the request entity.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;

import java.net.URI;

public class ChangeContractCardPropertyTaskInteractor extends BaseTaskInteractor<JsonBody, JsonObject> {

    // region Fields

    private final JsonObject mUpdateObj;
    private final String mContractId;
    private final String mCardId;

    // endregion


    // region Constructors

    public ChangeContractCardPropertyTaskInteractor(URI baseUri, HttpCookie[] baseCookies,
            HttpHeaders baseHeaders, JsonObject updateObj, String contractId, String cardId) {

        super(baseUri, baseCookies, baseHeaders);

        // Check preconditions
        Guard.notNull(updateObj, "updateObj cannot be null");
        // Unlike the operation interactor, a null contract id is not replaced here. All three
        // arguments are guarded against null, matching the builder's own checks on both ids.
        Guard.notNull(contractId, "contractId cannot be null");
        Guard.notNull(cardId, "cardId cannot be null");

        // Save parameters
        mUpdateObj = updateObj;
        mContractId = contractId;
        mCardId = cardId;
    }

    // endregion


    @Override
    protected JsonBody composeBody() {
        return new JsonBody(mUpdateObj);
    }

    @Override
    protected Task<JsonBody, JsonObject> composeTask(String tag, RequestEntity<JsonBody> requestEntity) {
        // The two ids set here are the ones the builder's checkInvalidState requires.
        return new ChangeContractCardPropertyTask.Builder()
                .contractId(mContractId)
                .cardId(mCardId)
                .tag(tag)
                .requestEntity(requestEntity)
                .newTask();
    }
}

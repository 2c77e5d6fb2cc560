/*
 * Carries a caller's JSON limit list and the contract and card ids, and turns them into an
 * UpdateLimitListTask. The constructor passes the base URI, cookies and headers up, null-checks
 * the three values and stores them. composeBody wraps the stored JSON object as the request body.
 * composeTask chains the ids, tag and request entity into the task builder.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.limits;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;

import java.net.URI;

public class UpdateLimitListTaskInteractor extends BaseTaskInteractor<JsonBody, Void> {
    // ------------------------------------------------------
    // Fields

    private final JsonObject mLimitListObj;

    private final String mContractId;

    private final String mCardId;

    // ------------------------------------------------------
    // Constructors

    public UpdateLimitListTaskInteractor(URI baseUri, HttpCookie[] localCookies, HttpHeaders localHeaders, JsonObject limitListObj, String contractId, String cardId) {
        super(baseUri, localCookies, localHeaders);

        // Each argument is checked before any field is set, so a failure stops construction before
        // any state is stored.
        Guard.notNull(limitListObj, "limitListObj cannot be null");
        Guard.notNull(contractId, "contractId cannot be null");
        Guard.notNull(cardId, "cardId cannot be null");

        mLimitListObj = limitListObj;
        mContractId = contractId;
        mCardId = cardId;
    }

    // ------------------------------------------------------
    // Override methods

    @Override
    protected JsonBody composeBody() {
        // The stored JSON object becomes the PUT payload, and a new JsonBody is created on each
        // call.
        return new JsonBody(mLimitListObj);
    }

    @Override
    protected Task<JsonBody, Void> composeTask(String tag, RequestEntity<JsonBody> requestEntity) {
        // Only the tag and request entity come from the caller, while the ids are fixed at
        // construction.
        return new UpdateLimitListTask.Builder()
                .contractId(mContractId)
                .cardId(mCardId)
                .tag(tag)
                .requestEntity(requestEntity)
                .newTask();
    }
}

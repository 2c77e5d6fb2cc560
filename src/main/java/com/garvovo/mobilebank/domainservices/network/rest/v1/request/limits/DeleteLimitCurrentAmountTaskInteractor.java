/*
 * Holds the ids of one card limit and turns them into a DeleteLimitAmountTask for the base
 * interactor. The constructor passes the base URI, cookies and headers up, checks each id with
 * Guard.notEmpty and stores it. composeTask chains the stored ids, tag and request entity into the
 * task builder. composeBody supplies no body.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.limits;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;

import java.net.URI;

public class DeleteLimitCurrentAmountTaskInteractor extends BaseTaskInteractor<VoidBody, Void> {
    // ------------------------------------------------------
    // Fields

    private final String mContractId;

    private final String mCardId;

    private final String mLimitId;

    // ------------------------------------------------------
    // Constructors

    public DeleteLimitCurrentAmountTaskInteractor(URI baseUri, HttpCookie[] localCookies, HttpHeaders localHeaders, String contractId, String cardId, String limitId) {
        super(baseUri, localCookies, localHeaders);

        // The ids are checked before any field is set, so an id that fails stops construction, and
        // no interactor exists with an id that failed.
        Guard.notEmpty(contractId, "contractId cannot be null");
        Guard.notEmpty(cardId, "cardId cannot be null");
        Guard.notEmpty(limitId, "limitId cannot be null");

        mContractId = contractId;
        mCardId = cardId;
        mLimitId = limitId;
    }

    // ------------------------------------------------------
    // Override methods

    @Override
    protected Task<VoidBody, Void> composeTask(String tag, RequestEntity<VoidBody> requestEntity) {
        // Only the tag and request entity come from the caller, while the three ids are fixed at
        // construction.
        return new DeleteLimitAmountTask.Builder()
                .contractId(mContractId)
                .cardId(mCardId)
                .limitId(mLimitId)
                .tag(tag)
                .requestEntity(requestEntity)
                .newTask();
    }

    @Override
    protected VoidBody composeBody() {
        // Returns null because the DELETE request has no body to send.
        return null;
    }
}

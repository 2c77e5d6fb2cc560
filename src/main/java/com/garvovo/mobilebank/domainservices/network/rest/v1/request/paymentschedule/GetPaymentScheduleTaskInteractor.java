/*
 * Sets up a payment schedule request for one contract. The constructor checks and stores the
 * contract id, composeBody supplies no body, and composeTask builds a GetPaymentScheduleTask
 * carrying that id, the tag and the request entity.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.paymentschedule;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;

import java.net.URI;

public class GetPaymentScheduleTaskInteractor extends BaseTaskInteractor<VoidBody, JsonObject> {

    // region Fields

    private final String mContractId;

    // endregion


    // region Constructor

    public GetPaymentScheduleTaskInteractor(URI baseUri, HttpCookie[] baseCookies, HttpHeaders baseHeaders,
            String contractId) {

        super(baseUri, baseCookies, baseHeaders);

        // Check preconditions
        Guard.notEmpty(contractId, "contractId cannot be null");

        // Save parameters
        mContractId = contractId;
    }

    // endregion


    @Override
    protected VoidBody composeBody() {
        // The task sends a GET, so there is no body to compose and null is returned.
        return null;
    }

    @Override
    protected Task<VoidBody, JsonObject> composeTask(String tag, RequestEntity<VoidBody> requestEntity) {
        // Only the contract id is specific to this request. The tag and request entity are passed
        // through as received.
        return new GetPaymentScheduleTask.Builder()
                .contractId(mContractId)
                .tag(tag)
                .requestEntity(requestEntity)
                .newTask();
    }
}

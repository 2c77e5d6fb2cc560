/*
 * Prepares a request that updates an operation. The constructor checks and stores a JSON operation
 * object, a contract id and an operation id. composeBody wraps the object in a JsonBody, and
 * composeTask hands the ids, the tag and the request entity to an UpdateOperationTask builder. The
 * base URI, cookies and headers go straight to BaseTaskInteractor.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.operation;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;

import java.net.URI;

public class UpdateOperationTaskInteractor extends BaseTaskInteractor<JsonBody, JsonObject> {

    // region Fields

    private final JsonObject mOperationObj;
    private final String mContractId;
    private final String mOperationId;

    // endregion


    // region Constructors

    public UpdateOperationTaskInteractor(URI baseUri, HttpCookie[] baseCookies, HttpHeaders baseHeaders,
            JsonObject operationObj, String contractId, String operationId) {

        super(baseUri, baseCookies, baseHeaders);

        // Check preconditions
        Guard.notNull(operationObj, "operationObj cannot be null");
        Guard.notNull(operationId, "operationId cannot be null");

        // Save parameters
        mOperationObj = operationObj;
        // The contract id is optional: a null value is stored as the empty string, so the builder
        // below never receives null for it. The operation object and operation id, in contrast,
        // are guarded against null.
        mContractId = (contractId != null) ? contractId : "";
        mOperationId = operationId;
    }

    // endregion


    @Override
    protected JsonBody composeBody() {
        return new JsonBody(mOperationObj);
    }

    @Override
    protected Task<JsonBody, JsonObject> composeTask(String tag, RequestEntity<JsonBody> requestEntity) {
        // Builds the task in one chain. The ids come from this interactor's fields, while the tag
        // and request entity are passed through exactly as this method received them.
        return new UpdateOperationTask.Builder()
                .contractId(mContractId)
                .operationId(mOperationId)
                .tag(tag)
                .requestEntity(requestEntity)
                .newTask();
    }
}

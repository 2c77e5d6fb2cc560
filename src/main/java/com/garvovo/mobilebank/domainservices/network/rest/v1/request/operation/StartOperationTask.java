/*
 * Starts an operation on the server with an HTTP POST whose JSON body names what to start: a
 * service, a service under a contract, a template, or an event. The Builder records one of four
 * start kinds together with its ids; each kind-setting method overwrites the kind chosen before,
 * so the last call wins, and the state check demands exactly the ids that kind needs. The task
 * copies kind and ids into final fields, picks the route from the kind, and builds its own request
 * entity because its declared body type is VoidBody and the body has to be generated. Success
 * bytes are converted into a JsonObject.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.operation;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.config.ShortCircuitHttpClientConfigWrapper;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.OperationRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpBody;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.config.HttpClientConfig;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public class StartOperationTask extends VendorJsonAbstractTask<VoidBody, JsonObject> {

    // ------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------

    // Empty

    // ------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------

    public StartOperationTask(Builder builder) {
        super(builder);

        this.mContractId = builder.mContractId;
        this.mOperationId = builder.mOperationId;
        this.mTemplateId = builder.mTemplateId;
        this.mEventId = builder.mEventId;
        // The kind decides both the route chosen in callExecute and the JSON key written in
        // httpBody.
        this.mType = builder.mType;
    }

    // ------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------

    @Override
    protected HttpResult callExecute() {
        URI uri = requestEntity().uri();
        // Only the contract kind uses a contract-specific route; the other three kinds all post to
        // START. For contractOperation("c1", "s7") the route is START_WITH_CONTRACT(U, "c1").
        HttpRoute route = mType == StartType.kContractOperation ? OperationRoute.START_WITH_CONTRACT(uri, mContractId)
                : OperationRoute.START(uri);
        RequestEntity<HttpBody> httpRequestEntity = newRequestEntity(route);
        // POST sends the entity from the overridden newRequestEntity, so the body on the wire is
        // the one httpBody() generated.
        return newClient().post(httpRequestEntity);
    }

    @Override
    protected HttpClientConfig httpClientConfig() {
        // Same wrapping of the base client configuration as the update and registration tasks use.
        return new ShortCircuitHttpClientConfigWrapper(super.httpClientConfig());
    }

    @Override
    protected RequestEntity<HttpBody> newRequestEntity(HttpRoute route) {
        // The task's own entity holds a VoidBody, so it serves only as the source of the remaining
        // request state, while the body is replaced by httpBody() and the URI and headers by the
        // route and httpHeaders().
        RequestEntity<VoidBody> requestEntity = requestEntity();
        // noinspection unchecked
        return new BasicRequestEntity.Builder<HttpBody>(requestEntity, httpBody())
                .uri(route.toURI())
                .headers(httpHeaders())
                .build();
    }

    @Override
    protected HttpBody httpBody() {
        JsonObject json = new JsonObject();
        // Exactly one property is written per request. kContractOperation has no case of its own
        // and falls through to default, so contractOperation("c1", "s7") sends {"serviceId":"s7"},
        // with the contract id carried only in the route.
        switch (mType) {
            case kEventOperation:
                json.addProperty("sourceEventId", mEventId);
                break;
            case kTempalateOperation:
                json.addProperty("templateId", mTemplateId);
                break;
            default:
                json.addProperty("serviceId", mOperationId);
        }

        // A new JsonBody is created on every call, so repeated calls yield separate body objects.
        return new JsonBody(json);
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> result) {
        // The shared converter turns the success bytes into a JsonObject result.
        return CONVERTER.convert(result);
    }

    @Override
    protected TaskBuilder<VoidBody, JsonObject> newBuilder() {
        // Returns a builder seeded with this task's kind and all four ids.
        return new Builder(StartOperationTask.this);
    }

    // ------------------------------------------------------------------
    // Data members
    // ------------------------------------------------------------------

    private final String mContractId;
    /**
     * Sent as serviceId for both the plain and the contract kind.
     */
    private final String mOperationId;
    private final String mTemplateId;
    private final String mEventId;
    private final StartType mType;

    /**
     * One converter instance is shared by every task of this class.
     */
    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    // ------------------------------------------------------------------
    // Inner classes
    // ------------------------------------------------------------------

    public static class Builder extends AbstractTask.Builder<VoidBody, JsonObject, Builder> {

        // ------------------------------------------------------------------
        // Constants
        // ------------------------------------------------------------------

        // Empty

        // ------------------------------------------------------------------
        // Constructors
        // ------------------------------------------------------------------

        public Builder() {
            // Empty
        }

        public Builder(StartOperationTask task) {
            super(task);

            // Init members
            mType = task.mType;

            // Every id is copied, including ones the current kind does not use; route and body
            // ignore those.
            mContractId = task.mContractId;
            mOperationId = task.mOperationId;
            mTemplateId = task.mTemplateId;
            mEventId = task.mEventId;
        }

        // ------------------------------------------------------------------
        // Methods
        // ------------------------------------------------------------------

        public Builder operation(String operationId) {
            // Switching kind leaves earlier ids in place; they are simply not read for this kind.
            mType = StartType.kOperation;
            mOperationId = operationId;
            return this;
        }

        /**
         * The contract kind reuses mOperationId for the service id, so that id is checked and sent
         * just as for the plain kind.
         */
        public Builder contractOperation(String contractId, String operationId) {
            mType = StartType.kContractOperation;

            mContractId = contractId;
            mOperationId = operationId;
            return this;
        }

        public Builder templateOperation(String templateId) {
            mType = StartType.kTempalateOperation;

            mTemplateId = templateId;
            return this;
        }

        public Builder eventOperation(String eventId) {
            mType = StartType.kEventOperation;

            mEventId = eventId;
            return this;
        }

        // ------------------------------------------------------------------
        // Interface AbstractTask.Builder
        // ------------------------------------------------------------------

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();

            // This check has to precede the switch, because switching on a null enum would throw
            // NullPointerException instead of giving this message.
            Guard.notNull(mType, "builder was not configured");
            switch (mType) {
                case kEventOperation:
                    assertFieldNotEmpty(mEventId, "eventId", mType);
                    break;
                case kTempalateOperation:
                    assertFieldNotEmpty(mTemplateId, "templateId", mType);
                    break;
                case kOperation:
                    assertFieldNotEmpty(mOperationId, "operationId", mType);
                    break;
                // Both ids are required for this kind; the operation id is checked first, so when
                // both are empty the operationId message is the one reported.
                case kContractOperation:
                    assertFieldNotEmpty(mOperationId, "operationId", mType);
                    assertFieldNotEmpty(mContractId, "contractId", mType);
                    break;
            }
        }

        private void assertFieldNotEmpty(String field, String fieldName, StartType type) {
            // Builds a message naming the field and the kind, e.g. "eventId cannot be empty for
            // request type: kEventOperation".
            Guard.notEmpty(field, fieldName + " cannot be empty for request type: " + type);
        }

        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            // The public task constructor accepts a builder too, but this is the path through the
            // base builder.
            return new StartOperationTask(this);
        }

        // ------------------------------------------------------------------
        // Data members
        // ------------------------------------------------------------------

        private StartType mType;
        private String mContractId;
        private String mOperationId;
        private String mTemplateId;
        /**
         * Only the ids relevant to mType are checked and used; the rest may be null.
         */
        private String mEventId;
    }

    // ------------------------------------------------------------------
    // Inner types
    // ------------------------------------------------------------------

    private enum StartType {
        // Start regular operation.
        kOperation,

        // Start contract operation.
        kContractOperation,

        // Start operation from template.
        kTempalateOperation,

        // Start operation from event.
        kEventOperation
    }
}

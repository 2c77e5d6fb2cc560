/*
 * Registers the device for notifications by sending a JSON body with an HTTP PUT to the device
 * subscription route and expects no response payload. The Builder adds no settings of its own but
 * requires the request entity to carry a body before it creates the task. The task replaces the
 * base client configuration with a wrapped one, builds the route from the request entity's base
 * URI alone, and maps a successful response to Void through a shared converter. A Builder can also
 * be made from an existing task, copying only the state the base builder copies.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.notifications;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.config.ShortCircuitHttpClientConfigWrapper;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.NotificationRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.config.HttpClientConfig;
import com.garvovo.networkingapi.network.rest.converter.VoidConverter;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public final class NotificationRegistrationTask
        extends VendorJsonAbstractTask<JsonBody, Void> {

    // ------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------

    private static final CallResultConverter<byte[], Void> CONVERTER = new VoidConverter();

    // ------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------

    private NotificationRegistrationTask(Builder builder) {
        // No fields of its own; all configuration, including the JSON body, lives in what the base
        // class takes from the builder.
        super(builder);
    }

    // ------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------

    @Override
    protected HttpResult callExecute() {
        // The route depends only on the base URI and takes no id, unlike the message and operation
        // routes.
        HttpRoute route = NotificationRoute.DEVICE_SUBSCRIPTION(requestEntity().uri());
        // PUT sends the request entity built for this route, which is where the JSON body travels.
        return newClient().put(newRequestEntity(route));
    }

    @Override
    protected HttpClientConfig httpClientConfig() {
        // The base configuration is passed into ShortCircuitHttpClientConfigWrapper, and the
        // wrapper is returned in its place for this task only.
        return new ShortCircuitHttpClientConfigWrapper(super.httpClientConfig());
    }

    @Override
    protected CallResult<Void> onSuccess(CallResult<byte[]> result) {
        // VoidConverter turns the success result into a Void result, so callers learn the call
        // completed without receiving a parsed body.
        return CONVERTER.convert(result);
    }

    @Override
    protected Builder newBuilder() {
        // Returns a builder seeded from this task so it can be rebuilt with the same base settings
        // and body.
        return new Builder(NotificationRegistrationTask.this);
    }

    // ------------------------------------------------------------------
    // Inner classes
    // ------------------------------------------------------------------

    public static class Builder extends AbstractTask.Builder<JsonBody, Void, Builder> {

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

        public Builder(NotificationRegistrationTask task) {
            // Nothing beyond the base state needs copying, because the task adds no fields.
            super(task);
        }

        // ------------------------------------------------------------------
        // Methods
        // ------------------------------------------------------------------

        // Empty

        // ------------------------------------------------------------------
        // Interface AbstractTask.Builder
        // ------------------------------------------------------------------

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();

            // A registration whose request entity has no JSON body is refused here instead of
            // being sent as an empty PUT.
            Guard.notNull(requestEntity().body(), "requestEntity.body == null");
        }

        @Override
        protected Task<JsonBody, Void> newTask() {
            // The task constructor is private, so this is the only way to create the task.
            return new NotificationRegistrationTask(this);
        }

        // ------------------------------------------------------------------
        // Data members
        // ------------------------------------------------------------------

        // Empty
    }
}

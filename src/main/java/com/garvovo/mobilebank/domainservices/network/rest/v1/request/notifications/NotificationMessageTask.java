/*
 * Fetches one notification message by its id with an HTTP GET and returns the response as a Gson
 * JsonObject. The nested Builder holds the message id next to the base request settings, requires
 * the id to be non-empty in its state check, and creates the task. The task can in turn produce a
 * Builder pre-filled from itself. At execution the id is joined with the base URI of the request
 * entity to form the route, and the success bytes pass through a converter shared by all
 * instances.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.notifications;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.NotificationRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public final class NotificationMessageTask extends VendorJsonAbstractTask<VoidBody, JsonObject> {

    // ------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    // ------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------

    private NotificationMessageTask(Builder builder) {
        super(builder);
        // The message id is the only field this class adds on top of what super(builder) takes
        // from the builder.
        this.mMessageId = builder.mMessageId;
    }

    // ------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------

    @Override
    protected HttpResult callExecute() {
        // The route comes from the URI already held in the request entity plus the message id, so
        // a task built with base URI U and id "m1" requests NotificationRoute.MESSAGE(U, "m1").
        HttpRoute route = NotificationRoute.MESSAGE(requestEntity().uri(), mMessageId);
        // Sent as a GET with no request body, matching the VoidBody type parameter.
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> result) {
        // One static converter instance is shared by every task of this class and turns the
        // successful byte result into a JsonObject result.
        return CONVERTER.convert(result);
    }

    @Override
    protected Builder newBuilder() {
        // Returns a builder seeded from this task, so whatever is built from it keeps the same
        // message id and base settings.
        return new Builder(NotificationMessageTask.this);
    }

    // ------------------------------------------------------------------
    // Data members
    // ------------------------------------------------------------------

    private String mMessageId;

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

        public Builder(NotificationMessageTask task) {
            super(task);

            // Copying the id means a builder derived from a task can rebuild it without calling
            // messageId again.
            mMessageId = task.mMessageId;
        }

        // ------------------------------------------------------------------
        // Methods
        // ------------------------------------------------------------------

        public Builder messageId(String messageId) {
            // Stores the value as given; a null or empty id is only rejected later, in
            // checkInvalidState.
            mMessageId = messageId;
            return this;
        }

        // ------------------------------------------------------------------
        // Interface AbstractTask.Builder
        // ------------------------------------------------------------------

        @Override
        protected void checkInvalidState() {
            // Base checks run first, so their failures are reported before the message id is
            // looked at.
            super.checkInvalidState();

            // Requires a non-null, non-empty message id, since the GET route cannot be formed
            // without one.
            Guard.notEmpty(mMessageId, "messageId is empty");
        }

        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            // The task constructor is private, so this is the only way to create the task.
            return new NotificationMessageTask(this);
        }

        // ------------------------------------------------------------------
        // Data members
        // ------------------------------------------------------------------

        private String mMessageId;
    }
}

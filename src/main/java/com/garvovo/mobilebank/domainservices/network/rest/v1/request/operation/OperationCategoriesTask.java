/*
 * Loads the list of operation categories with an HTTP GET and converts the response into an
 * OperationCategoryListModel. The single option, whether deleted categories are included, travels
 * from the Builder into a final task field and from there into the route built from the request
 * entity's base URI. The Builder adds no validation beyond the base check, and a Builder created
 * from a task copies that option back so the task can be rebuilt unchanged. Neither the class nor
 * its constructor is final or private, so subclasses can extend the task.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.operation;

import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryListModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorSerializableModelConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.OperationRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class OperationCategoriesTask extends VendorJsonAbstractTask<VoidBody, OperationCategoryListModel> {

    // ------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------

    // Empty

    // ------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------

    protected OperationCategoriesTask(Builder builder) {
        // The base class takes the shared request settings from the builder before this class
        // copies its own flag.
        super(builder);

        // Init members
        mIncludeDeleted = builder.mIncludeDeleted;
    }

    // ------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------

    @Override
    protected HttpResult callExecute() {
        // The flag goes straight into the route: after includeDeleted(true) the route is
        // CATEGORIES(U, true), and a builder never told otherwise yields CATEGORIES(U, false).
        HttpRoute route = OperationRoute.CATEGORIES(requestEntity().uri(), mIncludeDeleted);
        // Sent as a GET with no request body, matching VoidBody.
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected CallResult<OperationCategoryListModel> onSuccess(CallResult<byte[]> result) {
        // Deserialises the success bytes into the model class given to CONVERTER, which is shared
        // by every instance.
        return CONVERTER.convert(result);
    }

    @Override
    protected TaskBuilder<VoidBody, OperationCategoryListModel> newBuilder() {
        // Returns a builder seeded from this task, carrying over the include-deleted flag.
        return new Builder(OperationCategoriesTask.this);
    }

    // ------------------------------------------------------------------
    // Data members
    // ------------------------------------------------------------------

    private static final CallResultConverter<byte[], OperationCategoryListModel> CONVERTER =
            new VendorSerializableModelConverter<>(OperationCategoryListModel.class);

    /**
     * Fixed at construction; it is false unless the builder was told otherwise, because the
     * builder's boolean field starts as false.
     */
    private final boolean mIncludeDeleted;

    // ------------------------------------------------------------------
    // Inner classes
    // ------------------------------------------------------------------

    public static class Builder extends AbstractTask.Builder<VoidBody, OperationCategoryListModel, Builder> {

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

        public Builder(OperationCategoriesTask task) {
            // The base builder copies the shared request state before this flag is taken over.
            super(task);

            // Init members
            mIncludeDeleted = task.mIncludeDeleted;
        }

        // ------------------------------------------------------------------
        // Methods
        // ------------------------------------------------------------------

        public Builder includeDeleted(boolean includeDeleted) {
            // Can be called any number of times; the last value set is the one the task receives.
            mIncludeDeleted = includeDeleted;
            return this;
        }

        // ------------------------------------------------------------------
        // Interface AbstractTask.Builder
        // ------------------------------------------------------------------

        @Override
        protected Task<VoidBody, OperationCategoryListModel> newTask() {
            // No extra state check is needed, since every value of the boolean flag is valid.
            return new OperationCategoriesTask(this);
        }

        // ------------------------------------------------------------------
        // Data members
        // ------------------------------------------------------------------

        private boolean mIncludeDeleted;
    }
}

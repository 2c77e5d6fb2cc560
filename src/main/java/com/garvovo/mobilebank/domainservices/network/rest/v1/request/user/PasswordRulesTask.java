/*
 * Fetches password data with a GET on the UserRoute.PASSWORD route and converts the response bytes
 * into a PasswordModel. It carries no request body, as the VoidBody type shows. Unlike the check
 * and update password tasks, it keeps the inherited HTTP client config untouched. Instances are
 * made through the nested Builder.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.user;

import com.garvovo.mobilebank.domainservices.data.model.user.PasswordModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorSerializableModelConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.UserRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class PasswordRulesTask extends VendorJsonAbstractTask<VoidBody, PasswordModel> {

    // region Fields

    private static final CallResultConverter<byte[], PasswordModel> CONVERTER = new VendorSerializableModelConverter<>(PasswordModel.class);
    // endregion


    // region Constructors

    protected PasswordRulesTask(Builder builder) {
        super(builder);
    }
    // endregion


    // region Methods

    @Override
    protected HttpResult callExecute() {
        // Same route factory that UpdatePasswordTask uses with a PUT; here the verb is GET, so the
        // one route is read here and written there.
        HttpRoute route = UserRoute.PASSWORD(requestEntity().uri());
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected CallResult<PasswordModel> onSuccess(CallResult<byte[]> result) {
        // Conversion is left entirely to CONVERTER.
        return CONVERTER.convert(result);
    }

    @Override
    protected TaskBuilder<VoidBody, PasswordModel> newBuilder() {
        // Returns a builder seeded from this task, so copies stay PasswordRulesTask.
        return new Builder(this);
    }

    // region Builder INNER class

    public static class Builder extends AbstractTask.Builder<VoidBody, PasswordModel, PasswordRulesTask.Builder> {

        // region Constructors

        public Builder() {
        }

        public Builder(PasswordRulesTask task) {
            super(task);
        }
        // endregion


        // region Methods

        @Override
        protected Task<VoidBody, PasswordModel> newTask() {
            // Builds the task from the collected builder settings.
            return new PasswordRulesTask(this);
        }
        // endregion
    }
    // endregion
    // endregion
}

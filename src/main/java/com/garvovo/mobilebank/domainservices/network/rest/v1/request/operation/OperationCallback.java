/*
 * Turns a successful JSON response to an operation request into one of three outcomes for
 * subclasses. The body is parsed into an OperationModel. A fatal error in it goes to
 * handleOperationError, while anything else, including a model that carries a non-fatal error,
 * goes to handleOperation. A body that fails JSON validation is logged and then goes to
 * handleValidationError together with the original entity. onSuccess is final, so subclasses shape
 * the behaviour only through these three hooks.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.operation;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.ErrorModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.Callback;
import com.garvovo.networkingapi.network.rest.HttpBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

public abstract class OperationCallback<T extends HttpBody> implements Callback<T, JsonObject> {

    // ------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------

    // Empty

    // ------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------

    public OperationCallback() {
        // Empty
    }

    // ------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------

    @Override
    public final void onSuccess(Call<T> call, ResponseEntity<JsonObject> entity) {
        try {
            // If building the model or reading its error throws JsonValidationException, neither
            // operation handler is reached and control jumps to the catch block.
            OperationModel model = new OperationModel(entity.body());
            ErrorModel errorModel = model.getError();

            // Only a present and fatal error diverts the flow; a null error or a non-fatal one
            // lets the model through to handleOperation, which must check model.getError() itself
            // if it cares about such errors.
            if ((errorModel != null) && errorModel.isFatal()) {
                handleOperationError(errorModel);
            } else {
                handleOperation(model);
            }
        } catch (JsonValidationException ex) {
            // Logged under the concrete subclass's simple name before the subclass receives the
            // raw entity and the exception.
            Logger.e(getClass().getSimpleName(), ex);

            handleValidationError(entity, ex);
        }
    }

    /**
     * Receives the original entity, so the subclass can still inspect the JSON that failed
     * validation.
     */
    protected abstract void handleValidationError(ResponseEntity<JsonObject> entity, JsonValidationException ex);

    /**
     * Called only for an error whose isFatal() returned true.
     */
    protected abstract void handleOperationError(ErrorModel error);

    /**
     * Called with the parsed model whenever it carries no fatal error, whether or not it has a
     * non-fatal one.
     */
    protected abstract void handleOperation(OperationModel model);

    // ------------------------------------------------------------------
    // Interface
    // ------------------------------------------------------------------

    // Empty

    // ------------------------------------------------------------------
    // Getters / Setters
    // ------------------------------------------------------------------

    // Empty

    // ------------------------------------------------------------------
    // Data members
    // ------------------------------------------------------------------

    // Empty
}

package com.garvovo.mobilebank.domainservices.data.model;

import com.google.gson.JsonSyntaxException;
import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.androidcommons.diagnostics.CheckException;

/**
 * An abstract class for building immutable models
 */
public abstract class AbstractImmutableModel extends ValidatableModel {

    /**
     * Validate the object.
     *
     * @throws JsonSyntaxException if the object is invalid
     * @see ValidatableModel#validate()
     */
    protected final void check() {
        // Turns a validation failure into JsonSyntaxException, keeping the cause, so Gson callers
        // see an invalid model as malformed JSON.
        try {
            validate();
        } catch (CheckException e) {
            throw new JsonSyntaxException(e.getMessage(), e);
        }
    }

}

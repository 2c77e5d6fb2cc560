package com.garvovo.androidcommons.data.model;

import java.io.Serializable;

/**
 * Base of the serializable data models. {@link #validate()} checks the model's state and throws
 * {@link com.garvovo.androidcommons.diagnostics.CheckException} when it is invalid; the base
 * holds no state, so it accepts every model.
 */
public abstract class ValidatableModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public void validate() {
        // Nothing to check at this level
    }
}

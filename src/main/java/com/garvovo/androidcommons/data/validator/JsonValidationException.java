package com.garvovo.androidcommons.data.validator;

/**
 * Thrown when JSON does not hold a valid model.
 */
public class JsonValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    public JsonValidationException(String message) {
        super(message);
    }

    public JsonValidationException(Throwable cause) {
        super(cause);
    }

    public JsonValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}

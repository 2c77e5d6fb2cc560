package com.garvovo.androidcommons.diagnostics;

/**
 * Thrown by {@link Guard} when a checked condition does not hold.
 */
public class CheckException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CheckException(String message) {
        super(message);
    }
}

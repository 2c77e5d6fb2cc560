/*
 * Checked exception for an invalid path. Its four constructors pass the message and cause
 * unchanged to Exception.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data;

@Deprecated
public class InvalidPathException extends Exception {

    private static final long serialVersionUID = 8039716174434082237L;

    public InvalidPathException() {

    }

    public InvalidPathException(String message) {
        super(message);
    }

    public InvalidPathException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidPathException(Throwable cause) {
        super(cause);
    }
}

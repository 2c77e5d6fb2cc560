package com.garvovo.networkingapi.network.rest.response.error.nested;

import java.io.IOException;

/**
 * The server could not be reached, or the connection broke before the response was read.
 */
public class ConnectionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectionException(IOException cause) {
        super(cause.getMessage(), cause);
    }
}

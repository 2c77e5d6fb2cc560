package com.garvovo.networkingapi.network.rest.response;

import android.util.Printer;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Why a call failed. The type tells the layer: the connection ({@link RestApiErrorType#TRANSPORT_LAYER}),
 * the HTTP exchange or the reading of its body ({@link RestApiErrorType#APPLICATION_LAYER}), or an
 * error the server reported inside a well-formed reply ({@link RestApiErrorType#TOP_LEVEL_PROTOCOL}).
 */
public abstract class RestApiError {

    // region Fields

    private final Throwable mCause;

    // endregion


    // region Constructors

    protected RestApiError(Throwable cause) {
        mCause = cause;
    }

    // endregion


    // region Methods

    public abstract RestApiErrorType getType();

    /**
     * The exception behind the error, or null.
     */
    public Throwable getCause() {
        return mCause;
    }

    /**
     * Prints the error type and its cause with the stack trace, one line per call.
     */
    public void printErrorDescription(Printer printer) {
        printer.println(toString());
        if (mCause != null) {
            StringWriter trace = new StringWriter();
            mCause.printStackTrace(new PrintWriter(trace));
            for (String line : trace.toString().split("\n")) {
                printer.println(line);
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + getType() + ", cause=" + mCause + "}";
    }

    // endregion


    // region Inner types

    public enum RestApiErrorType {
        TRANSPORT_LAYER,
        APPLICATION_LAYER,
        TOP_LEVEL_PROTOCOL
    }

    // endregion
}

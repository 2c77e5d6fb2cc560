/*
 * Holds the resolved title and message text for an error alert. It can be built from two string
 * resource ids read through a Context, or from ready text. In both cases the values are fixed at
 * construction and are only read back through the interface getters. The constructors are
 * package-private, so instances are created within this package, for example by
 * ErrorAlertParamsHolder.resolve.
 */
package com.jaldaro.mobilebank.ui.dialog;

import android.content.Context;

import com.garvovo.android.managers.callback.IErrorAlertParams;
import com.garvovo.androidcommons.diagnostics.Guard;

public class ErrorAlertParams implements IErrorAlertParams {

    // ----------------------------------------------
    // Member Variables
    // ----------------------------------------------

    private CharSequence mTitle;
    private CharSequence mMessage;


    // ----------------------------------------------
    // Constructors
    // ----------------------------------------------

    ErrorAlertParams( Context context, int titleId, int messageId ) {
        // Check parameters
        Guard.notNull( context, "context == null" );

        // Init member variables
        mTitle = context.getText( titleId );
        // Context.getText throws Resources.NotFoundException for an unknown id, so a bad id fails
        // while the params are being built, not when the dialog is shown.
        mMessage = context.getText( messageId );
    }

    ErrorAlertParams( CharSequence title, CharSequence message ) {
        Guard.notNull( title, "title == null" );
        Guard.notNull( message, "message == null" );

        mTitle = title;
        mMessage = message;
    }


    // ----------------------------------------------
    // Implementation of the IErrorAlertParams Interface
    // ----------------------------------------------

    @Override
    public CharSequence getTitle() {
        return mTitle;
    }

    @Override
    public CharSequence getMessage() {
        return mMessage;
    }
}

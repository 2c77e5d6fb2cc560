/*
 * Holds an error alert's title and message until a Context is available to turn them into text.
 * Each part is stored either as text or as a string resource id. resolve uses the stored text when
 * it is present and looks up the id only when the text is null.
 */
package com.jaldaro.mobilebank.ui.dialog;

import android.content.Context;

import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.diagnostics.Guard;

public class ErrorAlertParamsHolder implements IErrorAlertParamsHolder {

    // ----------------------------------------------
    // Member Variables
    // ----------------------------------------------

    private int mTitleResId;
    /**
     * An id stays 0 when a constructor sets the matching text instead; it is read only when that
     * text field is null.
     */
    private int mMessageResId;

    private CharSequence mTitle;
    private CharSequence mMessage;


    // ----------------------------------------------
    // Constructors
    // ----------------------------------------------

    ErrorAlertParamsHolder( int titleId, int messageId ) {
        // This form checks nothing. The ids are looked up only in resolve, where an invalid id
        // makes getText throw.
        mTitleResId = titleId;
        mMessageResId = messageId;
    }

    ErrorAlertParamsHolder( CharSequence title, CharSequence message ) {
        Guard.notNull( title, "title == null" );
        Guard.notNull( message, "message == null" );

        mTitle = title;
        mMessage = message;
    }

    /**
     * Mixed form: the title is a resource id and the message is ready text, as used by the
     * factory's customError and protocol-error paths.
     */
    ErrorAlertParamsHolder( int titleId, CharSequence message ) {
        Guard.notNull( message, "message == null" );

        mTitleResId = titleId;
        mMessage = message;
    }


    // ----------------------------------------------
    // Implementation of the IErrorAlertParamsHolder Interface
    // ----------------------------------------------

    @Override
    public ErrorAlertParams resolve( Context context ) {
        CharSequence title = mTitle;
        CharSequence message = mMessage;

        if ( title == null ) {
            title = context.getText( mTitleResId );
        }
        if ( message == null ) {
            message = context.getText( mMessageResId );
        }

        // Each call builds a new ErrorAlertParams, so the text follows the resources of the
        // Context passed in, such as its current locale.
        return new ErrorAlertParams( title, message );
    }
}

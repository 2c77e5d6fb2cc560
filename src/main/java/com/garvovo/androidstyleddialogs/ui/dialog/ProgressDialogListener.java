package com.garvovo.androidstyleddialogs.ui.dialog;

import androidx.annotation.Nullable;

/**
 * Callback of a progress dialog that the user cancelled. A listener made around another one
 * passes the call on to it.
 */
public class ProgressDialogListener {

    // Member Variables

    private final ProgressDialogListener mListener;

    // Constructors

    public ProgressDialogListener() {
        this(null);
    }

    public ProgressDialogListener(@Nullable ProgressDialogListener listener) {
        mListener = listener;
    }

    // Public Methods

    public void onCancel(int dialogId) {
        if (mListener != null) {
            mListener.onCancel(dialogId);
        }
    }
}

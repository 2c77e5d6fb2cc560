/*
 * Builds each dialog, either with SimpleDialogFragment's builder or as the nested
 * ProgressDialogFragment, and routes all of them through showCustomDialog. That method closes the
 * previous dialog and adds the new one under a fixed fragment tag. The activity's support
 * FragmentManager holds the shared state, found by that tag, while mActiveDialog covers the
 * instance this manager has just shown. Ids come from a static counter, so they differ across
 * managers and activities in the process. The resource-id overloads resolve text with getText and
 * delegate to the CharSequence forms.
 */
package com.garvovo.androidstyleddialogs.core.manager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.jaldaro.mobilebank.R;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidstyleddialogs.ui.dialog.ProgressDialogListener;
import com.garvovo.androidstyleddialogs.ui.dialog.SimpleDialogListener;

/**
 * Shows alert, yes/no, progress and custom dialogs in an activity, one at a time: the dialog
 * shown last is the activity's active dialog, and showing another one closes it. Every manager
 * of the same activity sees the same active dialog. Each dialog gets its own id, which its
 * listener receives as request code.
 */
public abstract class AbstractDialogFragmentManager {

    // Constants

    private static final String TAG = AbstractDialogFragmentManager.class.getSimpleName();

    /**
     * Every dialog is added under this one tag, so findFragmentByTag returns whichever dialog was
     * committed last, no matter which manager added it.
     */
    private static final String TAG_ACTIVE_DIALOG = "urn:garvovo:androidstyleddialogs:tag.ACTIVE_DIALOG";

    // Class Variables

    private static int sLastDialogId = 0;

    // Member Variables

    private final FragmentActivity mActivity;

    /**
     * Kept because show() commits asynchronously: until that transaction runs, findFragmentByTag
     * returns null or the older dialog, not this one.
     */
    private DialogFragment mActiveDialog;

    // Constructors

    protected AbstractDialogFragmentManager(@NonNull FragmentActivity activity) {
        Guard.notNull(activity, "activity == null");
        mActivity = activity;
    }

    // Public Methods

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public void showAlertDialog(@StringRes int titleId, @StringRes int messageId) {
        showAlertDialog(titleId, messageId, null);
    }

    public void showAlertDialog(@StringRes int titleId, @StringRes int messageId, @Nullable SimpleDialogListener listener) {
        // Both resources are resolved on the activity first, so an unknown id throws
        // Resources.NotFoundException before any dialog is built.
        showAlertDialog(mActivity.getText(titleId), mActivity.getText(messageId), listener);
    }

    public void showAlertDialog(@Nullable CharSequence title, @Nullable CharSequence message) {
        showAlertDialog(title, message, null);
    }

    public void showAlertDialog(@Nullable CharSequence title, @Nullable CharSequence message, @Nullable SimpleDialogListener listener) {
        // Alerts made through the shorter overloads are always cancelable.
        showAlertDialog(title, message, true, listener);
    }

    /**
     * An alert with an OK button.
     */
    public void showAlertDialog(@Nullable CharSequence title, @Nullable CharSequence message, boolean cancelable,
                                @Nullable SimpleDialogListener listener) {
        // The builder only creates the dialog here; showing it goes through showCustomDialog so
        // the previous dialog is closed first. Each call takes a fresh id.
        final SimpleDialogFragment dialog = SimpleDialogFragment.createBuilder(mActivity, getFragmentManager())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButtonText(R.string.mdg__button_ok)
                .setCancelable(cancelable)
                .setDialogListener(listener)
                .setRequestCode(nextDialogId())
                .create();
        showCustomDialog(dialog);
    }

    public void showErrorAlertDialog(@StringRes int messageId) {
        showErrorAlertDialog(mActivity.getText(messageId));
    }

    public void showErrorAlertDialog(@Nullable CharSequence message) {
        // The title is always the error title resource, and the alert is cancelable and has no
        // listener.
        showAlertDialog(mActivity.getText(R.string.mdg__title_alert_error), message);
    }

    /**
     * A question with OK (positive) and Cancel (negative) buttons.
     */
    public void showYesNoDialog(@StringRes int titleId, @StringRes int messageId, @Nullable SimpleDialogListener listener) {
        // Unlike the alert, the title is passed as a resource id and setCancelable is never
        // called, so the builder's default applies.
        final SimpleDialogFragment dialog = SimpleDialogFragment.createBuilder(mActivity, getFragmentManager())
                .setTitle(titleId)
                .setMessage(mActivity.getText(messageId))
                .setPositiveButtonText(R.string.mdg__button_ok)
                .setNegativeButtonText(R.string.mdg__button_cancel)
                .setDialogListener(listener)
                .setRequestCode(nextDialogId())
                .create();
        showCustomDialog(dialog);
    }

    public void showProgressDialog(@StringRes int messageId) {
        // The default is an indeterminate spinner with no listener.
        showProgressDialog(messageId, true);
    }

    public void showProgressDialog(@StringRes int messageId, boolean indeterminate) {
        showProgressDialog(messageId, indeterminate, null);
    }

    public void showProgressDialog(@StringRes int messageId, boolean indeterminate, @Nullable ProgressDialogListener listener) {
        showProgressDialog(mActivity.getText(messageId), indeterminate, listener);
    }

    /**
     * A progress dialog with {@code message}; the back key cancels it and calls the listener.
     */
    public void showProgressDialog(@Nullable CharSequence message, boolean indeterminate, @Nullable ProgressDialogListener listener) {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        // Fields are set directly for the instance shown now and are also copied into the
        // arguments. A recreated fragment restores message, mode and id from the arguments in
        // onCreate. The listener is not in the bundle, so after recreation a cancel calls nothing.
        dialog.mMessage = message;
        dialog.mIndeterminate = indeterminate;
        dialog.mListener = listener;
        dialog.mDialogId = nextDialogId();
        final Bundle args = new Bundle();
        args.putCharSequence(ProgressDialogFragment.ARG_MESSAGE, message);
        args.putBoolean(ProgressDialogFragment.ARG_INDETERMINATE, indeterminate);
        args.putInt(ProgressDialogFragment.ARG_DIALOG_ID, dialog.mDialogId);
        dialog.setArguments(args);
        showCustomDialog(dialog);
    }

    /**
     * Shows {@code dialog} as the activity's active dialog, closing the one before. Nothing is
     * shown once the activity has saved its state.
     */
    public void showCustomDialog(@NonNull DialogFragment dialog) {
        Guard.notNull(dialog, "dialog == null");

        final FragmentManager fragmentManager = getFragmentManager();
        // show() commits without allowing state loss, which throws after onSaveInstanceState, so
        // the call is dropped with a warning and the previous dialog stays open.
        if (fragmentManager.isStateSaved()) {
            Logger.w(TAG, "Dialog not shown: the activity has saved its state");
            return;
        }

        // The old dialog is dismissed before mActiveDialog is set. Otherwise dismissActiveDialog
        // would dismiss the new dialog and clear the field.
        dismissActiveDialog();
        mActiveDialog = dialog;
        dialog.show(fragmentManager, TAG_ACTIVE_DIALOG);
    }

    public void dismissActiveDialog() {
        // This finds a dialog committed by any manager of this activity; nothing is done if the
        // tag holds no fragment or a non-dialog one. Allowing state loss lets this also run after
        // the state was saved.
        final Fragment fragment = getFragmentManager().findFragmentByTag(TAG_ACTIVE_DIALOG);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }

        // A dialog shown by this manager whose transaction has not run yet is not found by tag
        if ((mActiveDialog != null) && (mActiveDialog != fragment)) {
            // The identity check keeps a dialog that was found by its tag from being dismissed a
            // second time.
            mActiveDialog.dismissAllowingStateLoss();
        }
        // The field is cleared even when nothing was found, so a repeated call only repeats the
        // tag lookup.
        mActiveDialog = null;
    }

    // Private Methods

    private FragmentManager getFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    /**
     * Synchronized because the static counter is shared by every manager. Ids start at 1 and rise
     * by one per dialog, e.g. a first alert gets 1 and a following progress dialog gets 2.
     */
    private static synchronized int nextDialogId() {
        return ++sLastDialogId;
    }

    // Nested Types

    /**
     * The progress dialog: a spinner (or a bar when not indeterminate) beside the message.
     */
    public static class ProgressDialogFragment extends DialogFragment {

        private CharSequence mMessage;
        /**
         * True by default, so a fragment without arguments shows a spinner.
         */
        private boolean mIndeterminate = true;
        private ProgressDialogListener mListener;
        private int mDialogId;

        /**
         * These are the argument keys written by showProgressDialog and read back in onCreate.
         */
        private static final String ARG_MESSAGE = "message";
        private static final String ARG_INDETERMINATE = "indeterminate";
        private static final String ARG_DIALOG_ID = "dialogId";

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final Bundle args = getArguments();
            // Without arguments the fields keep the values set directly, or their defaults.
            if (args != null) {
                mMessage = args.getCharSequence(ARG_MESSAGE);
                mIndeterminate = args.getBoolean(ARG_INDETERMINATE, true);
                // getInt falls back to 0 when the key is missing.
                mDialogId = args.getInt(ARG_DIALOG_ID);
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // 24 dp in pixels, rounded, e.g. density 2.0 gives 48 px; it pads the layout and
            // separates the message from the bar.
            final int padding = Math.round(24 * getResources().getDisplayMetrics().density);

            final LinearLayout layout = new LinearLayout(requireContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(padding, padding, padding, padding);

            // The plain constructor gives the default circular spinner; the horizontal style gives
            // a bar, whose indeterminate flag is then switched off.
            final ProgressBar progressBar = mIndeterminate
                    ? new ProgressBar(requireContext())
                    : new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(mIndeterminate);
            layout.addView(progressBar);

            final TextView messageView = new TextView(requireContext());
            messageView.setText(mMessage);
            messageView.setPadding(padding, 0, 0, 0);
            // Width 0 with weight 1 lets the message fill the width left beside the bar and wrap,
            // instead of pushing the bar out.
            layout.addView(messageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

            final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setView(layout)
                    .create();
            // Only touches outside are blocked; the fragment stays cancelable, so the back key
            // still cancels and reaches onCancel.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        @Override
        public void onCancel(@NonNull DialogInterface dialog) {
            // This runs on cancel only, not on dismiss, so a dialog replaced through
            // dismissActiveDialog does not call the listener.
            super.onCancel(dialog);
            if (mListener != null) {
                mListener.onCancel(mDialogId);
            }
        }
    }
}

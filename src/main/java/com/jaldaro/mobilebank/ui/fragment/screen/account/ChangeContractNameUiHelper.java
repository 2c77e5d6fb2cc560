/*
 * Static helper that shows a dialog with a text field prefilled with the current contract name and
 * reports the user's choice through IChangeContractNameCallback. OK trims the input, rejects an
 * empty result with a toast, and calls onNameChanged only when the text differs from the current
 * name. The neutral button calls onNameReset, and a null callback turns both buttons into no-ops
 * apart from closing.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.dialog.DialogFragmentManager;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.androidstyleddialogs.ui.dialog.SimpleDialogListener;

@Deprecated
public final class ChangeContractNameUiHelper {

    // Constructors

    private ChangeContractNameUiHelper() {
    }

    // Definition

    public interface IChangeContractNameCallback {

        void onNameChanged(@NonNull String contractName);

        void onNameReset();
    }

    // Public Methods

    public static void showContractEditDialog(final Context context, final FragmentManager fragmentManager, DialogFragmentManager dialogFragmentManager, CharSequence currentName,
                                              final IChangeContractNameCallback callback) {
        SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(context, fragmentManager);

        // Taps outside the dialog do not dismiss it.
        builder.setCancelableOnTouchOutside(false);
        builder.setTitle(R.string.label_change_display_name);

        final EditText editText = (EditText) LayoutInflater.from(context).inflate(R.layout.__drm__include_edit_text, null);
        editText.setText(currentName);
        // The cursor is placed after the prefilled text; for example, a 7-character name puts it
        // at index 7.
        editText.setSelection(editText.getText().length());
        builder.setView(editText);

        builder.setPositiveButtonText(R.string.mdg__button_ok);
        builder.setNegativeButtonText(R.string.mdg__button_cancel);
        builder.setNeutralButtonText(R.string.label_change_display_name_default);
        builder.setDialogListener(new SimpleDialogListener() {
            @Override
            public void onNeutralButtonClicked(int requestCode) {
                super.onNeutralButtonClicked(requestCode);
                if (callback != null) {
                    callback.onNameReset();
                }
            }

            @Override
            public void onPositiveButtonClicked(int requestCode) {
                super.onPositiveButtonClicked(requestCode);

                // Trimming makes input of only spaces count as empty, so it shows the toast
                // instead of reaching the callback.
                String newName = editText.getText().toString().trim();
                if (StringUtils.isEmpty(newName)) {
                    Toast.makeText(context, R.string.label_contract_name_must_not_be_empty, Toast.LENGTH_LONG).show();
                    return;
                }

                // Example: input " Savings " trims to "Savings"; if currentName is the String
                // "Savings", no callback is made, while any other name is passed to onNameChanged.
                if (!newName.equals(currentName) && (callback != null)) {
                    callback.onNameChanged(newName);
                }
            }
        });
        dialogFragmentManager.showCustomDialog(builder.create());
    }
}

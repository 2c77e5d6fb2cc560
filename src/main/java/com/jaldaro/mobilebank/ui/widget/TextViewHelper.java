/*
 * Reads and writes text in EditText and TextView widgets for an activity. Fields that are empty,
 * or whose mask rejects the input, are reported in an error dialog shown through a
 * DialogFragmentManager. getText returns whether the field passed, and puts the trimmed or masked
 * text into a caller-supplied StringBuilder. setText formats through a field's mask when one is
 * present. Obtain instances through build, which returns null for a null activity.
 */
package com.jaldaro.mobilebank.ui.widget;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.dialog.DialogFragmentManager;
import com.jaldaro.mobilebank.ui.widget.common.CustomMaskEditText;
import com.jaldaro.mobilebank.ui.widget.common.CustomTextMask;
import com.jaldaro.mobilebank.util.CommonUtils;

public class TextViewHelper {

    /**
     * Callers must check for null, because a missing activity yields no helper instead of an
     * exception.
     */
    public static TextViewHelper build(FragmentActivity activity) {
        if (activity == null) {
            return null;
        }
        return new TextViewHelper(activity);
    }

    private FragmentActivity mActivity;
    private DialogFragmentManager mDialogManager;

    protected TextViewHelper(FragmentActivity activity) {
        mActivity = activity;
        mDialogManager = new DialogFragmentManager(activity);
    }

    protected FragmentActivity getActivity() {
        return mActivity;
    }

    protected DialogFragmentManager getDialogManager() {
        return mDialogManager;
    }

    protected String getString(int resId) {
        return getActivity().getString(resId);
    }

    /**
     * For example, blank input with allowEmpty returns true and leaves value empty. Without
     * allowEmpty it shows the "empty" alert, naming the field through textId, and returns false.
     * For a masked field that fails isTextValid, it shows the "not valid" alert and returns false.
     */
    public boolean getText(EditText editText, int textId, StringBuilder value, boolean allowEmpty) {

        // A null field is treated as blank input, so it follows the empty-text branch.
        String text = editText == null ? "" : editText.getText().toString().trim();
        boolean success = true;

        if (TextUtils.isEmpty(text)) {

            if (allowEmpty) {
                // Do nothing

            } else {
                success = false;
                text = String.format(getString(R.string.alert_text_field_is_empty),
                        CommonUtils.capitalize(getString(textId)));
                getDialogManager().showErrorAlertDialog(text);
            }

        } else {

            if (editText instanceof CustomMaskEditText) {

                CustomMaskEditText maskEditText = (CustomMaskEditText) editText;

                if (maskEditText.isTextValid() == false) {
                    success = false;
                    text = String.format(getString(R.string.alert_text_field_is_not_valid),
                            CommonUtils.capitalize(getString(textId)));
                    getDialogManager().showErrorAlertDialog(text);
                } else {
                    // On success, the caller receives the mask's output rather than the trimmed
                    // raw input.
                    text = maskEditText.getMaskedText();
                }

                // Covers a mask that yields no text. The method then fails without showing any
                // dialog.
                if (TextUtils.isEmpty(text)) {
                    success = false;
                    text = null;
                }
            }
        }

        // Prepare results
        if (value != null) {
            // The builder is cleared even when the method fails, so callers never see leftover
            // text from an earlier call.
            value.setLength(0);
            if (success) {
                value.append(text);
            }
        }

        return success;
    }

    public boolean getText(EditText editText, int textId, StringBuilder value) {
        // Convenience form that treats an empty field as an error.
        return getText(editText, textId, value, false);
    }

    /**
     * A null source becomes "". For masked fields, the original source (possibly null) goes to the
     * mask, and a missing mask yields "". The result is always trimmed before display.
     */
    public void setText(TextView textView, String source) {

        String text = source == null ? "" : source;

        if (textView instanceof CustomMaskEditText) {
            CustomTextMask customMask = ((CustomMaskEditText) textView).getMask();
            text = customMask == null ? "" : customMask.formatString(source);
        }

        // The null guard covers a mask whose formatString returned null.
        textView.setText(text == null ? "" : text.trim());
    }
}

/*
 * Lets the user choose a new password and repeat it. Every text change reads both fields, tests
 * the first for strength and length, compares it with the second, shows or clears an error on each
 * input layout, and enables the next button only when every test passes. Pressing next hides the
 * keyboard and posts both values through the base class's form task, with a callback tied to this
 * fragment. The view fields are never set here; SetPasswordFragment_ assigns them once the view
 * exists, so the listener methods assume a live view.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.text.Editable;
import android.widget.EditText;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;

public class SetPasswordFragment extends BaseAuthenticationFragment implements BaseFragment.ActivityTitleProvider {

    // MARK: Static Fields

    public static final String TAG_TEMPLATE = "newpassword";

    private static final String TAG = SetPasswordFragment.class.getSimpleName();

    /**
     * Константы алфавита
     */
    private static final String LETTERS_HI = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String LETTERS_LO = "abcdefghijklmnopqrstuvwxyz";
    private static final String NUMBERS = "0123456789";

    // MARK: View Bindings

    TextInputLayout mPasswordTextLayout;
    EditText mPasswordText;

    TextInputLayout mConfirmPasswordTextLayout;
    EditText mConfirmPasswordText;

    ProgressButton mNextButton;

    // MARK: Lifecycle

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_registration);
    }

    // MARK: Listener

    public void onTextChangePassword() {
        Editable password = mPasswordText.getText();
        // A null Editable becomes an empty string, so checkPassword never receives null.
        String code1 = (password == null ? "" : password.toString());
        Editable confirmPassword = mConfirmPasswordText.getText();
        String code2 = (confirmPassword == null ? "" : confirmPassword.toString());
        checkPassword(code1, code2);
    }

    public void onClickNext() {
        ActivityUtils.hideSoftKeyboard(getActivity());
        // send form
        CharSequence password = mPasswordText.getText();
        CharSequence confirmation = mConfirmPasswordText.getText();
        enqueuePostFormTask(
                new VendorFormBody.Builder()
                        .add("password", password.toString())
                        .add("passwordconfirmation", confirmation.toString())
                        .add("confirmation", "0")
                        .build(),
                new Authentication.FormBodyCallback<>(this)
        );
    }

    // MARK: Implementation

    @Override
    protected String getTemplate() {
        return TAG_TEMPLATE;
    }

    @Override
    protected String getBackButtonCode() {
        return "2";
    }

    private void checkPassword(String password, String confirmPassword) {
        boolean strongPasswordValid = isStrongPassword(password);
        boolean isEquals = true;
        // -1 means "no error"; getStringOrEmpty turns it into an empty message and the
        // setErrorEnabled calls below hide the error area.
        int passwordError = -1;
        int confirmPasswordError = -1;

        // NOTE: выключение кнопки будет индикацией корректности данных
        boolean isValid;

        // Strength is tested before length, so a password that is too short gets the same
        // weak-password message. Examples: "abcdefgh" fails (lowercase only), "ab12" fails (too
        // short), "abc1234" passes with its 7 characters.
        if (strongPasswordValid && (password.length() >= 7)) {
            // An empty confirmation keeps the button off without showing a mismatch error, so a
            // field not yet typed is not flagged.
            if (!confirmPassword.isEmpty()) {
                isEquals = password.equals(confirmPassword);

                if (isEquals) {
                    isValid = true;
                } else {
                    isValid = false;
                    confirmPasswordError = R.string.status_passwords_do_not_match;
                }
            } else {
                isValid = false;
            }
        } else {
            passwordError = R.string.status_password_weak;
            isValid = false;
        }

        // The confirmation error is only set once the password itself passes, so a weak password
        // clears any earlier mismatch message.
        mPasswordTextLayout.setError(getStringOrEmpty(passwordError));
        mPasswordTextLayout.setErrorEnabled(passwordError != -1);
        mConfirmPasswordTextLayout.setError(getStringOrEmpty(confirmPasswordError));
        mConfirmPasswordTextLayout.setErrorEnabled(confirmPasswordError != -1);
        // The button's enabled state is the only gate before onClickNext can submit.
        mNextButton.setEnabled(isValid);
    }

    private CharSequence getStringOrEmpty(int id) {
        return (id == -1) ? "" : getString(id);
    }

    /**
     * Returns true once characters from at least two of the three groups (uppercase, lowercase,
     * digits) have been seen. "abcD" turns true at 'D'; "1234567" stays false; an empty string
     * never enters the loop and returns false.
     */
    private boolean isStrongPassword(String password) {
        boolean isStrongPassword = false;

        int length = password.length();
        boolean hasHighLetter = false;   // содержит заглавные буквы
        boolean hasLowerLetter = false; // содержит строчные буквы
        boolean hasDigit = false;         // содержит цифры
        // The loop stops as soon as the result becomes true.
        for (int i = 0; (i < length) && (!isStrongPassword); i++) {
            // если в строке есть символы хотя бы двух разных групп, то она "сильная"
            char ch = password.charAt(i);
            if (LETTERS_HI.indexOf(ch) >= 0) {
                hasHighLetter = true;
            } else if (LETTERS_LO.indexOf(ch) >= 0) {
                hasLowerLetter = true;
            } else if (NUMBERS.indexOf(ch) >= 0) {
                hasDigit = true;
            }

            // Recounted on every pass from the three flags, which only ever switch from false to
            // true.
            int lettersCount = 0;
            lettersCount += (hasHighLetter)  ? 1 : 0;
            lettersCount += (hasLowerLetter) ? 1 : 0;
            lettersCount += (hasDigit)       ? 1 : 0;
            isStrongPassword = (lettersCount > 1);
        }

        return isStrongPassword;
    }
}

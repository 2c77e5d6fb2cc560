/*
 * Screen that collects an email address and asks its presenter to send the pension statement
 * there. Typing runs validation that toggles the field's error and the send button. Tapping send
 * hides the keyboard and passes the raw text to the presenter. The presenter reports back through
 * the view methods, and on success the activity finishes with RESULT_OK so the caller can react.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.pension_statement;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.view.dashboard.IAmpisStatementEmailView;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.legacy.networkingapi.util.PreCommonUtils;

public class AmpisStatementEmailFragment extends BasePersonalCabinetFragment
        implements BaseFragment.ActivityTitleProvider, IAmpisStatementEmailView {

    private static final String TAG = AmpisStatementEmailFragment.class.getSimpleName();

    protected TextInputLayout mTextLayout;
    protected EditText mEmailText;
    protected Button mSendButton;

    AmpisStatementEmailPresenter mPresenter;

    @Override
    public void showSendingSuccessful(String email) {
        Guard.notEmpty(email);
        String label = getString(R.string.label_receipt_sent, email);
        Toast.makeText(getContext(), label, Toast.LENGTH_SHORT).show();

        // RESULT_OK is the code that onEmailingResult in the statement screen treats as success
        // before closing after the configured delay.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showBlockingProgress() {
        getDialogManager().showProgressDialog(R.string.label_in_progress);
    }

    @Override
    public void hideBlockingProgress() {
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_ampis_statement_send_email);
    }

    public void onClickSend() {
        ActivityUtils.hideSoftKeyboard(getActivity());

        String email = mEmailText.getText().toString();
        mPresenter.sendStatementToEmail(email);
    }

    protected void onEmailTextChanged(CharSequence text) {
        boolean isEmailValid = PreCommonUtils.isValidEmail(text);
        // An empty field shows no error, so a cleared field is not flagged; any other invalid text
        // shows the invalid-address message.
        String error = isEmailValid || text.toString().isEmpty()
                ? null : getString(R.string.label_error_invalid_address);
        mTextLayout.setError(error);
        mTextLayout.setErrorEnabled(error != null);

        // The button follows validity alone, so an empty field leaves it disabled even though no
        // error is shown.
        mSendButton.setEnabled(isEmailValid);
    }
}

/*
 * Lets the user send one account statement request to an email address they type. The caller packs
 * a StatementRequestViewModel into arguments with newExtras, and onInit reads it back under the
 * same key. Every text change is validated to toggle an inline error and the send button. On send
 * the keyboard is hidden and the request plus address go to EmailStatementPresenter, attached only
 * between onStart and onStop. The presenter answers through the view methods: a progress dialog,
 * and a success toast that also closes the host activity.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.cards.EmailStatementPresenter;
import com.jaldaro.mobilebank.mvp.view.cards.IEmailStatementView;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.legacy.networkingapi.util.PreCommonUtils;

public class EmailStatementFragment extends BasePersonalCabinetFragment
                                    implements BaseFragment.ActivityTitleProvider, IEmailStatementView {

    private static final String TAG = EmailStatementFragment.class.getSimpleName();

    private static final String EXTRA_STATEMENT = "urn:garvovo:shared:extra.STATEMENT";


    // CONSTRUCTING
    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    public static Bundle newExtras(StatementRequestViewModel statementRequest) {
        Guard.notNull(statementRequest);
        Bundle extras = new Bundle();

        // Stored as Serializable under EXTRA_STATEMENT, the key onInit later reads.
        extras.putSerializable(EXTRA_STATEMENT, statementRequest);

        return extras;
    }


    // FIELDS
    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    protected TextInputLayout mTextLayout;
    protected EditText mEmailText;
    protected Button mSendButton;

    private StatementRequestViewModel mStatementRequest;

    /**
     * Package-private so the subclass can assign it in init_ before the base lifecycle reaches
     * onStart.
     */
    EmailStatementPresenter mPresenter;


    // PUBLIC METHODS
    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void showSendingSuccessful(String email) {
        Guard.notEmpty(email);
        String message = getString(R.string.label_receipt_sent, email);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        // Finishing the host activity returns the user to the previous screen once the send
        // succeeds.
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


    // BaseFragment
    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onInit(@NonNull Intent fragmentIntent, @NonNull Bundle arguments, Bundle savedInstanceState) {
        super.onInit(fragmentIntent, arguments, savedInstanceState);

        Object statementObj = arguments.get(EXTRA_STATEMENT);
        // If the extra is missing or of another type, mStatementRequest stays null and is passed
        // to the presenter as null on send.
        if (statementObj instanceof StatementRequestViewModel) {
            mStatementRequest = (StatementRequestViewModel) statementObj;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching in onStart and detaching in onStop keeps presenter callbacks within the period
        // the fragment is started.
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.detachView(this);
    }


    // ActivityTitleProvider
    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    @NonNull
    @Override
    public String getActivityTitle() {
        return getString(R.string.title_statement_send_email);
    }


    // EVENT LISTENERS
    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    public void onClickSend() {

        ActivityUtils.hideSoftKeyboard(getActivity());

        // The raw text is sent unchanged; the button is only enabled when the latest edit passed
        // isValidEmail.
        String email = mEmailText.getText().toString();
        mPresenter.sendStatementToEmail(mStatementRequest, email);
    }

    protected void onEmailTextChanged(CharSequence text) {

        String emailError = null;
        boolean isValidEmail = PreCommonUtils.isValidEmail(text);
        // An empty field shows no error text, while the button still follows isValidEmail; for
        // example "abc" shows the invalid-address error and disables the button.
        if (!isValidEmail && !text.toString().isEmpty()) {
            emailError = getString(R.string.label_error_invalid_address);
        }

        mTextLayout.setError(emailError);
        // Turning the error off when there is no message lets the layout hide the error area.
        mTextLayout.setErrorEnabled((emailError != null));

        mSendButton.setEnabled(isValidEmail);
    }
}

/*
 * Drives a change-password form whose three fields each feed a text-change handler. The handlers
 * recompute four flags (confirmation matches, new differs from old, old is present when required,
 * server compliance), toggle inline errors and enable Next only when all four hold. Each edit of
 * the new password goes into a subject that waits for 500 ms of quiet before asking the presenter
 * for a compliance check, and the answer returns through setComplianceState. The presenter is
 * attached from onStart to onStop, and Next hands both passwords to it. Arguments built by
 * newExtras decide whether the old-password field shows and what policy text appears.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.profile.ChangePasswordPresenter;
import com.jaldaro.mobilebank.mvp.view.profile.IUpdatePasswordView;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;

import java.util.concurrent.TimeUnit;

import rx.subjects.BehaviorSubject;

/**
 * Acts as the presenter's view: the IUpdatePasswordView callbacks below update the form, and
 * getActivityTitle supplies the screen title.
 */
public class ChangePasswordFragment extends BasePersonalCabinetFragment implements
    IUpdatePasswordView, BaseFragment.ActivityTitleProvider {

    // Constants
    private static final long					CHECK_PASSWORD_TIMEOUT      = 500L;
    /**
     * Argument keys shared by newExtras and onInitInterface; the writer and the reader must use
     * the same strings.
     */
    private static final String					EXTRA_HAS_PASSWORD          = "urn:garvovo:shared:extra.HAS_PASSWORD";
    private static final String					EXTRA_POLICY_DESCRIPTION    = "urn:garvovo:shared:extra.POLICY_DESCRIPTION";

    // Fields
    TextInputLayout                             mOldPasswordTextLayout;

    EditText                                    mOldPasswordText;

    TextView                                    mPolicyDescriptionText;

    TextInputLayout                             mNewPasswordTextLayout;

    EditText                                    mNewPasswordText;

    TextInputLayout                             mConfirmPasswordTextLayout;

    EditText                                    mConfirmPasswordText;

    TextView                                    mComplianceGroupText;

    /**
     * Enabled only through updateButtonState; it is set to null when the view is destroyed, which
     * is why showProgress and hideProgress check it first.
     */
    ProgressButton                              mNextButton;

    /**
     * Assigned by ChangePasswordFragment_ in onCreate, before onStart attaches this view to it.
     */
    ChangePasswordPresenter                     mPresenter;

    // Private Fields
    private BehaviorSubject<String>             mNewPasswordSubject = BehaviorSubject.create();

    /**
     * Each flag starts false, so mIsPasswordConfirmed alone keeps Next disabled until the form is
     * filled in.
     */
    private boolean                             mIsPasswordConfirmed;
    private boolean                             mIsNewPasswordNotSame;
    private boolean                             mIsOldPasswordNotEmpty;
    /**
     * Written only by setComplianceState and true only for kCompliant, so both kError and
     * kNotCompliant keep Next off.
     */
    private boolean                             mIsPasswordCompliant;

    /**
     * When false there is no current password to enter, and isOldPasswordNotEmptyIfNeeded waives
     * the old-password check.
     */
    private boolean                             mHasPassword;

    /**
     * Kept so that the next edit of the new password can dismiss the retry prompt.
     */
    private Snackbar                            mErrorSnackbar;

    // Public Methods

    public static Bundle newExtras(boolean hasPassword,
        String policyDescription) {
        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_HAS_PASSWORD, hasPassword);
        // An empty description is left out, so reading the key later gives null rather than an
        // empty string.
        if (StringUtils.isNotEmpty(policyDescription)) {
            extras.putString(EXTRA_POLICY_DESCRIPTION, policyDescription);
        }
        return extras;
    }

    @Override
    public void setComplianceState(ComplianceState cs) {
        // On kError an indefinite snackbar offers a retry that rechecks the current new-password
        // text at once, bypassing the debounce.
        if (cs == ComplianceState.kError) {
            mErrorSnackbar = Snackbar.make(getView(),
                R.string.label_compliance_check_error, Snackbar.LENGTH_INDEFINITE);
            mErrorSnackbar.setAction(R.string.label_compliance_check_repeat, view -> {
                mPresenter.checkPassword(getStringFromView(mNewPasswordText));
            });
            mErrorSnackbar.show();
        }

        mIsPasswordCompliant = cs == ComplianceState.kCompliant;

        // Only kNotCompliant marks the new field as weak; kError clears that mark but still leaves
        // mIsPasswordCompliant false.
        updateNewPasswordComplianceErrorState(cs == ComplianceState.kNotCompliant);
        updateButtonState();
    }

    @Override
    public void showComplexityGroup(String complexityGroup) {
        // An empty group hides the label instead of showing the template with a blank value.
        if (StringUtils.isEmpty(complexityGroup)) {
            mComplianceGroupText.setVisibility(View.GONE);
        } else {
            mComplianceGroupText.setVisibility(View.VISIBLE);
            mComplianceGroupText.setText(getString(
                R.string.label_password_complexity_group, complexityGroup));
        }
    }

    @Override
    public void closeScreen() {
        getActivity().finish();
    }

    @Override
    public void showProgress() {
        if (mNextButton != null) {
            mNextButton.setLoading(true);
        }
    }

    @Override
    public void hideProgress() {
        if (mNextButton != null) {
            mNextButton.setLoading(false);
        }
    }

    @Override
    public void showBlockingProgress() {
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_change_password);
    }

    // Protected Methods

    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onInitInterface(intent, arguments, savedInstanceState);

        // A missing flag defaults to true, so the old password is requested unless the caller says
        // otherwise.
        mHasPassword = arguments.getBoolean(EXTRA_HAS_PASSWORD, true);

        // labels
        mPolicyDescriptionText.setText(arguments.getString(EXTRA_POLICY_DESCRIPTION));

        // visibility
        mOldPasswordTextLayout.setVisibility(mHasPassword ? View.VISIBLE : View.GONE);

        // Applies the initial flags, so Next starts disabled.
        updateButtonState();

        // delayed checking
        mNewPasswordSubject
            .debounce(CHECK_PASSWORD_TIMEOUT, TimeUnit.MILLISECONDS)
            .subscribe(password -> {
                // debounce emits only after 500 ms with no newer value: typing a, ab and abc
                // within that window sends just abc, once. Without a scheduler argument RxJava's
                // debounce emits on its computation scheduler, so this call runs off the main
                // thread.
                mPresenter.checkPassword(password);
            });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter sees this view only between onStart and onStop.
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        mPresenter.detachView(this);
        super.onStop();
    }

    // Events

    public void onClickNext() {
        // Hides the keyboard before sending; updatePassword takes the new password first and the
        // old one second.
        ActivityUtils.hideSoftKeyboard(getActivity());
        mPresenter.updatePassword(mNewPasswordText.getText().toString(), mOldPasswordText.getText().toString());
    }

    public void onTextChangeOldPassword() {
        String oldPass = getStringFromView(mOldPasswordText);
        String newPass = getStringFromView(mNewPasswordText);

        mIsOldPasswordNotEmpty = StringUtils.isNotEmpty(oldPass);
        // Editing the old password can make it equal the new one, so the sameness flag is
        // refreshed here too.
        mIsNewPasswordNotSame = !newPass.equals(oldPass);

        // The same-password error is shown on the old field unless a required old password is
        // still empty.
        updateNewPasswordSameErrorState(isOldPasswordNotEmptyIfNeeded() && !mIsNewPasswordNotSame);
        updateButtonState();
    }

    public void onTextChangePassword() {
        String oldPass = getStringFromView(mOldPasswordText);
        String newPass = getStringFromView(mNewPasswordText);
        String confirmPass = getStringFromView(mConfirmPasswordText);

        // Any edit of the new password dismisses an open compliance-error prompt, since a new
        // delayed check will follow.
        if (mErrorSnackbar != null) {
            mErrorSnackbar.dismiss();
        }

        mIsNewPasswordNotSame = !newPass.equals(oldPass);
        mIsPasswordConfirmed = checkConfirmPassword(newPass, confirmPass);

        updateNewPasswordSameErrorState(isOldPasswordNotEmptyIfNeeded() && !mIsNewPasswordNotSame);
        updateConfirmPasswordErrorState(!mIsPasswordConfirmed);
        updateButtonState();

        // Clearing happens before the new text is queued, so the presenter hears of the change
        // ahead of the delayed check.
        mPresenter.clearPasswordCompliance();
        mNewPasswordSubject.onNext(newPass);
    }

    public void onTextChangeConfirmPassword() {
        // Only the confirmation flag can change here; sameness and compliance depend on the other
        // fields.
        mIsPasswordConfirmed = checkConfirmPassword(
            getStringFromView(mNewPasswordText), getStringFromView(mConfirmPasswordText));
        updateConfirmPasswordErrorState(!mIsPasswordConfirmed);
        updateButtonState();
    }

    // Private Methods

    private void updateButtonState() {
        // With mHasPassword false the old-password term is always true, so a matching, compliant
        // new password that differs from the old-field text is enough.
        mNextButton.setEnabled(mIsPasswordConfirmed
            && mIsPasswordCompliant
            && isOldPasswordNotEmptyIfNeeded()
            && mIsNewPasswordNotSame);
    }

    private void updateNewPasswordSameErrorState(boolean show) {
        showTextLayoutError(mOldPasswordTextLayout, R.string.status_new_password_is_same, show);
    }

    private void updateConfirmPasswordErrorState(boolean show) {
        showTextLayoutError(mConfirmPasswordTextLayout, R.string.status_passwords_do_not_match, show);
    }

    private void updateNewPasswordComplianceErrorState(boolean show) {
        showTextLayoutError(mNewPasswordTextLayout, R.string.status_password_weak, show);
    }

    private boolean checkConfirmPassword(String newPass, String confirmPass) {
        // Two empty fields count as unconfirmed: "" and "" give false, so an untouched form cannot
        // pass.
        return !newPass.isEmpty() && !confirmPass.isEmpty() && newPass.equals(confirmPass);
    }

    private String getStringFromView(EditText view) {
        Editable text = view.getText();
        // Turns a null Editable into an empty string, so the equals calls in the handlers never
        // receive null.
        return text == null ? "" : text.toString();
    }

    private void showTextLayoutError(TextInputLayout layout, int resourceId, boolean show) {
        // The message is set even when hidden; setErrorEnabled then decides whether the layout
        // shows it.
        layout.setError(resourceId == -1 ? "" : getString(resourceId));
        layout.setErrorEnabled(show);
    }

    private boolean isOldPasswordNotEmptyIfNeeded() {
        // True when no old password exists or when one has been typed.
        return !mHasPassword || mIsOldPasswordNotEmpty;
    }
}

/*
 * Screen for editing the user's login. The presenter is attached in onStart and detached in
 * onStop; while attached it sets the maximum length and current value, shows progress, toggles
 * Next and closes the screen. Each text change is forwarded to the presenter through
 * onTextChangeLogin. Next hides the keyboard and asks the presenter to updateUser. The
 * package-private widget and presenter fields are filled from outside this class.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.profile.ChangeLoginPresenter;
import com.jaldaro.mobilebank.mvp.view.profile.IUpdateUserLoginView;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.util.UsernameInputFilter;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;

public class ChangeLoginFragment extends BasePersonalCabinetFragment implements IUpdateUserLoginView, BaseFragment.ActivityTitleProvider {

    // region Fields

    EditText mLoginText;

    ProgressButton mNextButton;

    ChangeLoginPresenter mPresenter;

    // endregion

    // region Public interface

    @Override
    public void setMaxLength(int maxLength) {
        // setFilters replaces any existing filters. Text is cut to maxLength and then passed
        // through UsernameInputFilter, so both limits apply to typed and pasted input.
        mLoginText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength),
                new UsernameInputFilter(true),
        });
    }

    @Override
    public void setCurrentValue(String currentLogin) {
        mLoginText.setText(currentLogin);
    }

    @Override
    public void closeScreen(boolean finishCurrentActivity) {
        // The flag is ignored; every close finishes the hosting activity.
        getActivity().finish();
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
    public void allowConfirmation(boolean isUnderstood) {
        // Next is enabled exactly when the presenter passes true.
        mNextButton.setEnabled(isUnderstood);
    }

    // endregion

    // region ActivityTitleProvider implementation

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_change_login);
    }

    // endregion

    @Override
    protected void onInitInterface(Intent intent, Bundle savedInstanceState, Bundle arguments) {
        // Adds nothing beyond the superclass setup.
        super.onInitInterface(intent, savedInstanceState, arguments);
    }

    // region "Fragment lifecycle" callbacks

    @Override
    public void onStart() {
        super.onStart();

        // Attaching here, paired with the detach in onStop, limits presenter callbacks to the
        // started period.
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        mPresenter.detachView(this);

        super.onStop();
    }

    // endregion

    // region View callbacks

    public void onClickNext() {
        // The soft keyboard is hidden before the update request starts.
        ActivityUtils.hideSoftKeyboard(getActivity());
        mPresenter.updateUser();
    }

    protected void onTextChangeLogin(CharSequence login) {
        // Every edit sends the whole current text as a String, so the presenter always holds the
        // latest full value.
        mPresenter.setCurrentValue(login.toString());
    }

    // endregion
}

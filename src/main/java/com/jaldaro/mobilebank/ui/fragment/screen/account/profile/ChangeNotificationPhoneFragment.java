/*
 * Lets the user pick a phone number from a list supplied by ChangeNotificationPhonePresenter and
 * confirm it with a next button. The presenter is attached between onStart and onStop and drives
 * the screen through setChoiceList, allowConfirmation, the progress methods and closeScreen. The
 * picked number goes back through setCurrentValue, and the button calls updateUser.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.profile;

import android.view.View;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.profile.ChangeNotificationPhonePresenter;
import com.jaldaro.mobilebank.mvp.view.profile.IUpdateUserChoiceView;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.widget.common.SelectorWithCaptionView;
import com.jaldaro.mobilebank.util.common.TypedPopupMenuHelper;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;

import java.util.List;

public class ChangeNotificationPhoneFragment
        extends BasePersonalCabinetFragment
        implements IUpdateUserChoiceView<String>, BaseFragment.ActivityTitleProvider {

    /**
     * Set by the subclass's init_; the view fields below are bound in its onViewChanged and are
     * null while no view exists.
     */
    ChangeNotificationPhonePresenter mPresenter;

    SelectorWithCaptionView mSelectWidget;

    ProgressButton mNextButton;

    // Private properties

    private TypedPopupMenuHelper mMenuHelper;

    // Constructors

    public ChangeNotificationPhoneFragment() {
        mMenuHelper = new TypedPopupMenuHelper();
    }

    // IUpdateUserChoiceView

    @Override
    public void setChoiceList(List<String> choiceList, String currentItem) {
        // With no phones the selector is disabled and shows a message; the click listener is set
        // only in the other branch.
        if (choiceList.isEmpty()) {
            mSelectWidget.setEnabled(false);
            mSelectWidget.setText(getString(R.string.label_no_available_phones));
        }
        else {
            mSelectWidget.setEnabled(true);
            setCurrentChoice(currentItem);

            // Numbers are listed as the strings themselves, and the picked one is passed to the
            // presenter.
            mSelectWidget.setClickListener((View sender) -> mMenuHelper.showMenu(sender, choiceList, item -> item, mPresenter::setCurrentValue));
        }
    }

    @Override
    public void closeScreen(boolean success) {
        // The success flag is ignored; the activity finishes in both cases.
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
    public void allowConfirmation(boolean allow) {
        mNextButton.setEnabled(allow);
    }

    // Fragment lifecycle

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        mPresenter.detachView(this);
        super.onStop();
    }

    // Actions

    public void onClickNext() {
        mPresenter.updateUser();
    }

    private void setCurrentChoice(String currentChoice) {
        // When StringUtils.isEmpty reports the current number as empty, a placeholder label is
        // shown instead.
        if (StringUtils.isEmpty(currentChoice)) {
            currentChoice = getString(R.string.label_phone_undefined);
        }

        mSelectWidget.setText(currentChoice);
    }

    // ActivityTitleProvider

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_change_phone);
    }

}

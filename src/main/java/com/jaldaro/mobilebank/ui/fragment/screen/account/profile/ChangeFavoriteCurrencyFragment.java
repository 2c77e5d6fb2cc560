/*
 * Screen where the user picks a favourite currency from choices supplied by the presenter, then
 * confirms. The presenter is attached in onStart and detached in onStop. While attached, it drives
 * the screen through the view interface: the choice list, blocking progress, whether Next is
 * enabled, and closing. A pick from the popup menu goes back to the presenter through
 * setCurrentValue, and Next asks it to updateUser. The package-private widget and presenter fields
 * are filled by the subclass ChangeFavoriteCurrencyFragment_ and are null whenever no view is
 * bound.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.profile;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.profile.ChangeFavoriteCurrencyPresenter;
import com.jaldaro.mobilebank.mvp.view.profile.IUpdateUserChoiceView;
import com.jaldaro.mobilebank.ui.activity.common.root.RootHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.DashboardRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.widget.common.SelectorWithCaptionView;
import com.jaldaro.mobilebank.util.common.TypedPopupMenuHelper;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;

import java.util.List;

public class ChangeFavoriteCurrencyFragment extends BasePersonalCabinetFragment implements IUpdateUserChoiceView<String>,
        BaseFragment.ActivityTitleProvider {

    // region Fields

    SelectorWithCaptionView mSelectWidget;

    ProgressButton mNextButton;

    ChangeFavoriteCurrencyPresenter mPresenter;
    private TypedPopupMenuHelper mMenuHelper = new TypedPopupMenuHelper();

    // endregion

    // region Public interface

    @Override
    public void setChoiceList(List<String> choices, String currentChoice) {
        // With no choices the selector is disabled and shows a placeholder label, and no click
        // listener is set here.
        if (choices.isEmpty()) {
            mSelectWidget.setEnabled(false);
            mSelectWidget.setText(getString(R.string.label_no_available_channels));
        } else {
            mSelectWidget.setEnabled(true);
            setCurrentChoice(currentChoice);
            // The menu labels each currency with the string itself (s -> s). The picked value goes
            // straight to the presenter; the widget text is not changed here.
            mSelectWidget.setClickListener(view -> mMenuHelper.showMenu(view, choices, s -> s, mPresenter::setCurrentValue));
        }
    }

    @Override
    public void closeScreen(boolean finishCurrentActivity) {
        // True opens DashboardRootFragment through RootHolderActivity instead of finishing; false
        // only finishes the hosting activity.
        if (finishCurrentActivity) RootHolderActivity.actionStart(getActivity(), DashboardRootFragment.class, null, true, false);
        else getActivity().finish();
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
        return getString(R.string.title_change_favorite_currency);
    }

    // endregion

    // region "Fragment lifecycle" callbacks

    @Override
    public void onStart() {
        super.onStart();

        // Attaching in onStart and detaching in onStop, mirrored around the super calls, limits
        // presenter callbacks to the started period.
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
        mPresenter.updateUser();
    }

    // endregion

    // region Implementation

    private void setCurrentChoice(String currentValue) {
        mSelectWidget.setText(currentValue);
    }

    // endregion
}

/*
 * Screen where the user picks an interface language from a list and confirms it. The presenter is
 * attached in onStart and detached in onStop; while attached it fills the list, shows and hides
 * progress, toggles Next and closes the screen through the view interface. onInitInterface creates
 * the adapter. A tapped row is both sent to the presenter and highlighted, and Next asks the
 * presenter to updateUser. The list and button fields are filled by ChangeLanguageFragment_, and
 * the screen marks its own drawer menu item.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.profile;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.profile.ChangeLanguagePresenter;
import com.jaldaro.mobilebank.mvp.view.profile.IUpdateUserChoiceView;
import com.jaldaro.mobilebank.ui.activity.common.root.RootHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.DashboardRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.common.LanguageListAdapter;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;

import java.util.List;

public class ChangeLanguageFragment extends BasePersonalCabinetFragment implements IUpdateUserChoiceView<String>,
        BaseFragment.ActivityTitleProvider {

    // region Fields

    private LanguageListAdapter mLanguageListAdapter;

    RecyclerView mRecyclerView;

    ProgressButton mNextButton;

    ChangeLanguagePresenter mPresenter;

    // endregion

    // region Public interface

    @Override
    public void setChoiceList(List<String> choices, String currentChoice) {
        // An empty list leaves the adapter as it was; otherwise the rows are replaced and the
        // current language is highlighted.
        if (!choices.isEmpty()) {
            mLanguageListAdapter.show(choices);
            mLanguageListAdapter.setSelectedItem(currentChoice);
        }
    }

    @Override
    public void closeScreen(boolean finishCurrentActivity) {
        // True opens DashboardRootFragment through RootHolderActivity; false only finishes the
        // hosting activity.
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
        return getString(R.string.title_change_language);
    }

    // endregion

    @Override
    protected void onInitInterface(Intent intent, Bundle savedInstanceState, Bundle arguments) {
        super.onInitInterface(intent, savedInstanceState, arguments);

        // Needs mRecyclerView to be assigned already, because it is used without a null check. The
        // adapter is created here, so setChoiceList before this point would find it null.
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mLanguageListAdapter = new LanguageListAdapter();
        // Tapping a row goes through setCurrentChoice, which updates both the presenter and the
        // highlight.
        mLanguageListAdapter.setClickListener(choice -> ChangeLanguageFragment.this.setCurrentChoice(choice));
        mRecyclerView.setAdapter(mLanguageListAdapter);
    }

    // region "Fragment lifecycle" callbacks

    @Override
    public void onStart() {
        super.onStart();

        // Attaching here, with the matching detach in onStop, limits presenter callbacks to the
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
        mPresenter.updateUser();
    }

    // endregion

    // region Implementation

    private void setCurrentChoice(String currentValue) {
        // The presenter gets the value before the adapter highlight is moved to it.
        mPresenter.setCurrentValue(currentValue);
        mLanguageListAdapter.setSelectedItem(currentValue);
    }

    // endregion

    // region BasePersonalCabinetFragment implementation

    @Override
    protected int getNavigationItemId() {
        // Tells the cabinet base class which drawer item belongs to this screen.
        return R.id.menu_drawer_item_language;
    }

    // endregion
}

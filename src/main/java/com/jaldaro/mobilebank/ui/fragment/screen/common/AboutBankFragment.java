/*
 * Shows the about-the-bank screen: it supplies the activity title and two click handlers. One
 * opens the application info screen and the other opens the bank requisites screen, each inside a
 * LeafScrollHolderActivity that is given the base fragment class. The companion subclass attaches
 * these handlers to views in the layout.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafScrollHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.common.base.BaseCommonFragment;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;

public class AboutBankFragment extends BaseCommonFragment implements BaseFragment.ActivityTitleProvider {

    // region Overridden Methods

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_about_bank);
    }

    // endregion Overridden Methods

    // region Handling Events

    public void onClickShowAppInfo() {
        // getActivity() must be non-null here; in the code shown, the handler is reached only from
        // click listeners on this fragment's own views.
        LeafScrollHolderActivity.actionStart(getActivity(), AboutApplicationFragment.class);
    }

    public void onClickShowBankRequisites() {
        LeafScrollHolderActivity.actionStart(getActivity(), BankRequisitesFragment.class);
    }

    // endregion Handling Events
}

/*
 * Kept as a deprecated drawer menu with contacts and about-bank actions. It overrides closeDrawer
 * so that a task runs only after the drawer reports it has closed. The host must be a
 * BaseDrawerFragmentActivity. A one-shot DrawerLayout listener is added to that host, and the
 * drawer close is then requested. The listener removes itself either when the drawer closes or
 * when the drawer settles.
 */
package com.jaldaro.mobilebank.ui.fragment.drawer;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jaldaro.mobilebank.ui.activity.common.ContactsActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafScrollHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.drawer.base.BaseMenuFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.common.AboutBankFragment;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.materialdesign.ui.activity.base.BaseDrawerFragmentActivity;

@Deprecated
public class CommonDrawerMenuFragment extends BaseMenuFragment {

    ////////////////////////////////////////////////////////////////////////
    // Factory Methods
    ////////////////////////////////////////////////////////////////////////

    public static void replaceDrawerMenu(Activity activity) {
        replaceDrawerMenu(activity, CommonDrawerMenuFragment.class, null);
    }

    ////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////

    @Override
    protected void closeDrawer(Runnable task) {
        // Checks the host type before the cast below, with a readable message.
        Guard.isTrue(getActivity() instanceof BaseDrawerFragmentActivity,
                "activity is not assignable from BaseDrawerFragmentActivity");
        final BaseDrawerFragmentActivity activity = (BaseDrawerFragmentActivity) getActivity();

        // The listener is registered before the close request so that the close event cannot be
        // missed.
        activity.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerStateChanged(final int newState) {

                // If drawer has settled
                if (newState == DrawerLayout.STATE_IDLE) {
                    // Removal when the drawer settles keeps the listener from lingering. If the
                    // drawer settles before a close callback arrives, the task does not run.
                    activity.removeDrawerListener(this);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                activity.removeDrawerListener(this);
                // A null task makes this a plain drawer close.
                if (task != null) {
                    task.run();
                }
            }
        });

        // Close drawer
        activity.closeDrawerMenu();
    }

    ////////////////////////////////////////////////////////////////////////
    // Actions
    ////////////////////////////////////////////////////////////////////////

    public void onClickContacts(View view) {
        // getActivity is called only when the task runs, after the drawer has closed.
        closeDrawer(() -> ContactsActivity.actionStart(getActivity()));
    }

    public void onClickAboutBank(View view) {
        closeDrawer(() -> LeafScrollHolderActivity.actionStart(getActivity(), AboutBankFragment.class));
    }
}

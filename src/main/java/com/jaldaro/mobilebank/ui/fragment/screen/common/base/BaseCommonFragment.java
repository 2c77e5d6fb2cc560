/*
 * Base for common screens that, while setting up the interface, installs the signed-in drawer menu
 * or the auth drawer menu according to the personal cabinet sign-in state, passing the item this
 * screen names.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common.base;

import android.content.Intent;
import android.os.Bundle;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.ui.fragment.PerFlavorBaseFragment;
import com.jaldaro.mobilebank.ui.fragment.drawer.AuthDrawerMenuFragment;
import com.jaldaro.mobilebank.ui.fragment.drawer.PCDrawerMenuFragment;

public abstract class BaseCommonFragment extends PerFlavorBaseFragment {

    // Protected methods

    @Override
    protected void onInitInterface(final Intent intent, final Bundle extras, final Bundle arguments) {
        super.onInitInterface(intent, extras, arguments);

        PersonalCabinetContext contextManager = ContextManager.instance().getPersonalCabinetContext();
        if (contextManager.isUserSignedIn()) {
            PCDrawerMenuFragment.replaceDrawerMenu(getActivity(), getNavigationItemId());
        } else {
            AuthDrawerMenuFragment.replaceDrawerMenu(getActivity(), getNavigationItemId());
        }
    }

    /**
     * Subclasses override this to name their drawer item; the default of -1 is passed to the
     * drawer when a screen names none.
     */
    protected int getNavigationItemId() {
        return -1;
    }
}

/*
 * Variant of the drawer screen that shows the drawer indicator instead of hiding it; it is
 * launched through the intent builder of its launchable form.
 */
package com.jaldaro.mobilebank.ui.activity.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

@SuppressWarnings("WeakerAccess")
public class TopDrawerFragmentActivity extends DrawerFragmentActivity {

    /* Public Methods */

    public static void actionStart(Context context, Class<? extends Fragment> contentFragment) {
        throw new UnsupportedOperationException(); // Use the intent(Context context)
    }

    public static void actionStart(Context context, Class<? extends Fragment> contentFragment, @Nullable Bundle requestData) {
        throw new UnsupportedOperationException(); // Use the intent(Context context)
    }

    /* Protected Methods */

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        // The parent setup disables the indicator, so it must run before the indicator is
        // re-enabled here.
        super.onInitInterface(intent, extras, savedInstanceState);

        //TODO Change?
        getDrawerToggle().setDrawerIndicatorEnabled(true);
    }
}

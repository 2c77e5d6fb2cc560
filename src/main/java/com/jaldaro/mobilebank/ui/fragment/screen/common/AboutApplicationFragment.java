/*
 * Shows the about-application screen: it marks the about-app drawer item as current, supplies the
 * activity title, and during interface setup writes the application's version name into the
 * version label through a formatted string resource. mAppVersionLabel is bound from the layout by
 * the companion subclass and must be set before onInitInterface runs, or setText would fail.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.ui.fragment.screen.common.base.BaseCommonFragment;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;

public class AboutApplicationFragment extends BaseCommonFragment implements BaseFragment.ActivityTitleProvider {

    // region Fields

    protected TextView mAppVersionLabel;

    // endregion Fields

    // region Overridden Methods

    @Override
    protected int getNavigationItemId() {
        return R.id.menu_drawer_item_about_app;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.menu_item_about_app);
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle bundle, Bundle savedState) {
        super.onInitInterface(intent, bundle, savedState);

        // set application version
        String label = getString(R.string.label_application_version, Application.getVersionName());
        // Falls back to an empty string when the formatted label is null, so the label shows blank
        // text rather than keeping any placeholder from the layout.
        mAppVersionLabel.setText(label != null ? label : "");
    }

    // endregion Overridden Methods
}

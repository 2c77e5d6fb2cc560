package com.garvovo.materialdesign.ui.activity.base;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A {@link BaseFragmentActivity} whose layout root is a DrawerLayout ({@code R.id.mdg__layout_drawer},
 * bound by the generated subclass into {@link #mDrawerLayout}) with the drawer menu in it.
 */
public class BaseDrawerFragmentActivity extends BaseFragmentActivity {

    // Views

    protected DrawerLayout mDrawerLayout;

    // Public Methods

    public void addDrawerListener(@NonNull DrawerLayout.DrawerListener listener) {
        mDrawerLayout.addDrawerListener(listener);
    }

    public void removeDrawerListener(@NonNull DrawerLayout.DrawerListener listener) {
        mDrawerLayout.removeDrawerListener(listener);
    }

    public void closeDrawerMenu() {
        mDrawerLayout.closeDrawers();
    }

    @Override
    public void onBackPressed() {
        // An open drawer menu is closed first
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawerMenu();
            return;
        }
        super.onBackPressed();
    }
}

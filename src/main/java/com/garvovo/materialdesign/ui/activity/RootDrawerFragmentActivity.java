package com.garvovo.materialdesign.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;

import com.jaldaro.mobilebank.R;
import com.garvovo.materialdesign.ui.activity.base.BaseDrawerFragmentActivity;

/**
 * A drawer host whose toolbar ({@code R.id.mdg__layout_toolbar}) is the action bar, with a drawer
 * toggle on it. With the drawer indicator on, the toolbar's navigation button opens the drawer;
 * with it off, the button shows "up" and calls the toggle's toolbar navigation listener.
 */
public class RootDrawerFragmentActivity extends BaseDrawerFragmentActivity {

    // Member Variables

    private ActionBarDrawerToggle mDrawerToggle;

    // Public Methods

    public ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    // Protected Methods

    @Override
    protected void onViewChanged() {
        if (mDrawerToggle == null) {
            final Toolbar toolbar = findViewById(R.id.mdg__layout_toolbar);
            setSupportActionBar(toolbar);
            // Gives the toolbar the theme's up icon, which the toggle shows with the indicator off
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, 0, 0);
            mDrawerLayout.addDrawerListener(mDrawerToggle);
        }
        super.onViewChanged();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }
}

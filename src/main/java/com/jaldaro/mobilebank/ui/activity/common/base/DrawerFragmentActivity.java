/*
 * Screen base with a toolbar, optional tabs and a drawer toggle, whose view fields are bound from
 * the layout by a subclass before use. Initialisation hides the drawer indicator, tints the
 * navigation icons light and hides the tabs. The Up action goes to the declared parent screen, or
 * closes this one when there is none. A contacts menu action opens the contacts screen.
 */
package com.jaldaro.mobilebank.ui.activity.common.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.ui.activity.common.ContactsActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("WeakerAccess")
public class DrawerFragmentActivity extends BaseApplicationActivity {

    /* Views */

    protected AppBarLayout mAppBarLayout;

    /**
     * Filled from the layout when the view changes and null until then; setTabsEnabled needs this
     * field and mTabLayout.
     */
    protected Toolbar mAppToolbar;

    protected TabLayout mTabLayout;

    /* Public Methods */

    public static void actionStart(Context context, Class<? extends Fragment> contentFragment) {
        throw new UnsupportedOperationException(); // Use the intent(Context context)
    }

    public static void actionStart(Context context, Class<? extends Fragment> contentFragment, @Nullable Bundle requestData) {
        throw new UnsupportedOperationException(); // Use the intent(Context context)
    }

    /* Protected Methods */

    public void _beforeInit() {
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);

        //TODO Remove from here?
        getDrawerToggle().setDrawerIndicatorEnabled(false);

        invertDrawerIconColor(true);
        setTabsEnabled(false);
    }

    @Override
    public boolean onHomePressed() {
        try {
            // Returns null when no parent is declared; setFlags then throws, and the catch just
            // finishes this screen.
            Intent intent = NavUtils.getParentActivityIntent(this);
            // CLEAR_TOP with SINGLE_TOP reuses an existing parent instance instead of stacking a
            // new one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("urn:garvovo:shared:action.NAVIGATE_UP_TO", true);

            NavUtils.navigateUpTo(this, intent);

        } catch (NullPointerException ex) {
            finish();
        }
        // Always reports the press as handled, on either path.
        return true;
    }

    public void setTabsEnabled(boolean enabled) {
        mTabLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);

        final AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)mAppToolbar.getLayoutParams();
        // With tabs shown the toolbar scrolls away with the content; with 0 it stays pinned.
        params.setScrollFlags(enabled ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL : 0);
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public void invertDrawerIconColor(boolean enabled) {
        // true picks the light background colour, false the primary colour.
        int colorId = (enabled) ? R.color.background_light : R.color.app_primary;
        int color = ContextCompat.getColor(Application.getContext(), colorId);

        ActionBarDrawerToggle toggle = getDrawerToggle();
        // The toggle may be absent, so it is checked before tinting.
        if (toggle != null) {
            Drawable drawable = toggle.getDrawerArrowDrawable();
            // SRC_IN keeps the icon's shape and replaces its colour.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.mdg__layout_toolbar);
        if (toolbar != null) {
            Drawable drawable = toolbar.getNavigationIcon();
            if (drawable != null) {
                // mutate gives this icon its own state, so the tint does not reach other uses of
                // the same drawable.
                Drawable clonedDrawable = drawable.mutate();
                clonedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    protected void onClickItemContacts() {
        ContactsActivity.actionStart(this);
    }
}

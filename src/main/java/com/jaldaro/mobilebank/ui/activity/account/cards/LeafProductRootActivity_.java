/*
 * Binds LeafProductRootActivity to its layout, views and options menu, and builds intents that
 * start it. onCreate makes this activity's own OnViewChangedNotifier current while init_ registers
 * the activity and super.onCreate runs, then restores the previous one and sets the layout. Each
 * setContentView overload then notifies, and onViewChanged fills the drawer, tabs, app bar and
 * toolbar fields. IntentBuilder_ starts the screen from a Context, a platform fragment or a
 * support fragment.
 */
package com.jaldaro.mobilebank.ui.activity.account.cards;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeafProductRootActivity_
        extends LeafProductRootActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run while this activity's notifier is current, or the registration would go
        // to another one and the view fields would never be filled.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the previous notifier is back, and this call's notification
        // binds the view fields.
        setContentView(R.layout.activity_root_with_drawer);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        _beforeInit();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are told only after the views exist, so their lookups find them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LeafProductRootActivity_.IntentBuilder_ intent(Context context) {
        return new LeafProductRootActivity_.IntentBuilder_(context);
    }

    public static LeafProductRootActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LeafProductRootActivity_.IntentBuilder_(fragment);
    }

    public static LeafProductRootActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LeafProductRootActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null when the layout lacks that id.
        mDrawerLayout = hasViews.internalFindViewById(R.id.mdg__layout_drawer);
        mTabLayout = hasViews.internalFindViewById(R.id.mdg__layout_appbar_tabs);
        mAppBarLayout = hasViews.internalFindViewById(R.id.mdg__layout_app_bar);
        mAppToolbar = hasViews.internalFindViewById(R.id.mdg__layout_toolbar);
        // Runs only after all four fields are assigned.
        onViewChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contacts, menu);
        // The superclass result decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Home returns whatever onClickHome reports.
            return onClickHome();
        }
        if (itemId == R.id.menu_item_contacts) {
            onClickItemContacts();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LeafProductRootActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;


        public IntentBuilder_(Context context) {
            super(context, LeafProductRootActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), LeafProductRootActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LeafProductRootActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the caller in this order: support fragment, platform fragment, then the
            // context. With a context that is not an Activity, the intent is started without a
            // result, so requestCode is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}

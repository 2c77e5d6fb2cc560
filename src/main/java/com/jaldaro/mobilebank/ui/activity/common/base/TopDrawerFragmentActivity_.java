/*
 * Launchable form of TopDrawerFragmentActivity: it wires the drawer, tabs, app bar and toolbar
 * from the layout, adds the contacts menu and offers static intent factories. During onCreate it
 * swaps in its own view-change notifier, runs the pre-init hook and then the parent onCreate, so
 * any setContentView reaches onViewChanged and fills the fields.
 */
package com.jaldaro.mobilebank.ui.activity.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopDrawerFragmentActivity_
    extends TopDrawerFragmentActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Owned by this instance; it receives the listeners registered while it is the current
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered in init_ go to this notifier only because it is current here;
        // restoring the previous one afterwards leaves other instances unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The pre-init hook runs before the parent onCreate.
        _beforeInit();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-binds the view fields through onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TopDrawerFragmentActivity_.IntentBuilder_ intent(Context context) {
        // Each factory returns a fresh builder; the screen starts only once the builder is asked
        // to start it.
        return new TopDrawerFragmentActivity_.IntentBuilder_(context);
    }

    public static TopDrawerFragmentActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new TopDrawerFragmentActivity_.IntentBuilder_(fragment);
    }

    public static TopDrawerFragmentActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TopDrawerFragmentActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is not in the current layout leaves its field null; setTabsEnabled relies on
        // mTabLayout and mAppToolbar being set here.
        mDrawerLayout = hasViews.internalFindViewById(R.id.mdg__layout_drawer);
        mTabLayout = hasViews.internalFindViewById(R.id.mdg__layout_appbar_tabs);
        mAppBarLayout = hasViews.internalFindViewById(R.id.mdg__layout_app_bar);
        mAppToolbar = hasViews.internalFindViewById(R.id.mdg__layout_toolbar);
        onViewChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_contacts, menu);
        // The contacts menu is added before the parent's menu handling.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home returns onClickHome's result; the contacts item is always reported as
                // handled.
                return onClickHome();
            case R.id.menu_item_contacts:
                onClickItemContacts();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TopDrawerFragmentActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, TopDrawerFragmentActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Takes the host activity as context, which is null for a detached fragment.
            super(fragment.getActivity(), TopDrawerFragmentActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TopDrawerFragmentActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins, then a platform fragment, then an Activity context; only
            // these three receive the result.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot get a result back, so requestCode is
                        // dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}

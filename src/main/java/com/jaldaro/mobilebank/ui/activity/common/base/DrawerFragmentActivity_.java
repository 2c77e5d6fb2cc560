/*
 * Concrete, launchable form of DrawerFragmentActivity that binds the drawer, tab, app-bar and
 * toolbar views and adds the contacts options menu. onCreate installs this instance's view-change
 * notifier, runs the pre-init hook and then the parent onCreate. As a result, every setContentView
 * call notifies onViewChanged, which fills the fields. Callers start the screen through the static
 * intent factories, and the builder picks how to launch for a result based on the source it was
 * made from.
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

public final class DrawerFragmentActivity_
    extends DrawerFragmentActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes listeners registered in init_ attach to this instance's notifier; the
        // previous notifier is restored after onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run before the parent onCreate, so that a layout set there already triggers
        // field binding.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong expected type only fails where the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        _beforeInit();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the content is set lets onViewChanged find the new views.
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

    public static DrawerFragmentActivity_.IntentBuilder_ intent(Context context) {
        return new DrawerFragmentActivity_.IntentBuilder_(context);
    }

    public static DrawerFragmentActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new DrawerFragmentActivity_.IntentBuilder_(fragment);
    }

    public static DrawerFragmentActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new DrawerFragmentActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mDrawerLayout = hasViews.internalFindViewById(R.id.mdg__layout_drawer);
        mTabLayout = hasViews.internalFindViewById(R.id.mdg__layout_appbar_tabs);
        mAppBarLayout = hasViews.internalFindViewById(R.id.mdg__layout_app_bar);
        mAppToolbar = hasViews.internalFindViewById(R.id.mdg__layout_toolbar);
        // The parent's hook runs once all four fields are set; an id missing from the layout
        // leaves its field null.
        onViewChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_contacts, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar Up item goes through the same onClickHome path as toolbar navigation
                // clicks.
                return onClickHome();
            case R.id.menu_item_contacts:
                onClickItemContacts();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DrawerFragmentActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, DrawerFragmentActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the context, and it is null if the fragment is
            // not attached yet.
            super(fragment.getActivity(), DrawerFragmentActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DrawerFragmentActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then platform fragment, then an Activity context. A
            // plain context cannot receive a result, so it only starts the screen and the request
            // code goes unused.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context that was used to build the intent.
            return new PostActivityStarter(context);
        }

    }

}

/*
 * Base for fragments shown in the drawer menu container, offering a static way to swap the drawer
 * menu and a way to close the drawer with a follow-up task. replaceDrawerMenu checks that the host
 * is a RootDrawerFragmentActivity, compares the class of the fragment already in the drawer
 * container with the requested class, and replaces it only when they differ. closeDrawer registers
 * a self-removing drawer listener before asking the activity to close, so the task runs when the
 * drawer reports it has closed.
 */
package com.jaldaro.mobilebank.ui.fragment.drawer.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.BaseApplicationFragment;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.materialdesign.ui.activity.RootDrawerFragmentActivity;
import com.garvovo.materialdesign.ui.activity.base.BaseDrawerFragmentActivity;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;

public abstract class BaseMenuFragment extends BaseApplicationFragment {

    // Template Methods

    /**
     * A default implementation does nothing. Overriding this method is totally optional!
     */
    protected void onInitInterface() {}

    // Protected Methods

    protected static void replaceDrawerMenu(@NonNull Activity activity, @NonNull Class<? extends BaseMenuFragment> clazz, @Nullable Bundle extras) {
        boolean isRootDrawerFragmentActivity = (activity instanceof RootDrawerFragmentActivity);
        Guard.isTrue(isRootDrawerFragmentActivity, "activity is not assignable from RootDrawerFragmentActivity");

        Guard.notNull(clazz, "clazz == null");

        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

        // Replace the drawer menu only if a fragment of another class is shown
        Fragment fragment = fragmentManager.findFragmentById(R.id.mdg__layout_drawer_menu);
        // Classes are compared by canonical name, so asking again for the class already shown does
        // nothing. An empty container gives a null fragment, which never matches, so a menu is
        // then always added.
        if (!isMemberOf(clazz, fragment)) {

            Class<? extends Fragment> klass = ClassUtils.nullSafeGeneratedClass(clazz);

            // When instantiation yields null, no transaction is made and the current menu stays in
            // place.
            Fragment instance = FragmentUtils.instantiate(klass, extras);
            if (instance != null) {
                fragmentManager.beginTransaction()
                        .replace(R.id.mdg__layout_drawer_menu, instance)
                        .commit();
            }
        }
    }

    protected void closeDrawer() {
        closeDrawer(null);
    }

    /**
     * The listener is added before closeDrawerMenu so it sees this close. It removes itself on
     * close or when the drawer goes idle, so repeated calls do not pile up listeners.
     */
    protected void closeDrawer(@Nullable final Runnable task) {
        boolean isBaseDrawerFragmentActivity = (getActivity() instanceof BaseDrawerFragmentActivity);
        Guard.isTrue(isBaseDrawerFragmentActivity, "activity is not assignable from BaseDrawerFragmentActivity");

        final BaseDrawerFragmentActivity activity = (BaseDrawerFragmentActivity) getActivity();

        activity.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerClosed(View drawerView) {
                activity.removeDrawerListener(this);

                if (task != null) {
                    task.run();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // If the idle state arrives before onDrawerClosed, the listener is detached there
                // and the task is not run.
                if (newState == DrawerLayout.STATE_IDLE) {
                    activity.removeDrawerListener(this);
                }
            }
        });

        // Close a drawer menu
        activity.closeDrawerMenu();
    }

    // Private Methods

    private static boolean isMemberOf(@Nullable Class<?> clazz, @Nullable Object object) {
        // Null class or null object yields false. Only the exact class matches; a subclass has a
        // different canonical name.
        return (((clazz != null) && (object != null)) && (clazz.getCanonicalName().equals(object.getClass().getCanonicalName())));
    }

    private static boolean isKindOf(@Nullable Class<?> clazz, @Nullable Object object) {
        return (((clazz != null) && (object != null)) && (clazz.isAssignableFrom(object.getClass())));
    }

    @Override
    protected boolean isApplicationStateValid() {
        // Menu fragments report the application state as valid in every case unless a subclass
        // overrides this.
        return true;
    }
}

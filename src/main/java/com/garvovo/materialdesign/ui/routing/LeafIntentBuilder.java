package com.garvovo.materialdesign.ui.routing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.materialdesign.util.ClassUtils;

/**
 * Builds the intent that opens a fragment in a host activity on top of the current screen.
 * <p>
 * The intent targets the host's generated class and carries two bundles: {@link #EXTRA_ACTIVITY}
 * (the host class name, its arguments and the scroll flag) and {@link #EXTRA_FRAGMENT} (the
 * fragment class name and its arguments). The host reads them back and shows the fragment.
 */
public class LeafIntentBuilder {

    // Constants

    public static final String EXTRA_ACTIVITY = "urn:garvovo:shared:extra.ACTIVITY";
    public static final String EXTRA_FRAGMENT = "urn:garvovo:shared:extra.FRAGMENT";
    public static final String EXTRA_CLASS = "urn:garvovo:shared:extra.CLASS";
    public static final String EXTRA_ARGUMENTS = "urn:garvovo:shared:extra.ARGUMENTS";
    public static final String EXTRA_SCROLLABLE = "urn:garvovo:shared:extra.SCROLLABLE";

    // Member Variables

    private Class<? extends Activity> mActivityClass;
    private Bundle mActivityArgs;

    private Class<? extends Fragment> mFragmentClass;
    private Bundle mFragmentArgs;

    // Public Methods

    public LeafIntentBuilder activity(@NonNull Class<? extends Activity> clazz) {
        return activity(clazz, null);
    }

    public LeafIntentBuilder activity(@NonNull Class<? extends Activity> clazz, @Nullable Bundle args) {
        Guard.notNull(clazz, "clazz == null");
        mActivityClass = clazz;
        mActivityArgs = args;
        return this;
    }

    public LeafIntentBuilder fragment(@NonNull Class<? extends Fragment> clazz) {
        return fragment(clazz, null);
    }

    public LeafIntentBuilder fragment(@NonNull Class<? extends Fragment> clazz, @Nullable Bundle args) {
        Guard.notNull(clazz, "clazz == null");
        mFragmentClass = clazz;
        mFragmentArgs = args;
        return this;
    }

    public Intent build(@NonNull Context context) {
        Guard.notNull(context, "context == null");
        Guard.notNull(mActivityClass, "activity class is not set");
        Guard.notNull(mFragmentClass, "fragment class is not set");

        final Bundle activityBundle = new Bundle();
        activityBundle.putString(EXTRA_CLASS, mActivityClass.getName());
        activityBundle.putBundle(EXTRA_ARGUMENTS, mActivityArgs);
        activityBundle.putBoolean(EXTRA_SCROLLABLE, isScrollable());

        final Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString(EXTRA_CLASS, mFragmentClass.getName());
        fragmentBundle.putBundle(EXTRA_ARGUMENTS, mFragmentArgs);

        // A host without a generated class is started as it is
        Class<?> target = ClassUtils.nullSafeGeneratedClass(mActivityClass);
        if (target == null) {
            target = mActivityClass;
        }

        final Intent intent = new Intent(context, target);
        intent.putExtra(EXTRA_ACTIVITY, activityBundle);
        intent.putExtra(EXTRA_FRAGMENT, fragmentBundle);
        intent.addFlags(getFlags());
        return intent;
    }

    // Protected Methods

    /**
     * True when the host puts the fragment in a scroll container.
     */
    protected boolean isScrollable() {
        return false;
    }

    /**
     * Intent flags of the built intent.
     */
    protected int getFlags() {
        return 0;
    }
}

package com.garvovo.materialdesign.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.jaldaro.mobilebank.R;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;

/**
 * Hosts the fragment that its intent names (see {@link LeafIntentBuilder}) in the view
 * {@code R.id.layout_fragment_container}, and hands back and home presses to that fragment first.
 * <p>
 * Order: {@link #onLockOrientation()}, onCreate; once the layout is set and its views are bound,
 * {@link #onViewChanged()} runs {@link #onInitInterface(Intent, Bundle, Bundle)} and, on a fresh
 * start, adds the fragment.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    // Nested Types

    /**
     * A content fragment that handles the back key; returns true when it consumed the press.
     */
    public interface FragmentBackPressed {
        boolean onBackPressed();
    }

    /**
     * A content fragment that handles the home (up) button; returns true when it consumed the press.
     */
    public interface FragmentHomePressed {
        boolean onHomePressed();
    }

    // Member Variables

    private Bundle mSavedInstanceState;

    private boolean mInterfaceInitialized;

    // Public Methods

    /**
     * The intent's extras, never null.
     */
    @NonNull
    public Bundle getExtras() {
        final Bundle extras = getIntent().getExtras();
        return (extras != null) ? extras : new Bundle();
    }

    /**
     * The fragment shown in the content container, or null.
     */
    @Nullable
    public Fragment getContentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
    }

    /**
     * Home press that no fragment consumed. Closes this screen.
     */
    public boolean onHomePressed() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        final Fragment fragment = getContentFragment();
        if ((fragment instanceof FragmentBackPressed) && ((FragmentBackPressed) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    // Protected Methods

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        onLockOrientation();
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    /**
     * Called before the activity is created, to fix its orientation. Does nothing by default.
     */
    protected void onLockOrientation() {
    }

    /**
     * Called once the content views are bound. {@code extras} are the intent's extras.
     */
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
    }

    /**
     * Called by the generated subclass after it bound the views of a new content view.
     */
    protected void onViewChanged() {
        if (mInterfaceInitialized) {
            return;
        }
        mInterfaceInitialized = true;

        final Bundle extras = getIntent().getExtras();
        final Bundle activityBundle = (extras != null) ? extras.getBundle(LeafIntentBuilder.EXTRA_ACTIVITY) : null;
        if ((activityBundle != null) && activityBundle.getBoolean(LeafIntentBuilder.EXTRA_SCROLLABLE, false)) {
            wrapContentInScrollView();
        }

        onInitInterface(getIntent(), extras, mSavedInstanceState);

        // A recreated activity gets its fragment back from the fragment manager
        if (mSavedInstanceState == null) {
            showContentFragment((extras != null) ? extras.getBundle(LeafIntentBuilder.EXTRA_FRAGMENT) : null);
        }
    }

    /**
     * Goes to the content fragment first, then to {@link #onHomePressed()}.
     */
    protected boolean onClickHome() {
        final Fragment fragment = getContentFragment();
        if ((fragment instanceof FragmentHomePressed) && ((FragmentHomePressed) fragment).onHomePressed()) {
            return true;
        }
        return onHomePressed();
    }

    // Private Methods

    @SuppressWarnings("unchecked")
    private void showContentFragment(@Nullable Bundle fragmentBundle) {
        if (fragmentBundle == null) {
            return;
        }

        final String className = fragmentBundle.getString(LeafIntentBuilder.EXTRA_CLASS);
        final Class<? extends Fragment> clazz;
        try {
            clazz = (Class<? extends Fragment>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unknown fragment class " + className, e);
        }

        // A fragment without a generated class is shown as it is
        Class<? extends Fragment> target = ClassUtils.nullSafeGeneratedClass(clazz);
        if (target == null) {
            target = clazz;
        }
        final Fragment fragment = FragmentUtils.instantiate(target, fragmentBundle.getBundle(LeafIntentBuilder.EXTRA_ARGUMENTS));

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_fragment_container, fragment)
                .commit();
    }

    /**
     * Puts the content container into a vertical scroll view that takes its place and layout.
     */
    private void wrapContentInScrollView() {
        final View container = findViewById(R.id.layout_fragment_container);
        final ViewGroup parent = (ViewGroup) container.getParent();
        final int index = parent.indexOfChild(container);
        final ViewGroup.LayoutParams params = container.getLayoutParams();
        parent.removeViewAt(index);

        final NestedScrollView scrollView = new NestedScrollView(this);
        scrollView.setFillViewport(true);
        scrollView.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addView(scrollView, index, params);
    }
}

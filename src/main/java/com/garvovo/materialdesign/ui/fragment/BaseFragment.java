package com.garvovo.materialdesign.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garvovo.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.garvovo.materialdesign.util.FragmentUtils;

/**
 * Base of the screens' fragments.
 * <p>
 * Order: onCreate calls {@link #onBeforeCreate(Bundle)}, which calls
 * {@link #onInit(Intent, Bundle, Bundle)}; once the generated subclass has bound the views it calls
 * {@link #onViewChanged()}, which sets the activity title ({@link ActivityTitleProvider}) and calls
 * {@link #onInitInterface(Intent, Bundle, Bundle)}. Both get the host's intent, this fragment's
 * arguments and the saved state. A subclass that does not pass onBeforeCreate on to this class
 * skips both steps.
 */
public abstract class BaseFragment extends Fragment {

    // Nested Types

    /**
     * A content fragment that names its host's title.
     */
    public interface ActivityTitleProvider {
        String getActivityTitle();
    }

    // Member Variables

    private Bundle mSavedInstanceState;

    private boolean mInitialized;

    private String mUniqueTag;

    // Public Methods

    /**
     * A tag for this fragment alone, for tagging the requests and tasks it starts.
     */
    @NonNull
    public String getUniqueTag() {
        if (mUniqueTag == null) {
            mUniqueTag = FragmentUtils.newTag(this);
        }
        return mUniqueTag;
    }

    public BaseFragmentActivity getBaseActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        onBeforeCreate(savedInstanceState);
    }

    public void onBeforeCreate(@Nullable Bundle savedInstanceState) {
        mInitialized = true;
        onInit(requireActivity().getIntent(), getArguments(), savedInstanceState);
    }

    // Protected Methods

    /**
     * Called from onCreate. {@code arguments} are this fragment's arguments.
     */
    protected void onInit(Intent intent, Bundle arguments, Bundle savedInstanceState) {
    }

    /**
     * Called once the views are bound. {@code arguments} are this fragment's arguments.
     */
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
    }

    /**
     * Called by the generated subclass after it bound the views.
     */
    protected void onViewChanged() {
        if (!mInitialized) {
            return;
        }

        updateActivityTitle();
        onInitInterface(requireActivity().getIntent(), getArguments(), mSavedInstanceState);
    }

    /**
     * True when this fragment was recreated from a saved state.
     */
    protected boolean hasInstanceState() {
        return (mSavedInstanceState != null);
    }

    // Private Methods

    private void updateActivityTitle() {
        // Only the host's content fragment names the title, not pages or the drawer menu
        final FragmentActivity activity = getActivity();
        if ((this instanceof ActivityTitleProvider) && (activity instanceof BaseFragmentActivity)
                && (((BaseFragmentActivity) activity).getContentFragment() == this)) {
            activity.setTitle(((ActivityTitleProvider) this).getActivityTitle());
        }
    }
}

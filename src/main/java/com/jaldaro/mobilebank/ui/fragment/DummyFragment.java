/*
 * Fragment with no behaviour of its own apart from giving the dashboard pane title as its activity
 * title.
 */
package com.jaldaro.mobilebank.ui.fragment;

import com.jaldaro.mobilebank.R;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;

/**
 * Placeholder fragment.
 */
public class DummyFragment extends PerFlavorBaseFragment implements BaseFragment.ActivityTitleProvider {

    // ----------------------------------------------
    // Implementation of the ActivityTitleProvider Interface
    // ----------------------------------------------

    @Override
    public String getActivityTitle() {
        // getString needs the fragment to be attached to a context, or it throws
        // IllegalStateException.
        return getString( R.string.title_pane_dashboard );
    }
}

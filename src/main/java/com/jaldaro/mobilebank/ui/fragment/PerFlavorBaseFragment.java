/*
 * Empty abstract layer between the app's fragments and BaseFragment; it adds no members.
 */
package com.jaldaro.mobilebank.ui.fragment;

import com.garvovo.materialdesign.ui.fragment.BaseFragment;

public abstract  class PerFlavorBaseFragment extends BaseFragment {
}

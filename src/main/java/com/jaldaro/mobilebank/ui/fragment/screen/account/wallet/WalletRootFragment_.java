/*
 * Subclass of WalletRootFragment that supplies its content view and binds mViewPager to the pager
 * inside it. onCreate installs this instance's OnViewChangedNotifier while init_ registers the
 * fragment, then puts the previous notifier back. onViewCreated later fires that notifier, so
 * onViewChanged finds the pager and calls the parent's no-argument onViewChanged. onDestroyView
 * drops the view and the pager, and the nested builder makes instances that carry its arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WalletRootFragment_
    extends com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.WalletRootFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this instance's
        // notifier must be installed first and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup outside that
        // window gives null instead of a view.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; the pager layout is inflated only when the parent returns null,
        // and it is not attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_view_pager_root, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both references are cleared so the fragment holds no part of the destroyed hierarchy.
        contentView_ = null;
        mViewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, once contentView_ is set, so the pager lookup can
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.WalletRootFragment_ .FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.root_view_pager));
        // The parent's hook runs only after mViewPager is assigned.
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.WalletRootFragment>
    {


        @Override
        public com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.WalletRootFragment build() {
            com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.WalletRootFragment_ fragment_ = new com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.WalletRootFragment_();
            // args belongs to the FragmentBuilder base, so values added through the builder become
            // the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

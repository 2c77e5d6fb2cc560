/*
 * Extends LoansRootFragment to supply a fallback view-pager layout, bind the pager view, and
 * create instances through a static builder. During onCreate it installs its own
 * OnViewChangedNotifier so that init_ registers this fragment as a listener on it. It restores the
 * previous notifier afterwards. onViewCreated then fires that notifier, which calls onViewChanged
 * to bind mViewPager and run the parent's no-argument hook. onDestroyView drops the cached root
 * view and the pager together.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.cards.TopUpMethodPresenter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoansRootFragment_
    extends LoansRootFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment with whichever notifier is current, so the swap must
        // happen before init_. The old notifier must also come back after super.onCreate, or later
        // registrations elsewhere would land on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // contentView_ is only set between onCreateView and onDestroyView, so lookups outside that
        // window return null.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The packaged layout is used only when the parent's onCreateView returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_view_pager_root, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The pager belongs to the destroyed view, so it is cleared along with it.
        mViewPager = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoansRootFragment_.FragmentBuilder_ builder() {
        return new LoansRootFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This runs from onViewCreated, after contentView_ is set, so the lookup searches the
        // inflated tree.
        mViewPager = (ViewPager) hasViews.internalFindViewById(R.id.root_view_pager);
        onViewChanged();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is fetched before super.onCreate, so the parent's onCreate can already use
        // it.
        mTopUpPresenter = TopUpMethodPresenter_.getInstance_(getActivity());
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LoansRootFragment_.FragmentBuilder_, LoansRootFragment>
    {

        @Override
        public LoansRootFragment build() {
            LoansRootFragment_ fragment_ = new LoansRootFragment_();
            // Arguments gathered by the builder become the fragment's arguments; the subclass is
            // returned under the parent type.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

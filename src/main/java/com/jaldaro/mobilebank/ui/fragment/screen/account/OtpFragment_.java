/*
 * Extends OtpFragment with view-lifecycle plumbing from AndroidAnnotations. onCreate registers the
 * fragment as a listener on its own notifier. onCreateView keeps the root view, falling back to a
 * fixed layout. onViewCreated fires the notifier, which leads to the parent's onViewChanged().
 * internalFindViewById searches only the root held between onCreateView and onDestroyView. The
 * nested builder creates instances that carry the builder's arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class OtpFragment_
    extends OtpFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that the registration inside init_ attaches
        // this fragment to its own notifier. It is restored after super.onCreate so that later
        // registrations elsewhere go to the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Before onCreateView or after onDestroyView there is no root, so every lookup returns
        // null.
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fixed layout is used only when the parent class supplies no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_otp, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root after destruction makes later lookups return null instead of reaching
        // into a discarded hierarchy.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the parent's own setup and reaches onViewChanged(HasViews) below through
        // the listener registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OtpFragment_ .FragmentBuilder_ builder() {
        return new OtpFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OtpFragment_ .FragmentBuilder_, OtpFragment>
    {


        @Override
        public OtpFragment build() {
            OtpFragment_ fragment_ = new OtpFragment_();
            // The arguments collected by the builder become the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

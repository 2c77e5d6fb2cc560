/*
 * Concrete subclass of AboutBankFragment that inflates the about-bank layout and attaches the two
 * click handlers, using the AndroidAnnotations view-change notifier. onCreate installs its own
 * notifier, registers this fragment through init_, and then puts the previous notifier back.
 * onCreateView stores the root view, and onViewCreated fires the notifier. That calls
 * onViewChanged(HasViews), which looks up the two action views, sets click listeners on each one
 * that exists, and then calls the parent's onViewChanged() hook. No view fields are kept besides
 * the root view, so onDestroyView clears only that. builder() returns a builder that creates this
 * subclass with the collected arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutBankFragment_ extends AboutBankFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView, searched by internalFindViewById; it is null before the view
     * exists and after onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ targets the current notifier, so it must sit between this swap and
        // the restore; otherwise the fragment would subscribe to the previous notifier and never
        // receive onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, which the null checks in onViewChanged tolerate.
        return (contentView_ == null)? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins if it returns one; otherwise the about-bank layout is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__screen_common_about_bank, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root view is cleared because the click targets are held only by their own
        // listeners, not by fields.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires after the parent's onViewCreated, once contentView_ is set, so
        // lookups find the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View appInfoView;
        appInfoView = hasViews.internalFindViewById(R.id.action_show_app_info);
        View bankRequisitesView;
        bankRequisitesView = hasViews.internalFindViewById(R.id.action_show_bank_requisites);
        // A missing view is skipped rather than dereferenced, so a layout without one of the
        // actions still binds the other.
        if (appInfoView != null) {
            appInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // AboutBankFragment_.this is the enclosing fragment, so the handler runs with
                    // that fragment's activity.
                    AboutBankFragment_.this.onClickShowAppInfo();
                }
            });
        }
        if (bankRequisitesView != null) {
            bankRequisitesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutBankFragment_.this.onClickShowBankRequisites();
                }
            });
        }
        // The parent's no-argument hook runs only after both listeners are attached.
        onViewChanged();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AboutBankFragment> {

        @Override
        public AboutBankFragment build() {
            AboutBankFragment_ fragment_ = new AboutBankFragment_();
            // The builder's collected arguments become this fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

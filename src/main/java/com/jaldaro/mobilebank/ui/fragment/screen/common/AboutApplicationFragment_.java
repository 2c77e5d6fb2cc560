/*
 * Concrete subclass of AboutApplicationFragment that inflates the about-application layout and
 * binds the version label, using the AndroidAnnotations view-change notifier. In onCreate it
 * installs its own notifier, registers itself through init_, and then restores the previous
 * notifier. onCreateView keeps the root view. onViewCreated then fires the notifier, which calls
 * onViewChanged(HasViews), looks up the label in that root view and hands control to the parent's
 * onViewChanged() hook. onDestroyView drops both view references. builder() creates this subclass
 * with the builder's arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutApplicationFragment_ extends AboutApplicationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned from onCreateView; it is null before creation and after onDestroyView,
     * and every view lookup goes through it.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one and returns the previous
        // one; init_ registers on whichever notifier is current, so it must run between this swap
        // and the restore below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // A lookup before onCreateView or after onDestroyView returns null instead of searching a
        // stale hierarchy.
        return (contentView_ == null)? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent takes precedence; the layout is inflated only when the
        // parent returns null, with attachToRoot false so the container is left for the fragment
        // system to fill.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_common_about_application, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The label is cleared with the root view so the fragment holds no reference to a
        // destroyed hierarchy between view lifecycles.
        mAppVersionLabel = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after the parent's onViewCreated, so the root view saved in
        // onCreateView is already in place for internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout has no view with this id, the label is bound to null.
        mAppVersionLabel = (TextView) hasViews.internalFindViewById(R.id.label_application_version);
        onViewChanged();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AboutApplicationFragment> {

        @Override
        public AboutApplicationFragment build() {
            AboutApplicationFragment_ fragment_ = new AboutApplicationFragment_();
            // The arguments gathered by the FragmentBuilder become the fragment's arguments, so
            // they are available once it is attached.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

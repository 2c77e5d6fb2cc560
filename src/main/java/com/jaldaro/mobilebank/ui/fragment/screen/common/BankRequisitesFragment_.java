/*
 * Concrete subclass of BankRequisitesFragment that inflates the requisites layout and binds the
 * content view and the metadata container, using the AndroidAnnotations view-change notifier.
 * onCreate installs this fragment's notifier long enough for init_ to register on it, then
 * restores the previous one. onCreateView stores the root view, and onViewCreated fires the
 * notifier. That runs onViewChanged(HasViews), which assigns both view fields and then calls the
 * parent's onViewChanged() hook. onDestroyView clears the root view and both bound fields, and
 * builder() produces this subclass with the builder's arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.timeline.MetadataGroupView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BankRequisitesFragment_ extends BankRequisitesFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; all view lookups search it, and it is null outside the view's
     * lifetime.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only during init_ and the parent's onCreate, and the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookups with no root view return null instead of throwing.
        return (contentView_ == null)? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent is kept; only otherwise is the requisites layout
        // inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__screen_common_bank_requisites, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Both bound views are released with the root view so no destroyed hierarchy is held after
        // onDestroyView.
        mContentView = null;
        mMetadataContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated so contentView_ is already set when the fields
        // are looked up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is cast to the type the parent uses, and is null if the layout lacks that id.
        mContentView = (ViewGroup) hasViews.internalFindViewById(R.id.layout_content);
        mMetadataContainer = (MetadataGroupView) hasViews.internalFindViewById(R.id.layout_metadata_container);
        onViewChanged();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BankRequisitesFragment> {

        @Override
        public BankRequisitesFragment build() {
            BankRequisitesFragment_ fragment_ = new BankRequisitesFragment_();
            // The builder's arguments are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

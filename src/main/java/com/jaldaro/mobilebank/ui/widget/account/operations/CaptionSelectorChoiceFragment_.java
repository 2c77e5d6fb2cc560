/*
 * Extends the choice fragment with view wiring. During onCreate it registers itself as a
 * view-change listener on its own notifier and keeps the inflated root in contentView_. Once
 * onViewCreated fires, it looks up the recycler view and the next button through that root.
 * Registration in onCreate has to come before onViewCreated notifies, and lookups return null once
 * onDestroyView clears the root. The nested builder creates instances and attaches the argument
 * bundle it has collected.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptionSelectorChoiceFragment_ extends CaptionSelectorChoiceFragment
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current only while init_ registers the listener and the
        // superclass runs, and the previous notifier is then put back, so the registration goes to
        // this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so lookups yield null
        // instead of throwing; onViewChanged then leaves the fields null and sets no click
        // listener.
        if (contentView_ == null) {
            return null;
        }

        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // A view returned by the superclass wins, and the fixed layout is inflated only when it
        // returns null. Passing false keeps the layout from being attached to container, because
        // the fragment framework attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if ((contentView_ == null)) {
            contentView_ = inflater.inflate(R.layout.screen_caption_selector_choice, container, false);
        }

        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the recycler view reference lets the destroyed hierarchy be
        // released while the fragment lives on, and later lookups return null.
        contentView_ = null;
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookups run only after the superclass has finished, when contentView_ is already set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CaptionSelectorChoiceFragment_.FragmentBuilder_ builder() {
        return new CaptionSelectorChoiceFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are refilled from the current root each time a view is created, so after a view
        // is recreated they point at the new hierarchy.
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_choices));
        View view_next = hasViews.internalFindViewById(R.id.button_next);
        if (view_next != null) {
            view_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CaptionSelectorChoiceFragment_.this.onSaveClick();
                }
            });
        }

        // The parameterless hook of the parent class is called only after the fields and the click
        // listener are in place.
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CaptionSelectorChoiceFragment_.FragmentBuilder_, CaptionSelectorChoiceFragment> {


        @Override
        public CaptionSelectorChoiceFragment build() {
            // The builder returns this subclass so that the wiring above applies; args is the
            // bundle filled through the builder's setters.
            CaptionSelectorChoiceFragment_ fragment = new CaptionSelectorChoiceFragment_();
            fragment.setArguments(args);
            return fragment;
        }
    }
}

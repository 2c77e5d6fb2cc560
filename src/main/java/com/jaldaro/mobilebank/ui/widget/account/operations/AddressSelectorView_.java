/*
 * Inflates the address selector layout into this view, binds its child widgets to the inherited
 * fields, wires the show-map button and then calls onInit. Each constructor registers the view
 * with its own OnViewChangedNotifier. onFinishInflate inflates once and fires that notifier, whose
 * callback onViewChanged does the binding. The static build methods construct the view and call
 * onFinishInflate directly, so a view created in code gets the same setup as one inflated from
 * XML.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressSelectorView_
        extends AddressSelectorView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so a second call neither adds the layout's children again
     * nor rebinds.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddressSelectorView_(Context context) {
        super(context);
        init_();
    }

    public AddressSelectorView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AddressSelectorView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static AddressSelectorView build(Context context, AttributeSet attrs, int defStyle) {
        AddressSelectorView_ view = new AddressSelectorView_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as root attaches the inflated children directly to this view, so
            // findViewById can locate them during binding.
            inflate(getContext(), R.layout.__drm__layout_caption_address_selector_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration and then restores the previous
        // one, so the listener is attached to this instance's notifier and outer state is left as
        // found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the field being assigned decides T, and an id whose view has
        // another type fails with ClassCastException at that assignment.
        return (T) findViewById(id);
    }

    public static AddressSelectorView build(Context context, AttributeSet attrs) {
        AddressSelectorView_ view = new AddressSelectorView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static AddressSelectorView build(Context context) {
        AddressSelectorView_ view = new AddressSelectorView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the shared MetadataItemView widgets and this row's search view, read-only label
        // and search container by id.
        mCaptionView = hasViews.internalFindViewById(R.id.label_caption);
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
        mDescriptionView = hasViews.internalFindViewById(R.id.label_comment);
        mErrorView = hasViews.internalFindViewById(R.id.label_error);
        mSearchView = hasViews.internalFindViewById(R.id.widget_geocoding_search_view);
        mReadonlyText = hasViews.internalFindViewById(R.id.label_readonly_text);
        mSearchContainer = hasViews.internalFindViewById(R.id.layout_address_container);
        View view_show_map = hasViews.internalFindViewById(R.id.button_show_map);
        // The show-map button may be absent from the layout; when present, its clicks are
        // forwarded to onSelectOnMapClick.
        if (view_show_map != null) {
            view_show_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelectOnMapClick();
                }
            });
        }
        // onInit runs last, after every field is bound, because it configures mSearchView.
        onInit();
    }

}

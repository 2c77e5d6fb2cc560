/*
 * Subclass that gives GeocodePointItemView its layout and view references. The constructor
 * registers this view as a listener on its own notifier. build then calls onFinishInflate, which
 * inflates the layout and notifies, so onViewChanged looks up the text and image views. A view
 * made with the constructor alone has no children and null fields until onFinishInflate runs.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeocodePointItemView_
    extends GeocodePointItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GeocodePointItemView_(Context context) {
        super(context);
        init_();
    }

    public static GeocodePointItemView build(Context context) {
        GeocodePointItemView_ instance = new GeocodePointItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__mak__layout_geocode_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This notifier is swapped in only for the registration, so the listener lands on it. The
        // previous notifier is then restored, so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type surfaces as a ClassCastException at
        // the caller's own cast.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLocationDescriptionText = ((TextView) hasViews.internalFindViewById(R.id.label_location_description));
        mUserLocationImage = ((ImageView) hasViews.internalFindViewById(R.id.image_user_location));
    }

}

/*
 * Binds AddressOnTheMapView to its layout through AndroidAnnotations. Each constructor registers
 * the view with its own OnViewChangedNotifier. onFinishInflate then inflates
 * include_addresses_on_the_map into the view once and fires that notifier, and onViewChanged looks
 * up addressesLabel and routes the label's clicks to onMapButtonClick. A view made in code must
 * come from a build method, which calls onFinishInflate itself; the framework makes that call only
 * for views inflated from XML.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressOnTheMapView_
    extends AddressOnTheMapView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated twice when onFinishInflate runs both from build and
     * from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddressOnTheMapView_(Context context) {
        super(context);
        init_();
    }

    public AddressOnTheMapView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AddressOnTheMapView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * The framework never calls onFinishInflate on a view created in code, so it is called here to
     * inflate the layout and bind the label before the view is returned.
     */
    public static AddressOnTheMapView build(Context context) {
        AddressOnTheMapView_ instance = new AddressOnTheMapView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this view's notifier so the static registration below lands on it, then
        // restores the previous notifier so an enclosing view's notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.include_addresses_on_the_map, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static AddressOnTheMapView build(Context context, AttributeSet attrs) {
        AddressOnTheMapView_ instance = new AddressOnTheMapView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AddressOnTheMapView build(Context context, AttributeSet attrs, int defStyle) {
        AddressOnTheMapView_ instance = new AddressOnTheMapView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        addressesLabel = ((TextView) hasViews.internalFindViewById(R.id.label_action_addresses_on_map));
        if (addressesLabel!= null) {
            addressesLabel.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddressOnTheMapView_.this.onMapButtonClick();
                }

            }
            );
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}

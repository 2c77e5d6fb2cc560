/*
 * Binds ShowAddressesView to the __mak__layout_action_show_addresses layout through
 * AndroidAnnotations. Each constructor registers the view with its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout into the view once and fires the notifier, which calls
 * onViewChanged to bind addressesLabel and the click handler. A view made in code must come from a
 * build method, which calls onFinishInflate because the framework does so only for views inflated
 * from XML.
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

public final class ShowAddressesView_
    extends ShowAddressesView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation, so a second onFinishInflate call (first from build, then from
     * the framework) adds no duplicate children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShowAddressesView_(Context context) {
        super(context);
        init_();
    }

    public ShowAddressesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShowAddressesView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ShowAddressesView build(Context context) {
        ShowAddressesView_ instance = new ShowAddressesView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Briefly makes this view's notifier the static current one so
        // registerOnViewChangedListener attaches to it, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__mak__layout_action_show_addresses, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static ShowAddressesView build(Context context, AttributeSet attrs) {
        ShowAddressesView_ instance = new ShowAddressesView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ShowAddressesView build(Context context, AttributeSet attrs, int defStyle) {
        ShowAddressesView_ instance = new ShowAddressesView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        addressesLabel = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        // The click target is the whole layout_action_show_addresses container, not the caption.
        // If that id is missing, clicks do nothing, while the caption is still bound on its own.
        View view_action_show_addresses = hasViews.internalFindViewById(R.id.layout_action_show_addresses);
        if (view_action_show_addresses!= null) {
            view_action_show_addresses.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShowAddressesView_.this.onMapButtonClick();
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

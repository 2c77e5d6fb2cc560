/*
 * Builds and wires a CaptionDescriptionButtonView: it inflates
 * layout_caption_description_button_view into itself, looks up the child views by id and then runs
 * onInit so the stored attributes reach the views. Each constructor registers the instance with
 * its own OnViewChangedNotifier; onFinishInflate inflates once and fires that notifier, which
 * calls back onViewChanged. The static build methods construct the view and call onFinishInflate
 * directly, while inflation from XML gets the same call from the framework.
 */
package com.jaldaro.mobilebank.ui.widget.common.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptionDescriptionButtonView_ extends CaptionDescriptionButtonView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public CaptionDescriptionButtonView_(Context context) {
        super(context);
        init_();
    }

    public CaptionDescriptionButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CaptionDescriptionButtonView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CaptionDescriptionButtonView build(Context context) {
        CaptionDescriptionButtonView_ instance = new CaptionDescriptionButtonView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_caption_description_button_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this view's own so that the listener registers on it,
        // and the previous one is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the explicit casts in onViewChanged fail with a
        // ClassCastException if the layout holds a different view type for an id.
        return (T) findViewById(id);
    }

    public static CaptionDescriptionButtonView build(Context context, AttributeSet attrs) {
        CaptionDescriptionButtonView_ instance = new CaptionDescriptionButtonView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CaptionDescriptionButtonView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CaptionDescriptionButtonView_ instance = new CaptionDescriptionButtonView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionView = (TextView) hasViews.internalFindViewById(R.id.label_main_text);
        mDescriptionView = (TextView) hasViews.internalFindViewById(R.id.label_comment);
        mIconView = (ImageView) hasViews.internalFindViewById(R.id.image_icon);
        mDivider = (View) hasViews.internalFindViewById(R.id.divider);
        mIconContainer = (FrameLayout) hasViews.internalFindViewById(R.id.layout_icon_container);
        mActionButton = (Button) hasViews.internalFindViewById(R.id.button_action);
        // Runs only after every field above is set, since onInit and setButtonCaption dereference
        // the bound views.
        onInit();
    }

}

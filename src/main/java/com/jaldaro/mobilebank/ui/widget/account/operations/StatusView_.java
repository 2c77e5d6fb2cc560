/*
 * Subclass of StatusView built on the androidannotations view API. It inflates the status layout
 * into itself, finds the child views and wires both return buttons to onReturnClick. Each
 * constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate inflates
 * and then notifies, and that notification is when the protected fields of StatusView get
 * assigned. The static build methods call onFinishInflate right after construction, so the
 * returned view is ready to use.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatusView_
    extends StatusView
    implements HasViews, OnViewChangedListener
{
    /**
     * Lets onFinishInflate inflate the layout only on its first call; later calls go straight to
     * the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StatusView_(Context context) {
        super(context);
        init_();
    }

    public StatusView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public StatusView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static StatusView build(Context context) {
        StatusView_ instance = new StatusView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before notifying, because onViewChanged looks the children up by
            // id.
            inflate(getContext(), R.layout.__drm__layout_status_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this view's notifier as the current one so
        // registerOnViewChangedListener attaches this view to it. The previous notifier is then
        // restored, so other views being built are unaffected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns the child with that id from the layout just inflated into this view.
        mStatusIcon = hasViews.internalFindViewById(R.id.image_icon);
        mLoadingView = hasViews.internalFindViewById(R.id.progress_loading);
        mStatusText = hasViews.internalFindViewById(R.id.label_status);
        mStatusDescriptionText = hasViews.internalFindViewById(R.id.label_status_description);
        mReturnToParentButton = hasViews.internalFindViewById(R.id.button_return_to_parent);
        mReturnToParentLinkButton = hasViews.internalFindViewById(R.id.button_return_to_parent_link);
        {
            // A click handler is attached only if the layout contains that button, and both
            // buttons lead to the same onReturnClick.
            View view = hasViews.internalFindViewById(R.id.button_return_to_parent);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatusView_.this.onReturnClick();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_return_to_parent_link);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatusView_.this.onReturnClick();
                    }
                });
            }
        }
    }

    public static StatusView build(Context context, AttributeSet attrs) {
        StatusView_ instance = new StatusView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static StatusView build(Context context, AttributeSet attrs, int defStyleAttr) {
        StatusView_ instance = new StatusView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

}

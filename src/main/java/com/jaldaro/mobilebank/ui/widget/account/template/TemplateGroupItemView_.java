/*
 * Inflates layout_template_group into a TemplateGroupItemView and binds its icon and caption. Each
 * constructor registers the instance on its own OnViewChangedNotifier. The first onFinishInflate
 * call inflates the layout and fires that notifier, whose callback onViewChanged assigns mIconView
 * and mNameText and then calls onInit to set the default tint. The build methods construct the
 * view and call onFinishInflate at once, so the views they return are ready for setNameText and
 * setImage.
 */
package com.jaldaro.mobilebank.ui.widget.account.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/** Auto-generated from fields in [TemplateGroupItemView] */
public final class TemplateGroupItemView_
    extends TemplateGroupItemView
    implements HasViews, OnViewChangedListener
{


    /**
     * Makes the inflate-and-bind step happen once; repeated onFinishInflate calls go straight to
     * the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TemplateGroupItemView_(Context context) {
        super(context);
        init_();
    }

    public TemplateGroupItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TemplateGroupItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TemplateGroupItemView build(Context context) {
        TemplateGroupItemView_ instance = new TemplateGroupItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Must come before the notification so the id lookups find the children.
            inflate(getContext(), R.layout.layout_template_group, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier just long enough to register this view on it, then
        // puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked: the caller's cast decides the type, and an id with no view returns null.
        return ((T) findViewById(id));
    }

    public static TemplateGroupItemView build(Context context, AttributeSet attrs) {
        TemplateGroupItemView_ instance = new TemplateGroupItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TemplateGroupItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TemplateGroupItemView_ instance = new TemplateGroupItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mIconView = ((ImageView) hasViews.internalFindViewById(R.id.image_group_icon));
        mNameText = ((TextView) hasViews.internalFindViewById(R.id.label_group_caption));
        // onInit runs after both fields are assigned, because it sets the ripple foreground and
        // the default tint on the bound views.
        onInit();
    }

}

/*
 * Subclass that inflates the caption selector layout into itself, binds the caption and label
 * views, forwards label clicks and then runs onInit. The constructors register with a per-instance
 * notifier, and onFinishInflate triggers the binding. Instances created in code should therefore
 * come from a build method.
 */
package com.jaldaro.mobilebank.ui.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectorWithCaptionView_
    extends SelectorWithCaptionView
    implements HasViews, OnViewChangedListener
{
    /**
     * Stops the layout from being inflated a second time if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelectorWithCaptionView_(Context context) {
        super(context);
        init_();
    }

    public SelectorWithCaptionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SelectorWithCaptionView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate directly because the framework never calls it on a view built in code;
     * without it the fields would stay null.
     */
    public static SelectorWithCaptionView build(Context context) {
        SelectorWithCaptionView_ instance = new SelectorWithCaptionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SelectorWithCaptionView build(Context context, AttributeSet attrs) {
        SelectorWithCaptionView_ instance = new SelectorWithCaptionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SelectorWithCaptionView build(Context context, AttributeSet attrs, int defStyle) {
        SelectorWithCaptionView_ instance = new SelectorWithCaptionView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
        // Inflation comes before notifying so that onViewChanged can find the child views by id.
        inflate(getContext(), R.layout.layout_caption_drop_down_selector_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is made current for a moment so the registration lands on it,
        // and then the previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        // If label_spinner is missing, mLabelText stays null and no click listener is attached.
        mLabelText = ((TextView) hasViews.internalFindViewById(R.id.label_spinner));
        {
            if (mLabelText != null) {
                mLabelText.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SelectorWithCaptionView_ .this.onClickMessageTypeSelector(view);
                    }

                }
                );
            }
        }
        // onInit applies the caption read from the attributes in the constructor, which had to
        // wait until the views were bound.
        onInit();
    }

}

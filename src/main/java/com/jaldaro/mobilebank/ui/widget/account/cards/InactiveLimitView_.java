/*
 * Subclass that inflates the inactive limit layout into the view and binds its button. Each build
 * method constructs the view and calls onFinishInflate, which inflates once and notifies this
 * instance's notifier. onViewChanged then looks up the button and wires its clicks to
 * onActivateClick. Registration with the notifier happens in the constructors, before any
 * inflation.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InactiveLimitView_ extends InactiveLimitView
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs from both build and the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InactiveLimitView_(Context context)
    {
        super(context);
        init_();
    }

    public InactiveLimitView_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();
    }

    public InactiveLimitView_(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init_();
    }

    public static InactiveLimitView build(Context context)
    {
        InactiveLimitView_ instance = new InactiveLimitView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_inactive_limit_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // The static notifier is replaced only around the registration and then put back, so this
        // view registers with its own notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id)
    {
        // Unchecked cast: the type the caller expects must match the view found.
        return (T) findViewById(id);
    }

    public static InactiveLimitView build(Context context, AttributeSet attrs)
    {
        InactiveLimitView_ instance = new InactiveLimitView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InactiveLimitView build(Context context, AttributeSet attrs, int defStyle)
    {
        InactiveLimitView_ instance = new InactiveLimitView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        mActivateButton = ((Button) hasViews.internalFindViewById(R.id.button_activate));
        // Click wiring is skipped when the layout has no view with that id.
        if (null != mActivateButton)
        {
            // Clicks go through onActivateClick, so its null check on the callback applies to
            // every tap.
            mActivateButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onActivateClick();
                }
            });
        }
    }
}

/*
 * Subclass that builds the CardSelectorView layout in code and binds its views. Each build method
 * constructs the view and calls onFinishInflate, which inflates the layout into the view once and
 * then notifies this instance's OnViewChangedNotifier. onViewChanged then looks up the caption,
 * dividers, comment label and card container by id and calls onInit. The constructors register the
 * instance with its own notifier before any inflation happens.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardSelectorView_ extends CardSelectorView implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since onFinishInflate runs both from build and from the
     * framework when the view comes from XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CardSelectorView_(Context context)
    {
        super(context);
        init_();
    }

    public CardSelectorView_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();
    }

    public CardSelectorView_(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init_();
    }

    public static CardSelectorView build(Context context)
    {
        CardSelectorView_ instance = new CardSelectorView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_card_list_selector_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // The static notifier is swapped only for the registration call and then restored. This
        // puts the instance in its own notifier without touching the one any other view is using.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id)
    {
        // Unchecked cast: the type the caller expects must match the view with that id.
        return (T) findViewById(id);
    }

    public static CardSelectorView build(Context context, AttributeSet attrs)
    {
        CardSelectorView_ instance = new CardSelectorView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CardSelectorView build(Context context, AttributeSet attrs, int defStyle)
    {
        CardSelectorView_ instance = new CardSelectorView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        mCaptionView = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
        mDescriptionView = ((TextView) hasViews.internalFindViewById(R.id.label_comment));
        mCardViewContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_payment_tool_container));
        // Runs after every field above is assigned, so onInit can rely on them.
        onInit();
    }
}

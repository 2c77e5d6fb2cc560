/*
 * Subclass of TemplateView that inflates the template layout into itself, binds the root, the
 * favorite button and two labels, attaches the favorite click handler and then calls onInit. Each
 * constructor registers this view with a private OnViewChangedNotifier, and onFinishInflate
 * inflates once and fires it, which runs onViewChanged. The build factories call onFinishInflate
 * before returning, so the result is ready for bind.
 */
package com.jaldaro.mobilebank.ui.widget.account.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TemplateView_ extends TemplateView
    implements HasViews, OnViewChangedListener
{

    /**
     * Limits inflation and binding to one run when onFinishInflate is called both by build and by
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TemplateView_(Context context) {
        super(context);
        init_();
    }

    public TemplateView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TemplateView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TemplateView build(Context context) {
        TemplateView_ instance = new TemplateView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_template_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this instance's notifier is
        // swapped in for the call and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static TemplateView build(Context context, AttributeSet attrs) {
        TemplateView_ instance = new TemplateView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TemplateView build(Context context, AttributeSet attrs, int defStyle) {
        TemplateView_ instance = new TemplateView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootView = hasViews.internalFindViewById(R.id.layout_root);
        mFavoriteImageButton = ((ImageButton) hasViews.internalFindViewById(R.id.checkbox_favorite));
        mTextView = ((TextView) hasViews.internalFindViewById(R.id.label_text));
        mDescriptionView = ((TextView) hasViews.internalFindViewById(R.id.label_description));
        // The click handler is attached only when the button exists in the layout; each click is
        // forwarded to onFavoriteClick.
        if (mFavoriteImageButton != null) {
            mFavoriteImageButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TemplateView_.this.onFavoriteClick();
                }
            });
        }
        // onInit runs last because it sets the favorite button image and needs
        // mFavoriteImageButton already assigned.
        onInit();
    }
}

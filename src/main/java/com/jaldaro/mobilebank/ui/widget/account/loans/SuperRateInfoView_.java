/*
 * Builds the super-rate card by inflating its layout into itself, binding seven child views and
 * then calling onInitInterface. The constructors register the instance with its own
 * OnViewChangedNotifier, and newView reaches this class through build(Context). onFinishInflate,
 * called by XML inflation or a build factory, inflates once and notifies, and that leads to
 * onViewChanged. The arrow flag is already set by the superclass constructor when onInitInterface
 * reads it.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SuperRateInfoView_ extends SuperRateInfoView
    implements HasViews, OnViewChangedListener
{
    /**
     * Prevents a repeated onFinishInflate call from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SuperRateInfoView_(Context context) {
        super(context);
        init_();
    }

    public SuperRateInfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SuperRateInfoView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SuperRateInfoView build(Context context) {
        SuperRateInfoView_ instance = new SuperRateInfoView_(context);
        // Views made in code skip XML inflation, so the factory triggers inflation and binding
        // itself.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_superrate_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only while registering, then puts the previous
        // one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static SuperRateInfoView build(Context context, AttributeSet attrs) {
        SuperRateInfoView_ instance = new SuperRateInfoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SuperRateInfoView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SuperRateInfoView_ instance = new SuperRateInfoView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRoot = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_root));
        mConditionsContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_conditions_container));
        mSuperRateIconImage = ((ImageView) hasViews.internalFindViewById(R.id.image_superrate_icon));
        mRightArrowImage = ((ImageView) hasViews.internalFindViewById(R.id.image_next_arrow));
        mStateText = ((TextView) hasViews.internalFindViewById(R.id.label_superrate_status));
        mSavedAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_saved_amount_caption));
        mSavedAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_saved_amount));

        // Called only after every field is bound, since onInitInterface touches the arrow image
        // and the root.
        onInitInterface();
    }
}

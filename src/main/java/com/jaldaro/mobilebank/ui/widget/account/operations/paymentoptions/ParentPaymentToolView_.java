/*
 * A FrameLayout-style subclass that inflates the parent payment option layout into itself once,
 * binds the child views and hooks up the radio button. Each constructor registers the instance
 * with its own AndroidAnnotations OnViewChangedNotifier. Each static build method then calls
 * onFinishInflate, which inflates the layout and fires that notifier. The notifier calls
 * onViewChanged, which looks up the caption, amount, icon, arrow and radio views, wires the radio
 * click to onRadioChecked and finally calls onInit. Fields are bound only after inflation, so
 * onInit runs only once every view lookup has been done.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParentPaymentToolView_
        extends ParentPaymentToolView
        implements HasViews, OnViewChangedListener
{
    /**
     * Guards the inflation so the layout is added at most once, even if onFinishInflate is called
     * twice: once by a build method and again by the framework when the view comes from XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ParentPaymentToolView_(Context context) {
        super(context);
        init_();
    }

    public ParentPaymentToolView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ParentPaymentToolView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Build methods are the entry point for code-created instances, because a plain constructor
     * does not inflate anything and leaves the bound fields null.
     */
    public static ParentPaymentToolView build(Context context) {
        ParentPaymentToolView_ instance = new ParentPaymentToolView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The first call inflates the layout and notifies listeners, which binds the views and
        // runs onInit. Later calls skip straight to the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_payment_option_parent, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier to register with is held in static state, so it is swapped in just long
        // enough to register this instance. The previous notifier is then restored so that
        // registration by other views being built is not redirected here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lets the notifier resolve view ids against this view's own hierarchy. The unchecked cast
     * means a wrong id/type pairing fails only at the later cast in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ParentPaymentToolView build(Context context, AttributeSet attrs) {
        ParentPaymentToolView_ instance = new ParentPaymentToolView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ParentPaymentToolView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ParentPaymentToolView_ instance = new ParentPaymentToolView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null, since findViewById
        // returns null rather than throwing.
        mCaptionText = (TextView) hasViews.internalFindViewById(R.id.label_caption);
        mRadioButton = (RadioButton) hasViews.internalFindViewById(R.id.radio_button);
        mArrowImage = (ImageView) hasViews.internalFindViewById(R.id.image_right_arrow);
        mAmountText = (TextView) hasViews.internalFindViewById(R.id.label_money_display);
        mIconView = (ImageView) hasViews.internalFindViewById(R.id.image_item_icon);
        mParentCaptionText = (TextView) hasViews.internalFindViewById(R.id.label_parent_caption);
        mParentAmountText = (TextView) hasViews.internalFindViewById(R.id.label_parent_money_display);

        // The click listener is attached only when the layout actually contains the radio button.
        if (mRadioButton != null) {
            mRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ParentPaymentToolView_.this.onRadioChecked();
                }
            });
        }

        // Called last so subclass setup in onInit can rely on every field above already being
        // assigned.
        onInit();
    }
}

/*
 * Concrete masked-edit view that inflates its layout into itself and binds the base fields, the
 * masked edit text and the contact-picker button by id. It then wires their clicks and runs
 * onInit. Each constructor registers this instance with a private notifier. onFinishInflate
 * inflates the layout once and fires that notifier, which leads to onViewChanged. The build
 * factories call onFinishInflate right after construction, so a view created from code is ready
 * immediately.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.common.CustomMaskEditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptionMaskedEditView_ extends CaptionMaskedEditView
        implements HasViews, OnViewChangedListener {

    /**
     * Prevents a repeated onFinishInflate from inflating the layout twice; super.onFinishInflate
     * still runs on every call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CaptionMaskedEditView_(Context context) {
        super(context);
        init_();
    }

    public CaptionMaskedEditView_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CaptionMaskedEditView_(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static CaptionMaskedEditView build(Context context) {
        CaptionMaskedEditView_ view = new CaptionMaskedEditView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_caption_maskededit_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Switches the static notifier slot to this instance's notifier just long enough to
        // register this view, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static CaptionMaskedEditView build(Context context, android.util.AttributeSet attrs) {
        CaptionMaskedEditView_ view = new CaptionMaskedEditView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static CaptionMaskedEditView build(Context context, android.util.AttributeSet attrs, int defStyle) {
        CaptionMaskedEditView_ view = new CaptionMaskedEditView_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionView = (TextView) hasViews.internalFindViewById(R.id.label_caption);
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
        mDescriptionView = (TextView) hasViews.internalFindViewById(R.id.label_comment);
        mErrorView = (TextView) hasViews.internalFindViewById(R.id.label_error);
        mReadOnlyText = (TextView) hasViews.internalFindViewById(R.id.label_text);
        mShowDescriptionButton = (ImageButton) hasViews.internalFindViewById(R.id.button_show_comment);
        mMaskedEdit = (CustomMaskEditText) hasViews.internalFindViewById(R.id.edit_text);
        // The picker button is looked up under button_pick_address. Its clicks go to
        // onPickContactClick, which does nothing until an action is set.
        mPickContactButton = (ImageButton) hasViews.internalFindViewById(R.id.button_pick_address);
        // Both buttons may be absent from the layout, so each click listener is attached only when
        // its view was found.
        if (mShowDescriptionButton != null) {
            mShowDescriptionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CaptionMaskedEditView_.this.onShowCommentClicked();
                }
            });
        }
        if (mPickContactButton != null) {
            mPickContactButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CaptionMaskedEditView_.this.onPickContactClick();
                }
            });
        }

        // onInit attaches focus and text listeners to mMaskedEdit and changes mPickContactButton's
        // icon, so it must follow these bindings.
        onInit();
    }
}

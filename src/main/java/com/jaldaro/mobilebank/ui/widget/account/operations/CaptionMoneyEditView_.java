/*
 * Subclass of CaptionMoneyEditView that inflates its layout, binds every view field and wires the
 * listeners that drive the base class handlers. Each constructor calls init_, which registers this
 * view as a listener on its own OnViewChangedNotifier. The view must then pass through
 * onFinishInflate, either from the framework after XML inflation or from one of the build
 * factories; that inflates the layout once and fires the notifier, which calls onViewChanged.
 * onViewChanged looks up each child by id, assigns the fields, attaches click, focus and seek bar
 * listeners, and calls onInit last, so onInit sees the views already bound.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptionMoneyEditView_
        extends CaptionMoneyEditView
        implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate and notify only on its first call.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier: init_ registers this view with it, and onFinishInflate fires it to
     * reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CaptionMoneyEditView_(Context context) {
        super(context);
        init_();
    }

    public CaptionMoneyEditView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CaptionMoneyEditView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CaptionMoneyEditView build(Context context) {
        CaptionMoneyEditView_ instance = new CaptionMoneyEditView_(context);
        // A view created in code is not inflated from XML, so the framework does not call
        // onFinishInflate; build calls it to get the layout and bindings.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The children are inflated into this view itself, then the notifier triggers
        // onViewChanged; super.onFinishInflate runs on every call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_caption_money_edit_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the static current notifier and returns the old one, so swapping
        // in this view's notifier, registering, then restoring attaches the listener here without
        // disturbing any other registration in progress.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a mismatch surfaces as
        // ClassCastException at the caller.
        return (T) findViewById(id);
    }

    public static CaptionMoneyEditView build(Context context, AttributeSet attrs) {
        CaptionMoneyEditView_ instance = new CaptionMoneyEditView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CaptionMoneyEditView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CaptionMoneyEditView_ instance = new CaptionMoneyEditView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up in the inflated layout and cast to the field's type; an id absent
        // from the layout leaves that field null.
        mCaptionView = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
        mDescriptionView = ((TextView) hasViews.internalFindViewById(R.id.label_comment));
        mErrorView = ((TextView) hasViews.internalFindViewById(R.id.label_error));
        mReadOnlyText = ((TextView) hasViews.internalFindViewById(R.id.label_text));
        mShowDescriptionButton = ((ImageButton) hasViews.internalFindViewById(R.id.button_show_comment));
        mEdit = ((EditText) hasViews.internalFindViewById(R.id.edit_text));
        mCommissionAndSumGroup = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_sum_and_commissions_container));
        mAmountCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_amount_caption));
        mAmountText = ((TextView) hasViews.internalFindViewById(R.id.label_amount_amount));
        mCommissionCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_commission_caption));
        mCommissionText = ((TextView) hasViews.internalFindViewById(R.id.label_commission_amount));
        mTotalCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_total_caption));
        mTotalText = ((TextView) hasViews.internalFindViewById(R.id.label_total_amount));
        mMoneyButtonContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_money_button_container));
        mCommissionProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_commission_recalculating));
        mSeekbarCaptionsContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.seekbar_captions_container));
        mSeekbarStartText = ((TextView) hasViews.internalFindViewById(R.id.label_start_amount));
        mSeekbarEndText = ((TextView) hasViews.internalFindViewById(R.id.label_end_amount));
        mAmountSeekbar = ((SeekBar) hasViews.internalFindViewById(R.id.seekbar_sum_selector));
        // The add buttons are kept only as locals because they are needed just to attach
        // listeners.
        View view_add_ten = hasViews.internalFindViewById(R.id.button_add_ten);
        View view_add_hundred = hasViews.internalFindViewById(R.id.button_add_hundred);
        View view_add_thousand = hasViews.internalFindViewById(R.id.button_add_thousand);
        // Listeners are attached only to views that were found, so a layout lacking one of them
        // still binds.
        if (mShowDescriptionButton!= null) {
            mShowDescriptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CaptionMoneyEditView_.this.onShowCommentClicked();
                }
            });
        }
        // Each add button routes clicks and focus gains to the base class handlers;
        // onAddAmountButtonFocus adds the amount when focus arrives, and onAddAmountButtonClick
        // tells the buttons apart by id.
        if (view_add_ten!= null) {
            view_add_ten.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CaptionMoneyEditView_.this.onAddAmountButtonClick(view);
                }
            });
            view_add_ten.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CaptionMoneyEditView_.this.onAddAmountButtonClick(view);
                }
            });
            view_add_ten.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    CaptionMoneyEditView_.this.onAddAmountButtonFocus(view, hasFocus);
                }
            });
        }
        if (view_add_hundred!= null) {
            view_add_hundred.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CaptionMoneyEditView_.this.onAddAmountButtonClick(view);
                }
            });
            view_add_hundred.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CaptionMoneyEditView_.this.onAddAmountButtonClick(view);
                }
            });
            view_add_hundred.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    CaptionMoneyEditView_.this.onAddAmountButtonFocus(view, hasFocus);
                }
            });
        }
        if (view_add_thousand!= null) {
            view_add_thousand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CaptionMoneyEditView_.this.onAddAmountButtonClick(view);
                }
            });
            view_add_thousand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CaptionMoneyEditView_.this.onAddAmountButtonClick(view);
                }
            });
            view_add_thousand.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    CaptionMoneyEditView_.this.onAddAmountButtonFocus(view, hasFocus);
                }
            });
        }
        if (mAmountSeekbar!= null) {
            // Only progress changes are forwarded; start and stop of tracking are ignored.
            mAmountSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Programmatic setProgress calls from validateValue also come through here,
                    // with fromUser false, and are dropped by the handler.
                    CaptionMoneyEditView_.this.onAmountSeekBarChange(progress, fromUser);
                }
            });
        }
        // Runs last so onInit and its overrides find every field assigned.
        onInit();
    }

}

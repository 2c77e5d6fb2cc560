/*
 * Subclass of ActiveLimitView that inflates its layout into itself, binds the child views to the
 * parent's protected fields and wires their listeners before onInit runs. Each constructor
 * registers the instance with its own OnViewChangedNotifier. Inflation in onFinishInflate then
 * fires that notifier, which calls onViewChanged to look up the views, attach the donut, delete
 * and seek-bar listeners, and finally call onInit. The static build methods call onFinishInflate
 * themselves, because a view created in code does not get that framework call.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActiveLimitView_
        extends ActiveLimitView
        implements HasViews, OnViewChangedListener {

    /**
     * This flag keeps inflation to one pass, so that an explicit build call followed by a
     * framework call does not inflate the layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ActiveLimitView_(Context context) {
        super(context);
        init_();
    }

    public ActiveLimitView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ActiveLimitView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ActiveLimitView build(Context context) {
        ActiveLimitView_ instance = new ActiveLimitView_(context);
        // Without this call the children would never be inflated, and every field used by
        // ActiveLimitView would stay null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_active_limit_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass callback still runs on repeat calls; only the inflation and binding are
        // skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // The process-wide current notifier is swapped for this instance's own so that the
        // registration lands on it, and the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ActiveLimitView build(Context context, AttributeSet attrs) {
        ActiveLimitView_ instance = new ActiveLimitView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ActiveLimitView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ActiveLimitView_ instance = new ActiveLimitView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Each lookup may return null if the layout lacks the id, so the listener wiring below is
     * guarded one view at a time.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionText = (TextView) hasViews.internalFindViewById(R.id.label_caption);
        mActiveControlsContainer = hasViews.internalFindViewById(R.id.layout_active_controls);
        mEdit = (EditText) hasViews.internalFindViewById(R.id.edit_text);
        mText = (TextView) hasViews.internalFindViewById(R.id.label_text);
        mCurrencyText = (TextView) hasViews.internalFindViewById(R.id.label_currency_sign);
        mDonut = (DonutView) hasViews.internalFindViewById(R.id.widget_donut);
        mDeleteButton = hasViews.internalFindViewById(R.id.button_delete);
        mErrorText = (TextView) hasViews.internalFindViewById(R.id.label_error);
        mSeekbarCaptionsContainer = (ViewGroup) hasViews.internalFindViewById(R.id.seekbar_captions_container);
        mSeekbarStartText = (TextView) hasViews.internalFindViewById(R.id.label_start_amount);
        mSeekbarEndText = (TextView) hasViews.internalFindViewById(R.id.label_end_amount);
        mAmountSeekbar = (SeekBar) hasViews.internalFindViewById(R.id.seekbar_sum_selector);
        if (mDonut != null) {
            mDonut.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the donut opens details through the callback with this row's id.
                    ActiveLimitView_.this.onDetailClick();
                }
            });
        }
        if (mDeleteButton != null) {
            mDeleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActiveLimitView_.this.onDeleteClick();
                }
            });
        }
        if (mAmountSeekbar != null) {
            mAmountSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Every progress change is forwarded; ActiveLimitView drops those that did not
                    // come from the user.
                    ActiveLimitView_.this.onAmountSeekBarChange(progress, fromUser);
                }
            });
        }
        // Called last, because onInit configures the edit text, the seek bar and the delete button
        // bound just above.
        onInit();
    }

}

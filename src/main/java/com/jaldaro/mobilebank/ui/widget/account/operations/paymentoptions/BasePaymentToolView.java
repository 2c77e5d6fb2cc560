/*
 * Provides a horizontal row with a caption, an arrow and a radio button, and reports when its
 * checked state changes. A click on the row, wired in onInit, checks the radio button and runs
 * onRadioChecked. That method acts only when the radio state differs from mLastState. In that case
 * it stores the new state through setChecked, which subclasses override to restyle the row, and
 * then calls the listener. Calls to setChecked from outside update mLastState too, so they never
 * trigger the listener.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.BaseLinearSectionItemView;

@SuppressWarnings("WeakerAccess")
public abstract class BasePaymentToolView extends BaseLinearSectionItemView {

    //region Interfaces

    public interface IOnCheckedListener {
        /**
         * Receives the row that changed and its new radio state.
         */
        void onChecked(BasePaymentToolView view, boolean isChecked);
    }

    //endregion


    //region Fields

    // @formatter:off
    private IOnCheckedListener  mCheckedListener;
    protected TextView          mCaptionText;
    protected ImageView         mArrowImage;
    protected RadioButton       mRadioButton;
    /**
     * Last state stored through setChecked; onRadioChecked uses it to skip notifications that
     * would repeat it.
     */
    private boolean             mLastState = false;
    // @formatter:on

    //endregion


    //region Constructors

    public BasePaymentToolView(Context context) {
        super(context);

        configure();
    }

    public BasePaymentToolView(Context context, AttributeSet attrs) {
        super(context, attrs);

        configure();
    }

    public BasePaymentToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        configure();
    }

    //endregion


    //region Methods

    protected void onInit() {
        // A click always checks the radio button, so clicking the row can select it but never
        // deselect it.
        setOnClickListener((View v) -> {
            mRadioButton.setChecked(true);
            onRadioChecked();
        });
    }

    public void showArrow(boolean shouldShow) {
        mArrowImage.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Updates mLastState as well, so a later onRadioChecked with the same value returns early and
     * the listener is not called.
     */
    public void setChecked(boolean checked) {
        // @formatter:off
        mRadioButton.setChecked(checked);
        mLastState = checked;
        // @formatter:on
    }

    /**
     * Does nothing here; BaseBalancePaymentToolView overrides it to drive the highlighted
     * background.
     */
    public void setCheckable(boolean checkable) {
        // Do nothing
    }

    public void setCaption(CharSequence description) {
        mCaptionText.setText(description);
    }

    public void setCheckedListener(IOnCheckedListener listener) {
        mCheckedListener = listener;
    }

    public void onRadioChecked() {
        // No change since the last stored state: skip both the restyle and the notification.
        if (mRadioButton.isChecked() == mLastState) {
            return;
        }

        // @formatter:off
        setChecked(mRadioButton.isChecked());

        if (mCheckedListener != null) {
            // At this point the radio state equals the newly stored mLastState.
            mCheckedListener.onChecked(this, mRadioButton.isChecked());
        }
        // @formatter:on
    }

    private void configure() {
        // @formatter:off
        setBackgroundResource(android.R.color.white);

        // setOnClickListener in onInit makes the view clickable again, so the row responds to
        // clicks once onInit has run.
        setClickable(false);
        
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // @formatter:on
    }

    //endregion

}

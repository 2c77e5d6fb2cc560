/*
 * Metadata row for a yes/no value, shown as either a checkbox or a switch depending on useSwitch.
 * When enabled, the caption moves into mText beside the control. When disabled, both controls hide
 * and mText shows the switch's on or off text for the stored value. Every setter that affects
 * appearance calls configureView. User toggles go through onCheckedChange, which notifies the
 * listener only on a real change.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.IMetadataValueChangedListener;

public class BooleanView extends MetadataItemView {

    // Static methods

    public static BooleanView newView(Context context) {
        return BooleanView_.build(context);
    }

    // Constructors

    public BooleanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BooleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BooleanView(Context context) {
        super(context);
    }

    // MetadataItemView

    @Override
    protected void onRequiredStateChanged() {
    }

    // Accessors

    @Override
    public void setCaption(CharSequence text) {
        super.setCaption(text);
        configureView();
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        configureView();
    }

    public void setListener(IMetadataValueChangedListener<Boolean> listener) {
        mListener = listener;
    }

    /**
     * mValue is set before the controls, so the change handlers they fire see no difference and
     * the listener is not notified.
     */
    public void setValue(boolean value) {
        mValue = value;
        mSwitch.setChecked(value);
        mCheckbox.setChecked(value);
        configureView();
    }

    /**
     * The switch's texts also serve as the read-only wording while disabled.
     */
    public void setValueTexts(CharSequence textOn, CharSequence textOff) {
        mSwitch.setTextOn(textOn);
        mSwitch.setTextOff(textOff);
        configureView();
    }

    // Methods

    public void useSwitch(boolean useSwitch) {
        mUseSwitch = useSwitch;
        configureView();
    }

    // Events

    protected void onCheckedChange(boolean isChecked) {
        // With no listener set, mValue is still updated.
        if (mValue != isChecked) {
            // Reached only when the checked state differs from mValue, so a programmatic setValue
            // notifies no one.
            mValue = isChecked;
            if (mListener != null) {
                mListener.onValueChanged(isChecked);
            }
        }
    }

    // Methods

    private void configureView() {
        // Enabled: the caption is hidden and its text copied into mText, which is why setCaption
        // must call configureView to keep the two in step.
        if (isEnabled()) {
            mCaptionView.setVisibility(GONE);
            mText.setText(mCaptionView.getText());
            mSwitch.setVisibility(mUseSwitch ? VISIBLE : GONE);
            mCheckbox.setVisibility(mUseSwitch ? GONE : VISIBLE);
        } else {
            // Disabled: the caption shows only if non-empty. For example, mValue true shows the
            // text passed as textOn to setValueTexts.
            mCaptionView.setVisibility(TextUtils.isEmpty(mCaptionView.getText()) ? GONE : VISIBLE);
            mText.setText(mValue ? mSwitch.getTextOn() : mSwitch.getTextOff());
            mSwitch.setVisibility(GONE);
            mCheckbox.setVisibility(GONE);
        }
    }

    // Widgets

    protected CheckBox mCheckbox;

    protected SwitchCompat mSwitch;

    protected TextView mText;

    // Fields

    private boolean mUseSwitch = false;

    private IMetadataValueChangedListener<Boolean> mListener = null;

    private boolean mValue = false;
}

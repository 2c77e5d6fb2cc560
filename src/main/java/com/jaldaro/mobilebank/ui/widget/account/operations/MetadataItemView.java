/*
 * An abstract captioned field that records whether its value is valid, whether it is required,
 * whether comparator mode is on, and a state hint. Subclasses decide validity in
 * onRequiredStateChanged and report it through setValueIsValid, which recolours the caption and
 * shows or hides the error label. Changes to comparator mode and to the hint re-apply setEnabled
 * with the current state, so subclasses that override setEnabled can redraw. onInit must run after
 * the views are bound, because it reads the caption's current colour.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionDescriptionViewWithDividers;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;

public abstract class MetadataItemView extends CaptionDescriptionViewWithDividers implements IMetadataView<View> {

    //region Fields

    private boolean mComparatorModeEnabled;

    /**
     * Defaults to false, so a field is optional until setRequired(true) is called.
     */
    private boolean mRequired = false;

    /**
     * Holds the last result passed to setValueIsValid, even when that result was not displayed;
     * before any call it is false.
     */
    private boolean mIsValueValid;

    /**
     * While false, setValueIsValid never newly marks a field invalid; see the comment there.
     */
    private boolean mValidationModeEnabled = false;

    /**
     * Caption colour captured at init and restored whenever the value becomes valid.
     */
    private int mCaptionColor;

    private int mInvalidValueCaptionColor;

    protected TextView mErrorView;

    private InputTypeModel.Hint mHint;

    //endregion


    //region Constructors

    public MetadataItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MetadataItemView(Context context) {
        super(context);
    }

    public MetadataItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //endregion


    //region Methods

    @Override
    protected void onInit() {
        super.onInit();
        // Captured after super.onInit, from the caption as it is then, so later colour changes
        // have a baseline to return to.
        mCaptionColor = mCaptionView.getCurrentTextColor();
        mInvalidValueCaptionColor = getResources().getColor(R.color.text_red_dark);
    }

    @Override
    public void setRequired(boolean required) {
        mRequired = required;
        // Subclasses recompute validity here, so a change to the required flag is reflected at
        // once.
        onRequiredStateChanged();
    }

    public void setErrorMessage(CharSequence errorMessage) {
        mErrorView.setText(errorMessage);
    }

    @Override
    public void setComparatorModeEnabled(boolean enabled) {
        mComparatorModeEnabled = enabled;
        // Re-applies the unchanged enabled state so that overrides of setEnabled can redraw for
        // the new mode.
        setEnabled(isEnabled());
    }

    @Override
    public void setStateHint(InputTypeModel.Hint hint) {
        mHint = hint;
        // Same re-application as above; the hint itself is read later through
        // getColorIdByHintState.
        setEnabled(isEnabled());
    }

    @Override
    public boolean isComparatorModeEnabled() {
        return mComparatorModeEnabled;
    }

    /**
     * Returns a colour resource id, or 0 when there is no hint or the hint is not one of the three
     * handled; for example, kInfo gives text_orange_dark.
     */
    protected int getColorIdByHintState() {
        if (mHint == null) {
            return 0;
        } else {
            switch (mHint) {
                case kBad:
                    return R.color.text_red_dark;
                case kInfo:
                    return R.color.text_orange_dark;
                case kGood:
                    return R.color.text_green_dark;
                default:
                    return 0;
            }
        }
    }

    protected boolean isRequired() {
        return mRequired;
    }

    protected void setValueIsValid(boolean isValid) {
        // The result is always recorded. While invalid-mark display is off, only a valid result is
        // shown: a field can lose its invalid mark but is never newly marked.
        mIsValueValid = isValid;
        if (mValidationModeEnabled || isValid) {
            mCaptionView.setTextColor(isValid ? mCaptionColor : mInvalidValueCaptionColor);
            mErrorView.setVisibility(isValid ? View.GONE : View.VISIBLE);
        }
    }

    public boolean isValueValid() {
        return mIsValueValid;
    }

    @Override
    public void setInvalidMarkDisplayEnabled(boolean enable) {
        // Only stored; it affects later setValueIsValid calls and does not redraw the current
        // state.
        mValidationModeEnabled = enable;
    }

    @Override
    public View getAsView() {
        return this;
    }

    /**
     * Called from setRequired; implementations are expected to decide validity and report it
     * through setValueIsValid.
     */
    protected abstract void onRequiredStateChanged();

    //endregion
}

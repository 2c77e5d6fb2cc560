/*
 * CustomMaskEditText variant that changes the input type of a plain text field when a mask is set,
 * and returns the raw text when no mask is set.
 */
package com.jaldaro.mobilebank.ui.widget.common;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class WeakMaskedEditText
    extends CustomMaskEditText
{
    // region Constructors

    public WeakMaskedEditText(@NonNull Context context) {
        super(context);
    }

    public WeakMaskedEditText(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeakMaskedEditText(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // endregion


    // region CustomMaskEditText overrides

    @Override
    public void setInputMask(String mask) {
        super.setInputMask(mask);

        // Plain text input: turn off suggestions and use visible-password variation
        int inputType = getInputType();
        // Only the bare text class with no flags is changed; an input type that already has flags
        // or a variation is left as it is.
        if (inputType == InputType.TYPE_CLASS_TEXT) {
            inputType |= InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            setInputType(inputType);
        }
    }

    @Override
    public String getMaskedText() {
        // With no mask, the field's raw text is returned instead of calling the parent's
        // getMaskedText.
        return (getMask() == null) ? getText().toString() : super.getMaskedText();
    }

    // endregion
}

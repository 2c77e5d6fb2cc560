package com.jaldaro.mobilebank.ui.widget.common;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit field that keeps its text in the shape of an input mask (see CustomTextMask): what the user
 * types is put into the places of the mask, with the mask's fixed text between them. Without a
 * mask it is a plain edit field.
 */
public class CustomMaskEditText extends AppCompatEditText {

    // Fields

    private CustomTextMask mMask;
    private boolean mSelfChange;

    // Constructors

    public CustomMaskEditText(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomMaskEditText(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomMaskEditText(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Public methods

    /**
     * Sets the mask and reshapes the current text to it; an empty mask removes it. A mask of
     * digits only gets a number keyboard, any other a text one; only the keyboard: a number key
     * listener would strip the mask's fixed text.
     */
    public void setInputMask(String mask) {
        mMask = CustomTextMask.build(mask);
        if (mMask != null) {
            setRawInputType(mMask.isNumeric() ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
            final Editable text = getText();
            if (text != null) {
                applyMask(text);
            }
        }
    }

    public CustomTextMask getMask() {
        return mMask;
    }

    /**
     * The characters typed into the places of the mask, without its fixed text; without a mask,
     * the text as it is.
     */
    public String getMaskedText() {
        final String text = (getText() == null) ? "" : getText().toString();
        return (mMask == null) ? text : mMask.extractValue(text);
    }

    /**
     * True when every place of the mask that must be filled is filled; without a mask any text is
     * valid.
     */
    public boolean isTextValid() {
        if (mMask == null) {
            return true;
        }
        return mMask.isComplete((getText() == null) ? "" : getText().toString());
    }

    // Private methods

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                applyMask(s);
            }
        });
    }

    private void applyMask(Editable editable) {
        if (mMask == null || mSelfChange) {
            return;
        }

        final String text = editable.toString();
        final String formatted = mMask.formatString(text);
        if (formatted.equals(text)) {
            return;
        }

        mSelfChange = true;
        try {
            editable.replace(0, editable.length(), formatted);
        } finally {
            mSelfChange = false;
        }
        // The cursor goes after the last character, where typing continues.
        setSelection(editable.length());
    }
}

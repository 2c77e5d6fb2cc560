/*
 * Captioned text field whose input passes through a character mask and an optional regular
 * expression, reporting validity and the masked value to a listener on every edit. validateInput
 * is the single check. Typing runs it without showing an error; losing focus, setText and a change
 * of the required flag run it with the error shown. A field is therefore marked wrong only once
 * the user leaves it or code sets its value. A contact-picker button appears only when an action
 * is set and the view is enabled, and clicking it runs that action.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.IMetadataValidatingValueChangedListener;
import com.jaldaro.mobilebank.ui.widget.common.CustomMaskEditText;
import com.jaldaro.mobilebank.ui.widget.common.CustomTextMask;
import com.garvovo.androidcommons.logging.Logger;

import java.util.regex.Pattern;

public class CaptionMaskedEditView extends BaseMetadataEditView {

    private static final String TAG = CaptionMaskedEditView.class.getSimpleName();

    protected CustomMaskEditText mMaskedEdit;

    protected ImageButton mPickContactButton;

    /**
     * Null until setMask runs; while null, every value passes the pattern check.
     */
    private Pattern mPattern;

    private Runnable mSelectContactAction;


    public static CaptionMaskedEditView newView(Context context) {
        return CaptionMaskedEditView_.build(context);
    }

    public CaptionMaskedEditView(Context context) {
        super(context);
        // Orientation is set in each constructor, before the layout is inflated into this view.
        setOrientation(LinearLayout.VERTICAL);
    }

    public CaptionMaskedEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public CaptionMaskedEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onInit() {
        super.onInit();

        // The contact icon is blue while the field has focus and gray once focus leaves. Leaving
        // the field is also what allows a validation error to be shown.
        mMaskedEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                Logger.d(TAG, "Validating input");
                mPickContactButton.setImageResource(R.drawable.ic_vector_contact_phone_gray_24dp);
                validateInput(true);
            } else {
                mPickContactButton.setImageResource(R.drawable.ic_vector_contact_phone_blue_24dp);
            }
        });

        mMaskedEdit.addTextChangedListener(new TextWatcher() {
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
                validateInput(false);
            }
        });
    }

    @Override
    protected EditText getEditText() {
        return mMaskedEdit;
    }

    private void validateInput(boolean withEmptyStateChange) {
        // Validation works on the masked text, with null treated as empty.
        String value = mMaskedEdit.getMaskedText();
        value = value == null ? "" : value;

        boolean isOkPattern = valueMatchesPattern(value) && mMaskedEdit.isTextValid();

        boolean isEmptyValue = value.isEmpty();

        boolean isValid;

        // Required fields need a matching, non-empty value. Optional fields pass when empty even
        // if the pattern fails: with the pattern \d+, an empty optional field is valid but an
        // empty required one is not.
        if (isRequired()) {
            isValid = isOkPattern && !isEmptyValue;
        } else {
            isValid = isOkPattern || isEmptyValue;
        }

        // Without the error flag the view is always marked valid, so typing can clear an error but
        // never raise one. The listener below still receives the real result, followed by the
        // value.
        setValueIsValid(!withEmptyStateChange || isValid);
        IMetadataValidatingValueChangedListener<CharSequence> listener = getOnTextChangedListener();
        if (listener != null) {
            if (isValid) {
                listener.notifyIsValid();
            } else {
                listener.notifyIsInvalid();
            }
            listener.onValueChanged(value);
        }
    }

    private boolean valueMatchesPattern(String value) {
        // find() succeeds on a match anywhere in the value, so an unanchored pattern accepts any
        // text that contains a match; the pattern needs anchors to test the whole value.
        return mPattern != null ? mPattern.matcher(value).find() : true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mPickContactButton.setVisibility(mSelectContactAction != null && isEnabled() ? VISIBLE : GONE);
    }

    public void setMask(String mask, String pattern) {
        mMaskedEdit.setInputMask(mask);
        if(TextUtils.isEmpty(pattern)) {
            // An empty pattern becomes .*, which matches any text.
            mPattern = Pattern.compile(".*");
        } else {
            mPattern = Pattern.compile(pattern);
        }
        validateInput(false);
    }

    public void setText(CharSequence text) {
        CustomTextMask mask = mMaskedEdit.getMask();
        if (mask != null) {
            // With a mask set, the text is first normalised through the mask, so the comparison
            // below uses what the field would actually hold.
            String maskText = text.toString();
            text = mask.getValidText(maskText);
        }
        // Only a real change rewrites the field. The text watcher then validates quietly, and the
        // call below shows the result with errors.
        if (!TextUtils.equals(mMaskedEdit.getText(), text)) {
            mMaskedEdit.setText(text);
            validateInput(true);
        }
    }

    @Override
    public void setOnTextChangedListener(IMetadataValidatingValueChangedListener<CharSequence> listener) {
        super.setOnTextChangedListener(listener);
        // Validates immediately so the new listener receives the current validity and value.
        validateInput(false);
    }

    @Override
    protected void onRequiredStateChanged() {
        // A disabled field is left unmarked when the required flag changes.
        if (isEnabled()) {
            validateInput(true);
        }
    }

    protected void onPickContactClick() {
        if (mSelectContactAction != null) {
            mSelectContactAction.run();
        }
    }

    public void setSelectContactAction(Runnable selectContactAction) {
        mSelectContactAction = selectContactAction;
        // Uses the same rule as setEnabled, so the button's visibility matches whichever of the
        // two was called last.
        mPickContactButton.setVisibility(mSelectContactAction != null && isEnabled() ? VISIBLE : GONE);
    }
}

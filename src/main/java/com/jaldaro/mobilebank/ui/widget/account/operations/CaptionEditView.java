/*
 * Provides a captioned text input whose value must match an optional regex and pass the listener's
 * own validate, with the verdict and the text reported to that listener. Validation that shows
 * errors runs on focus loss, on editor actions or Enter, and on required-state changes while
 * enabled; quiet validation runs when a listener is set and, in numbers-only mode, after each text
 * change the number filter does not rewrite. The add buttons raise the amount by 10, 100 or 1000.
 * Instances come from newView through CaptionEditView_, which binds mEdit before onInit.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.IMetadataValidatingValueChangedListener;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.NumberInputFilter;
import com.garvovo.androidcommons.logging.Logger;

import java.math.BigDecimal;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CaptionEditView extends BaseMetadataEditView {

    // region Logging

    private static final String TAG = CaptionEditView.class.getSimpleName();

    // endregion

    // region Static Methods

    static public CaptionEditView newView(Context context) {
        return CaptionEditView_.build(context);
    }

    // endregion

    // region Constructors

    public CaptionEditView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CaptionEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public CaptionEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    // endregion

    // region Widgets

    protected EditText mEdit;

    // endregion

    // region Local Fields

    private Pattern mPattern;
    /**
     * Holds the watcher installed by enableNumbersOnly, so that it can be removed before a new one
     * is added or when numbers-only mode is turned off.
     */
    private TextWatcher mTextWatcherWrapper;

    // endregion

    // region BaseMetadataEditView

    @Override
    protected void onInit() {
        super.onInit();

        mEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only losing focus triggers this, and with notification, so errors show after the
                // user leaves the field.
                if (!hasFocus) {
                    Logger.e(TAG, "Validating input");
                    validateInput(true);
                }
            }
        });

        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null &&
                        event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A Shift+Enter key event is skipped; IME actions arrive with a null event and
                    // always validate.
                    if (event == null || !event.isShiftPressed()) {
                        validateInput(true);
                    }
                }
                // Returning false leaves the action unconsumed, so the default handling, such as
                // moving focus on Next, still happens.
                return false;
            }
        });
    }

    @Override
    protected EditText getEditText() {
        return mEdit;
    }

    // endregion
    // region CaptionEditView


    public void enableNumbersOnly(int maxFractionDigits) {
        // Zero fraction digits gives an integer keypad; any other value adds the decimal flag.
        if (maxFractionDigits == 0) {
            mEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            mEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        NumberInputFilter numberInputFilter = new NumberInputFilter(maxFractionDigits);
        // Replaces every filter, including one set by setCustomInputTextFilter.
        mEdit.setFilters(new InputFilter[]{numberInputFilter});

        // Removing the previous wrapper keeps repeated calls from stacking watchers.
        if (mTextWatcherWrapper != null) {
            mEdit.removeTextChangedListener(mTextWatcherWrapper);
        }

        // The same NumberInputFilter serves as the filter above and as the watcher wrapped here.
        mTextWatcherWrapper = new TextWatcherValidatingWrapper(numberInputFilter);
        mEdit.addTextChangedListener(mTextWatcherWrapper);
    }

    public void disableNumbersOnly() {
        if (mTextWatcherWrapper != null) {
            mEdit.removeTextChangedListener(mTextWatcherWrapper);
        }

        mTextWatcherWrapper = null;
        // An empty array clears all filters.
        mEdit.setFilters(new InputFilter[0]);
        mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public void setCustomInputTextFilter(InputFilter inputFilter) {
        // Replaces all filters but leaves any numbers-only watcher in place.
        mEdit.setFilters(new InputFilter[]{inputFilter});
    }

    public void setText(CharSequence text) {
        Editable editable = mEdit.getText();
        // Replacing inside the existing Editable sends the new text through the edit's input
        // filters and text watchers.
        editable.replace(0, editable.length(), text);
    }

    private  void validateInput(boolean notifyChangesListener) {
        String input = mEdit.getText().toString();
        boolean isEmpty = input.isEmpty();
        boolean isValidInput = validateValue(input);

        // Equal to isValidInput || (!isRequired() && isEmpty): an optional empty field always
        // passes; for example, an optional field with text that fails the pattern is invalid, and
        // a required empty field is invalid unless validateValue accepts the empty text.
        boolean isValid = isValidInput || !(isRequired() || !isEmpty);

        // When not notifying, the view is always marked valid, so typing clears a shown error and
        // errors appear only on notifying checks.
        setValueIsValid(!notifyChangesListener || isValid);

        // The listener gets the verdict first and then the raw text, on every call and in both
        // modes.
        IMetadataValidatingValueChangedListener<CharSequence> listener = getOnTextChangedListener();
        if (listener != null) {
            if (isValid) {
                listener.notifyIsValid();
            } else {
                listener.notifyIsInvalid();
            }
            listener.onValueChanged(input);
        }
    }

    protected boolean validateValue(CharSequence inputText) {
        // A null pattern or null text passes; matches() requires the whole text to fit, not just a
        // part of it.
        boolean isValid = mPattern == null || inputText == null || mPattern.matcher(inputText).matches();

        IMetadataValidatingValueChangedListener<CharSequence> listener = getOnTextChangedListener();
        if (listener != null) {
            // Both checks must pass; the listener's validate is still called when the pattern has
            // already failed.
            isValid &= listener.validate(inputText);
        }

        return isValid;
    }

    // endregion
    // region Accessors

    public void setRegexMask(String regex) {
        Pattern pp = null;
        try {
            // A null regex clears the mask.
            if (regex != null) {
                pp = Pattern.compile(regex);
            }
        } catch (PatternSyntaxException e) {
            // An invalid regex is logged and the mask is cleared rather than keeping the old one.
            Logger.w(TAG, e);
        }

        mPattern = pp;
    }

    @Override
    public void setOnTextChangedListener(IMetadataValidatingValueChangedListener<CharSequence> value) {
        super.setOnTextChangedListener(value);
        // Quiet validation, so the new listener learns the current value and verdict without an
        // error being shown.
        validateInput(false);
    }

    // region Button-Click

    protected void onAddAmountButtonClick(View btn) {
        // Any other id leaves 0, and the method then does nothing.
        int amountToAdd = 0;
        switch(btn.getId()) {
            case R.id.button_add_hundred:
                amountToAdd = 100;
                break;
            case R.id.button_add_ten:
                amountToAdd = 10;
                break;
            case R.id.button_add_thousand:
                amountToAdd = 1000;
                break;
            default:
                break;
        }
        if (amountToAdd != 0) {
            String amountString = mEdit.getText().toString();
            amountString = CommonUtils.removeWhiteSpaces(amountString);
            // Commas become dots so BigDecimal can parse them; for example, "12,5" becomes "12.5",
            // and adding 10 gives 22.5.
            amountString = amountString.replace(',', '.');
            // Empty text becomes "0" and "12." becomes "12.0", both of which parse; any other
            // non-numeric text makes BigDecimal throw NumberFormatException.
            if (amountString.endsWith(".") || TextUtils.isEmpty(amountString)) {
                amountString += "0";
            }
            BigDecimal value = new BigDecimal(amountString);
            value = value.add(new BigDecimal(amountToAdd));

            amountString = CommonUtils.formatMoney(value.toString(), -1, "", false).toString();
            mEdit.setText(amountString);
            // Moves the cursor to the end of the new amount.
            mEdit.setSelection(mEdit.getText().length());
        }
    }

    // endregion

    @Override
    protected void onRequiredStateChanged() {
        // A disabled field is not revalidated, so it shows no error.
        if (isEnabled()) {
            validateInput(true);
        }
    }

    // endregion

    // region Helpers

    private class TextWatcherValidatingWrapper implements TextWatcher {

        public TextWatcherValidatingWrapper(TextWatcher numberInputFilter) {
            mWrappedWatcher = numberInputFilter;
        }

        /**
         * The NumberInputFilter passed to the constructor; it gets every callback first.
         */
        private TextWatcher mWrappedWatcher;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mWrappedWatcher.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mWrappedWatcher.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Snapshot taken before the wrapped watcher runs, to detect whether it rewrote the
            // text.
            String input = s.toString();
            mWrappedWatcher.afterTextChanged(s);
            // Валидируем, только если обёрнутый TextWatcher не изменил текст
            if (input.equals(s.toString())) {
                // When the text was rewritten, the rewrite fires another round of callbacks, which
                // validates the final text instead.
                validateInput(false);
            }
        }
    }
    // endregion
}

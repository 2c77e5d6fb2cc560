/*
 * Checks typed numeric text against an inclusive range held as BigDecimal and reports valid or
 * invalid to the controller by path. It strips white space before handing the text to the base
 * forwarding logic. Subclasses supply the JSON conversion.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata.listeners;

import android.text.TextUtils;

import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.util.CommonUtils;

import java.math.BigDecimal;

public abstract class BaseNumberEditTextChangedListener extends BaseMetadataValueChangedListener<CharSequence>
{
    //-- Constructors  Section
    public BaseNumberEditTextChangedListener(String valuePath, IMetadataController updateReceiver, boolean performRefresh, Number min, Number max)
    {
        super(valuePath, updateReceiver, performRefresh);
        // Going through toString keeps a float bound as its printed decimal, so 0.1f becomes
        // exactly 0.1 rather than its binary expansion.
        mMinValue = new BigDecimal(min.toString());
        mMaxValue = new BigDecimal(max.toString());
    }

    //-- Public  Section
    @Override
    public final void onValueChanged(CharSequence value)
    {
        // Subclass conversion therefore never sees spaces, so "1 000" is forwarded as "1000".
        CharSequence replacedValue = CommonUtils.removeWhiteSpaces(value.toString());
        super.onValueChanged(replacedValue);
    }

    @Override
    public boolean validate(CharSequence input) {

        // A comma counts as the decimal separator, and a trailing separator gets a zero, so "12,"
        // is checked as 12.0.
        String value = CommonUtils.removeWhiteSpaces(input.toString()).replace(',', '.');

        if (value.endsWith(".")) {
            value += "0";
        }

        boolean isValid = false;
        // Empty input is never valid, even when zero is in range. Text that BigDecimal can't parse
        // is invalid through the caught exception.
        if (!TextUtils.isEmpty(input)) {

            try {
                BigDecimal number = new BigDecimal(value);

                // Both bounds are inclusive: with range 1 to 100, "100" passes and "100.01" fails.
                if ((number.compareTo(mMinValue) >= 0 && number.compareTo(mMaxValue) <= 0)) {
                    isValid = true;
                }
            } catch (NumberFormatException e) {
                isValid = false;
            }
        }

        if (!isValid) {
            mUpdateReceiver.notifyValueIncorrect(mValuePath);
        } else {
            mUpdateReceiver.notifyValueCorrect(mValuePath);
        }

        return isValid;
    }

    //-- Protected Section
    protected void setMinValue(Number min) {
        mMinValue = new BigDecimal(min.toString());
    }

    protected void setMaxValue( Number max) {
        mMaxValue = new BigDecimal(max.toString());
    }

    //--  Private Section
    private BigDecimal mMinValue;
    private BigDecimal mMaxValue;
}

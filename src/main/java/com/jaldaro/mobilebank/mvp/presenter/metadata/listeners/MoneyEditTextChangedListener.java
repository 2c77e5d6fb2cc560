/*
 * Converts typed money text into a JSON object holding an amount in minor units and a currency
 * code. Bounds are given in minor units and scaled by two decimal places for the inherited range
 * check. Setters let the bounds and the currency change after construction.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata.listeners;

import android.text.TextUtils;

import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.util.ParseUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoneyEditTextChangedListener extends BaseNumberEditTextChangedListener
{
    //-- Public  Section
    public MoneyEditTextChangedListener(String valuePath, IMetadataController updateReceiver, String currency,
                                        boolean performRefresh, long minValue, long maxValue)
    {
        // For example, bounds of 100 and 150000 are checked as 1.00 and 1500.00.
        super(valuePath, updateReceiver, performRefresh, BigDecimal.valueOf(minValue, 2), BigDecimal.valueOf(maxValue, 2));
        mCurrency = currency;
        mValuePattern = Pattern.compile(DECIMAL_REGEX_MASK);
    }

    /**
     * Mirrors the constructor: a bound of 250 is checked as 2.50.
     */
    public void setMinValue(long min) {
        super.setMinValue(BigDecimal.valueOf(min, 2));
    }

    public void setMaxValue(long max) {
        super.setMaxValue(BigDecimal.valueOf(max, 2));
    }

    //-- Protected Section
    @Override
    protected JsonElement convertInputToJsonElement(CharSequence inputData)
    {
        JsonElement resultElement = null;
        // Empty text yields null rather than a zero amount, although the pattern alone would match
        // it.
        if (!TextUtils.isEmpty(inputData)) {
            // The whole text must match: optional integer digits, then optionally a dot or comma
            // with at most two digits. So "1.234" or "1a" give null.
            Matcher matcher = mValuePattern.matcher(inputData);
            if (matcher.matches()) {
                String realPart = matcher.group(1);
                String decPart = matcher.group(3);

                if (TextUtils.isEmpty(realPart)) {
                    realPart = "0";
                }
                // Group 3 is null when no separator was typed, so both "12" and "12." end up with
                // "00".
                if (TextUtils.isEmpty(decPart)) {
                    decPart = "00";
                }

                // A single fraction digit means tenths, so "5" becomes "50".
                while (decPart.length() < 2) {
                    decPart += "0";
                }

                if (ParseUtils.tryParseLong(realPart) && ParseUtils.tryParseLong(decPart)) {
                    // For example "12,5" gives 100 * 12 + 50 = 1250, and ",99" gives 0 + 99 = 99.
                    long amount = 100 * Long.parseLong(realPart) + Long.parseLong(decPart);

                    JsonObject objectJson = new JsonObject();
                    objectJson.addProperty("amount", amount);
                    objectJson.addProperty("currencyCode", mCurrency);

                    resultElement = objectJson;
                }
            }
        }

        return resultElement;
    }

    //-- Public Section
    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    //--  Private Section
    private static final String DECIMAL_REGEX_MASK = "(\\d*)([\\.,](\\d{0,2}))?";

    private String mCurrency;
    private final Pattern mValuePattern;
}

package com.jaldaro.mobilebank.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;

import java.util.regex.Pattern;

/**
 * Input of an amount: the filter lets through digits and, when fraction digits are allowed, one
 * decimal separator ('.' or ',') followed by at most that many digits; anything else typed or
 * pasted is dropped. As a text watcher of the same field it splits the whole part into groups of
 * three ("1234567,5" reads "1 234 567,5"), rewriting the text only when the grouping changes.
 */
public class NumberInputFilter implements InputFilter, TextWatcher {

    // Fields

    private final int mMaxFractionDigits;
    private final Pattern mValidPattern;

    private boolean mSelfChange;

    // Constructors

    public NumberInputFilter(int maxFractionDigits) {
        mMaxFractionDigits = Math.max(0, maxFractionDigits);
        mValidPattern = Pattern.compile((mMaxFractionDigits == 0)
                ? "\\d*"
                : "\\d*([.,]\\d{0," + mMaxFractionDigits + "})?");
    }

    // InputFilter

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        final String inserted = source.subSequence(start, end).toString();
        if (isValid(dest, dstart, dend, inserted)) {
            // Keeps the source, spans included.
            return null;
        }

        // Pasted or set text: only the characters of a number are kept.
        final StringBuilder kept = new StringBuilder(inserted.length());
        for (int i = 0; i < inserted.length(); i++) {
            final char c = inserted.charAt(i);
            if (Character.isDigit(c) || c == '.' || c == ',' || isSpace(c)) {
                kept.append(c);
            }
        }
        final String trimmed = kept.toString().trim();
        return isValid(dest, dstart, dend, trimmed) ? trimmed : "";
    }

    // TextWatcher

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (mSelfChange) {
            return;
        }

        final String text = editable.toString();
        final String grouped = group(text);
        if (grouped.equals(text)) {
            return;
        }

        // The cursor stays after the same number of digits and separators.
        final int cursor = Selection.getSelectionEnd(editable);
        final int significantBefore = countSignificant(text, Math.max(0, Math.min(cursor, text.length())));

        mSelfChange = true;
        try {
            editable.replace(0, editable.length(), grouped);
        } finally {
            mSelfChange = false;
        }

        int position = 0;
        int seen = 0;
        while (position < grouped.length() && seen < significantBefore) {
            if (!isSpace(grouped.charAt(position))) {
                seen++;
            }
            position++;
        }
        Selection.setSelection(editable, Math.min(position, editable.length()));
    }

    // Private methods

    private boolean isValid(Spanned dest, int dstart, int dend, String inserted) {
        final String result = new StringBuilder(dest).replace(dstart, dend, inserted).toString();
        return mValidPattern.matcher(CommonUtils.removeWhiteSpaces(result)).matches();
    }

    private static String group(String text) {
        final String plain = CommonUtils.removeWhiteSpaces(text);
        int separator = plain.indexOf('.');
        if (separator < 0) {
            separator = plain.indexOf(',');
        }

        final String whole = (separator < 0) ? plain : plain.substring(0, separator);
        final String rest = (separator < 0) ? "" : plain.substring(separator);
        return MoneyUtils.groupDigits(whole) + rest;
    }

    private static int countSignificant(String text, int end) {
        int count = 0;
        for (int i = 0; i < end; i++) {
            if (!isSpace(text.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    private static boolean isSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}

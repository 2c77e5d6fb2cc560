package com.jaldaro.mobilebank.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;
import java.util.Locale;

/**
 * Money as the screens show it. Amounts from the server are in hundredths of the currency unit
 * (copecks); 123456 in RUB reads "1 234,56 ₽". Digit groups are split by a non-breaking space and
 * the fraction by a comma; the parsers (CommonUtils.removeWhiteSpaces, then ',' to '.') read both
 * back.
 */
public final class MoneyUtils {

    // Constants

    public static final char GROUP_SEPARATOR = '\u00A0';
    public static final char DECIMAL_SEPARATOR = ',';

    private static final int FRACTION_DIGITS = 2;

    // Constructors

    private MoneyUtils() {
        // Do nothing
    }

    // Public methods

    /**
     * @param amount            hundredths of the currency unit
     * @param currencyCode      ISO code; its sign follows the number, an empty code adds nothing
     * @param trimZeroFraction  true drops a ",00" fraction ("1 000 ₽"), false keeps it
     */
    public static String formatMoney(long amount, String currencyCode, boolean trimZeroFraction) {
        return formatUnits(BigDecimal.valueOf(amount).movePointLeft(FRACTION_DIGITS), currencyCode,
                trimZeroFraction);
    }

    /**
     * As {@link #formatMoney(long, String, boolean)}, with the fraction digits drawn at
     * fractionSize of the text size; a size of 1 or less than 0 leaves them as they are.
     */
    public static CharSequence formatMoney(long amount, float fractionSize, String currencyCode,
            boolean trimZeroFraction) {
        return applyFractionSize(formatMoney(amount, currencyCode, trimZeroFraction), fractionSize);
    }

    /**
     * Formats a value given in whole units ("1100.5", "1 100,5"); text that is not a number comes
     * back as it is.
     */
    public static CharSequence formatMoney(String value, float fractionSize, String currencyCode,
            boolean trimZeroFraction) {
        final BigDecimal units = parseUnits(value);
        if (units == null) {
            return (value == null) ? "" : value;
        }
        return applyFractionSize(formatUnits(units, currencyCode, trimZeroFraction), fractionSize);
    }

    public static CharSequence getCurrencySign(String currencyCode) {
        if (TextUtils.isEmpty(currencyCode)) {
            return "";
        }

        final String code = currencyCode.toUpperCase(Locale.US);
        switch (code) {
            case "RUB":
            case "RUR":
                return "\u20BD";
            case "AMD":
                return "\u058F";
            case "USD":
                return "$";
            case "EUR":
                return "\u20AC";
            case "GBP":
                return "\u00A3";
            default:
                try {
                    return Currency.getInstance(code).getSymbol(Locale.US);
                } catch (IllegalArgumentException ex) {
                    // Not an ISO code: the code itself is shown.
                    return currencyCode;
                }
        }
    }

    // Package methods

    static BigDecimal parseUnits(String value) {
        if (value == null) {
            return null;
        }

        String text = CommonUtils.removeWhiteSpaces(value).replace(DECIMAL_SEPARATOR, '.');
        if (text.endsWith(".")) {
            text += "0";
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    // Private methods

    private static String formatUnits(BigDecimal units, String currencyCode, boolean trimZeroFraction) {
        final BigDecimal rounded = units.setScale(FRACTION_DIGITS, RoundingMode.HALF_UP);
        final String digits = rounded.abs().toPlainString();
        final int point = digits.indexOf('.');
        final String integerPart = digits.substring(0, point);
        final String fractionPart = digits.substring(point + 1);

        final StringBuilder builder = new StringBuilder();
        if (rounded.signum() < 0) {
            builder.append('-');
        }
        builder.append(groupDigits(integerPart));

        final boolean zeroFraction = fractionPart.chars().allMatch(c -> c == '0');
        if (!(trimZeroFraction && zeroFraction)) {
            builder.append(DECIMAL_SEPARATOR).append(fractionPart);
        }

        final CharSequence sign = getCurrencySign(currencyCode);
        if (sign.length() > 0) {
            builder.append(GROUP_SEPARATOR).append(sign);
        }
        return builder.toString();
    }

    static String groupDigits(String integerDigits) {
        final StringBuilder builder = new StringBuilder(integerDigits.length() + integerDigits.length() / 3);
        final int length = integerDigits.length();
        for (int i = 0; i < length; i++) {
            // A separator goes before every group of three counted from the right.
            if (i > 0 && (length - i) % 3 == 0) {
                builder.append(GROUP_SEPARATOR);
            }
            builder.append(integerDigits.charAt(i));
        }
        return builder.toString();
    }

    private static CharSequence applyFractionSize(String text, float fractionSize) {
        final int separator = text.indexOf(DECIMAL_SEPARATOR);
        if (separator < 0 || fractionSize < 0 || fractionSize == 1f) {
            return text;
        }

        // The span covers the fraction digits only, not the currency sign after them.
        int end = separator + 1;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }

        final SpannableString result = new SpannableString(text);
        result.setSpan(new RelativeSizeSpan(fractionSize), separator, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }
}

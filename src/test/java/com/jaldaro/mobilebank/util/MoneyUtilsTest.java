package com.jaldaro.mobilebank.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sums as the screens show them (CommonUtils.formatMoney): the server's hundredths as whole units,
 * digit groups split by a non-breaking space, a comma before the fraction, the currency sign after.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyUtilsTest {

    private static final String NBSP = "\u00A0";

    @Test
    public void hundredthsAreShownAsGroupedUnitsWithTheCurrencySignAfter() {
        assertEquals("1" + NBSP + "234" + NBSP + "567,89" + NBSP + "\u058F", CommonUtils.formatMoney(123456789L, "AMD"));
        assertEquals("-0,05" + NBSP + "$", CommonUtils.formatMoney(-5L, "USD", false));
        // Deposits and cards drop a zero fraction, but never a real one.
        assertEquals("1" + NBSP + "000" + NBSP + "\u20BD", CommonUtils.formatMoney(100000L, "RUB", true));
        assertEquals("1" + NBSP + "000,50" + NBSP + "\u20AC", CommonUtils.formatMoney(100050L, "EUR", true));
        // An amount field is filled without a currency.
        assertEquals("12" + NBSP + "345,00", CommonUtils.formatMoney(1234500L, "", false));
    }

    @Test
    public void typedUnitsAreFormattedAndOtherTextIsLeftAsItIs() {
        // A card limit shown read-only after it was typed in whole units.
        assertEquals("150" + NBSP + "000" + NBSP + "\u20BD", CommonUtils.formatMoney("150" + NBSP + "000", "RUB", true).toString());
        assertEquals("12,50" + NBSP + "\u20BD", CommonUtils.formatMoney("12,5", "RUB", false).toString());
        assertEquals("", CommonUtils.formatMoney("", "RUB", true).toString());
        assertEquals("n/a", CommonUtils.formatMoney("n/a", "RUB", true).toString());
    }
}

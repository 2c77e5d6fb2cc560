/*
 * Checks that ParseUtils returns the caller's default instead of throwing for grouped digits,
 * empty text, null and a value beyond the long range, and that the try methods report the same
 * outcome as a boolean.
 */
package com.garvovo.androidcommons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ParseUtilsTest {

    @Test
    public void textThatIsNoNumberGivesTheDefault() {
        // ActiveLimitView reads a typed limit amount this way, -1 meaning "not a number".
        assertEquals(250000L, ParseUtils.parseLong("250000", -1L));
        assertEquals(-1L, ParseUtils.parseLong("25 000", -1L));
        assertEquals(-1L, ParseUtils.parseLong("", -1L));
        assertEquals(-1L, ParseUtils.parseLong(null, -1L));
        assertEquals(-1L, ParseUtils.parseLong("99999999999999999999", -1L));
        assertEquals(7, ParseUtils.parseInt("7", 0));
        // Decimal text is not an int, so the default 0 comes back.
        assertEquals(0, ParseUtils.parseInt("7.5", 0));

        assertTrue(ParseUtils.tryParseDouble("7.5"));
        assertFalse(ParseUtils.tryParseInt("7.5"));
        assertFalse(ParseUtils.tryParseLong(null));
    }
}

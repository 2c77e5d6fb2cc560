/*
 * Checks GsonUtils' two kinds of getters on one parsed event: the required getters return the
 * value or throw, and the optional ones return the given default for missing, null, unparsable or
 * wrong-kind values.
 */
package com.google.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class GsonUtilsTest {

    private final JsonObject mEvent = GsonUtils.toJsonObject(
            "{\"id\":\"ev1\",\"count\":\"7\",\"amount\":{\"amount\":1250000,\"currencyCode\":\"AMD\"},"
                    + "\"note\":null,\"items\":[1,2],\"hidden\":false}");

    @Test
    public void requiredValuesThrowWhenMissingNullOrOfAnotherKind() {
        assertEquals("ev1", GsonUtils.getString(mEvent, "id"));
        // The count is the string "7", yet it reads as the int 7.
        assertEquals(7, GsonUtils.getInt(mEvent, "count"));
        assertEquals(1250000L, GsonUtils.getLong(GsonUtils.getJsonObject(mEvent, "amount"), "amount"));
        assertEquals(2, GsonUtils.getJsonArray(mEvent, "items").size());
        // A missing key and a key holding JSON null fail in the same way.
        for (String key : new String[]{"missing", "note"}) {
            try {
                GsonUtils.getString(mEvent, key);
                fail(key);
            } catch (JsonParseException expected) {
                // A converter turns it into a conversion error
            }
        }
        try {
            GsonUtils.getJsonObject(mEvent, "items");
            fail();
        } catch (IllegalStateException expected) {
            // An array is not an object
        }
    }

    @Test
    public void optionalValuesFallBackToTheDefault() {
        assertEquals("none", GsonUtils.getString(mEvent, "note", "none"));
        // "ev1" is not a number, so the default -1 comes back.
        assertEquals(-1, GsonUtils.getInt(mEvent, "id", -1));
        // A present false wins over the default true.
        assertFalse(GsonUtils.getBoolean(mEvent, "hidden", true));
        JsonObject empty = new JsonObject();
        assertSame(empty, GsonUtils.getJsonObject(mEvent, "items", empty));
        // Text that parses to an array, or fails to parse at all, yields the very same default
        // instance.
        assertSame(empty, GsonUtils.toJsonObject("[1]", empty));
        assertSame(empty, GsonUtils.toJsonObject("{broken", empty));
    }
}

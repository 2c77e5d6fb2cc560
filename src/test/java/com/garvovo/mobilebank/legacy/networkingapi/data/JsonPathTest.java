/*
 * Exercises JsonPath on one contract object. A star segment runs over array elements and a numeric
 * segment indexes an array. The typed getters fall back to a default, and setByPath writes through
 * existing arrays and creates missing objects.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JsonPathTest {

    /**
     * The third account has no cards and the last array element is the number 5, so the star
     * queries below must pass over both.
     */
    private final JsonObject mContract = GsonUtils.toJsonObject("{\"accounts\":{\"items\":["
            + "{\"number\":\"1\",\"cards\":{\"items\":[{\"id\":\"k1\"},{\"id\":\"k2\"}]}},"
            + "{\"number\":\"2\",\"cards\":{\"items\":[]}},"
            + "{\"number\":\"3\"}, 5]},"
            + "\"thirdPartyPersonInfo\":{\"items\":[]}, \"limit\":{\"active\":\"TRUE\",\"rate\":\"4.5\"}}");

    @Test
    public void starSegmentsCollectTheObjectsOfNestedArrays() throws InvalidPathException {
        // Only the three objects count; the number 5 is left out.
        assertEquals(3, JsonPath.getJsonObjectList(mContract, "accounts.items.*").size());
        List<JsonObject> cards = JsonPath.getJsonObjectList(mContract, "accounts.items.*.cards.items.*");
        assertEquals(2, cards.size());
        assertEquals("k2", JsonPath.getString(cards.get(1), "id", null));
        assertEquals("k1", JsonPath.getString(mContract, "accounts.items.0.cards.items.0.id", null));

        // An existing empty array gives a new empty list; a missing one gives the default.
        List<JsonObject> fallback = new ArrayList<>();
        List<JsonObject> none = JsonPath.getJsonObjectList(mContract, "thirdPartyPersonInfo.items.*", fallback);
        assertTrue(none.isEmpty());
        // When the path exists but its array is empty, the result is a new list, not the fallback
        // object itself.
        assertTrue(none != fallback);
        assertSame(fallback, JsonPath.getJsonObjectList(mContract, "accounts.items.*.missing.*", fallback));
        try {
            JsonPath.getJsonObjectList(mContract, "missing.*");
            fail();
        } catch (InvalidPathException expected) {
            // The form without a default throws
        }
    }

    @Test
    public void scalarsConvertOrFallBackAndSetByPathBuildsTheWay() {
        // The string values "TRUE" and "4.5" are expected to convert to boolean and float.
        assertTrue(JsonPath.getBoolean(mContract, "limit.active", false));
        assertEquals(4.5f, JsonPath.getFloat(mContract, "limit.rate", 0f), 0f);
        // accounts.items is an array, not a number, so the default comes back instead of an
        // exception.
        assertEquals(-1, JsonPath.getInt(mContract, "accounts.items", -1));
        assertEquals("none", JsonPath.getString(mContract, "accounts.items.9.number", "none"));

        JsonObject operation = new JsonObject();
        JsonPath.setByPath(operation, "confirmation.code", new JsonPrimitive("c1"));
        // Index 1 writes into an existing array element. mContract is changed here, but JUnit
        // makes a new instance for each test method, so the other test still sees the original
        // object.
        JsonPath.setByPath(mContract, "accounts.items.1.number", new JsonPrimitive("22"));
        assertEquals("c1", JsonPath.getString(operation, "confirmation.code", null));
        assertEquals("22", JsonPath.getString(mContract, "accounts.items.1.number", null));
        // The empty object gained exactly one top-level key, the object that setByPath created to
        // hold "code".
        assertEquals(Collections.singletonList("confirmation"), new ArrayList<>(operation.keySet()));
    }
}

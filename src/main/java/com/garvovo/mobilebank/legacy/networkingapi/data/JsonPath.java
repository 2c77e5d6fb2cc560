package com.garvovo.mobilebank.legacy.networkingapi.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes JSON values by dotted path, e.g. "plannedExpense.amount". A numeric segment
 * indexes an array ("items.0.id"), and a "*" segment stands for every element of an array, so
 * "accounts.items.*" gives all the objects of the "items" array and "a.*.b.*" the objects of every
 * "b" array found under the elements of "a".
 * <p>
 * The forms with a default value never throw: a missing path, a JSON null or a value of another
 * type gives the default. The forms without one throw {@link InvalidPathException}.
 */
public final class JsonPath {

    private static final String SEPARATOR = "\\.";
    private static final String ANY = "*";

    private JsonPath() {
    }

    // region Lookup

    /**
     * Every element the path reaches; more than one only when the path holds "*".
     */
    private static List<JsonElement> resolve(JsonElement root, String path) {
        List<JsonElement> current = new ArrayList<>();
        if (root == null || path == null) {
            return current;
        }
        current.add(root);
        if (path.isEmpty()) {
            return current;
        }
        for (String segment : path.split(SEPARATOR)) {
            List<JsonElement> next = new ArrayList<>();
            for (JsonElement element : current) {
                if (ANY.equals(segment)) {
                    if (element.isJsonArray()) {
                        for (JsonElement item : element.getAsJsonArray()) {
                            next.add(item);
                        }
                    }
                } else {
                    JsonElement child = getChild(element, segment);
                    if (child != null) {
                        next.add(child);
                    }
                }
            }
            if (next.isEmpty()) {
                return next;
            }
            current = next;
        }
        return current;
    }

    private static JsonElement getChild(JsonElement element, String segment) {
        if (element.isJsonObject()) {
            return element.getAsJsonObject().get(segment);
        }
        if (element.isJsonArray()) {
            int index = parseIndex(segment);
            JsonArray array = element.getAsJsonArray();
            if (index >= 0 && index < array.size()) {
                return array.get(index);
            }
        }
        return null;
    }

    private static int parseIndex(String segment) {
        try {
            return Integer.parseInt(segment);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonElement resolveSingle(JsonObject root, String path) {
        List<JsonElement> elements = resolve(root, path);
        return elements.isEmpty() ? null : elements.get(0);
    }

    private static JsonElement resolvePrimitive(JsonObject root, String path) {
        JsonElement element = resolveSingle(root, path);
        return (element != null && element.isJsonPrimitive()) ? element : null;
    }

    // endregion

    // region Getters

    /**
     * The element at the path (a JSON null included), or defaultValue when the path is missing.
     */
    public static JsonElement getJsonElement(JsonObject root, String path, JsonElement defaultValue) {
        JsonElement element = resolveSingle(root, path);
        return element != null ? element : defaultValue;
    }

    public static JsonObject getJsonObject(JsonObject root, String path, JsonObject defaultValue) {
        JsonElement element = resolveSingle(root, path);
        return (element != null && element.isJsonObject()) ? element.getAsJsonObject() : defaultValue;
    }

    public static JsonObject getJsonObject(JsonObject root, String path) throws InvalidPathException {
        JsonObject result = getJsonObject(root, path, null);
        if (result == null) {
            throw new InvalidPathException("No object at path " + path);
        }
        return result;
    }

    /**
     * The objects the path reaches, in a new list; elements that are not objects are skipped. A
     * path ending in "*" (or stopping at an array) gives the objects of the array(s) there, so an
     * existing empty array gives an empty list. defaultValue itself is returned when the path
     * reaches no array or object.
     */
    public static List<JsonObject> getJsonObjectList(JsonObject root, String path, List<JsonObject> defaultValue) {
        if (path == null) {
            return defaultValue;
        }
        String arrayPath = path;
        if (path.equals(ANY)) {
            arrayPath = "";
        } else if (path.endsWith("." + ANY)) {
            arrayPath = path.substring(0, path.length() - ANY.length() - 1);
        }
        boolean found = false;
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : resolve(root, arrayPath)) {
            if (element.isJsonArray()) {
                found = true;
                for (JsonElement item : element.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        result.add(item.getAsJsonObject());
                    }
                }
            } else if (element.isJsonObject() && arrayPath.equals(path)) {
                found = true;
                result.add(element.getAsJsonObject());
            }
        }
        return found ? result : defaultValue;
    }

    /**
     * Like the form with a default, but a path that reaches no array or object throws.
     */
    public static List<JsonObject> getJsonObjectList(JsonObject root, String path) throws InvalidPathException {
        List<JsonObject> result = getJsonObjectList(root, path, null);
        if (result == null) {
            throw new InvalidPathException("No list at path " + path);
        }
        return result;
    }

    public static String getString(JsonObject root, String path, String defaultValue) {
        JsonElement element = resolvePrimitive(root, path);
        return element != null ? element.getAsString() : defaultValue;
    }

    /**
     * Accepts a JSON boolean or the strings "true" / "false" (any case).
     */
    public static boolean getBoolean(JsonObject root, String path, boolean defaultValue) {
        JsonElement element = resolvePrimitive(root, path);
        if (element == null) {
            return defaultValue;
        }
        if (element.getAsJsonPrimitive().isBoolean()) {
            return element.getAsBoolean();
        }
        String value = element.getAsString();
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    /**
     * Accepts a JSON number or a string holding one.
     */
    public static int getInt(JsonObject root, String path, int defaultValue) {
        JsonElement element = resolvePrimitive(root, path);
        try {
            return element != null ? element.getAsInt() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Accepts a JSON number or a string holding one.
     */
    public static float getFloat(JsonObject root, String path, float defaultValue) {
        JsonElement element = resolvePrimitive(root, path);
        try {
            return element != null ? element.getAsFloat() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // endregion

    // region Setter

    /**
     * Puts value at the path, creating the missing objects on the way (an existing non-object
     * value on the way is replaced by an object). A numeric segment over an existing array sets
     * that element. "*" segments are not supported here and leave the tree unchanged.
     */
    public static void setByPath(JsonObject root, String path, JsonElement value) {
        if (root == null || path == null || path.isEmpty()) {
            return;
        }
        String[] segments = path.split(SEPARATOR);
        if (Arrays.asList(segments).contains(ANY)) {
            return;
        }
        JsonElement current = root;
        for (int i = 0; i < segments.length; i++) {
            String segment = segments[i];
            boolean last = (i == segments.length - 1);
            if (ANY.equals(segment)) {
                return;
            }
            if (current.isJsonArray()) {
                JsonArray array = current.getAsJsonArray();
                int index = parseIndex(segment);
                if (index < 0 || index >= array.size()) {
                    return;
                }
                if (last) {
                    array.set(index, value);
                    return;
                }
                JsonElement child = array.get(index);
                if (child == null || !(child.isJsonObject() || child.isJsonArray())) {
                    child = new JsonObject();
                    array.set(index, child);
                }
                current = child;
            } else {
                JsonObject object = current.getAsJsonObject();
                if (last) {
                    object.add(segment, value);
                    return;
                }
                JsonElement child = object.get(segment);
                if (child == null || !(child.isJsonObject() || child.isJsonArray())) {
                    child = new JsonObject();
                    object.add(segment, child);
                }
                current = child;
            }
        }
    }

    // endregion
}

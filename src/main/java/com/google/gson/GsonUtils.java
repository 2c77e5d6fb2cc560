package com.google.gson;

/**
 * Helpers for reading the models' JSON. A getter without a default requires the key: when it is
 * absent, JSON null or of the wrong kind it throws {@link JsonParseException} (or the exception of
 * the failed conversion). A getter with a default returns the default in those cases instead.
 */
public final class GsonUtils {

    private GsonUtils() {
    }

    // Strings

    public static String getString(JsonObject object, String key) {
        return require(object, key).getAsString();
    }

    public static String getString(JsonObject object, String key, String defaultValue) {
        JsonElement element = find(object, key);
        return (element != null && element.isJsonPrimitive()) ? element.getAsString() : defaultValue;
    }

    // Numbers and flags

    public static int getInt(JsonObject object, String key) {
        return require(object, key).getAsInt();
    }

    public static int getInt(JsonObject object, String key, int defaultValue) {
        JsonElement element = find(object, key);
        try {
            return (element != null && element.isJsonPrimitive()) ? element.getAsInt() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getLong(JsonObject object, String key) {
        return require(object, key).getAsLong();
    }

    public static long getLong(JsonObject object, String key, long defaultValue) {
        JsonElement element = find(object, key);
        try {
            return (element != null && element.isJsonPrimitive()) ? element.getAsLong() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float getFloat(JsonObject object, String key) {
        return require(object, key).getAsFloat();
    }

    public static float getFloat(JsonObject object, String key, float defaultValue) {
        JsonElement element = find(object, key);
        try {
            return (element != null && element.isJsonPrimitive()) ? element.getAsFloat() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(JsonObject object, String key) {
        return require(object, key).getAsBoolean();
    }

    public static boolean getBoolean(JsonObject object, String key, boolean defaultValue) {
        JsonElement element = find(object, key);
        return (element != null && element.isJsonPrimitive()) ? element.getAsBoolean() : defaultValue;
    }

    // Nested elements

    public static JsonElement getJsonElement(JsonObject object, String key) {
        return require(object, key);
    }

    public static JsonElement getJsonElement(JsonObject object, String key, JsonElement defaultValue) {
        JsonElement element = find(object, key);
        return (element != null) ? element : defaultValue;
    }

    public static JsonObject getJsonObject(JsonObject object, String key) {
        return require(object, key).getAsJsonObject();
    }

    public static JsonObject getJsonObject(JsonObject object, String key, JsonObject defaultValue) {
        JsonElement element = find(object, key);
        return (element != null && element.isJsonObject()) ? element.getAsJsonObject() : defaultValue;
    }

    public static JsonArray getJsonArray(JsonObject object, String key) {
        return require(object, key).getAsJsonArray();
    }

    public static JsonArray getJsonArray(JsonObject object, String key, JsonArray defaultValue) {
        JsonElement element = find(object, key);
        return (element != null && element.isJsonArray()) ? element.getAsJsonArray() : defaultValue;
    }

    // Parsing

    /** Parses JSON text; null reads as JSON null. Malformed text throws {@link JsonSyntaxException}. */
    public static JsonElement toJsonElement(String json) {
        return (json != null) ? JsonParser.parseString(json) : JsonNull.INSTANCE;
    }

    /** Parses JSON text that must hold an object; else throws {@link JsonSyntaxException}. */
    public static JsonObject toJsonObject(String json) {
        if (json == null) {
            throw new JsonSyntaxException("json == null");
        }
        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonObject()) {
            throw new JsonSyntaxException("Not a JSON object: " + json);
        }
        return element.getAsJsonObject();
    }

    /** Parses JSON text that should hold an object; anything else gives the default. */
    public static JsonObject toJsonObject(String json, JsonObject defaultValue) {
        try {
            return toJsonObject(json);
        } catch (JsonParseException e) {
            return defaultValue;
        }
    }

    // Internals

    /** The value under the key, or null when the object or the value is missing or JSON null. */
    private static JsonElement find(JsonObject object, String key) {
        JsonElement element = (object != null) ? object.get(key) : null;
        return (element != null && !element.isJsonNull()) ? element : null;
    }

    private static JsonElement require(JsonObject object, String key) {
        JsonElement element = find(object, key);
        if (element == null) {
            throw new JsonParseException("Missing value for key \"" + key + "\"");
        }
        return element;
    }
}

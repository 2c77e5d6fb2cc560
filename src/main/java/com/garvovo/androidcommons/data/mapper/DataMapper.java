package com.garvovo.androidcommons.data.mapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.garvovo.androidcommons.logging.Logger;

import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps models to and from JSON with one shared Gson. The Gson takes every
 * {@link TypeAdapterFactory} listed in META-INF/services/com.google.gson.TypeAdapterFactory on the
 * class path (the models' generated adapters register themselves there).
 */
public final class DataMapper {

    private static final String TAG = DataMapper.class.getSimpleName();

    private static volatile Gson sGson;

    private static final Map<Class<?>, EnumStringConverter<?>> sEnumConverters = new ConcurrentHashMap<>();

    private DataMapper() {
    }

    // From JSON

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) {
        return gson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return gson().fromJson(json, classOfT);
    }

    // To JSON

    public static String toJson(Object source) {
        return gson().toJson(source);
    }

    public static String toJson(Object source, Type typeOfSource) {
        return gson().toJson(source, typeOfSource);
    }

    /** The JSON text of the element as UTF-8 bytes. */
    public static byte[] toByteArray(JsonElement source) {
        return gson().toJson(source).getBytes(StandardCharsets.UTF_8);
    }

    // Enums

    /**
     * The converter between the constants of an enum and their JSON strings (the
     * {@link SerializedName} value, else the constant's name).
     */
    @SuppressWarnings("unchecked")
    public static <E extends Enum<E>> EnumStringConverter<E> getEnumStringConverter(Class<E> enumClass) {
        EnumStringConverter<?> converter = sEnumConverters.get(enumClass);
        if (converter == null) {
            converter = new EnumStringConverter<>(enumClass);
            sEnumConverters.put(enumClass, converter);
        }
        return (EnumStringConverter<E>) converter;
    }

    public static final class EnumStringConverter<E extends Enum<E>> {

        private final Map<E, String> mKeys = new HashMap<>();
        private final Map<String, E> mValues = new HashMap<>();

        EnumStringConverter(Class<E> enumClass) {
            for (E value : enumClass.getEnumConstants()) {
                String key = value.name();
                try {
                    Field field = enumClass.getField(value.name());
                    SerializedName name = field.getAnnotation(SerializedName.class);
                    if (name != null) {
                        key = name.value();
                        for (String alternate : name.alternate()) {
                            mValues.put(alternate, value);
                        }
                    }
                } catch (NoSuchFieldException e) {
                    // Every constant has its field; keep the name
                }
                mKeys.put(value, key);
                mValues.put(key, value);
            }
        }

        /** The string of the value, or null for null. */
        public String getKeyForValue(E value) {
            return (value != null) ? mKeys.get(value) : null;
        }

        /** The value for the string, or null when no constant has it. */
        public E getValueForKey(String key) {
            return (key != null) ? mValues.get(key) : null;
        }

        /** The strings of the values, in order; a null value gives null. */
        public List<String> getKeysForValues(Collection<E> values) {
            if (values == null) {
                return Collections.emptyList();
            }
            List<String> keys = new ArrayList<>(values.size());
            for (E value : values) {
                keys.add(getKeyForValue(value));
            }
            return keys;
        }

        /** The values of the strings, in order; an unknown string gives null. */
        public List<E> getValuesForKeys(Collection<String> keys) {
            if (keys == null) {
                return Collections.emptyList();
            }
            List<E> values = new ArrayList<>(keys.size());
            for (String key : keys) {
                values.add(getValueForKey(key));
            }
            return values;
        }
    }

    // Internals

    private static Gson gson() {
        Gson gson = sGson;
        if (gson == null) {
            synchronized (DataMapper.class) {
                gson = sGson;
                if (gson == null) {
                    GsonBuilder builder = new GsonBuilder();
                    Iterator<TypeAdapterFactory> factories = ServiceLoader.load(TypeAdapterFactory.class,
                            DataMapper.class.getClassLoader()).iterator();
                    while (true) {
                        try {
                            if (!factories.hasNext()) {
                                break;
                            }
                            builder.registerTypeAdapterFactory(factories.next());
                        } catch (ServiceConfigurationError e) {
                            // A listed factory that cannot be loaded is skipped; the others still serve
                            Logger.e(TAG, e);
                        }
                    }
                    gson = builder.create();
                    sGson = gson;
                }
            }
        }
        return gson;
    }
}

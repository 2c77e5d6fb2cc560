/*
 * Builds a ModelWithMetadataAdapter for each ModelWithMetadata subtype by inspecting its generic
 * class hierarchy. create finds the ModelWithMetadata<P> supertype with findParametrizedSuperClass
 * and checks that P is a concrete ValidatableModel class. It then locates the public (JsonObject,
 * List, P) constructor and wraps it as the adapter's constructor callback, alongside Gson's
 * adapters for JsonObject, P and MetadataModel. A type that breaks these rules throws
 * UnsupportedOperationException when Gson first requests its adapter, not while parsing.
 */
package com.garvovo.mobilebank.domainservices.data.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.mobilebank.domainservices.data.model.common.ModelWithMetadata;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ModelWithMetadataTypeAdapterFactory implements TypeAdapterFactory {
    private static final String TAG = ModelWithMetadataTypeAdapterFactory.class.getSimpleName();

    /**
     * JSON field name holding the metadata array, passed unchanged to every adapter this factory
     * creates.
     */
    private final String mSchemaFieldName;

    public ModelWithMetadataTypeAdapterFactory(String schemaFieldName) {
        mSchemaFieldName = schemaFieldName;
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (ModelWithMetadata.class.isAssignableFrom(type.getRawType())) {
            final Class<?> rawType = type.getRawType();
            final TypeAdapter jsonTreeAdapter = gson.getAdapter(JsonObject.class);

            // Example: if Foo extends Mid and Mid extends ModelWithMetadata<Bar>, the search
            // yields ModelWithMetadata<Bar> and the payload type becomes Bar. ModelWithMetadata
            // itself, or a raw supertype without type arguments, yields null and fails here.
            final ParameterizedType metadataModelType = findParametrizedSuperClass(rawType, ModelWithMetadata.class);
            if (metadataModelType == null) {
                throw new UnsupportedOperationException(classError(rawType, "Failed to find parametrized ModelWithMetadata<T> supertype. " +
                        "Is your type hierarchy ok?"));
            }

            final int typesCount = metadataModelType.getActualTypeArguments().length;
            if (typesCount != 1) {
                throw new UnsupportedOperationException(classError(rawType, "Unsupported type parameter count in " +
                        "parametrized ModelWithMetadata<T> supertype. Expected 1, got " + typesCount));
            }

            final Type payloadType = metadataModelType.getActualTypeArguments()[0];
            // A type variable, as when Mid<P> extends ModelWithMetadata<P>, or a parameterized
            // payload such as List<Bar>, is not a Class and is rejected.
            if (!(payloadType instanceof Class)) {
                throw new UnsupportedOperationException(classError(rawType, "Unsupported type parameter in " +
                        "parametrized ModelWithMetadata<T> supertype. Should be a concrete class, got " + payloadType));
            }

            if (!ValidatableModel.class.isAssignableFrom((Class<?>) payloadType)) {
                throw new UnsupportedOperationException(classError(rawType, "Unsupported type parameter in " +
                        "parametrized ModelWithMetadata<T> supertype. " +
                        "Delegated class should be a ValidatableModel" + payloadType));
            }

            final Constructor<?> constructor;
            // The constructor must be public and declare exactly these three parameter types in
            // this order; its List parameter receives the unmodifiable schema list.
            try {
                //noinspection JavaReflectionMemberAccess
                constructor = rawType.getConstructor(JsonObject.class, List.class, (Class<?>) payloadType);
            } catch (NoSuchMethodException e) {
                throw new UnsupportedOperationException(
                        classError(rawType, "Could not find usable constructor."), e
                );
            }

            final TypeAdapter payloadTypeAdapter = gson.getAdapter((Class<?>) payloadType);
            final TypeAdapter metadataModelTypeAdapter = gson.getAdapter(MetadataModel.class);

            // Returning null leaves the type to Gson's remaining factories.
            if (payloadTypeAdapter == null || jsonTreeAdapter == null) {
                return null;
            } else {
                // The adapter is built with raw types, and the checks above on the payload class
                // and the constructor of rawType are what make the unchecked cast to
                // TypeAdapter<T> hold.
                return (TypeAdapter<T>) new ModelWithMetadataAdapter((jsonObject, schema, payload) -> {
                    try {
                        return (ModelWithMetadata<?>) constructor.newInstance(jsonObject, schema, payload);
                    } catch (InvocationTargetException e) {
                        // The constructor rejected the data: reported as malformed JSON, with its reason.
                        throw new JsonSyntaxException("Failed to invoke constructor" + constructor.toGenericString(), e.getCause());
                    } catch (Exception e) {
                        // Other reflective failures, such as an abstract type or denied access,
                        // are reported as a configuration error rather than as bad input.
                        throw new UnsupportedOperationException("Failed to invoke constructor" + constructor.toGenericString(), e);
                    }
                }, payloadTypeAdapter, jsonTreeAdapter, mSchemaFieldName, metadataModelTypeAdapter);
            }
        }
        return null;
    }

    /**
     * Finds an instance of {@link ParameterizedType} representing subclass of a {@code targetSuperClass},
     * having actual type parameters passed to it.
     *
     * @param cls            Class to inspect
     * @param targetSuperClass Superclass of a {@code cls}
     * @return Instance of {@link ParameterizedType} or {@code null} if superclass is not parametrized
     */
    static ParameterizedType findParametrizedSuperClass(Class<?> cls, Class<?> targetSuperClass) {
        // Walks the superclasses upward from cls, pairing each generic superclass with its erased
        // class. The walk stops at Object, whose generic superclass is null, and an interface
        // stops it on the first step. Because a class appears only once in a chain, at most one
        // pair can match.
        ParameterizedType result = null;
        Class<?> current = cls;
        do {
            final Type superType = current.getGenericSuperclass();
            current = current.getSuperclass();
            if (superType != null) {
                // Matches only where the erased superclass is exactly targetSuperClass; an
                // indirect subclass is found by continuing the walk upward.
                if (current.equals(targetSuperClass) && superType instanceof ParameterizedType) {
                    result = (ParameterizedType) superType;
                }
            } else {
                break;
            }
        } while (true);
        return result;
    }

    private static String classError(Class<?> cls, String error) {
        return "Failed to create type adapter for type " + cls.getName() + ". " + error;
    }
}

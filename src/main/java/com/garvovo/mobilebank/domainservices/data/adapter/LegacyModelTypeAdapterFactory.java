/*
 * Creates a LegacyModelAdapter for each strict subtype of BaseModel, building instances through
 * the type's public constructor that takes a JsonObject. For BaseModel itself and for every other
 * type it returns null, so Gson asks its remaining factories.
 */
package com.garvovo.mobilebank.domainservices.data.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

import java.lang.reflect.Constructor;

public class LegacyModelTypeAdapterFactory implements TypeAdapterFactory {
    private static final String TAG = LegacyModelTypeAdapterFactory.class.getSimpleName();

    @SuppressWarnings({"unchecked"})
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (BaseModel.class.isAssignableFrom(type.getRawType()) && type.getRawType() != BaseModel.class) {
            final Constructor<?> constructor;
            Class<?> rawType = type.getRawType();
            // getConstructor finds public constructors only, so a type whose JsonObject
            // constructor is not public fails here, when Gson first asks for its adapter rather
            // than while parsing.
            try {
                //noinspection JavaReflectionMemberAccess
                constructor = rawType.getConstructor(JsonObject.class);
            } catch (NoSuchMethodException e) {
                throw new UnsupportedOperationException(
                        classError(rawType, "Could not find usable constructor."), e
                );
            }

            return (TypeAdapter<T>) new LegacyModelAdapter<>(jsonObject -> {
                try {
                    // Any exception from reflection or from the constructor body surfaces as
                    // UnsupportedOperationException during deserialization.
                    return (BaseModel) constructor.newInstance(jsonObject);
                } catch (Exception e) {
                    throw new UnsupportedOperationException("Failed to invoke constructor" + constructor.toGenericString());
                }
            });
        }
        return null;
    }

    private static String classError(Class<?> cls, String error) {
        return "Failed to create type adapter for type " + cls.getName() + ". " + error;
    }
}

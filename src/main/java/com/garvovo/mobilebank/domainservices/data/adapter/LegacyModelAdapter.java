/*
 * Deserializes a JSON value into a BaseModel subtype by parsing it into an object tree and handing
 * that tree to a constructor callback, while any attempt to write a model throws.
 * LegacyModelTypeAdapterFactory supplies the callback, which invokes the model's JsonObject
 * constructor.
 */
package com.garvovo.mobilebank.domainservices.data.adapter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

import java.io.IOException;

public class LegacyModelAdapter<T extends BaseModel> extends TypeAdapter<T> {

    ///////////////////////////////////////////////////////////////////////////
    // Interfaces
    ///////////////////////////////////////////////////////////////////////////

    interface Constructor<T extends BaseModel> {
        /**
         * Builds one model from an already parsed object tree and is called once for each non-null
         * value read.
         */
        T construct(JsonObject value);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////

    private final Constructor<T> mConstructor;

    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////

    LegacyModelAdapter(Constructor<T> constructor) {
        mConstructor = constructor;
    }

    ///////////////////////////////////////////////////////////////////////////
    // TypeAdapter
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        throw new UnsupportedOperationException("Serialization is not needed for legacy models");
    }

    @Override
    public T read(JsonReader in) throws IOException {
        T model = null;

        // A JSON null is consumed and yields a null model, so the constructor callback only ever
        // receives objects.
        if (in.peek() != JsonToken.NULL) {
            JsonParser parser = new JsonParser();
            // The value must be a JSON object, because an array or a primitive fails this cast
            // with ClassCastException.
            JsonObject jsonObject = (JsonObject) parser.parse(in);
            model = mConstructor.construct(jsonObject);
        } else {
            in.nextNull();
        }

        return model;
    }

}

/*
 * Deserializes a model that carries a payload together with a list of metadata entries, all taken
 * from one JSON object. The object is read once into a tree, and the payload adapter decodes the
 * payload from that whole tree. The schema entries come from the array under the configured field
 * name. The constructor callback then receives the tree, the entries and the payload together.
 * ModelWithMetadataTypeAdapterFactory wires in the adapters and the callback.
 */
package com.garvovo.mobilebank.domainservices.data.adapter;

import com.google.gson.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.mobilebank.domainservices.data.model.common.ModelWithMetadata;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModelWithMetadataAdapter<T extends ValidatableModel, M extends ModelWithMetadata<T>> extends TypeAdapter<M> {

    private final Constructor<T, M> mConstructor;
    private final TypeAdapter<T> mPayloadAdapter;
    private final TypeAdapter<JsonObject> mJsonTreeAdapter;
    /**
     * Name of the field in the JSON object whose array holds the metadata entries.
     */
    private final String mSchemaName;
    private final TypeAdapter<MetadataModel> mMetadataModelTypeAdapter;

    /**
     * Constructs an {@code M} instance
     * @param <T> see {@link ModelWithMetadata}
     * @param <M> see {@link ModelWithMetadata}
     */
    public interface Constructor<T extends ValidatableModel, M extends ModelWithMetadata<T>> {
        /**
         * Receives the whole JSON object as metadata, the decoded schema entries and the payload
         * decoded from that same object.
         */
        M construct(JsonObject metadata, List<MetadataModel> schema, T payload);
    }

    public ModelWithMetadataAdapter(Constructor<T, M> constructor,
                                    TypeAdapter<T> payloadAdapter,
                                    TypeAdapter<JsonObject> jsonTreeAdapter,
                                    String schemaName,
                                    TypeAdapter<MetadataModel> metadataModelTypeAdapter) {
        this.mConstructor = constructor;
        this.mPayloadAdapter = payloadAdapter;
        this.mJsonTreeAdapter = jsonTreeAdapter;
        this.mSchemaName = schemaName;
        this.mMetadataModelTypeAdapter = metadataModelTypeAdapter;
    }

    @Override
    public void write(JsonWriter out, M value) throws IOException {
        // Writes nothing
    }

    @Override
    public M read(JsonReader in) throws IOException {
        M model = null;

        if (in.peek() != JsonToken.NULL) {
            // Create a tree out of the element that represents your complex Object field
            JsonObject jsonObject = mJsonTreeAdapter.read(in);
            // The payload is decoded from the full object, not from a nested field, so the payload
            // and the metadata share the same keys.
            T payload = mPayloadAdapter.fromJsonTree(jsonObject);
            List<MetadataModel> metadataModels = readSchema(jsonObject, mSchemaName, mMetadataModelTypeAdapter);
            // getAsJsonObject on a JsonObject returns that same object, so the callback gets the
            // tree that was already read.
            model = mConstructor.construct(jsonObject.getAsJsonObject(), metadataModels, payload);
        } else {
            in.nextNull();
        }

        return model;
    }

    private List<MetadataModel> readSchema(JsonObject jsonObject,
                                                 String schemaName,
                                                 TypeAdapter<MetadataModel> typeAdapter) {

        List<MetadataModel> schema = new ArrayList<>();
        // Each element of the schema array must be a JSON object, because getAsJsonObject throws
        // IllegalStateException for any other element.
        for (JsonElement je : GsonUtils.getJsonArray(jsonObject, schemaName, new JsonArray())) {
            MetadataModel model = typeAdapter.fromJsonTree(je.getAsJsonObject());
            schema.add(model);
        }

        // Wrapped as unmodifiable, and no other reference to the backing list remains, so the
        // entries stay fixed once the model holds them.
        return Collections.unmodifiableList(schema);
    }
}

/*
 * Converts MiniContractModel to and from a flat JSON object with the keys id, type and
 * displayName, using Gson's streaming reader and writer. write emits either a JSON null or that
 * object. read consumes a null token, or collects each member as a string into a JsonObject and
 * passes it to the model's JsonObject constructor, which validates it. A validation failure is
 * logged and returns null instead of throwing, so callers must accept a null model.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.typeadapters;

import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.MiniContractModel;

import java.io.IOException;

@Deprecated
public class MiniContractModelTypeAdapter extends TypeAdapter<MiniContractModel> {

    private static final String TAG = MiniContractModelTypeAdapter.class.getSimpleName();

    private interface JsonKeys {
        String ID = "id";
        String TYPE = "type";
        String DISPLAY_NAME = "displayName";
    }

    @Override
    public void write(JsonWriter out, MiniContractModel value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            writeMiniContractModel(out, value);
        }
    }

    @Override
    public MiniContractModel read(JsonReader in) throws IOException {

        MiniContractModel result = null;
        // Peeking first lets a JSON null become a null model instead of making beginObject fail.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        } else {
            result = readMiniContractModel(in);
        }
        return result;
    }

    private void writeMiniContractModel(JsonWriter writer, MiniContractModel value) throws IOException {
        writer.beginObject();
        writer.name(JsonKeys.ID).value(value.getId());
        // getType() must be non-null here, because toString is called on it.
        writer.name(JsonKeys.TYPE).value(value.getType().toString());
        writer.name(JsonKeys.DISPLAY_NAME).value(value.getDisplayName());
        writer.endObject();
    }

    private MiniContractModel readMiniContractModel(JsonReader reader) throws IOException {

        JsonObject json = new JsonObject();
        reader.beginObject();
        while (reader.hasNext()) {
            // nextString also accepts numeric tokens and returns their text, but a nested object,
            // array, boolean or null value makes it throw.
            json.addProperty(reader.nextName(), reader.nextString());
        }
        reader.endObject();

        MiniContractModel model = null;
        try {
            model = new MiniContractModel(json);
        } catch (JsonValidationException ex) {
            Logger.e(TAG, ex);
        }
        return model;
    }

}

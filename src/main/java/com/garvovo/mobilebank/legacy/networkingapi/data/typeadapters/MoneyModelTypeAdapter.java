/*
 * Converts MoneyModel to and from a flat JSON object holding amount and currencyCode, using Gson's
 * streaming API. A JSON null maps to a null model in both directions. On read, every member is
 * collected as a string into a JsonObject, and MoneyModel.loadFromJsonObject builds and validates
 * the model from it. A JsonValidationException is logged and turned into a null result, so callers
 * must handle null even when the input was a JSON object.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.typeadapters;

import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.io.IOException;

@Deprecated
public class MoneyModelTypeAdapter extends TypeAdapter<MoneyModel> {

    private static final String TAG = MoneyModelTypeAdapter.class.getSimpleName();

    private interface JsonKeys {
        String AMOUNT = "amount";
        String CURRENCY_CODE = "currencyCode";
    }

    @Override
    public void write(JsonWriter out, MoneyModel value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            writeMoneyModel(out, value);
        }
    }

    @Override
    public MoneyModel read(JsonReader in) throws IOException {

        MoneyModel result = null;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        } else {
            result = readMoneyModel(in);
        }
        return result;
    }

    private void writeMoneyModel(JsonWriter writer, MoneyModel value) throws IOException {
        writer.beginObject();
        // If the amount is written as a number, reading it back still works because nextString
        // returns a numeric token's text.
        writer.name(JsonKeys.AMOUNT).value(value.getAmount());
        writer.name(JsonKeys.CURRENCY_CODE).value(value.getCurrencyCode());
        writer.endObject();
    }

    private MoneyModel readMoneyModel(JsonReader reader) throws IOException {

        JsonObject json = new JsonObject();
        reader.beginObject();
        while (reader.hasNext()) {
            // Only string or numeric values are accepted here, and any other value type throws.
            json.addProperty(reader.nextName(), reader.nextString());
        }
        reader.endObject();

        MoneyModel model = null;
        try {
            model = MoneyModel.loadFromJsonObject(json);
        } catch (JsonValidationException ex) {
            Logger.e(TAG, ex);
        }
        return model;
    }

}

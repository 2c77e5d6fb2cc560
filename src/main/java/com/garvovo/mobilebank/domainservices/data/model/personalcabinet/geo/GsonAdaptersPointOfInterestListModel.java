/*
 * Converts a point-of-interest list model to and from a JSON object that holds a single "items"
 * array, and plugs into Gson as an adapter factory. The factory gives out an adapter only for the
 * list model or its immutable class. That adapter writes and reads each element through an item
 * adapter taken from the same Gson instance. Reading fills an immutable builder key by key and
 * builds the result once the object closes, and unknown keys are skipped so that extra JSON fields
 * do not break reading.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Utility type-adapter factory for {@link PointOfInterestListModel}
 *
 * @see PointOfInterestListModel
 */
@SuppressWarnings({"all"})
public final class GsonAdaptersPointOfInterestListModel implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // Returning null for any other type tells Gson this factory does not handle it, so Gson
        // asks the next registered factory.
        if (PointOfInterestListModelTypeAdapter.adapts(typeToken)) {
            return (TypeAdapter<T>) new PointOfInterestListModelTypeAdapter(gson);
        }
        return null;
    }

    @Override
    public String toString() {
        return "GsonAdaptersPointOfInterestListModel(PointOfInterestListModel)";
    }

    private static class PointOfInterestListModelTypeAdapter extends TypeAdapter<PointOfInterestListModel> {
        public final PointOfInterestModel itemsTypeSample = null;
        private final TypeAdapter<PointOfInterestModel> itemsTypeAdapter;
        PointOfInterestListModelTypeAdapter(Gson gson) {
            // The item adapter is resolved once here and reused for every element this adapter
            // instance writes or reads.
            this.itemsTypeAdapter = gson.getAdapter(PointOfInterestModel.class);
        }

        static boolean adapts(TypeToken<?> type) {
            // Matching is by exact class identity against the interface and its immutable class,
            // so any other implementation or subclass is not picked up by this factory.
            return PointOfInterestListModel.class == type.getRawType()
                || ImmutablePointOfInterestListModel.class == type.getRawType()
                ;
        }

        @Override
        public void write(JsonWriter out, PointOfInterestListModel value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            writePointOfInterestListModel(out, value);
        }

        @Override
        public PointOfInterestListModel read(JsonReader in) throws IOException {
            return readPointOfInterestListModel(in);
        }

        private void writePointOfInterestListModel(JsonWriter out, PointOfInterestListModel instance) throws IOException {
            out.beginObject();
            {
                // The array is always written, even with no elements, so an empty list comes out
                // as "items": [].
                List<PointOfInterestModel> value = instance.getItems();
                out.name("items");
                out.beginArray();
                for (PointOfInterestModel item : value) {
                    itemsTypeAdapter.write(out, item);
                }
                out.endArray();
            }
            out.endObject();
        }

        private PointOfInterestListModel readPointOfInterestListModel(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            ImmutablePointOfInterestListModel.Builder builderResult = ImmutablePointOfInterestListModel.builder();

            in.beginObject();
            while (in.hasNext()) {
                eachAttribute(in, builderResult);
            }
            in.endObject();
            return builderResult.build();
        }

        private void eachAttribute(JsonReader in, ImmutablePointOfInterestListModel.Builder builderResult) throws IOException {
            String attributeName = in.nextName();
            // Switching on the first character narrows the candidates before the full string
            // comparison; "items" is the only key recognised here.
            switch (attributeName.charAt(0)) {
                case 'i': {
                    if ("items".equals(attributeName)) {
                        readInItems(in, builderResult);
                        return;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // Any unmatched key reaches this line, including one that starts with 'i' but is not
            // "items". Its whole value, nested objects included, is consumed so that the reader
            // stands at the next key.
            in.skipValue();
        }

        private void readInItems(JsonReader in, ImmutablePointOfInterestListModel.Builder builderResult) throws IOException {
            // Three shapes are accepted. An array adds each element in order, an explicit null
            // adds nothing, and any other value is read as one item, so {"items": {...}} gives a
            // one-element list.
            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                while (in.hasNext()) {
                    // Each element goes through the item adapter. A repeated "items" key comes
                    // back through this path and calls addItems again for its own elements.
                    builderResult.addItems(itemsTypeAdapter.read(in));
                }
                in.endArray();
            } else if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                builderResult.addItems(itemsTypeAdapter.read(in));
            }
        }
    }
}

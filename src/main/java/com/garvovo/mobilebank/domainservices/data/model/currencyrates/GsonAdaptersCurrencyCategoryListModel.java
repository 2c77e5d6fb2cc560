/*
 * Provides a Gson type adapter that reads and writes CurrencyCategoryListModel values as a JSON
 * object with a single items key. The factory serves only the raw types CurrencyCategoryListModel
 * and ImmutableCurrencyCategoryListModel, and returns null for any other type so that Gson can try
 * other factories. Each element is handed to the adapter Gson provides for CurrencyCategoryModel,
 * which is fetched once in the constructor. Reading collects the elements into an
 * ImmutableCurrencyCategoryListModel builder and builds it once the object closes.
 */
package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("unused")
public final class GsonAdaptersCurrencyCategoryListModel implements TypeAdapterFactory {

    // TypeAdapterFactory

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        TypeAdapter<?> typeAdapter = null;

        if (CurrencyCategoryListModelTypeAdapter.adapts(type)) {
            typeAdapter = new CurrencyCategoryListModelTypeAdapter(gson);
        }
        return (TypeAdapter<T>) typeAdapter;
    }

    @Override
    public String toString() {
        return "GsonAdaptersCurrencyCategoryListModel(CurrencyCategoryListModel)";
    }

    // TypeAdapter for CurrencyCategoryListModel

    private static class CurrencyCategoryListModelTypeAdapter extends TypeAdapter<CurrencyCategoryListModel> {

        // Fields

        private final TypeAdapter<CurrencyCategoryModel> itemsTypeAdapter;

        @SuppressWarnings("FieldCanBeLocal")
        public final CurrencyCategoryModel itemsTypeSample = null;

        // Methods

        static boolean adapts(TypeToken<?> type) {
            boolean adapts = false;

            if (CurrencyCategoryListModel.class == type.getRawType()) {
                adapts = true;
            } else if (ImmutableCurrencyCategoryListModel.class == type.getRawType()) {
                adapts = true;
            }
            return adapts;
        }

        /**
         * Constructor
         */
        CurrencyCategoryListModelTypeAdapter(Gson gson) {
            super();
            // Looked up once and reused for every element, so item handling follows whatever
            // adapter this Gson has for CurrencyCategoryModel.
            this.itemsTypeAdapter = gson.getAdapter(CurrencyCategoryModel.class);
        }

        // TypeAdapter

        @Override
        public void write(JsonWriter out, CurrencyCategoryListModel value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                writeCurrencyCategoryListModel(out, value);
            }
        }

        @Override
        public CurrencyCategoryListModel read(JsonReader in) throws IOException {
            return readCurrencyCategoryListModel(in);
        }

        // Methods

        private void writeCurrencyCategoryListModel(JsonWriter out, CurrencyCategoryListModel currencyCategoryListModel) throws IOException {
            out.beginObject();

            // Writing always emits items as a JSON array, even for zero or one element, so an
            // empty list becomes "items": [].
            List<CurrencyCategoryModel> items = currencyCategoryListModel.getItems();
            {
                out.name("items");
                out.beginArray();

                for (CurrencyCategoryModel item : items) {
                    itemsTypeAdapter.write(out, item);
                }
                out.endArray();
            }
            out.endObject();
        }

        private CurrencyCategoryListModel readCurrencyCategoryListModel(JsonReader in) throws IOException {
            // A JSON null for the whole list yields null rather than an empty list model.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            ImmutableCurrencyCategoryListModel.Builder CurrencyCategoryListModelBuilder = ImmutableCurrencyCategoryListModel.builder();
            in.beginObject();

            while (in.hasNext()) {
                eachAttribute(in, CurrencyCategoryListModelBuilder);
            }

            in.endObject();
            // build runs only after endObject, so the model is built from a fully consumed object.
            return CurrencyCategoryListModelBuilder.build();
        }

        private void eachAttribute(JsonReader in, ImmutableCurrencyCategoryListModel.Builder CurrencyCategoryListModelBuilder) throws IOException {
            String attributeName = in.nextName();

            // Only the key items is read; any other key, such as "total", is skipped with
            // skipValue, so extra fields are ignored.
            switch (attributeName.charAt(0)) {
                case 'i': {
                    if ("items".equals(attributeName)) {
                        readInItems(in, CurrencyCategoryListModelBuilder);
                        return;
                    }
                    break;
                }
            }
            in.skipValue();
        }

        private void readInItems(JsonReader in, ImmutableCurrencyCategoryListModel.Builder CurrencyCategoryListModelBuilder) throws IOException {
            // Three shapes are accepted: an array adds each element in order, a JSON null adds
            // nothing, and any other value is read as a single element, so {"items": {...}} gives
            // the same result as a one-element array.
            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                while (in.hasNext()) {
                    CurrencyCategoryModel itemsInstance = itemsTypeAdapter.read(in);
                    CurrencyCategoryListModelBuilder.addItems(itemsInstance);
                }
                in.endArray();
            } else if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                CurrencyCategoryModel itemsInstance = itemsTypeAdapter.read(in);
                CurrencyCategoryListModelBuilder.addItems(itemsInstance);
            }
        }
    }
}

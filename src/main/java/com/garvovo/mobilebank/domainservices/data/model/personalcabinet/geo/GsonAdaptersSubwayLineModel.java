/*
 * Writes a subway line model as a JSON object of three string fields and rebuilds it from such an
 * object through its immutable builder, and is registered with Gson as an adapter factory. The
 * line has no nested types, so the adapter takes nothing from Gson and reads every value directly
 * from the stream. Reading accepts keys in any order and skips keys it does not know, and a JSON
 * null in place of the object reads as a null model.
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

/**
 * Utility type-adapter factory for {@link SubwayLineModel}
 *
 * @see SubwayLineModel
 */
@SuppressWarnings({"all"})
public final class GsonAdaptersSubwayLineModel implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // Null for other types lets Gson keep searching its factory list.
        if (SubwayLineModelTypeAdapter.adapts(typeToken)) {
            return (TypeAdapter<T>) new SubwayLineModelTypeAdapter(gson);
        }
        return null;
    }

    @Override
    public String toString() {
        return "GsonAdaptersSubwayLineModel(SubwayLineModel)";
    }

    private static class SubwayLineModelTypeAdapter extends TypeAdapter<SubwayLineModel> {
        /**
         * The Gson argument is not used, because all three fields are plain strings handled
         * directly by the reader and the writer.
         */
        SubwayLineModelTypeAdapter(@SuppressWarnings("unused") Gson gson) {
        }

        static boolean adapts(TypeToken<?> type) {
            // Only the interface and its immutable class match, by exact identity.
            return SubwayLineModel.class == type.getRawType()
                || ImmutableSubwayLineModel.class == type.getRawType()
                ;
        }

        @Override
        public void write(JsonWriter out, SubwayLineModel value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            writeSubwayLineModel(out, value);
        }

        @Override
        public SubwayLineModel read(JsonReader in) throws IOException {
            return readSubwayLineModel(in);
        }

        /**
         * The three keys are always written, in the order number, name, color. A null getter
         * result is passed to value(), which writes JSON null.
         */
        private void writeSubwayLineModel(JsonWriter out, SubwayLineModel instance) throws IOException {
            out.beginObject();
            {
                String value = instance.getNumber();
                out.name("number");
                out.value(value);
            }
            {
                String value = instance.getName();
                out.name("name");
                out.value(value);
            }
            {
                String value = instance.getColor();
                out.name("color");
                out.value(value);
            }
            out.endObject();
        }

        private SubwayLineModel readSubwayLineModel(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            ImmutableSubwayLineModel.Builder builderResult = ImmutableSubwayLineModel.builder();

            // Keys can come in any order; build is called only after the closing brace, so it sees
            // every value that was read.
            in.beginObject();
            while (in.hasNext()) {
                eachAttribute(in, builderResult);
            }
            in.endObject();
            return builderResult.build();
        }

        private void eachAttribute(JsonReader in, ImmutableSubwayLineModel.Builder builderResult) throws IOException {
            String attributeName = in.nextName();
            switch (attributeName.charAt(0)) {
                // "number" and "name" share a first letter, so both are tested in this branch;
                // "name" fails the first comparison and matches the second.
                case 'n': {
                    if ("number".equals(attributeName)) {
                        readInNumber(in, builderResult);
                        return;
                    }
                    if ("name".equals(attributeName)) {
                        readInName(in, builderResult);
                        return;
                    }
                    break;
                }
                case 'c': {
                    if ("color".equals(attributeName)) {
                        readInColor(in, builderResult);
                        return;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // Unknown keys, and keys like "code" that reach case 'c' but fail the full comparison,
            // have their value skipped so that reading can go on at the next key.
            in.skipValue();
        }

        private void readInNumber(JsonReader in, ImmutableSubwayLineModel.Builder builderResult) throws IOException {
            // nextString takes a string or a number, so a line number sent as 5 is stored as "5".
            // A JSON null here throws IllegalStateException.
            String valueResult = in.nextString();
            builderResult.number(valueResult);
        }

        private void readInName(JsonReader in, ImmutableSubwayLineModel.Builder builderResult) throws IOException {
            // The same nextString rule applies: a string or a number is accepted and null is not.
            String valueResult = in.nextString();
            builderResult.name(valueResult);
        }

        private void readInColor(JsonReader in, ImmutableSubwayLineModel.Builder builderResult) throws IOException {
            // The color is kept as whatever text arrives; its format is not checked here.
            String valueResult = in.nextString();
            builderResult.color(valueResult);
        }
    }
}

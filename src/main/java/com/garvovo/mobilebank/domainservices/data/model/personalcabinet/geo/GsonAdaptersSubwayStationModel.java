/*
 * Writes a subway station model as a JSON object with a name and a nested line, and reads such an
 * object back into an immutable station through its builder; it serves as a Gson adapter factory.
 * The nested line is never handled inline. When the adapter is built, it asks Gson for a
 * SubwayLineModel adapter and passes the line to that adapter in both directions, so the line's
 * JSON shape follows whatever the Gson instance has registered. Unknown keys are skipped while
 * reading.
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
 * Utility type-adapter factory for {@link SubwayStationModel}
 *
 * @see SubwayStationModel
 */
@SuppressWarnings({"all"})
public final class GsonAdaptersSubwayStationModel implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // Other types get null, so Gson moves on to its next factory.
        if (SubwayStationModelTypeAdapter.adapts(typeToken)) {
            return (TypeAdapter<T>) new SubwayStationModelTypeAdapter(gson);
        }
        return null;
    }

    @Override
    public String toString() {
        return "GsonAdaptersSubwayStationModel(SubwayStationModel)";
    }

    private static class SubwayStationModelTypeAdapter extends TypeAdapter<SubwayStationModel> {
        public final SubwayLineModel lineTypeSample = null;
        private final TypeAdapter<SubwayLineModel> lineTypeAdapter;
        SubwayStationModelTypeAdapter(Gson gson) {
            // The line adapter is resolved once per adapter instance. If a factory for
            // SubwayLineModel is registered on the same Gson, this picks up that factory's
            // adapter.
            this.lineTypeAdapter = gson.getAdapter(SubwayLineModel.class);
        }

        static boolean adapts(TypeToken<?> type) {
            // The match is by exact class identity, so only the interface and its immutable class
            // are handled.
            return SubwayStationModel.class == type.getRawType()
                || ImmutableSubwayStationModel.class == type.getRawType()
                ;
        }

        @Override
        public void write(JsonWriter out, SubwayStationModel value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            writeSubwayStationModel(out, value);
        }

        @Override
        public SubwayStationModel read(JsonReader in) throws IOException {
            return readSubwayStationModel(in);
        }

        private void writeSubwayStationModel(JsonWriter out, SubwayStationModel instance) throws IOException {
            out.beginObject();
            {
                String value = instance.getName();
                out.name("name");
                // A null name is passed to value(), which writes JSON null.
                out.value(value);
            }
            {
                SubwayLineModel value = instance.getLine();
                out.name("line");
                // The line is given to its delegate even when null, so whether a null line is
                // written as null depends on that delegate.
                lineTypeAdapter.write(out, value);
            }
            out.endObject();
        }

        private SubwayStationModel readSubwayStationModel(JsonReader in) throws IOException {
            // A JSON null in place of the station returns null instead of building an empty
            // station.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            ImmutableSubwayStationModel.Builder builderResult = ImmutableSubwayStationModel.builder();

            in.beginObject();
            while (in.hasNext()) {
                eachAttribute(in, builderResult);
            }
            in.endObject();
            return builderResult.build();
        }

        private void eachAttribute(JsonReader in, ImmutableSubwayStationModel.Builder builderResult) throws IOException {
            String attributeName = in.nextName();
            // Each of the two letters holds one known key; any other first letter goes straight to
            // skipValue.
            switch (attributeName.charAt(0)) {
                case 'n': {
                    if ("name".equals(attributeName)) {
                        readInName(in, builderResult);
                        return;
                    }
                    break;
                }
                case 'l': {
                    if ("line".equals(attributeName)) {
                        readInLine(in, builderResult);
                        return;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // An unrecognised key has its whole value consumed, nested objects included, so that
            // the loop in readSubwayStationModel resumes at the next key.
            in.skipValue();
        }

        private void readInName(JsonReader in, ImmutableSubwayStationModel.Builder builderResult) throws IOException {
            // nextString accepts a string or a number; a JSON null name throws
            // IllegalStateException.
            String valueResult = in.nextString();
            builderResult.name(valueResult);
        }

        private void readInLine(JsonReader in, ImmutableSubwayStationModel.Builder builderResult) throws IOException {
            // Null handling for the line, and the shapes it accepts, rest with the delegate.
            SubwayLineModel valueResult = lineTypeAdapter.read(in);
            builderResult.line(valueResult);
        }
    }
}

/*
 * Provides a Gson type adapter that streams EndpointModel values to and from JSON by hand rather
 * than through reflection. The factory returns an adapter only when the requested raw type is
 * exactly EndpointModel or ImmutableEndpointModel, and null otherwise, so Gson moves on to its
 * other factories. Reading fills an ImmutableEndpointModel builder key by key and then builds it,
 * which means the builder's required-field checks decide whether the input is accepted. Writing
 * emits id, description and url as one object, and URI values pass through the URI adapter of the
 * same Gson instance.
 */
package com.garvovo.mobilebank.domainservices.data.model.config;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.URI;

@SuppressWarnings("unused")
public final class GsonAdaptersEndpointModel implements TypeAdapterFactory {

    // TypeAdapterFactory

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        TypeAdapter<?> typeAdapter = null;

        if (EndpointModelTypeAdapter.adapts(type)) {
            typeAdapter = new EndpointModelTypeAdapter(gson);
        }
        return (TypeAdapter<T>) typeAdapter;
    }

    @Override
    public String toString() {
        return "GsonAdaptersEndpointModel(EndpointModel)";
    }

    // TypeAdapter for EndpointModel

    private static class EndpointModelTypeAdapter extends TypeAdapter<EndpointModel> {

        // Fields

        private final TypeAdapter<URI> uriTypeAdapter;

        @SuppressWarnings("FieldCanBeLocal")
        public final URI uriTypeSample = null;

        // Methods

        static boolean adapts(TypeToken<?> type) {
            boolean adapts = false;

            if (EndpointModel.class == type.getRawType()) {
                adapts = true;
            } else if (ImmutableEndpointModel.class == type.getRawType()) {
                adapts = true;
            }
            return adapts;
        }

        /**
         * Constructor
         */
        EndpointModelTypeAdapter(Gson gson) {
            super();
            // The URI adapter is looked up once here and reused for every read and write, so it
            // follows any URI adapter registered on this Gson.
            this.uriTypeAdapter = gson.getAdapter(URI.class);
        }

        // TypeAdapter

        @Override
        public void write(JsonWriter out, EndpointModel value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                writeEndpointModel(out, value);
            }
        }

        @Override
        public EndpointModel read(JsonReader in) throws IOException {
            return readEndpointModel(in);
        }

        // Methods

        private void writeEndpointModel(JsonWriter out, EndpointModel endpointModel) throws IOException {
            out.beginObject();
            out.name("id");
            out.value(endpointModel.getTag());
            out.name("description");
            out.value(endpointModel.getDescription());
            out.name("url");
            uriTypeAdapter.write(out, endpointModel.getUri());
            out.endObject();
        }

        private EndpointModel readEndpointModel(JsonReader in) throws IOException {
            // A JSON null yields a null model; going on would reach build with no attributes set,
            // and build would fail.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            ImmutableEndpointModel.Builder EndpointModelBuilder = ImmutableEndpointModel.builder();
            in.beginObject();

            while (in.hasNext()) {
                eachAttribute(in, EndpointModelBuilder);
            }

            in.endObject();
            // build throws IllegalStateException that names the missing attributes; for example,
            // an object that holds only id reports description and uri.
            return EndpointModelBuilder.build();
        }

        private void eachAttribute(JsonReader in, ImmutableEndpointModel.Builder EndpointModelBuilder) throws IOException {
            String attributeName = in.nextName();

            // The first character narrows the candidates before the exact comparison; a name that
            // matches no case, such as "title", falls through to skipValue, so unknown keys are
            // ignored.
            switch (attributeName.charAt(0)) {
                case 'i': {
                    if ("id".equals(attributeName)) {
                        readInTag(in, EndpointModelBuilder);
                        return;
                    }
                    break;
                }
                case 'd': {
                    if ("description".equals(attributeName)) {
                        readInDescription(in, EndpointModelBuilder);
                        return;
                    }
                    break;
                }
                case 'u': {
                    if ("url".equals(attributeName)) {
                        readInUri(in, EndpointModelBuilder);
                        return;
                    }
                    break;
                }
            }
            in.skipValue();
        }

        private void readInTag(JsonReader in, ImmutableEndpointModel.Builder EndpointModelBuilder) throws IOException {
            // nextString fails on a JSON null and the builder rejects null, so the tag can never
            // be null; a repeated id key replaces the earlier value.
            EndpointModelBuilder.tag(in.nextString());
        }

        private void readInDescription(JsonReader in, ImmutableEndpointModel.Builder EndpointModelBuilder) throws IOException {
            EndpointModelBuilder.description(in.nextString());
        }

        private void readInUri(JsonReader in, ImmutableEndpointModel.Builder EndpointModelBuilder) throws IOException {
            // If the URI adapter returns null, the builder's uri setter throws
            // NullPointerException with the message uri.
            EndpointModelBuilder.uri(uriTypeAdapter.read(in));
        }
    }
}

/*
 * Serializes and deserializes AuthenticationModel through a streaming adapter. The factory answers
 * only for AuthenticationModel and ImmutableAuthenticationModel. The adapter reads each object
 * field by field into an ImmutableAuthenticationModel builder, delegating callback and error
 * elements to Gson's adapters for CallbackModel and ErrorModel, and writes the fields back in a
 * fixed order. Unknown fields are skipped, and null string fields leave the builder untouched.
 */
package com.garvovo.mobilebank.domainservices.data.model.authentication;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

@SuppressWarnings({"all"})
public final class GsonAdaptersAuthenticationModel implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

        // The match is on the exact raw type, so any other subclass of AuthenticationModel gets
        // null here and falls to the remaining factories.
        if (AuthenticationModelTypeAdapter.adapts(type)) {
            @SuppressWarnings("unchecked")
            final TypeAdapter<T> adapter =
                    (TypeAdapter<T>) new AuthenticationModelTypeAdapter(gson);
            return adapter;
        }

        return null;
    }

    @Override
    public String toString() {
        return "GsonAdaptersAuthenticationModel" + "(AuthenticationModel)";
    }

    private static class AuthenticationModelTypeAdapter extends TypeAdapter<AuthenticationModel> {

        private final TypeAdapter<CallbackModel> callbacksTypeAdapter;
        public final CallbackModel callbacksTypeSample = null;

        private final TypeAdapter<ErrorModel> errorsTypeAdapter;
        public final ErrorModel errorsTypeSample = null;

        AuthenticationModelTypeAdapter(Gson gson) {
            // The element adapters are resolved once, when Gson creates this adapter, and reused
            // for every list element.
            this.callbacksTypeAdapter = gson.getAdapter(CallbackModel.class);
            this.errorsTypeAdapter = gson.getAdapter(ErrorModel.class);
        }

        static boolean adapts(TypeToken<?> type) {
            return AuthenticationModel.class == type.getRawType()
                    || ImmutableAuthenticationModel.class == type.getRawType();
        }

        @Override
        public void write(JsonWriter out, AuthenticationModel instance) throws IOException {
            // A null model becomes a JSON null rather than an empty object.
            if (instance == null) {
                out.nullValue();
            } else {
                writeAuthenticationModel(out, instance);
            }
        }

        private void writeAuthenticationModel(JsonWriter out, AuthenticationModel instance)
                throws IOException {
            // Output order is always version, header, template, callbacks, errors, whatever order
            // the fields had when they were read.
            out.beginObject();
            String _value_version = instance.getVersion();
            // A null string field is omitted unless the writer serializes nulls, in which case it
            // is written as an explicit null.
            if (_value_version != null) {
                out.name("version");
                out.value(_value_version);
            } else if (out.getSerializeNulls()) {
                out.name("version");
                out.nullValue();
            }
            String _value_header = instance.getHeader();
            if (_value_header != null) {
                out.name("header");
                out.value(_value_header);
            } else if (out.getSerializeNulls()) {
                out.name("header");
                out.nullValue();
            }
            String _value_template = instance.getTemplate();
            if (_value_template != null) {
                out.name("template");
                out.value(_value_template);
            } else if (out.getSerializeNulls()) {
                out.name("template");
                out.nullValue();
            }
            List<CallbackModel> _value_callbacks = instance.getCallbacks();
            // The callbacks and errors arrays are always written, as an empty array when the list
            // has no elements.
            out.name("callbacks");
            out.beginArray();
            for (CallbackModel _v_callbacks : _value_callbacks) {
                callbacksTypeAdapter.write(out, _v_callbacks);
            }
            out.endArray();
            List<ErrorModel> _value_errors = instance.getErrors();
            out.name("errors");
            out.beginArray();
            for (ErrorModel _v_errors : _value_errors) {
                errorsTypeAdapter.write(out, _v_errors);
            }
            out.endArray();
            out.endObject();
        }

        @Override
        public AuthenticationModel read(JsonReader in) throws IOException {
            // A top-level JSON null is consumed and yields a null model instead of an empty one.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return readAuthenticationModel(in);
        }

        private AuthenticationModel readAuthenticationModel(JsonReader in) throws IOException {
            ImmutableAuthenticationModel.Builder builder = ImmutableAuthenticationModel.builder();
            in.beginObject();
            // Each iteration consumes exactly one name and its value, so the loop ends at the
            // closing brace.
            while (in.hasNext()) {
                eachAttribute(in, builder);
            }
            in.endObject();
            return builder.build();
        }

        private void eachAttribute(JsonReader in, ImmutableAuthenticationModel.Builder builder)
                throws IOException {
            String attributeName = in.nextName();
            // Switching on the first character narrows the candidates to one key before the full
            // string comparison, so a name that shares only the first letter, such as "code",
            // falls through to skipValue.
            switch (attributeName.charAt(0)) {
                case 'c':
                    if ("callbacks".equals(attributeName)) {
                        readInCallbacks(in, builder);
                        return;
                    }
                    break;

                case 'e':
                    if ("errors".equals(attributeName)) {
                        readInErrors(in, builder);
                        return;
                    }
                    break;

                case 'h':
                    if ("header".equals(attributeName)) {
                        readInHeader(in, builder);
                        return;
                    }
                    break;

                case 't':
                    if ("template".equals(attributeName)) {
                        readInTemplate(in, builder);
                        return;
                    }
                    break;

                case 'v':
                    if ("version".equals(attributeName)) {
                        readInVersion(in, builder);
                        return;
                    }
                    break;

                default:
                    break;
            }
            // Unknown keys are skipped together with their whole value, nested objects included,
            // so extra fields do not fail the read.
            in.skipValue();
        }

        private void readInVersion(JsonReader in, ImmutableAuthenticationModel.Builder builder)
                throws IOException {
            // A JSON null is consumed and leaves version unset in the builder; header and template
            // below are handled the same way.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                // nextString also accepts a JSON number and returns its text, so 2 becomes "2",
                // while a boolean or an object fails with IllegalStateException.
                builder.version(in.nextString());
            }
        }

        private void readInHeader(JsonReader in, ImmutableAuthenticationModel.Builder builder)
                throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                builder.header(in.nextString());
            }
        }

        private void readInTemplate(JsonReader in, ImmutableAuthenticationModel.Builder builder)
                throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                builder.template(in.nextString());
            }
        }

        private void readInCallbacks(JsonReader in, ImmutableAuthenticationModel.Builder builder)
                throws IOException {

            // An array adds each element in order, so an array of two objects adds two callbacks.
            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                while (in.hasNext()) {
                    builder.addCallbacks(callbacksTypeAdapter.read(in));
                }
                in.endArray();
            } else if (in.peek() == JsonToken.NULL) {
                // A null value adds no callbacks.
                in.nextNull();
            } else {
                // Any other value is read as a single callback, so "callbacks": {...} yields a
                // one-element list.
                builder.addCallbacks(callbacksTypeAdapter.read(in));
            }
        }

        private void readInErrors(JsonReader in, ImmutableAuthenticationModel.Builder builder)
                throws IOException {

            // Errors follow the same three cases as callbacks: an array, null, or one bare
            // element.
            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                while (in.hasNext()) {
                    builder.addErrors(errorsTypeAdapter.read(in));
                }
                in.endArray();
            } else if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                builder.addErrors(errorsTypeAdapter.read(in));
            }
        }
    }
}

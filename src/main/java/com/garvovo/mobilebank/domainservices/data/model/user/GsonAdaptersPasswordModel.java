/*
 * Converts PasswordModel values to and from JSON for Gson, with a factory that answers only for
 * the abstract model and its immutable class. Writing emits hasPassword, policyDescription and
 * isCompliant, then the nested complexity object through Gson's ComplexityModel adapter, which is
 * fetched once in the constructor. A missing complexity is written as null only when the writer
 * serializes nulls, otherwise its key is left out. Reading streams fields into an immutable
 * builder, skips unknown keys and treats a null complexity as absent.
 */
package com.garvovo.mobilebank.domainservices.data.model.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Utility type adapter factory for immutable objects.
 */
public final class GsonAdaptersPasswordModel implements TypeAdapterFactory {
  @SuppressWarnings("unchecked")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (PasswordModelTypeAdapter.adapts(type)) {
      return (TypeAdapter<T>) new PasswordModelTypeAdapter(gson);
    }
    return null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersPasswordModel(PasswordModel)";
  }

  private static class PasswordModelTypeAdapter extends TypeAdapter<PasswordModel> {
    private final TypeAdapter<ComplexityModel> complexityTypeAdapter;
    public final ComplexityModel complexityTypeSample = null;

    PasswordModelTypeAdapter(Gson gson) {
      // Fetched once from Gson so every nested complexity value reuses the same adapter.
      this.complexityTypeAdapter = gson.getAdapter(ComplexityModel.class);
    }

    static boolean adapts(TypeToken<?> type) {
      return PasswordModel.class == type.getRawType()
          || ImmutablePasswordModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, PasswordModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writePasswordModel(out, value);
      }
    }

    @Override
    public PasswordModel read(JsonReader in) throws IOException {
      return readPasswordModel(in);
    }

    private void writePasswordModel(JsonWriter out, PasswordModel value) throws IOException {
      out.beginObject();
      out.name("hasPassword");
      out.value(value.hasPassword());
      out.name("policyDescription");
      out.value(value.getPolicyDescription());
      out.name("isCompliant");
      out.value(value.isCompliant());
      ComplexityModel complexity = value.getComplexity();
      // Only a present complexity is handed to the nested adapter, which writes it as a full
      // object.
      if (complexity != null) {
        out.name("complexity");
        complexityTypeAdapter.write(out, complexity);
      } else {
        // getSerializeNulls reflects the writer's setting, such as a Gson built with
        // serializeNulls(); without it a null complexity produces no key, so the object ends right
        // after isCompliant.
        if (out.getSerializeNulls()) {
          out.name("complexity");
          out.nullValue();
        }
      }
      out.endObject();
    }

    private PasswordModel readPasswordModel(JsonReader in) throws IOException {
      // A JSON null in place of the whole object returns null after nextNull consumes the token.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutablePasswordModel.Builder builder = ImmutablePasswordModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutablePasswordModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // Each case confirms the full name after matching its first letter; for example
      // "isCompliant" goes to case 'i', and a key like "id" fails the check and is skipped.
      switch (attributeName.charAt(0)) {
      case 'h':
        if ("hasPassword".equals(attributeName)) {
          readInHasPassword(in, builder);
          return;
        }
        break;
      case 'p':
        if ("policyDescription".equals(attributeName)) {
          readInPolicyDescription(in, builder);
          return;
        }
        break;
      case 'i':
        if ("isCompliant".equals(attributeName)) {
          readInIsCompliant(in, builder);
          return;
        }
        break;
      case 'c':
        if ("complexity".equals(attributeName)) {
          readInComplexity(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      // Unrecognized keys have their whole value skipped, nested structures included, keeping the
      // reader aligned.
      in.skipValue();
    }

    private void readInHasPassword(JsonReader in, ImmutablePasswordModel.Builder builder) throws IOException {
      // nextBoolean accepts only the true and false literals; a quoted "true" throws
      // IllegalStateException.
      boolean value = in.nextBoolean();
      builder.hasPassword(value);
    }

    private void readInPolicyDescription(JsonReader in, ImmutablePasswordModel.Builder builder) throws IOException {
      String value = in.nextString();
      builder.policyDescription(value);
    }

    private void readInIsCompliant(JsonReader in, ImmutablePasswordModel.Builder builder) throws IOException {
      boolean value = in.nextBoolean();
      builder.isCompliant(value);
    }

    private void readInComplexity(JsonReader in, ImmutablePasswordModel.Builder builder) throws IOException {
      // A JSON null is consumed and the builder's complexity is left unset instead of being passed
      // a null.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        builder.complexity(complexityTypeAdapter.read(in));
      }
    }
  }
}

/*
 * Converts ComplexityGroupModel values to and from JSON by hand for Gson. The factory returns an
 * adapter only when Gson asks for the abstract model or its immutable class, and null otherwise so
 * Gson moves on to other factories. Writing emits name, minRate and maxRate in that order; reading
 * streams one object's fields into an immutable builder, skipping keys it does not know, and
 * builds the result after the closing brace is consumed.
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
public final class GsonAdaptersComplexityGroupModel implements TypeAdapterFactory {
  @SuppressWarnings("unchecked")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (ComplexityGroupModelTypeAdapter.adapts(type)) {
      return (TypeAdapter<T>) new ComplexityGroupModelTypeAdapter(gson);
    }
    return null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersComplexityGroupModel(ComplexityGroupModel)";
  }

  private static class ComplexityGroupModelTypeAdapter extends TypeAdapter<ComplexityGroupModel> {
    ComplexityGroupModelTypeAdapter(Gson gson) {
    }

    /**
     * Compares raw classes exactly, so any subclass other than the immutable one is not matched by
     * this factory.
     */
    static boolean adapts(TypeToken<?> type) {
      return ComplexityGroupModel.class == type.getRawType()
          || ImmutableComplexityGroupModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, ComplexityGroupModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeComplexityGroupModel(out, value);
      }
    }

    @Override
    public ComplexityGroupModel read(JsonReader in) throws IOException {
      return readComplexityGroupModel(in);
    }

    private void writeComplexityGroupModel(JsonWriter out, ComplexityGroupModel value) throws IOException {
      out.beginObject();
      out.name("name");
      out.value(value.getName());
      out.name("minRate");
      out.value(value.getMinRate());
      out.name("maxRate");
      out.value(value.getMaxRate());
      out.endObject();
    }

    private ComplexityGroupModel readComplexityGroupModel(JsonReader in) throws IOException {
      // A JSON null becomes a null model; nextNull consumes the token so the reader moves past it
      // instead of stopping on it.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutableComplexityGroupModel.Builder builder = ImmutableComplexityGroupModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableComplexityGroupModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // Switching on the first character narrows the string tests; for example "maxRate" lands in
      // case 'm', fails the minRate test and matches the second one.
      switch (attributeName.charAt(0)) {
      case 'n':
        if ("name".equals(attributeName)) {
          readInName(in, builder);
          return;
        }
        break;
      case 'm':
        if ("minRate".equals(attributeName)) {
          readInMinRate(in, builder);
          return;
        }
        if ("maxRate".equals(attributeName)) {
          readInMaxRate(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      // Reached for any unrecognized key, including ones that share a first letter such as "mode";
      // skipValue discards the whole value, nested objects included, so the next nextName call
      // stays aligned.
      in.skipValue();
    }

    private void readInName(JsonReader in, ImmutableComplexityGroupModel.Builder builder) throws IOException {
      // nextString also accepts a number token and returns its text, but throws on a JSON null.
      String value = in.nextString();
      builder.name(value);
    }

    private void readInMinRate(JsonReader in, ImmutableComplexityGroupModel.Builder builder) throws IOException {
      // nextInt accepts a quoted integer such as "3" but throws NumberFormatException for a
      // fractional value like 2.5.
      int value = in.nextInt();
      builder.minRate(value);
    }

    private void readInMaxRate(JsonReader in, ImmutableComplexityGroupModel.Builder builder) throws IOException {
      int value = in.nextInt();
      builder.maxRate(value);
    }
  }
}

/*
 * Converts ErrorModel values to and from flat JSON objects with the string keys name, code and
 * value. The factory hands out an adapter only for ErrorModel or ImmutableErrorModel raw types.
 * Writing always emits value but emits name and code only when present, or as nulls when the
 * writer serializes nulls. Reading fills an ImmutableErrorModel builder one key at a time and
 * skips unknown keys.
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

/**
 * Gson TypeAdapters for {@link ErrorModel}s.
 */
public final class GsonAdaptersErrorModel implements TypeAdapterFactory {

  @SuppressWarnings({"unchecked", "rawtypes", "deprecation"})
  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (ErrorModelTypeAdapter.adapts(type)) {
      return (TypeAdapter<T>) new ErrorModelTypeAdapter(gson);
    }
    return null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersErrorModel(ErrorModel)";
  }

  private static class ErrorModelTypeAdapter extends TypeAdapter<ErrorModel> {

    static boolean adapts(TypeToken<?> type) {
      return ErrorModel.class == type.getRawType() || ImmutableErrorModel.class == type.getRawType();
    }

    /**
     * The Gson instance is not needed because every field is a plain string.
     */
    ErrorModelTypeAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, ErrorModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeErrorModel(out, value);
      }
    }

    @Override
    public ErrorModel read(JsonReader in) throws IOException {
      return readErrorModel(in);
    }

    private void writeErrorModel(JsonWriter writer, ErrorModel instance) throws IOException {
      writer.beginObject();
      String name = instance.getName();
      if (name != null) {
        writer.name("name");
        writer.value(name);
      } else if (writer.getSerializeNulls()) {
        writer.name("name");
        writer.nullValue();
      }
      String code = instance.getCode();
      if (code != null) {
        writer.name("code");
        writer.value(code);
      } else if (writer.getSerializeNulls()) {
        writer.name("code");
        writer.nullValue();
      }
      // Value is written with no null branch. JsonWriter.value(String) writes a JSON null when
      // given null.
      writer.name("value");
      writer.value(instance.getValue());
      writer.endObject();
    }

    private ErrorModel readErrorModel(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      ImmutableErrorModel.Builder builder = ImmutableErrorModel.builder();
      reader.beginObject();
      while (reader.hasNext()) {
        eachAttribute(reader, builder);
      }
      reader.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader reader, ImmutableErrorModel.Builder builder)
        throws IOException {
      String attributeName = reader.nextName();
      // The first character selects the single key that could match, and a full equals check
      // confirms it. Any name that fails falls through to skipValue.
      switch (attributeName.charAt(0)) {
      case 'n':
        if ("name".equals(attributeName)) {
          readInName(reader, builder);
          return;
        }
        break;
      case 'c':
        if ("code".equals(attributeName)) {
          readInCode(reader, builder);
          return;
        }
        break;
      case 'v':
        if ("value".equals(attributeName)) {
          readInValue(reader, builder);
          return;
        }
        break;
      default:
        break;
      }
      reader.skipValue();
    }

    private void readInName(JsonReader reader, ImmutableErrorModel.Builder builder) throws IOException {
      // A JSON null leaves name unset in the builder instead of storing null.
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      } else {
        builder.name(reader.nextString());
      }
    }

    private void readInCode(JsonReader reader, ImmutableErrorModel.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      } else {
        builder.code(reader.nextString());
      }
    }

    private void readInValue(JsonReader reader, ImmutableErrorModel.Builder builder) throws IOException {
      // No null branch here: a JSON null for value makes nextString throw IllegalStateException,
      // while a number is returned as its string form.
      builder.value(reader.nextString());
    }
  }
}

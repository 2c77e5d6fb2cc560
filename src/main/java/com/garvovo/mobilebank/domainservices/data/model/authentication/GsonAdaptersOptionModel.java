/*
 * Converts OptionModel values to and from JSON objects holding two optional strings, name and
 * value. GsonAdaptersCallbackModel reaches this adapter through Gson when it reads or writes each
 * element of a callback's options list. A JSON null for either key, or a missing key, leaves that
 * builder property unset. Unknown keys are skipped, so extra fields on an option do not stop
 * parsing.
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
 * Gson TypeAdapters for {@link OptionModel}s.
 */
public final class GsonAdaptersOptionModel implements TypeAdapterFactory {

  @SuppressWarnings({"unchecked", "rawtypes", "deprecation"})
  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (OptionModelTypeAdapter.adapts(type)) {
      return (TypeAdapter<T>) new OptionModelTypeAdapter(gson);
    }
    return null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersOptionModel(OptionModel)";
  }

  private static class OptionModelTypeAdapter extends TypeAdapter<OptionModel> {

    static boolean adapts(TypeToken<?> type) {
      // Matching is by exact raw class, so the interface and its immutable implementation share
      // this adapter.
      return OptionModel.class == type.getRawType() || ImmutableOptionModel.class == type.getRawType();
    }

    /**
     * No delegate adapters are needed because both fields are strings.
     */
    OptionModelTypeAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, OptionModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeOptionModel(out, value);
      }
    }

    @Override
    public OptionModel read(JsonReader in) throws IOException {
      return readOptionModel(in);
    }

    /**
     * Name comes before value. Either is left out when null unless the writer serializes nulls; an
     * option with both null then becomes {}.
     */
    private void writeOptionModel(JsonWriter writer, OptionModel instance) throws IOException {
      writer.beginObject();
      String name = instance.getName();
      if (name != null) {
        writer.name("name");
        writer.value(name);
      } else if (writer.getSerializeNulls()) {
        writer.name("name");
        writer.nullValue();
      }
      String value = instance.getValue();
      if (value != null) {
        writer.name("value");
        writer.value(value);
      } else if (writer.getSerializeNulls()) {
        writer.name("value");
        writer.nullValue();
      }
      writer.endObject();
    }

    /**
     * A JSON null element yields null here, and the caller decides what to do with it.
     */
    private OptionModel readOptionModel(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      ImmutableOptionModel.Builder builder = ImmutableOptionModel.builder();
      reader.beginObject();
      while (reader.hasNext()) {
        eachAttribute(reader, builder);
      }
      reader.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader reader, ImmutableOptionModel.Builder builder)
        throws IOException {
      String attributeName = reader.nextName();
      // The dispatch is the same as in the other adapters. For example, "nickname" matches case
      // 'n' but fails the equals check, so its value is skipped.
      switch (attributeName.charAt(0)) {
      case 'n':
        if ("name".equals(attributeName)) {
          readInName(reader, builder);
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

    private void readInName(JsonReader reader, ImmutableOptionModel.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      } else {
        builder.name(reader.nextString());
      }
    }

    private void readInValue(JsonReader reader, ImmutableOptionModel.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      } else {
        builder.value(reader.nextString());
      }
    }
  }
}

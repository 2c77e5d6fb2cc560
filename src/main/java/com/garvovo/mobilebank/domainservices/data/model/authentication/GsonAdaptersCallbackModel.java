/*
 * Converts CallbackModel values to and from JSON objects for Gson. Gson calls create for each
 * requested type, and this factory answers only for CallbackModel and ImmutableCallbackModel. The
 * returned adapter takes its CallbackType and OptionModel adapters from the same Gson instance, so
 * registered adapters for those types are used for nested values. Writing emits the keys in a
 * fixed order. Reading accepts them in any order, collects them in an ImmutableCallbackModel
 * builder, and ignores unknown keys.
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

/**
 * Gson TypeAdapters for {@link CallbackModel}s.
 */
public final class GsonAdaptersCallbackModel implements TypeAdapterFactory {

  /**
   * Returning null for any other type is the Gson convention that lets the next registered factory
   * try. The cast is unchecked but holds because adapts has matched the raw type.
   */
  @SuppressWarnings({"unchecked", "rawtypes", "deprecation"})
  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (CallbackModelTypeAdapter.adapts(type)) {
      return (TypeAdapter<T>) new CallbackModelTypeAdapter(gson);
    }
    return null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersCallbackModel(CallbackModel)";
  }

  private static class CallbackModelTypeAdapter extends TypeAdapter<CallbackModel> {

    /**
     * Compares raw types exactly, so subclasses other than ImmutableCallbackModel and generic
     * wrappers around these types are not claimed by this adapter.
     */
    static boolean adapts(TypeToken<?> type) {
      return CallbackModel.class == type.getRawType()
              || ImmutableCallbackModel.class == type.getRawType();
    }

    /**
     * Both delegates are looked up once in the constructor and reused for every value this adapter
     * instance handles.
     */
    private final TypeAdapter<CallbackType> typeTypeAdapter;
    private final TypeAdapter<OptionModel> optionsTypeAdapter;

    CallbackModelTypeAdapter(Gson gson) {
        typeTypeAdapter = gson.getAdapter(CallbackType.class);
        optionsTypeAdapter = gson.getAdapter(OptionModel.class);
    }

    public final CallbackType typeTypeSample = null;
    public final OptionModel optionsTypeSample = null;

    /**
     * A null model becomes a JSON null, so a missing callback inside a larger document round-trips
     * as null.
     */
    @Override
    public void write(JsonWriter out, CallbackModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeCallbackModel(out, value);
      }
    }

    @Override
    public CallbackModel read(JsonReader in) throws IOException {
      return readCallbackModel(in);
    }

    /**
     * Keys are written in this order: name, prompt, type, watermark, hint, mask, value, default,
     * options.
     */
    private void writeCallbackModel(JsonWriter writer, CallbackModel instance) throws IOException {
      writer.beginObject();
      writer.name("name");
      writer.value(instance.getName());
      String prompt = instance.getPrompt();
      // Optional strings follow one rule: a non-null value is written, and a null is written as an
      // explicit null only when the writer serializes nulls; otherwise the key is left out.
      if (prompt != null) {
        writer.name("prompt");
        writer.value(prompt);
      } else if (writer.getSerializeNulls()) {
        writer.name("prompt");
        writer.nullValue();
      }
      // The type key is always written, and its encoding is left entirely to the delegate adapter.
      writer.name("type");
      typeTypeAdapter.write(writer, instance.getType());
      String watermark = instance.getWatermark();
      if (watermark != null) {
        writer.name("watermark");
        writer.value(watermark);
      } else if (writer.getSerializeNulls()) {
        writer.name("watermark");
        writer.nullValue();
      }
      String hint = instance.getHint();
      if (hint != null) {
        writer.name("hint");
        writer.value(hint);
      } else if (writer.getSerializeNulls()) {
        writer.name("hint");
        writer.nullValue();
      }
      String mask = instance.getMask();
      if (mask != null) {
        writer.name("mask");
        writer.value(mask);
      } else if (writer.getSerializeNulls()) {
        writer.name("mask");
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
      String defaultValue = instance.getDefaultValue();
      if (defaultValue != null) {
        // The defaultValue property appears in JSON under the key default, and eachAttribute reads
        // it back from that same key.
        writer.name("default");
        writer.value(defaultValue);
      } else if (writer.getSerializeNulls()) {
        writer.name("default");
        writer.nullValue();
      }
      List<OptionModel> options = instance.getOptions();
      // An empty list is left out unless nulls are serialized, and then it is written as [] rather
      // than null, so readers never see a null options key from this writer.
      if (!options.isEmpty()) {
        writer.name("options");
        writer.beginArray();
        for (OptionModel element : options) {
          optionsTypeAdapter.write(writer, element);
        }
        writer.endArray();
      } else if (writer.getSerializeNulls()) {
        writer.name("options");
        writer.beginArray();
        writer.endArray();
      }
      writer.endObject();
    }

    private CallbackModel readCallbackModel(JsonReader reader) throws IOException {
      // A top-level JSON null is consumed so the reader is positioned after it, and the result is
      // null rather than a builder result.
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      ImmutableCallbackModel.Builder builder = ImmutableCallbackModel.builder();
      reader.beginObject();
      // Each pass consumes exactly one name and its value, which is why keys may arrive in any
      // order; a repeated key calls the builder setter again.
      while (reader.hasNext()) {
        eachAttribute(reader, builder);
      }
      reader.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader reader, ImmutableCallbackModel.Builder builder)
        throws IOException {
      String attributeName = reader.nextName();
      // Switching on the first character narrows each name to one candidate before the full equals
      // check. For example, "mode" reaches case 'm', fails the "mask" test, breaks, and is
      // skipped.
      switch (attributeName.charAt(0)) {
      case 'n':
        if ("name".equals(attributeName)) {
          readInName(reader, builder);
          return;
        }
        break;
      case 'p':
        if ("prompt".equals(attributeName)) {
          readInPrompt(reader, builder);
          return;
        }
        break;
      case 't':
        if ("type".equals(attributeName)) {
          readInType(reader, builder);
          return;
        }
        break;
      case 'w':
        if ("watermark".equals(attributeName)) {
          readInWatermark(reader, builder);
          return;
        }
        break;
      case 'h':
        if ("hint".equals(attributeName)) {
          readInHint(reader, builder);
          return;
        }
        break;
      case 'm':
        if ("mask".equals(attributeName)) {
          readInMask(reader, builder);
          return;
        }
        break;
      case 'v':
        if ("value".equals(attributeName)) {
          readInValue(reader, builder);
          return;
        }
        break;
      case 'd':
        if ("default".equals(attributeName)) {
          readInDefaultValue(reader, builder);
          return;
        }
        break;
      case 'o':
        if ("options".equals(attributeName)) {
          readInOptions(reader, builder);
          return;
        }
        break;
      default:
        break;
      }
      // Reached only for unrecognized names, and it consumes the whole value, including nested
      // objects or arrays, so the loop stays aligned.
      reader.skipValue();
    }

    private void readInName(JsonReader reader, ImmutableCallbackModel.Builder builder) throws IOException {
      // Unlike the optional fields, name has no null branch, and JsonReader.nextString throws
      // IllegalStateException on a JSON null.
      builder.name(reader.nextString());
    }

    private void readInPrompt(JsonReader reader, ImmutableCallbackModel.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      } else {
        builder.prompt(reader.nextString());
      }
    }

    private void readInType(JsonReader reader, ImmutableCallbackModel.Builder builder) throws IOException {
      builder.type(typeTypeAdapter.read(reader));
    }

    private void readInWatermark(JsonReader reader, ImmutableCallbackModel.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      } else {
        builder.watermark(reader.nextString());
      }
    }

    private void readInHint(JsonReader reader, ImmutableCallbackModel.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      } else {
        builder.hint(reader.nextString());
      }
    }

    private void readInMask(JsonReader reader, ImmutableCallbackModel.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      } else {
        builder.mask(reader.nextString());
      }
    }

    private void readInValue(JsonReader reader, ImmutableCallbackModel.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      } else {
        builder.value(reader.nextString());
      }
    }

    private void readInDefaultValue(JsonReader reader, ImmutableCallbackModel.Builder builder) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      } else {
        builder.defaultValue(reader.nextString());
      }
    }

    private void readInOptions(JsonReader reader, ImmutableCallbackModel.Builder builder) throws IOException {
      // Three input forms are accepted. An array adds each element in order; null adds nothing;
      // any other token is read as one option. For example, "options": {"name":"a","value":"1"}
      // yields a single-element list.
      if (reader.peek() == JsonToken.BEGIN_ARRAY) {
        reader.beginArray();
        while (reader.hasNext()) {
          builder.addOptions(optionsTypeAdapter.read(reader));
        }
        reader.endArray();
      } else if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
      } else {
        builder.addOptions(optionsTypeAdapter.read(reader));
      }
    }
  }
}

/*
 * Converts TemplateGroupModel values to and from a JSON object with id, name, createdDate, color
 * and orderId. The factory gives Gson an adapter only for TemplateGroupModel and
 * ImmutableTemplateGroupModel and returns null otherwise. Writing reads each attribute through its
 * accessor. Reading sends each field name to a readIn method that sets the value on an
 * ImmutableTemplateGroupModel builder, which is built once the object ends.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.template;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;

@SuppressWarnings({"all",  "unchecked"})
public final class GsonAdaptersTemplateGroupModel implements TypeAdapterFactory {
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
    if (TemplateGroupModelTypeAdapter.adapts(typeToken)) {
      return (TypeAdapter<T>) new TemplateGroupModelTypeAdapter(gson);
    }
    return null;
  }
  @Override
  public String toString() {
    return "GsonAdaptersTemplateGroupModel(TemplateGroupModel)";
  }

  private static class TemplateGroupModelTypeAdapter extends TypeAdapter<TemplateGroupModel> {
    private final TypeAdapter<Timestamp> createdDateTypeAdapter;

    public final Timestamp createdDateTypeSample = null;

    TemplateGroupModelTypeAdapter(Gson gson) {
      // Timestamps go to whatever adapter the Gson instance holds for Timestamp, so their wire
      // format is decided there, not here.
      this.createdDateTypeAdapter = gson.getAdapter(Timestamp.class);
    }

    static boolean adapts(TypeToken<?> type) {
      Class<?> rawType = type.getRawType();
      return rawType == TemplateGroupModel.class
          || rawType == ImmutableTemplateGroupModel.class;
    }

    @Override
    public void write(JsonWriter out, TemplateGroupModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeTemplateGroupModel(out, value);
      }
    }

    @Override
    public TemplateGroupModel read(JsonReader in) throws IOException {
      return readTemplateGroupModel(in);
    }

    private void writeTemplateGroupModel(JsonWriter out, TemplateGroupModel instance) throws IOException {
      out.beginObject();
      String value$id = instance.getId();
      out.name("id");
      out.value(value$id);
      String value$name = instance.getName();
      out.name("name");
      out.value(value$name);
      Timestamp value$createdDate = instance.getCreatedDate();
      out.name("createdDate");
      createdDateTypeAdapter.write(out, value$createdDate);
      String value$color = instance.getColor();
      // Color is the only attribute whose null is handled here: it is omitted unless the writer
      // has serializeNulls enabled, in which case "color": null is written.
      if (value$color != null) {
        out.name("color");
        out.value(value$color);
      } else {
        if (out.getSerializeNulls()) {
          out.name("color");
          out.nullValue();
        }
      }
      int value$orderId = instance.getOrderId();
      out.name("orderId");
      // orderId is a primitive int, so it is always present in the output as a number.
      out.value(value$orderId);
      out.endObject();
    }

    private TemplateGroupModel readTemplateGroupModel(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutableTemplateGroupModel.Builder builder = ImmutableTemplateGroupModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableTemplateGroupModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // The 'c' branch holds two names, createdDate and color, tested one after the other. A name
      // such as "count" matches neither and is skipped.
      switch (attributeName.charAt(0)) {
      case 'c':
        if ("createdDate".equals(attributeName)) {
          readInCreatedDate(in, builder);
          return;
        }
        if ("color".equals(attributeName)) {
          readInColor(in, builder);
          return;
        }
        break;
      case 'i':
        if ("id".equals(attributeName)) {
          readInId(in, builder);
          return;
        }
        break;
      case 'n':
        if ("name".equals(attributeName)) {
          readInName(in, builder);
          return;
        }
        break;
      case 'o':
        if ("orderId".equals(attributeName)) {
          readInOrderId(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readInId(JsonReader in, ImmutableTemplateGroupModel.Builder builder) throws IOException {
      // nextString also accepts a JSON number and returns its text, so an id of 42 becomes "42"; a
      // JSON null here throws IllegalStateException.
      builder.id(in.nextString());
    }

    private void readInName(JsonReader in, ImmutableTemplateGroupModel.Builder builder) throws IOException {
      builder.name(in.nextString());
    }

    private void readInCreatedDate(JsonReader in, ImmutableTemplateGroupModel.Builder builder) throws IOException {
      // A JSON null for createdDate is passed to the Timestamp adapter, and the builder receives
      // whatever that adapter returns.
      builder.createdDate(createdDateTypeAdapter.read(in));
    }

    private void readInColor(JsonReader in, ImmutableTemplateGroupModel.Builder builder) throws IOException {
      // A JSON null leaves color unset on the builder instead of passing null to it.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        builder.color(in.nextString());
      }
    }

    private void readInOrderId(JsonReader in, ImmutableTemplateGroupModel.Builder builder) throws IOException {
      // nextInt accepts a number or a quoted numeric string, so "3" gives 3. It throws
      // NumberFormatException for a value such as 2.5 that is not a whole int.
      builder.orderId(in.nextInt());
    }
  }
}

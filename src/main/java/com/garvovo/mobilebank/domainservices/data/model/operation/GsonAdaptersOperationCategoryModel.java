/*
 * Lets Gson read and write OperationCategoryModel JSON by hand, without reflection, for both the
 * abstract type and its immutable class. The factory gives out a new adapter only for those two
 * raw types. Each adapter looks up Gson's Date adapter once and uses it for deletedDate in both
 * directions. Writing always emits id, name and readOnly, and emits color and deletedDate only
 * when they are non-null or the writer serializes nulls. Reading fills an
 * ImmutableOperationCategoryModel builder key by key and builds it after the closing brace.
 */
package com.garvovo.mobilebank.domainservices.data.model.operation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * Gson factory for OperationCategoryModel and ImmutableOperationCategoryModel. It writes fields in
 * the fixed order id, name, color, deletedDate, readOnly.
 */
@SuppressWarnings({"all",  "unchecked"})
public final class GsonAdaptersOperationCategoryModel implements TypeAdapterFactory {
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
    if (OperationCategoryModelTypeAdapter.adapts(typeToken)) {
      return (TypeAdapter<T>) new OperationCategoryModelTypeAdapter(gson);
    }
    return null;
  }
  @Override
  public String toString() {
    return "GsonAdaptersOperationCategoryModel(OperationCategoryModel)";
  }

  private static class OperationCategoryModelTypeAdapter extends TypeAdapter<OperationCategoryModel> {
    private final TypeAdapter<Date> deletedDateTypeAdapter;

    OperationCategoryModelTypeAdapter(Gson gson) {
      // The Date adapter registered on the same Gson sets the deletedDate format for both read and
      // write.
      this.deletedDateTypeAdapter = gson.getAdapter(Date.class);
    }

    static boolean adapts(TypeToken<?> type) {
      Class<?> rawType = type.getRawType();
      // Raw types are compared exactly, so other subclasses of OperationCategoryModel are not
      // matched here and go to other factories.
      return rawType == OperationCategoryModel.class
          || rawType == ImmutableOperationCategoryModel.class;
    }

    @Override
    public void write(JsonWriter out, OperationCategoryModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeOperationCategoryModel(out, value);
      }
    }

    @Override
    public OperationCategoryModel read(JsonReader in) throws IOException {
      return readOperationCategoryModel(in);
    }

    private void writeOperationCategoryModel(JsonWriter out, OperationCategoryModel instance) throws IOException {
      out.beginObject();
      out.name("id");
      out.value(instance.getId());
      out.name("name");
      out.value(instance.getName());
      String value$color = instance.getColor();
      // With serializeNulls off, a null color drops the key entirely; with it on, "color": null is
      // written.
      if (value$color != null || out.getSerializeNulls()) {
        out.name("color");
        out.value(value$color);
      }
      Date value$deletedDate = instance.getDeletedDate();
      if (value$deletedDate != null || out.getSerializeNulls()) {
        out.name("deletedDate");
        deletedDateTypeAdapter.write(out, value$deletedDate);
      }
      out.name("readOnly");
      out.value(instance.getReadOnly());
      out.endObject();
    }

    private OperationCategoryModel readOperationCategoryModel(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutableOperationCategoryModel.Builder builder = ImmutableOperationCategoryModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        String attributeName = in.nextName();
        if (in.peek() == JsonToken.NULL) {
          // Optional attributes left unset; a missing id or name fails in build().
          in.nextNull();
        } else if ("id".equals(attributeName)) {
          builder.id(in.nextString());
        } else if ("name".equals(attributeName)) {
          builder.name(in.nextString());
        } else if ("color".equals(attributeName)) {
          builder.color(in.nextString());
        } else if ("deletedDate".equals(attributeName)) {
          // The nested Date adapter consumes the value token itself, and it never sees null here
          // because nulls were consumed above.
          builder.deletedDate(deletedDateTypeAdapter.read(in));
        } else if ("readOnly".equals(attributeName)) {
          // nextBoolean throws IllegalStateException on a quoted value such as "true", since that
          // is a string token.
          builder.readOnly(in.nextBoolean());
        } else {
          // The whole value of an unknown key, even a nested object or array, is consumed, so the
          // next nextName stays aligned.
          in.skipValue();
        }
      }
      in.endObject();
      // build runs only after endObject, so a missing required attribute is reported once the
      // whole object has been read.
      return builder.build();
    }
  }
}

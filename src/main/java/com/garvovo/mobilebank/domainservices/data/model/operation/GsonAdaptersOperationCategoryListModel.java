/*
 * Reads and writes OperationCategoryListModel as a JSON object with one "items" array, building
 * the result through the ImmutableOperationCategoryListModel builder. create hands out the nested
 * adapter only when the requested type is the model or its immutable implementation. Each element
 * is written and read by the OperationCategoryModel adapter fetched from the same Gson.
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
import java.util.List;

/**
 * Gson factory for OperationCategoryListModel and its immutable implementation, so these types are
 * read and written without reflection. Register it on the GsonBuilder.
 */
@SuppressWarnings({"all",  "unchecked"})
public final class GsonAdaptersOperationCategoryListModel implements TypeAdapterFactory {
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
    if (OperationCategoryListModelTypeAdapter.adapts(typeToken)) {
      return (TypeAdapter<T>) new OperationCategoryListModelTypeAdapter(gson);
    }
    // Returning null tells Gson this factory does not handle the type, so the next registered
    // factory is tried.
    return null;
  }
  @Override
  public String toString() {
    return "GsonAdaptersOperationCategoryListModel(OperationCategoryListModel)";
  }

  private static class OperationCategoryListModelTypeAdapter extends TypeAdapter<OperationCategoryListModel> {
    private final TypeAdapter<OperationCategoryModel> itemsTypeAdapter;

    public final OperationCategoryModel itemsTypeSample = null;

    OperationCategoryListModelTypeAdapter(Gson gson) {
      // Looked up once through the same Gson, so any registered OperationCategoryModel adapter is used
      // for the elements.
      this.itemsTypeAdapter = gson.getAdapter(OperationCategoryModel.class);
    }

    static boolean adapts(TypeToken<?> type) {
      Class<?> rawType = type.getRawType();
      // The raw class must match exactly, so other subclasses of the model are not handled here.
      return rawType == OperationCategoryListModel.class
          || rawType == ImmutableOperationCategoryListModel.class;
    }

    @Override
    public void write(JsonWriter out, OperationCategoryListModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeOperationCategoryListModel(out, value);
      }
    }

    @Override
    public OperationCategoryListModel read(JsonReader in) throws IOException {
      return readOperationCategoryListModel(in);
    }

    private void writeOperationCategoryListModel(JsonWriter out, OperationCategoryListModel instance) throws IOException {
      out.beginObject();
      List<OperationCategoryModel> value$items = instance.getItems();
      out.name("items");
        out.beginArray();
        for (OperationCategoryModel item : value$items) {
          itemsTypeAdapter.write(out, item);
        }
        out.endArray();
      out.endObject();
    }

    private OperationCategoryListModel readOperationCategoryListModel(JsonReader in) throws IOException {
      // A JSON null in place of the object gives a null model instead of an exception.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutableOperationCategoryListModel.Builder builder = ImmutableOperationCategoryListModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      // build copies the collected items into an unmodifiable list and runs the model's check
      // before returning.
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableOperationCategoryListModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      switch (attributeName.charAt(0)) {
      case 'i':
        if ("items".equals(attributeName)) {
          readInItems(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      // Names other than "items" land here, and their value is skipped so the reader stays on the
      // next name.
      in.skipValue();
    }

    private void readInItems(JsonReader in, ImmutableOperationCategoryListModel.Builder builder) throws IOException {
      // Three shapes are accepted. An array adds each entry, and a null leaves items empty. A
      // single bare value becomes a one-element list, so "items": {…} gives one item.
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          // If the element adapter returns null for an entry, addItems rejects it with a
          // NullPointerException, which aborts the whole read.
          builder.addItems(itemsTypeAdapter.read(in));
        }
        in.endArray();
      } else if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        builder.addItems(itemsTypeAdapter.read(in));
      }
    }
  }
}

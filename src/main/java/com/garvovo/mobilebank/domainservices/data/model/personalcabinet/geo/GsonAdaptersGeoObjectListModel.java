/*
 * Lets Gson convert GeoObjectListModel values, and ImmutableGeoObjectListModel, to and from a JSON
 * object whose "items" key holds the entries. Writing emits every entry as an array through the
 * GeoObjectModel adapter taken from Gson. Reading gathers entries one at a time into an
 * ImmutableGeoObjectListModel builder through addItems.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

@SuppressWarnings({"unchecked", "MethodOverridesPrivateMethod"})
public final class GsonAdaptersGeoObjectListModel implements TypeAdapterFactory {
  @Override
  @SuppressWarnings("unchecked") 
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Any unmatched type gets null, so Gson falls through to its other factories.
    return 
        (TypeAdapter<T>) (GeoObjectListModelTypeAdapter.adapts(type)
            ? new GeoObjectListModelTypeAdapter(gson)
            : null);
  }

  @Override
  public String toString() {
    return "GsonAdaptersGeoObjectListModel(GeoObjectListModel)";
  }

  private static class GeoObjectListModelTypeAdapter extends TypeAdapter<GeoObjectListModel> {
    private final TypeAdapter<GeoObjectModel> itemsTypeAdapter;
    public final GeoObjectModel itemsTypeSample = null;

    GeoObjectListModelTypeAdapter(Gson gson) {
      this.itemsTypeAdapter = gson.getAdapter(GeoObjectModel.class);
    }

    static boolean adapts(TypeToken<?> type) {
      return GeoObjectListModel.class == type.getRawType()
          || ImmutableGeoObjectListModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, GeoObjectListModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeGeoObjectListModel(out, value);
      }
    }

    @Override
    public GeoObjectListModel read(JsonReader in) throws IOException {
      return readGeoObjectListModel(in);
    }

    private void writeGeoObjectListModel(JsonWriter out, GeoObjectListModel instance) throws IOException {
      out.beginObject();
      // The list is iterated directly, so getItems must return a non-null list; an empty list
      // writes "items": [].
      List<GeoObjectModel> items = instance.getItems();
      out.name("items");
      out.beginArray();
      for (GeoObjectModel event : items) {
        itemsTypeAdapter.write(out, event);
      }
      out.endArray();
      out.endObject();
    }

    private GeoObjectListModel readGeoObjectListModel(JsonReader in) throws IOException {
      ImmutableGeoObjectListModel.Builder builder = ImmutableGeoObjectListModel.builder();
      // A JSON null is consumed and yields a null list model, not a model with no items.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }

      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableGeoObjectListModel.Builder builder) throws IOException {
        String attributeName = in.nextName();

        // Only keys starting with 'i' get a full comparison; any other key, such as "total", falls
        // straight through to skipValue.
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
      in.skipValue();
    }

    private void readInItems(JsonReader in, ImmutableGeoObjectListModel.Builder builder) throws IOException {
      // Three shapes are accepted here; an array adds each of its elements in order, so an array
      // of two objects yields two items.
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          GeoObjectModel element = itemsTypeAdapter.read(in);
          builder.addItems(element);
        }
        in.endArray();
      }
      else if (in.peek() == JsonToken.NULL) {
            in.nextNull();
          }
          else {
            // Any other value, such as a single object, is read as one entry and added, so an
            // object under "items" gives a one-item list.
            builder.addItems(itemsTypeAdapter.read(in));
          }
    }
  }
}

/*
 * Gives Gson a TypeAdapter for GeoAreaModel and ImmutableGeoAreaModel that writes and reads an
 * object holding two corner points. Each corner is handed to the GeoPointModel adapter from the
 * same Gson instance, and reading fills an ImmutableGeoAreaModel builder key by key. For any other
 * type, create returns null, so Gson tries its next factory.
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

@SuppressWarnings({"unchecked", "MethodOverridesPrivateMethod"})
public final class GsonAdaptersGeoAreaModel implements TypeAdapterFactory {
  @Override
  @SuppressWarnings("unchecked") 
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    return 
        (TypeAdapter<T>) (GeoAreaModelTypeAdapter.adapts(type)
            ? new GeoAreaModelTypeAdapter(gson)
            : null);
  }

  @Override
  public String toString() {
    return "GsonAdaptersGeoAreaModel(GeoAreaModel)";
  }

  private static class GeoAreaModelTypeAdapter extends TypeAdapter<GeoAreaModel> {
    private final TypeAdapter<GeoPointModel> southWestTypeAdapter;
    public final GeoPointModel southWestTypeSample = null;
    private final TypeAdapter<GeoPointModel> northEastTypeAdapter;
    public final GeoPointModel northEastTypeSample = null;

    GeoAreaModelTypeAdapter(Gson gson) {
      // Both corners ask Gson for the same GeoPointModel adapter, but each attribute keeps it in
      // its own field.
      this.southWestTypeAdapter = gson.getAdapter(GeoPointModel.class);
      this.northEastTypeAdapter = gson.getAdapter(GeoPointModel.class);
    }

    static boolean adapts(TypeToken<?> type) {
      // Matching is on the exact raw type, so other GeoAreaModel subclasses are not covered.
      return GeoAreaModel.class == type.getRawType()
          || ImmutableGeoAreaModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, GeoAreaModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeGeoAreaModel(out, value);
      }
    }

    @Override
    public GeoAreaModel read(JsonReader in) throws IOException {
      return readGeoAreaModel(in);
    }

    private void writeGeoAreaModel(JsonWriter out, GeoAreaModel instance) throws IOException {
      out.beginObject();
      out.name("southWest");
      southWestTypeAdapter.write(out, instance.getSouthWest());
      // The north-east corner is written under "nordEast", the same key that eachAttribute looks
      // for when reading.
      out.name("nordEast");
      northEastTypeAdapter.write(out, instance.getNorthEast());
      out.endObject();
    }

    private GeoAreaModel readGeoAreaModel(JsonReader in) throws IOException {
      ImmutableGeoAreaModel.Builder builder = ImmutableGeoAreaModel.builder();
      // A JSON null is consumed and returned as a null area.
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

    private void eachAttribute(JsonReader in, ImmutableGeoAreaModel.Builder builder) throws IOException {
        String attributeName = in.nextName();

        // Known keys are found by first letter and then by full name: "northEast" reaches case
        // 'n', fails the "nordEast" test and is skipped like any unknown key.
        switch (attributeName.charAt(0)) {
        case 'n':
          if ("nordEast".equals(attributeName)) {
            readInNorthEast(in, builder);
            return;
          }
          break;
        case 's':
          if ("southWest".equals(attributeName)) {
            readInSouthWest(in, builder);
            return;
          }
          break;
        default:
          break;
        }
      // Skipping consumes the entire value, nested objects included, so the reader is left at the
      // next key.
      in.skipValue();
    }

    private void readInSouthWest(JsonReader in, ImmutableGeoAreaModel.Builder builder) throws IOException {
      GeoPointModel southWest = southWestTypeAdapter.read(in);
      builder.southWest(southWest);
    }

    private void readInNorthEast(JsonReader in, ImmutableGeoAreaModel.Builder builder) throws IOException {
      GeoPointModel northEast = northEastTypeAdapter.read(in);
      builder.northEast(northEast);
    }
  }
}

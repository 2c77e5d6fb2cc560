/*
 * Converts GeoPointModel values to and from a two-member JSON object keyed "lng" and "lat",
 * registered with Gson as a factory that answers only for GeoPointModel and
 * ImmutableGeoPointModel. Reading fills an ImmutableGeoPointModel builder member by member and
 * builds it once the object closes.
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

@SuppressWarnings({"ArraysAsListWithZeroOrOneArgument", "ImmutableEnumChecker", "rawtypes"})
public final class GsonAdaptersGeoPointModel implements TypeAdapterFactory {

  @Override
  @SuppressWarnings({"unchecked", "CloneDoesntCallSuperClone"})
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (GeoPointModelTypeAdapter.adapts(type)) {
      return (TypeAdapter<T>) new GeoPointModelTypeAdapter(gson);
    }
    return null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersGeoPointModel(GeoPointModel)";
  }

  private static class GeoPointModelTypeAdapter extends TypeAdapter<GeoPointModel> {
    /**
     * No nested adapters are needed, because both attributes are written and read directly as JSON
     * numbers.
     */
    GeoPointModelTypeAdapter(Gson gson) {
    }

    static boolean adapts(TypeToken<?> type) {
      return GeoPointModel.class == type.getRawType()
         || ImmutableGeoPointModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, GeoPointModel value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      writeGeoPointModel(out, value);
    }

    @Override
    public GeoPointModel read(JsonReader in) throws IOException {
      return readGeoPointModel(in);
    }

    /**
     * The JSON keys are abbreviated: getLongitude is stored under "lng" and getLatitude under
     * "lat", and any reader of this JSON must use these short names.
     */
    private void writeGeoPointModel(JsonWriter out, GeoPointModel instance) throws IOException {
      out.beginObject();
      out.name("lng");
      out.value(instance.getLongitude());
      out.name("lat");
      out.value(instance.getLatitude());
      out.endObject();
    }

    private GeoPointModel readGeoPointModel(JsonReader in) throws IOException {
      // A JSON null yields a null point rather than a point built with unset coordinates.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutableGeoPointModel.Builder builder = ImmutableGeoPointModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableGeoPointModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // Both known keys start with 'l', so a single case separates them by exact comparison. A key
      // such as "latitude" also starts with 'l' but matches neither test, so its value is skipped.
      switch (attributeName.charAt(0)) {
      case 'l':
        if ("lng".equals(attributeName)) {
          readInLongitude(in, builder);
          return;
        }
        if ("lat".equals(attributeName)) {
          readInLatitude(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readInLongitude(JsonReader in, ImmutableGeoPointModel.Builder builder) throws IOException {
      // nextDouble accepts a JSON number or a quoted numeric string such as "55.75", and throws on
      // a JSON null or on non-numeric text.
      builder.longitude(in.nextDouble());
    }

    private void readInLatitude(JsonReader in, ImmutableGeoPointModel.Builder builder) throws IOException {
      builder.latitude(in.nextDouble());
    }
  }

}

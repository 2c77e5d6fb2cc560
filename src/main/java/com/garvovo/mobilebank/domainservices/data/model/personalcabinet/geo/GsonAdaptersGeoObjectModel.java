/*
 * Serializes GeoObjectModel values to and from JSON objects through Gson's streaming API, as a
 * factory that Gson consults when it resolves an adapter. The factory hands out a new adapter only
 * for GeoObjectModel or ImmutableGeoObjectModel. That adapter looks up adapters for the nested
 * type, location and area values once, in its constructor, and reuses them for both reading and
 * writing. Writing emits eleven named attributes in a fixed order. Reading accepts them in any
 * order, routes each key to the matching builder setter, skips unknown keys and builds the
 * immutable value only after the closing brace.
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
public final class GsonAdaptersGeoObjectModel implements TypeAdapterFactory {

  @Override
  @SuppressWarnings({"unchecked", "CloneDoesntCallSuperClone"})
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Returning null for any other type is Gson's signal that this factory does not handle it, so
    // Gson moves on to the next registered factory.
    if (GeoObjectModelTypeAdapter.adapts(type)) {
      return (TypeAdapter<T>) new GeoObjectModelTypeAdapter(gson);
    }
    return null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersGeoObjectModel(GeoObjectModel)";
  }

  private static class GeoObjectModelTypeAdapter extends TypeAdapter<GeoObjectModel> {
    @SuppressWarnings("unused")
    public final GeoObjectType typeTypeSample = null;
    @SuppressWarnings("unused")
    public final GeoPointModel locationTypeSample = null;
    @SuppressWarnings("unused")
    public final GeoAreaModel areaTypeSample = null;
    private final TypeAdapter<GeoObjectType> typeTypeAdapter;
    private final TypeAdapter<GeoPointModel> locationTypeAdapter;
    private final TypeAdapter<GeoAreaModel> areaTypeAdapter;

    /**
     * Nested adapters are resolved here, at creation time, from the same Gson instance, so any
     * adapters registered there for these three types also handle the nested values.
     */
    GeoObjectModelTypeAdapter(Gson gson) {
      this.typeTypeAdapter = gson.getAdapter(GeoObjectType.class);
      this.locationTypeAdapter = gson.getAdapter(GeoPointModel.class);
      this.areaTypeAdapter = gson.getAdapter(GeoAreaModel.class);
    }

    /**
     * Matches on the raw class only, so the model type and its immutable implementation are both
     * serialized by this adapter.
     */
    static boolean adapts(TypeToken<?> type) {
      return GeoObjectModel.class == type.getRawType()
         || ImmutableGeoObjectModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, GeoObjectModel value) throws IOException {
      // A null model becomes a JSON null literal rather than an empty object, which matches the
      // null check in readGeoObjectModel.
      if (value == null) {
        out.nullValue();
        return;
      }
      writeGeoObjectModel(out, value);
    }

    @Override
    public GeoObjectModel read(JsonReader in) throws IOException {
      return readGeoObjectModel(in);
    }

    /**
     * The string attributes go through JsonWriter.value. Type, location and area are delegated to
     * their own adapters, which write the nested value in place right after its name.
     */
    private void writeGeoObjectModel(JsonWriter out, GeoObjectModel instance) throws IOException {
      out.beginObject();
      out.name("name");
      out.value(instance.getName());
      out.name("fullName");
      out.value(instance.getFullName());
      out.name("type");
      typeTypeAdapter.write(out, instance.getType());
      out.name("location");
      locationTypeAdapter.write(out, instance.getLocation());
      out.name("area");
      areaTypeAdapter.write(out, instance.getArea());
      out.name("countryName");
      out.value(instance.getCountryName());
      out.name("country");
      out.value(instance.getCountry());
      out.name("administrativeArea");
      out.value(instance.getAdministrativeArea());
      out.name("subAdministrativeArea");
      out.value(instance.getSubAdministrativeArea());
      out.name("localityName");
      out.value(instance.getLocalityName());
      out.name("address");
      out.value(instance.getAddress());
      out.endObject();
    }

    private GeoObjectModel readGeoObjectModel(JsonReader in) throws IOException {
      // The JSON null is consumed so the reader moves past it, and null is returned instead of a
      // built model.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutableGeoObjectModel.Builder builder = ImmutableGeoObjectModel.builder();
      in.beginObject();
      // Each pass consumes exactly one name and its value, so the loop ends when the object has no
      // more members and endObject can match the closing brace.
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    /**
     * Switches on the first character to narrow the candidates before the exact string comparison.
     * For example, "localityName" lands in case 'l', fails the "location" test and is read by
     * readInLocalityName, while a key such as "zip" falls through to default.
     */
    private void eachAttribute(JsonReader in, ImmutableGeoObjectModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      switch (attributeName.charAt(0)) {
      case 'c':
        if ("countryName".equals(attributeName)) {
          readInCountryName(in, builder);
          return;
        }
        if ("country".equals(attributeName)) {
          readInCountry(in, builder);
          return;
        }
        break;
      case 'n':
        if ("name".equals(attributeName)) {
          readInName(in, builder);
          return;
        }
        break;
      case 'f':
        if ("fullName".equals(attributeName)) {
          readInFullName(in, builder);
          return;
        }
        break;
      case 't':
        if ("type".equals(attributeName)) {
          readInType(in, builder);
          return;
        }
        break;
      case 'l':
        if ("location".equals(attributeName)) {
          readInLocation(in, builder);
          return;
        }
        if ("localityName".equals(attributeName)) {
          readInLocalityName(in, builder);
          return;
        }
        break;
      case 's':
        if ("subAdministrativeArea".equals(attributeName)) {
          readInSubAdministrativeArea(in, builder);
          return;
        }
        break;
      case 'a':
        if ("area".equals(attributeName)) {
          readInArea(in, builder);
          return;
        }
        if ("administrativeArea".equals(attributeName)) {
          readInAdministrativeArea(in, builder);
          return;
        }
        if ("address".equals(attributeName)) {
          readInAddress(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      // Reached for any key without an exact match; skipping its value, including nested objects
      // or arrays, keeps the reader aligned on the next name.
      in.skipValue();
    }

    private void readInName(JsonReader in, ImmutableGeoObjectModel.Builder builder) throws IOException {
      // nextString also accepts a JSON number and returns its text, but a JSON null here makes it
      // throw rather than leaving the attribute unset.
      builder.name(in.nextString());
    }

    private void readInFullName(JsonReader in, ImmutableGeoObjectModel.Builder builder) throws IOException {
      builder.fullName(in.nextString());
    }

    private void readInType(JsonReader in, ImmutableGeoObjectModel.Builder builder) throws IOException {
      // The delegated read consumes the whole nested value, whatever its shape, so the loop in
      // readGeoObjectModel resumes at the next name.
      builder.type(typeTypeAdapter.read(in));
    }

    private void readInLocation(JsonReader in, ImmutableGeoObjectModel.Builder builder) throws IOException {
      builder.location(locationTypeAdapter.read(in));
    }

    private void readInArea(JsonReader in, ImmutableGeoObjectModel.Builder builder) throws IOException {
      builder.area(areaTypeAdapter.read(in));
    }

    private void readInCountryName(JsonReader in, ImmutableGeoObjectModel.Builder builder) throws IOException {
      builder.countryName(in.nextString());
    }

    private void readInCountry(JsonReader in, ImmutableGeoObjectModel.Builder builder) throws IOException {
      builder.country(in.nextString());
    }

    private void readInAdministrativeArea(JsonReader in, ImmutableGeoObjectModel.Builder builder) throws IOException {
      builder.administrativeArea(in.nextString());
    }

    private void readInSubAdministrativeArea(JsonReader in, ImmutableGeoObjectModel.Builder builder) throws IOException {
      builder.subAdministrativeArea(in.nextString());
    }

    private void readInLocalityName(JsonReader in, ImmutableGeoObjectModel.Builder builder) throws IOException {
      builder.localityName(in.nextString());
    }

    private void readInAddress(JsonReader in, ImmutableGeoObjectModel.Builder builder) throws IOException {
      builder.address(in.nextString());
    }
  }

}

/*
 * Acts as a Gson TypeAdapterFactory that converts CityModel values to and from JSON. create hands
 * out a CityModelTypeAdapter only for CityModel or ImmutableCityModel; that adapter writes each
 * attribute by name and reads objects key by key into an ImmutableCityModel builder. Nested
 * location, area and timestamp values go through adapters taken from the same Gson instance, so
 * their format depends on what that instance has registered.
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
import java.sql.Timestamp;

@SuppressWarnings({"unchecked", "MethodOverridesPrivateMethod"})
public final class GsonAdaptersCityModel implements TypeAdapterFactory {
  @Override
  @SuppressWarnings("unchecked") 
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Returning null for any other type tells Gson that this factory does not handle it, so Gson
    // tries its next factory; each matching call builds a new adapter.
    return 
        (TypeAdapter<T>) (CityModelTypeAdapter.adapts(type)
            ? new CityModelTypeAdapter(gson)
            : null);
  }

  @Override
  public String toString() {
    return "GsonAdaptersCityModel(CityModel)";
  }

  private static class CityModelTypeAdapter extends TypeAdapter<CityModel> {
    private final TypeAdapter<GeoPointModel> locationTypeAdapter;
    public final GeoPointModel locationTypeSample = null;
    private final TypeAdapter<GeoAreaModel> areaTypeAdapter;
    public final GeoAreaModel areaTypeSample = null;
    private final TypeAdapter<Timestamp> createdAtTypeAdapter;
    public final Timestamp createdAtTypeSample = null;
    private final TypeAdapter<Timestamp> modifiedAtTypeAdapter;
    public final Timestamp modifiedAtTypeSample = null;

    /**
     * Adapters for nested types are resolved once, here; both timestamp fields ask Gson for the
     * same Timestamp adapter.
     */
    CityModelTypeAdapter(Gson gson) {
      this.locationTypeAdapter = gson.getAdapter(GeoPointModel.class);
      this.areaTypeAdapter = gson.getAdapter(GeoAreaModel.class);
      this.createdAtTypeAdapter = gson.getAdapter(Timestamp.class);
      this.modifiedAtTypeAdapter = gson.getAdapter(Timestamp.class);
    }

    static boolean adapts(TypeToken<?> type) {
      // Only exact raw types match, so any other subclass of CityModel is not handled by this
      // factory.
      return CityModel.class == type.getRawType()
          || ImmutableCityModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, CityModel value) throws IOException {
      // A null city is written as a JSON null rather than as an empty object.
      if (value == null) {
        out.nullValue();
      } else {
        writeCityModel(out, value);
      }
    }

    @Override
    public CityModel read(JsonReader in) throws IOException {
      return readCityModel(in);
    }

    /**
     * Every one of the seven keys is written, always in this fixed order, including "deleted",
     * which reports false for a subclass without an override.
     */
    private void writeCityModel(JsonWriter out, CityModel instance) throws IOException {
      out.beginObject();
      out.name("id");
      out.value(instance.getId());
      out.name("name");
      out.value(instance.getName());
      out.name("location");
      locationTypeAdapter.write(out, instance.getLocation());
      out.name("area");
      areaTypeAdapter.write(out, instance.getArea());
      out.name("createdAt");
      createdAtTypeAdapter.write(out, instance.getCreatedAt());
      out.name("modifiedAt");
      modifiedAtTypeAdapter.write(out, instance.getModifiedAt());
      out.name("deleted");
      out.value(instance.isDeleted());
      out.endObject();
    }

    private CityModel readCityModel(JsonReader in) throws IOException {
      ImmutableCityModel.Builder builder = ImmutableCityModel.builder();
      // A JSON null is consumed and yields a null model instead of a built one.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }

      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      // Keys may arrive in any order; the builder is turned into a model only after the closing
      // brace has been consumed.
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableCityModel.Builder builder) throws IOException {
        String attributeName = in.nextName();

        // Dispatch goes first on the key's first letter and then on an exact match; for example,
        // "age" reaches case 'a', fails the "area" test, breaks out and is skipped.
        switch (attributeName.charAt(0)) {
        case 'a':
          if ("area".equals(attributeName)) {
            readInArea(in, builder);
            return;
          }
          break;
        case 'c':
          if ("createdAt".equals(attributeName)) {
            readInCreatedAt(in, builder);
            return;
          }
          break;
        case 'd':
          if ("deleted".equals(attributeName)) {
            readInIsDeleted(in, builder);
            return;
          }
          break;
        case 'i':
          if ("id".equals(attributeName)) {
            readInId(in, builder);
            return;
          }
          break;
        case 'l':
          if ("location".equals(attributeName)) {
            readInLocation(in, builder);
            return;
          }
          break;
        case 'm':
          if ("modifiedAt".equals(attributeName)) {
            readInModifiedAt(in, builder);
            return;
          }
          break;
        case 'n':
          if ("name".equals(attributeName)) {
            readInName(in, builder);
            return;
          }
          break;
        default:
          break;
        }
      // Unknown keys, including ones that share a first letter with a known key, are skipped along
      // with their whole value, so extra fields in the input do not stop parsing.
      in.skipValue();
    }

    private void readInId(JsonReader in, ImmutableCityModel.Builder builder) throws IOException {
      // nextString also accepts a JSON number and returns its text, so an id of 42 becomes "42".
      String id = in.nextString();
      builder.id(id);
    }

    private void readInName(JsonReader in, ImmutableCityModel.Builder builder) throws IOException {
      String name = in.nextString();
      builder.name(name);
    }

    private void readInLocation(JsonReader in, ImmutableCityModel.Builder builder) throws IOException {
      GeoPointModel location = locationTypeAdapter.read(in);
      builder.location(location);
    }

    private void readInArea(JsonReader in, ImmutableCityModel.Builder builder) throws IOException {
      GeoAreaModel area = areaTypeAdapter.read(in);
      builder.area(area);
    }

    private void readInCreatedAt(JsonReader in, ImmutableCityModel.Builder builder) throws IOException {
      Timestamp createdAt = createdAtTypeAdapter.read(in);
      builder.createdAt(createdAt);
    }

    private void readInModifiedAt(JsonReader in, ImmutableCityModel.Builder builder) throws IOException {
      Timestamp modifiedAt = modifiedAtTypeAdapter.read(in);
      builder.modifiedAt(modifiedAt);
    }

    private void readInIsDeleted(JsonReader in, ImmutableCityModel.Builder builder) throws IOException {
      // nextBoolean accepts only a JSON true or false; a quoted string such as "true" raises
      // IllegalStateException.
      boolean isDeleted = in.nextBoolean();
      builder.isDeleted(isDeleted);
    }
  }
}

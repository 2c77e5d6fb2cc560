/*
 * Converts ComplexityModel values to and from JSON for Gson, through a factory that matches only
 * the abstract model and its immutable class. The adapter fetches Gson's adapter for
 * ComplexityGroupModel once, at construction, and reuses it for every element of the groups list,
 * both when writing and when reading. Writing always emits maxRating, rating and a groups array;
 * reading fills an immutable builder field by field, ignores unknown keys and calls build once the
 * object closes.
 */
package com.garvovo.mobilebank.domainservices.data.model.user;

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
 * Utility type adapter factory for immutable objects.
 */
public final class GsonAdaptersComplexityModel implements TypeAdapterFactory {
  @SuppressWarnings("unchecked")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (ComplexityModelTypeAdapter.adapts(type)) {
      return (TypeAdapter<T>) new ComplexityModelTypeAdapter(gson);
    }
    return null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersComplexityModel(ComplexityModel)";
  }

  private static class ComplexityModelTypeAdapter extends TypeAdapter<ComplexityModel> {
    private final TypeAdapter<ComplexityGroupModel> groupsTypeAdapter;
    public final ComplexityGroupModel groupsTypeSample = null;

    ComplexityModelTypeAdapter(Gson gson) {
      // Resolved through Gson, so whichever adapter Gson holds for ComplexityGroupModel converts
      // each group element.
      this.groupsTypeAdapter = gson.getAdapter(ComplexityGroupModel.class);
    }

    static boolean adapts(TypeToken<?> type) {
      return ComplexityModel.class == type.getRawType()
          || ImmutableComplexityModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, ComplexityModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeComplexityModel(out, value);
      }
    }

    @Override
    public ComplexityModel read(JsonReader in) throws IOException {
      return readComplexityModel(in);
    }

    private void writeComplexityModel(JsonWriter out, ComplexityModel value) throws IOException {
      out.beginObject();
      out.name("maxRating");
      out.value(value.getMaxRating());
      out.name("rating");
      out.value(value.getRating());
      // The for-each loop needs a non-null list; an empty list writes "groups":[].
      List<ComplexityGroupModel> groups = value.getGroups();
      out.name("groups");
      out.beginArray();
      for (ComplexityGroupModel item : groups) {
        groupsTypeAdapter.write(out, item);
      }
      out.endArray();
      out.endObject();
    }

    private ComplexityModel readComplexityModel(JsonReader in) throws IOException {
      // A JSON null yields a null model after the token is consumed with nextNull.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutableComplexityModel.Builder builder = ImmutableComplexityModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableComplexityModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // Dispatches on the first letter, then confirms the full name; for example "rating" goes to
      // case 'r', while "range" also lands there but fails the check and falls through to
      // skipValue.
      switch (attributeName.charAt(0)) {
      case 'm':
        if ("maxRating".equals(attributeName)) {
          readInMaxRating(in, builder);
          return;
        }
        break;
      case 'r':
        if ("rating".equals(attributeName)) {
          readInRating(in, builder);
          return;
        }
        break;
      case 'g':
        if ("groups".equals(attributeName)) {
          readInGroups(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      // Unknown keys have their entire value skipped so parsing resumes at the next field name.
      in.skipValue();
    }

    private void readInMaxRating(JsonReader in, ImmutableComplexityModel.Builder builder) throws IOException {
      // Both integer readers take quoted integers like "7" but throw NumberFormatException on
      // fractional numbers.
      int value = in.nextInt();
      builder.maxRating(value);
    }

    private void readInRating(JsonReader in, ImmutableComplexityModel.Builder builder) throws IOException {
      int value = in.nextInt();
      builder.rating(value);
    }

    private void readInGroups(JsonReader in, ImmutableComplexityModel.Builder builder) throws IOException {
      // Accepts three shapes: an array adds each element in order, a JSON null is consumed and
      // adds nothing, and a lone object is read as a one-element list. For example
      // {"groups":{"name":"a","minRate":0,"maxRate":5}} yields a single group.
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          builder.addGroups(groupsTypeAdapter.read(in));
        }
        in.endArray();
      } else if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        builder.addGroups(groupsTypeAdapter.read(in));
      }
    }
  }
}

/*
 * Gives Gson an adapter that maps ApiErrorUserInfoModel to and from a flat JSON object holding the
 * title and detail strings. Reading fills an ImmutableApiErrorUserInfoModel.Builder key by key and
 * skips unknown keys. Writing always emits both names in a fixed order, title first.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.error;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

// @formatter:off

@SuppressWarnings({"unchecked", "rawtypes"})
public final class GsonAdaptersApiErrorUserInfoModel implements TypeAdapterFactory {
  @SuppressWarnings({"CheckReturnValue", "NullableProblems"})
  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Matches only the abstract model and its immutable implementation, by exact raw type.
    if (ApiErrorUserInfoModelTypeAdapter.adapts(type)) {
      return (TypeAdapter<T>) new ApiErrorUserInfoModelTypeAdapter(gson);
    }
    // A null result makes Gson try the next factory for this type.
    return null;
  }
  @Override public String toString() {
    return "GsonAdaptersApiErrorUserInfoModel(ApiErrorUserInfoModel)";
  }
  private static class ApiErrorUserInfoModelTypeAdapter extends TypeAdapter<ApiErrorUserInfoModel> {
    ApiErrorUserInfoModelTypeAdapter(Gson gson) {
    }
    static boolean adapts(TypeToken<?> type) {
      return ApiErrorUserInfoModel.class == type.getRawType()
          || ImmutableApiErrorUserInfoModel.class == type.getRawType();
    }
    @Override public void write(JsonWriter out, ApiErrorUserInfoModel value) throws IOException {
      // A null model is written as a JSON null, not as an empty object.
      if (value == null) {
        out.nullValue();
        return;
      }
      writeApiErrorUserInfoModel(out, value);
    }
    @Override public ApiErrorUserInfoModel read(JsonReader in) throws IOException {
      return readApiErrorUserInfoModel(in);
    }
    private void writeApiErrorUserInfoModel(JsonWriter out, ApiErrorUserInfoModel instance) throws IOException {
      out.beginObject();
      out.name("title");
      out.value(instance.getTitle());
      out.name("detail");
      out.value(instance.getDetail());
      out.endObject();
    }
    private ApiErrorUserInfoModel readApiErrorUserInfoModel(JsonReader reader) throws IOException {
      // A JSON null returns a null model; the error-model adapter then hands that null to its
      // builder, which rejects it.
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      ImmutableApiErrorUserInfoModel.Builder builder = ImmutableApiErrorUserInfoModel.builder();
      reader.beginObject();
      while (reader.hasNext()) {
        eachAttribute(reader, builder);
      }
      reader.endObject();
      return builder.build();
    }
    private void eachAttribute(JsonReader reader, ImmutableApiErrorUserInfoModel.Builder builder)
        throws IOException {
      String attributeName = reader.nextName();
      // Dispatch on the first letter, then confirm the full name; for example "details" hits 'd',
      // fails equals, and falls through to skipValue.
      switch (attributeName.charAt(0)) {
      case 'd': {
        if ("detail".equals(attributeName)) {
          readInDetail(reader, builder);
          return;
        }
      }
        break;
      case 't': {
        if ("title".equals(attributeName)) {
          readInTitle(reader, builder);
          return;
        }
      }
        break;
      default:
      }
      // Skips the value of any key not handled above, however deeply nested, keeping the reader
      // aligned on the next name.
      reader.skipValue();
    }
    private void readInTitle(JsonReader reader, ImmutableApiErrorUserInfoModel.Builder builder) throws IOException {
      // Numbers are accepted and returned as text; a JSON null or an object in this position makes
      // nextString throw.
      String title = reader.nextString();
      builder.title(title);
    }
    private void readInDetail(JsonReader reader, ImmutableApiErrorUserInfoModel.Builder builder) throws IOException {
      String detail = reader.nextString();
      builder.detail(detail);
    }
  }
}

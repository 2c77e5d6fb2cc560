/*
 * Gives Gson an adapter that reads and writes ApiErrorModel as a JSON object with code, subCode
 * and userInformation. Reading streams each name through a first-letter switch into an
 * ImmutableApiErrorModel.Builder. The nested object goes through whatever adapter the same Gson
 * instance returns for ApiErrorUserInfoModel. Unknown keys are skipped, and build() throws
 * IllegalStateException if code or userInformation never appeared.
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
public final class GsonAdaptersApiErrorModel implements TypeAdapterFactory {
  @SuppressWarnings({"CheckReturnValue", "NullableProblems"})
  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (ApiErrorModelTypeAdapter.adapts(type)) {
      return (TypeAdapter<T>) new ApiErrorModelTypeAdapter(gson);
    }
    // Returning null tells Gson this factory does not handle the type, so it asks the next
    // registered factory.
    return null;
  }
  @Override public String toString() {
    return "GsonAdaptersApiErrorModel(ApiErrorModel)";
  }
  private static class ApiErrorModelTypeAdapter extends TypeAdapter<ApiErrorModel> {
    private final TypeAdapter<ApiErrorUserInfoModel> userInformationTypeAdapter;
    public final ApiErrorUserInfoModel userInformationTypeSample = null;
    ApiErrorModelTypeAdapter(Gson gson) {
      // Looked up once per adapter through the same Gson, so nested objects use whatever adapter
      // that Gson has for ApiErrorUserInfoModel.
      this.userInformationTypeAdapter = gson.getAdapter(ApiErrorUserInfoModel.class);
    }
    static boolean adapts(TypeToken<?> type) {
      // Compares raw types exactly, so only these two classes are adapted and other subclasses are
      // not.
      return ApiErrorModel.class == type.getRawType()
          || ImmutableApiErrorModel.class == type.getRawType();
    }
    @Override public void write(JsonWriter out, ApiErrorModel value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      writeApiErrorModel(out, value);
    }
    @Override public ApiErrorModel read(JsonReader in) throws IOException {
      return readApiErrorModel(in);
    }
    private void writeApiErrorModel(JsonWriter out, ApiErrorModel instance) throws IOException {
      out.beginObject();
      out.name("code");
      out.value(instance.getCode());
      out.name("subCode");
      out.value(instance.getSubCode());
      out.name("userInformation");
      userInformationTypeAdapter.write(out, instance.getUserInformation());
      out.endObject();
    }
    private ApiErrorModel readApiErrorModel(JsonReader reader) throws IOException {
      // A JSON null yields a null model rather than an empty builder failing in build().
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      ImmutableApiErrorModel.Builder builder = ImmutableApiErrorModel.builder();
      reader.beginObject();
      while (reader.hasNext()) {
        eachAttribute(reader, builder);
      }
      reader.endObject();
      return builder.build();
    }
    private void eachAttribute(JsonReader reader, ImmutableApiErrorModel.Builder builder)
        throws IOException {
      String attributeName = reader.nextName();
      // The first character narrows the candidates before the full compare; a name like "codes"
      // matches 'c', fails equals, breaks out and reaches skipValue.
      switch (attributeName.charAt(0)) {
      case 'c': {
        if ("code".equals(attributeName)) {
          readInCode(reader, builder);
          return;
        }
      }
        break;
      case 's': {
        if ("subCode".equals(attributeName)) {
          readInSubCode(reader, builder);
          return;
        }
      }
        break;
      case 'u': {
        if ("userInformation".equals(attributeName)) {
          readInUserInformation(reader, builder);
          return;
        }
      }
        break;
      default:
      }
      // Consumes the whole value of any unrecognized key, nested objects included, so the reader
      // is left on the next name.
      reader.skipValue();
    }
    private void readInCode(JsonReader reader, ImmutableApiErrorModel.Builder builder) throws IOException {
      // nextString accepts a string or a number, which arrives as its text; a JSON null or an
      // object here throws.
      String code = reader.nextString();
      builder.code(code);
    }
    private void readInSubCode(JsonReader reader, ImmutableApiErrorModel.Builder builder) throws IOException {
      String subCode = reader.nextString();
      // If subCode never appears, the builder's constructor substitutes the empty default from
      // ApiErrorModel.
      builder.subCode(subCode);
    }
    private void readInUserInformation(JsonReader reader, ImmutableApiErrorModel.Builder builder) throws IOException {
      // If the nested adapter returns null, as the user-info adapter does for a JSON null, the
      // builder's setter throws NullPointerException.
      ApiErrorUserInfoModel userInformation = userInformationTypeAdapter.read(reader);
      builder.userInformation(userInformation);
    }
  }
}

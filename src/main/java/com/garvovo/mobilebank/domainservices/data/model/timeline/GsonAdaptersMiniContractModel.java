/*
 * Lets Gson read and write MiniContractModel. The factory hands out an adapter only for
 * MiniContractModel or ImmutableMiniContractModel. The adapter writes id, type and displayName in
 * that order and reads them by name into an ImmutableMiniContractModel builder, skipping other
 * fields. The contract type goes through the ContractType adapter Gson supplies, so its JSON form
 * comes from ContractType's SerializedName values.
 */
package com.garvovo.mobilebank.domainservices.data.model.timeline;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@SuppressWarnings({"all"})
public final class  GsonAdaptersMiniContractModel implements TypeAdapterFactory {
  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (MiniContractModelTypeAdapter.adapts(type)) return (TypeAdapter<T>) new MiniContractModelTypeAdapter(gson);
    // Null means the type is not handled here, so Gson tries its other factories.
    return null;
  }
  @Override
  public String toString() {
    return "GsonAdaptersMiniContractModel(MiniContractModel)";
  }
  private static class MiniContractModelTypeAdapter extends TypeAdapter<MiniContractModel> {
    private final TypeAdapter<ContractType> typeTypeAdapter;
    public final ContractType typeTypeSample = null;
    MiniContractModelTypeAdapter(Gson gson) {
      // Fetched from Gson at construction, so the enum mapping in use is whatever Gson resolves
      // for ContractType.
      this.typeTypeAdapter = gson.getAdapter(ContractType.class);
    }
    static boolean adapts(TypeToken<?> type) {
      return MiniContractModel.class == type.getRawType()
          || ImmutableMiniContractModel.class == type.getRawType();
    }
    @Override
    public void write(JsonWriter out, MiniContractModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeMiniContractModel(out, value);
      }
    }
    @Override
    public MiniContractModel read(JsonReader in) throws IOException {
      return readMiniContractModel(in);
    }
    private void writeMiniContractModel(
        JsonWriter out,
        MiniContractModel instance)
        throws IOException {
      // All three fields are written unconditionally; type is handed to the enum adapter, so kLoan
      // appears as "loan".
      out.beginObject();
      out.name("id");
      out.value(instance.getId());
      out.name("type");
      typeTypeAdapter.write(out, instance.getType());
      out.name("displayName");
      out.value(instance.getDisplayName());
      out.endObject();
    }
    private MiniContractModel readMiniContractModel(JsonReader in) throws IOException {
      // A JSON null yields a null model once the token is consumed.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutableMiniContractModel.Builder builder = ImmutableMiniContractModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }
    private void eachAttribute(JsonReader in, ImmutableMiniContractModel.Builder builder)
        throws IOException {
      String attributeName = in.nextName();
      // Each first letter has one candidate name; a name that shares the letter but not the
      // spelling, such as "date" under 'd', falls out to skipValue.
      switch (attributeName.charAt(0)) {
      case 'i':
        if ("id".equals(attributeName)) {
          readInId(in, builder);
          return;
        }
        break;
      case 't':
        if ("type".equals(attributeName)) {
          readInType(in, builder);
          return;
        }
        break;
      case 'd':
        if ("displayName".equals(attributeName)) {
          readInDisplayName(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      // An unknown name has its value, nested or not, discarded, so reading resumes at the next
      // name.
      in.skipValue();
    }

    private void readInId(JsonReader in, ImmutableMiniContractModel.Builder builder) throws IOException {
      String value = in.nextString();
      builder.id(value);
    }

    private void readInType(JsonReader in, ImmutableMiniContractModel.Builder builder) throws IOException {
      // Unlike id and displayName, which use nextString, the type goes through the enum adapter,
      // which maps the JSON string to a constant.
      ContractType value = typeTypeAdapter.read(in);
      builder.type(value);
    }

    private void readInDisplayName(JsonReader in, ImmutableMiniContractModel.Builder builder) throws IOException {
      String value = in.nextString();
      builder.displayName(value);
    }
  }
}

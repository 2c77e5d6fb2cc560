/*
 * Maps PersonalAccountModel to and from a JSON object with "id", "owner" and "favoriteCurrency"
 * members, using Gson's streaming reader and writer. The factory supplies the adapter only for
 * PersonalAccountModel and ImmutablePersonalAccountModel. The adapter fetches the UserModel
 * adapter once from the Gson instance and uses it to write and read the nested owner. Reading
 * accepts members in any order, ignores unknown ones and returns an ImmutablePersonalAccountModel
 * built from the filled builder.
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
public final class GsonAdaptersPersonalAccountModel implements TypeAdapterFactory {

  @Override
  @SuppressWarnings({"unchecked", "CloneDoesntCallSuperClone"})
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (PersonalAccountModelTypeAdapter.adapts(type)) {
      return (TypeAdapter<T>) new PersonalAccountModelTypeAdapter(gson);
    }
    return null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersPersonalAccountModel(PersonalAccountModel)";
  }

  private static class PersonalAccountModelTypeAdapter extends TypeAdapter<PersonalAccountModel> {
    @SuppressWarnings("unused")
    public final UserModel ownerTypeSample = null;
    private final TypeAdapter<UserModel> ownerTypeAdapter;

    /**
     * The owner adapter comes from the Gson instance passed to create, so whatever adapter that
     * instance holds for UserModel handles the owner object.
     */
    PersonalAccountModelTypeAdapter(Gson gson) {
      this.ownerTypeAdapter = gson.getAdapter(UserModel.class);
    }

    static boolean adapts(TypeToken<?> type) {
      return PersonalAccountModel.class == type.getRawType()
         || ImmutablePersonalAccountModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, PersonalAccountModel value) throws IOException {
      // A null account is written as a JSON null literal, and readPersonalAccountModel maps that
      // literal back to null.
      if (value == null) {
        out.nullValue();
        return;
      }
      writePersonalAccountModel(out, value);
    }

    @Override
    public PersonalAccountModel read(JsonReader in) throws IOException {
      return readPersonalAccountModel(in);
    }

    private void writePersonalAccountModel(JsonWriter out, PersonalAccountModel instance) throws IOException {
      out.beginObject();
      out.name("id");
      out.value(instance.getId());
      out.name("owner");
      // The nested adapter writes the entire owner value right after the "owner" name, and the
      // enclosing object stays open until it returns.
      ownerTypeAdapter.write(out, instance.getOwner());
      out.name("favoriteCurrency");
      out.value(instance.getFavoriteCurrency());
      out.endObject();
    }

    private PersonalAccountModel readPersonalAccountModel(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutablePersonalAccountModel.Builder builder = ImmutablePersonalAccountModel.builder();
      in.beginObject();
      // Members are handled in whatever order they arrive, and the builder is built only after the
      // last one has been consumed.
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutablePersonalAccountModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // The three known keys start with different letters, so each case needs only one exact
      // comparison. For example, "owner" goes to case 'o', while an unlisted key such as "balance"
      // reaches skipValue.
      switch (attributeName.charAt(0)) {
      case 'i':
        if ("id".equals(attributeName)) {
          readInId(in, builder);
          return;
        }
        break;
      case 'o':
        if ("owner".equals(attributeName)) {
          readInOwner(in, builder);
          return;
        }
        break;
      case 'f':
        if ("favoriteCurrency".equals(attributeName)) {
          readInFavoriteCurrency(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readInId(JsonReader in, ImmutablePersonalAccountModel.Builder builder) throws IOException {
      // nextString also takes a JSON number and returns its text, so an id sent as 123 arrives in
      // the builder as "123"; a JSON null makes it throw.
      builder.id(in.nextString());
    }

    private void readInOwner(JsonReader in, ImmutablePersonalAccountModel.Builder builder) throws IOException {
      // The UserModel adapter consumes the whole nested owner value, leaving the reader at the
      // next member name.
      builder.owner(ownerTypeAdapter.read(in));
    }

    private void readInFavoriteCurrency(JsonReader in, ImmutablePersonalAccountModel.Builder builder) throws IOException {
      builder.favoriteCurrency(in.nextString());
    }
  }

}

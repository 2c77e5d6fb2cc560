/*
 * Converts UserModel values to and from JSON objects for Gson, and rebuilds them through
 * ImmutableUserModel's builder when reading. create returns the adapter only for the UserModel and
 * ImmutableUserModel types. Writing emits every attribute under a fixed name. Reading sends each
 * property name to its own per-field reader and skips any name it does not know. The two nested
 * attribute types are handled by adapters taken from the same Gson instance, so custom
 * registrations made there also apply to these fields.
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

/**
 * Utility class to create adapter for type {@link UserModel} and its subtypes.
 * This adaptor is used internally to serialize and deserialize immutable objects.
 */
@SuppressWarnings("all")
public final class GsonAdaptersUserModel implements TypeAdapterFactory {
  @SuppressWarnings("unchecked")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (UserModelTypeAdapter.adapts(type)) {
      return (TypeAdapter<T>) new UserModelTypeAdapter(gson);
    }
    // Returning null tells Gson that this factory does not handle the type, so Gson asks the next
    // registered factory.
    return null;
  }
  @Override
  public String toString() {
    return "GsonAdaptersUserModel(UserModel)";
  }
  private static class UserModelTypeAdapter extends TypeAdapter<UserModel> {
    private final TypeAdapter<NotificationChannelType> notificationChannelTypeAdapter;
    private final TypeAdapter<ResidentialType> residentialTypeTypeAdapter;
    public final NotificationChannelType notificationChannelTypeSample = null;
    public final ResidentialType residentialTypeTypeSample = null;
    /**
     * The nested adapters are looked up once, when the adapter is built, and reused for every read
     * and write.
     */
    UserModelTypeAdapter(Gson gson) {
      this.notificationChannelTypeAdapter = gson.getAdapter(NotificationChannelType.class);
      this.residentialTypeTypeAdapter = gson.getAdapter(ResidentialType.class);
    }
    static boolean adapts(TypeToken<?> type) {
      // The raw type must match exactly, so any other subclass of UserModel is not matched here.
      return UserModel.class == type.getRawType()
          || ImmutableUserModel.class == type.getRawType();
    }
    @Override
    public void write(JsonWriter out, UserModel value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      writeUserModel(out, value);
    }
    @Override
    public UserModel read(JsonReader in) throws IOException {
      // Handling of a JSON null is inside readUserModel.
      UserModel result = readUserModel(in);
      return result;
    }

    private void writeUserModel(JsonWriter out, UserModel instance) throws IOException {
      out.beginObject();
      out.name("id");
      out.value(instance.getId());
      out.name("name");
      out.value(instance.getName());
      out.name("mobilePhone");
      out.value(instance.getMobilePhone());
      out.name("login");
      out.value(instance.getLogin());
      out.name("notificationChannel");
      notificationChannelTypeAdapter.write(out, instance.getNotificationChannel());
      {
        // The list is iterated without a null check, so the getter must return a list; an empty
        // list is written as [].
        List<String> value = instance.getNotificationPhones();
        out.name("notificationPhones");
        out.beginArray();
        for (String item : value) {
          out.value(item);
        }
        out.endArray();
      }
      out.name("msisdn");
      out.value(instance.getMsisdn());
      out.name("email");
      out.value(instance.getEmail());
      out.name("language");
      out.value(instance.getLanguage());
      // The JSON name is "residential", not "residentialType"; eachAttribute reads the same name
      // back, so the two must be changed together.
      out.name("residential");
      residentialTypeTypeAdapter.write(out, instance.getResidentialType());
      out.endObject();
    }

    private UserModel readUserModel(JsonReader in) throws IOException{
      // A JSON null becomes a null UserModel rather than a builder call.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      // Attributes are set on the builder in the order they appear in the JSON object.
      ImmutableUserModel.Builder builder = ImmutableUserModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableUserModel.Builder builder)
        throws IOException {
      String attributeName = in.nextName();
      // Switching on the first character narrows the candidate names before the full string
      // comparisons. An empty property name makes charAt(0) throw.
      switch (attributeName.charAt(0)) {
      case 'i':
        if ("id".equals(attributeName)) {
          readInId(in, builder);
          return;
        }
        break;
      case 'n':
        if ("name".equals(attributeName)) {
          readInName(in, builder);
          return;
        }
        if ("notificationChannel".equals(attributeName)) {
          readInNotificationChannel(in, builder);
          return;
        }
        if ("notificationPhones".equals(attributeName)) {
          readInNotificationPhones(in, builder);
          return;
        }
        break;
      case 'm':
        if ("mobilePhone".equals(attributeName)) {
          readInMobilePhone(in, builder);
          return;
        }
        if ("msisdn".equals(attributeName)) {
          readInMsisdn(in, builder);
          return;
        }
        break;
      case 'l':
        if ("login".equals(attributeName)) {
          readInLogin(in, builder);
          return;
        }
        if ("language".equals(attributeName)) {
          readInLanguage(in, builder);
          return;
        }
        break;
      case 'e':
        if ("email".equals(attributeName)) {
          readInEmail(in, builder);
          return;
        }
        break;
      case 'r':
        if ("residential".equals(attributeName)) {
          readInResidentialType(in, builder);
          return;
        }
        break;
      default:
      }
      // Each unmatched name falls through to here, and skipping its value keeps the reader at the
      // next name. For example, "nickname" enters case 'n', matches nothing, breaks, and is
      // skipped.
      in.skipValue();
    }

    private void readInId(JsonReader in, ImmutableUserModel.Builder builder) throws IOException {
      // JsonReader.nextString accepts a JSON string or number, so "id":42 becomes "42"; a JSON
      // null or any other token throws instead.
      builder.id(in.nextString());
    }

    private void readInName(JsonReader in, ImmutableUserModel.Builder builder) throws IOException {
      builder.name(in.nextString());
    }

    private void readInMobilePhone(JsonReader in, ImmutableUserModel.Builder builder) throws IOException {
      builder.mobilePhone(in.nextString());
    }

    private void readInLogin(JsonReader in, ImmutableUserModel.Builder builder) throws IOException {
      builder.login(in.nextString());
    }

    private void readInNotificationChannel(JsonReader in, ImmutableUserModel.Builder builder) throws IOException {
      builder.notificationChannel(notificationChannelTypeAdapter.read(in));
    }

    private void readInNotificationPhones(JsonReader in, ImmutableUserModel.Builder builder) throws IOException {
      // Three shapes are accepted: an array adds each element, a null adds nothing, and a bare
      // value adds one entry. For example, "notificationPhones":"123" yields a one-element list.
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          builder.addNotificationPhones(in.nextString());
        }
        in.endArray();
      } else if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        builder.addNotificationPhones(in.nextString());
      }
    }

    private void readInMsisdn(JsonReader in, ImmutableUserModel.Builder builder) throws IOException {
      builder.msisdn(in.nextString());
    }

    private void readInEmail(JsonReader in, ImmutableUserModel.Builder builder) throws IOException {
      builder.email(in.nextString());
    }

    private void readInLanguage(JsonReader in, ImmutableUserModel.Builder builder) throws IOException {
      builder.language(in.nextString());
    }

    private void readInResidentialType(JsonReader in, ImmutableUserModel.Builder builder) throws IOException {
      builder.residentialType(residentialTypeTypeAdapter.read(in));
    }
  }
}

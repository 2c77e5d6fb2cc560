/*
 * Gson factory that turns EventDocumentModel values into a JSON object with type and displayName
 * members, and turns such objects back into models. The adapter writes both members in a fixed
 * order. It reads members in any order into an ImmutableEventDocumentModel builder, and delegates
 * the type value to Gson's EventDocumentType adapter.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.timeline;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Adapters for {@code EventDocumentModel} creation.
 */
public final class GsonAdaptersEventDocumentModel implements TypeAdapterFactory {

  /**
   * {@inheritDoc}
   */
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
    if (EventDocumentModelTypeAdapter.adapts(typeToken)) {
      return (TypeAdapter<T>) new EventDocumentModelTypeAdapter(gson);
    }
    // Null tells Gson this factory does not handle the type, so Gson tries other factories.
    return null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersEventDocumentModel(EventDocumentModel)";
  }

  /**
   * Type adapter for {@code EventDocumentModel} type.
   */
  private static class EventDocumentModelTypeAdapter extends TypeAdapter<EventDocumentModel> {
    public final EventDocumentType typeTypeSample = null;
    private final TypeAdapter<EventDocumentType> typeAdapter;

    EventDocumentModelTypeAdapter(Gson gson) {
      // Looked up once per adapter instance rather than on every read and write.
      this.typeAdapter = gson.getAdapter(EventDocumentType.class);
    }

    static boolean adapts(TypeToken<?> typeToken) {
      // Compares raw classes exactly, so other subclasses of EventDocumentModel are not matched.
      return EventDocumentModel.class == typeToken.getRawType()
          || ImmutableEventDocumentModel.class == typeToken.getRawType();
    }

    @Override
    public void write(JsonWriter out, EventDocumentModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeEventDocumentModel(out, value);
      }
    }

    @Override
    public EventDocumentModel read(JsonReader in) throws IOException {
      return readEventDocumentModel(in);
    }

    private void writeEventDocumentModel(JsonWriter out, EventDocumentModel instance) throws IOException {
      out.beginObject();
      out.name("type");
      typeAdapter.write(out, instance.getType());
      out.name("displayName");
      out.value(instance.getDisplayName());
      out.endObject();
    }

    private EventDocumentModel readEventDocumentModel(JsonReader in) throws IOException {
      // A JSON null yields a null model instead of an object.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }

      ImmutableEventDocumentModel.Builder builder = ImmutableEventDocumentModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();

      // build throws IllegalStateException that lists whichever of type and displayName never
      // appeared.
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableEventDocumentModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // The first character narrows the member to one candidate name before the full equals check;
      // unknown names, and names sharing only a first letter, fall through to skipValue.
      switch (attributeName.charAt(0)) {
      case 'd':
        if ("displayName".equals(attributeName)) {
          readInDisplayName(in, builder);
          return;
        }
        break;
      case 't':
        if ("type".equals(attributeName)) {
          readInType(in, builder);
          return;
        }
        break;
      default:
      }
      // Unrecognized members are consumed so the reader stays positioned at the next name.
      in.skipValue();
    }

    private void readInType(JsonReader in, ImmutableEventDocumentModel.Builder builder) throws IOException {
      EventDocumentType typeInstance = typeAdapter.read(in);
      // A null from the enum adapter, as for a JSON null or an unknown string, makes builder.type
      // throw NullPointerException.
      builder.type(typeInstance);
    }

    private void readInDisplayName(JsonReader in, ImmutableEventDocumentModel.Builder builder) throws IOException {
      // nextString also accepts a JSON number, but a null or non-string value throws
      // IllegalStateException.
      String displayNameInstance = in.nextString();
      builder.displayName(displayNameInstance);
    }
  }
}

/*
 * Lets Gson read and write EventDetailModel as JSON. For EventDetailModel or
 * ImmutableEventDetailModel, create returns an adapter that writes the four fields in a fixed
 * order. It reads fields by name, in any order, into an ImmutableEventDetailModel builder.
 * Document list items go through the DocumentModel adapter that Gson supplies when the adapter is
 * built. Unknown fields are skipped, and a JSON null reads as a null model.
 */
package com.garvovo.mobilebank.domainservices.data.model.timeline;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.DocumentModel;

import java.io.IOException;
import java.util.List;

@SuppressWarnings({"all"})
public final class  GsonAdaptersEventDetailModel implements TypeAdapterFactory {
  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (EventDetailModelTypeAdapter.adapts(type)) return (TypeAdapter<T>) new EventDetailModelTypeAdapter(gson);
    // Returning null tells Gson this factory does not handle the type, so Gson moves on to its
    // other factories.
    return null;
  }
  @Override
  public String toString() {
    return "GsonAdaptersEventDetailModel(EventDetailModel)";
  }
  private static class EventDetailModelTypeAdapter extends TypeAdapter<EventDetailModel> {
    private final TypeAdapter<DocumentModel> availableDocumentsTypeAdapter;
    public final DocumentModel availableDocumentsTypeSample = null;
    EventDetailModelTypeAdapter(Gson gson) {
      // Looked up once per adapter instance, so every document element reuses the same delegate
      // instead of asking Gson per item.
      this.availableDocumentsTypeAdapter = gson.getAdapter(DocumentModel.class);
    }
    static boolean adapts(TypeToken<?> type) {
      // Compares raw classes exactly, so only these two classes match and any other subclass is
      // left to other factories.
      return EventDetailModel.class == type.getRawType()
          || ImmutableEventDetailModel.class == type.getRawType();
    }
    @Override
    public void write(JsonWriter out, EventDetailModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeEventDetailModel(out, value);
      }
    }
    @Override
    public EventDetailModel read(JsonReader in) throws IOException {
      return readEventDetailModel(in);
    }
    private void writeEventDetailModel(
        JsonWriter out,
        EventDetailModel instance)
        throws IOException {
      out.beginObject();
      out.name("id");
      out.value(instance.getId());
      out.name("title");
      out.value(instance.getTitle());
      out.name("canRepeat");
      out.value(instance.canRepeat());
      // The list is emitted element by element through the document adapter, so an empty list
      // becomes [].
      List<DocumentModel> value_availableDocuments = instance.getAvailableDocuments();
        {
          out.name("availableDocuments");
          out.beginArray();
          for (DocumentModel item : value_availableDocuments) {
            availableDocumentsTypeAdapter.write(out, item);
          }
          out.endArray();
        }
      out.endObject();
    }
    private EventDetailModel readEventDetailModel(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      // Fields collect on the builder and become a model only when build runs after the closing
      // brace, so field order in the JSON does not matter.
      ImmutableEventDetailModel.Builder builder = ImmutableEventDetailModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }
    private void eachAttribute(JsonReader in, ImmutableEventDetailModel.Builder builder)
        throws IOException {
      String attributeName = in.nextName();
      // The first letter narrows the candidates before the full compare; "title" lands in case 't'
      // and matches, while "type" also lands there, fails the compare and falls through to
      // skipValue.
      switch (attributeName.charAt(0)) {
      case 'i':
        if ("id".equals(attributeName)) {
          readInId(in, builder);
          return;
        }
        break;
      case 't':
        if ("title".equals(attributeName)) {
          readInTitle(in, builder);
          return;
        }
        break;
      case 'c':
        if ("canRepeat".equals(attributeName)) {
          readInCanRepeat(in, builder);
          return;
        }
        break;
      case 'a':
        if ("availableDocuments".equals(attributeName)) {
          readInAvailableDocuments(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      // Reached for any unrecognised name; skipValue discards the whole value, nested objects or
      // arrays included, so the loop stays aligned on the next name.
      in.skipValue();
    }

    private void readInId(JsonReader in, ImmutableEventDetailModel.Builder builder) throws IOException {
      String value = in.nextString();
      builder.id(value);
    }

    private void readInTitle(JsonReader in, ImmutableEventDetailModel.Builder builder) throws IOException {
      String value = in.nextString();
      builder.title(value);
    }

    private void readInCanRepeat(JsonReader in, ImmutableEventDetailModel.Builder builder) throws IOException {
      boolean value = in.nextBoolean();
      builder.canRepeat(value);
    }

    private void readInAvailableDocuments(JsonReader in, ImmutableEventDetailModel.Builder builder) throws IOException {
      // Accepts three shapes: an array adds each element in order, null adds nothing, and any
      // other value is read as one document and added alone, so {"availableDocuments": {...}}
      // yields a one-item list.
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          builder.addAvailableDocuments(availableDocumentsTypeAdapter.read(in));
        }
        in.endArray();
      } else if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        builder.addAvailableDocuments(availableDocumentsTypeAdapter.read(in));
      }
    }
  }
}

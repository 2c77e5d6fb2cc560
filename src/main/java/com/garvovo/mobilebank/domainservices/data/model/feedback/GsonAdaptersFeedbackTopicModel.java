/*
 * Supplies Gson with a streaming adapter that converts FeedbackTopicModel values to and from JSON
 * objects with id, name and description members. create() returns it only for the abstract type
 * and ImmutableFeedbackTopicModel. write() emits the three members in a fixed order. read() routes
 * each recognised member into an ImmutableFeedbackTopicModel builder, skipping unknown ones,
 * before build() produces the value.
 */
package com.garvovo.mobilebank.domainservices.data.model.feedback;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@SuppressWarnings("unused")
public final class GsonAdaptersFeedbackTopicModel implements TypeAdapterFactory {
  @SuppressWarnings("unchecked")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
    TypeAdapter<?> _adapter = null;
    if (FeedbackTopicModelTypeAdapter.adapts(type)) {
      _adapter = new FeedbackTopicModelTypeAdapter(gson);
    }
    // Null means this factory declines the type, letting Gson try its other factories.
    return (TypeAdapter<T>) _adapter;
  }

  @Override
  public String toString() {
    return "GsonAdaptersFeedbackTopicModel(FeedbackTopicModel)";
  }

  private static class FeedbackTopicModelTypeAdapter extends TypeAdapter<FeedbackTopicModel> {

    FeedbackTopicModelTypeAdapter(Gson gson) {
    }

    static boolean adapts(TypeToken<?> type) {
      // Only these two exact classes match; other subclasses are left to other factories.
      return FeedbackTopicModel.class == type.getRawType()
          || ImmutableFeedbackTopicModel.class == type.getRawType();
    }

    @Override
    public void write(final JsonWriter out, final FeedbackTopicModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeFeedbackTopicModel(out, value);
      }
    }

    @Override
    public FeedbackTopicModel read(final JsonReader in) throws IOException {
      return readFeedbackTopicModel(in);
    }

    private void writeFeedbackTopicModel(final JsonWriter out, final FeedbackTopicModel instance) throws IOException {
      out.beginObject();
      out.name("id");
      // JsonWriter writes a null String as JSON null.
      out.value(instance.getId());
      out.name("name");
      out.value(instance.getName());
      out.name("description");
      out.value(instance.getDescription());
      out.endObject();
    }

    private FeedbackTopicModel readFeedbackTopicModel(final JsonReader in) throws IOException {
      // A JSON null in place of the object yields null rather than a model.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutableFeedbackTopicModel.Builder builder = ImmutableFeedbackTopicModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(
        final JsonReader in, ImmutableFeedbackTopicModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // Each known name has a distinct first letter, but the full name is still compared, so
      // "note" or "date" fall through to skipValue.
      switch (attributeName.charAt(0)) {
      case 'n':
        if ("name".equals(attributeName)) {
          readInName(in, builder);
          return;
        }
        break;
      case 'd':
        if ("description".equals(attributeName)) {
          readInDescription(in, builder);
          return;
        }
        break;
      case 'i':
        if ("id".equals(attributeName)) {
          readInId(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      // Discards the value of any unrecognised member, nested objects and arrays included.
      in.skipValue();
    }

    private void readInId(final JsonReader in, ImmutableFeedbackTopicModel.Builder builder) throws IOException {
      // nextString turns a number such as 12 into "12" and throws on JSON null; with repeated keys
      // the last value is kept.
      builder.id(in.nextString());
    }

    private void readInName(final JsonReader in, ImmutableFeedbackTopicModel.Builder builder) throws IOException {
      builder.name(in.nextString());
    }

    private void readInDescription(final JsonReader in, ImmutableFeedbackTopicModel.Builder builder) throws IOException {
      builder.description(in.nextString());
    }
  }
}

/*
 * Supplies Gson with a streaming adapter that turns FeedbackMessageModel values into JSON objects
 * and back. create() hands out the adapter only for the abstract type and
 * ImmutableFeedbackMessageModel. write() emits id, title and text in that order. read() feeds each
 * recognised member into an ImmutableFeedbackMessageModel builder and ignores the rest, and the
 * builder's build() then requires that all three attributes arrived.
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
public final class GsonAdaptersFeedbackMessageModel implements TypeAdapterFactory {
  @SuppressWarnings("unchecked")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
    TypeAdapter<?> _adapter = null;
    if (FeedbackMessageModelTypeAdapter.adapts(type)) {
      _adapter = new FeedbackMessageModelTypeAdapter(gson);
    }
    // A null result tells Gson this factory does not handle the type, so Gson asks its next
    // factory.
    return (TypeAdapter<T>) _adapter;
  }

  @Override
  public String toString() {
    return "GsonAdaptersFeedbackMessageModel(FeedbackMessageModel)";
  }

  private static class FeedbackMessageModelTypeAdapter extends TypeAdapter<FeedbackMessageModel> {

    FeedbackMessageModelTypeAdapter(Gson gson) {
    }

    static boolean adapts(TypeToken<?> type) {
      // Exact raw-class match only, so any other subclass of FeedbackMessageModel is not adapted
      // here.
      return FeedbackMessageModel.class == type.getRawType()
          || ImmutableFeedbackMessageModel.class == type.getRawType();
    }

    @Override
    public void write(final JsonWriter out, final FeedbackMessageModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeFeedbackMessageModel(out, value);
      }
    }

    @Override
    public FeedbackMessageModel read(final JsonReader in) throws IOException {
      return readFeedbackMessageModel(in);
    }

    private void writeFeedbackMessageModel(final JsonWriter out, final FeedbackMessageModel instance) throws IOException {
      out.beginObject();
      out.name("id");
      // JsonWriter writes a null String as JSON null, though the ImmutableFeedbackMessageModel
      // builder never lets an attribute be null.
      out.value(instance.getId());
      out.name("title");
      out.value(instance.getTitle());
      out.name("text");
      out.value(instance.getText());
      out.endObject();
    }

    private FeedbackMessageModel readFeedbackMessageModel(final JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutableFeedbackMessageModel.Builder builder = ImmutableFeedbackMessageModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      // Throws IllegalStateException if any member was absent; for {"id":"7","title":"Hi"} the
      // message ends with [text].
      return builder.build();
    }

    private void eachAttribute(
        final JsonReader in, ImmutableFeedbackMessageModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // Switching on the first character narrows the full-string comparisons; 't' covers both
      // title and text, so both names are tested.
      switch (attributeName.charAt(0)) {
      case 't':
        if ("title".equals(attributeName)) {
          readInTitle(in, builder);
          return;
        }
        if ("text".equals(attributeName)) {
          readInText(in, builder);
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
      // Reached for unknown names, including ones sharing a first letter such as "type"; skipValue
      // discards the whole value, nested objects included.
      in.skipValue();
    }

    private void readInId(final JsonReader in, ImmutableFeedbackMessageModel.Builder builder) throws IOException {
      // nextString also accepts a JSON number, returning "42" for 42, but throws on JSON null; a
      // repeated key overwrites the earlier value in the builder.
      builder.id(in.nextString());
    }

    private void readInTitle(final JsonReader in, ImmutableFeedbackMessageModel.Builder builder) throws IOException {
      builder.title(in.nextString());
    }

    private void readInText(final JsonReader in, ImmutableFeedbackMessageModel.Builder builder) throws IOException {
      builder.text(in.nextString());
    }
  }
}

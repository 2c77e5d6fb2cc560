/*
 * Supplies Gson with a streaming adapter for FeedbackTopicListModel, stored as a JSON object whose
 * "items" member holds the topics. Each element is converted by whatever adapter Gson returns for
 * FeedbackTopicModel, fetched once when the list adapter is created. Reading collects elements
 * into an ImmutableFeedbackTopicListModel builder and accepts an array, a null or a lone value for
 * "items". Any other members are skipped.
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
import java.util.List;

@SuppressWarnings("unused")
public final class GsonAdaptersFeedbackTopicListModel implements TypeAdapterFactory {
  @SuppressWarnings("unchecked")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
    TypeAdapter<?> _adapter = null;
    if (FeedbackTopicListModelTypeAdapter.adapts(type)) {
      _adapter = new FeedbackTopicListModelTypeAdapter(gson);
    }
    return (TypeAdapter<T>) _adapter;
  }

  @Override
  public String toString() {
    return "GsonAdaptersFeedbackTopicListModel(FeedbackTopicListModel)";
  }

  private static class FeedbackTopicListModelTypeAdapter extends TypeAdapter<FeedbackTopicListModel> {
    private final TypeAdapter<FeedbackTopicModel> itemsTypeAdapter;
    public final FeedbackTopicModel itemsTypeSample = null;

    FeedbackTopicListModelTypeAdapter(Gson gson) {
      // Looked up once per adapter instance, so every item in every call reuses it; Gson resolves
      // it through its registered factories.
      this.itemsTypeAdapter = gson.getAdapter(FeedbackTopicModel.class);
    }

    static boolean adapts(TypeToken<?> type) {
      return FeedbackTopicListModel.class == type.getRawType()
          || ImmutableFeedbackTopicListModel.class == type.getRawType();
    }

    @Override
    public void write(final JsonWriter out, final FeedbackTopicListModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeFeedbackTopicListModel(out, value);
      }
    }

    @Override
    public FeedbackTopicListModel read(final JsonReader in) throws IOException {
      return readFeedbackTopicListModel(in);
    }

    private void writeFeedbackTopicListModel(final JsonWriter out, final FeedbackTopicListModel instance) throws IOException {
      out.beginObject();
      List<FeedbackTopicModel> items = instance.getItems();
        out.name("items");
        out.beginArray();
        for (FeedbackTopicModel item : items) {
          itemsTypeAdapter.write(out, item);
        }
        out.endArray();
      out.endObject();
    }

    private FeedbackTopicListModel readFeedbackTopicListModel(final JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutableFeedbackTopicListModel.Builder builder = ImmutableFeedbackTopicListModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      // With no "items" member the builder's initial empty list is used, so {} reads as a model
      // with zero items.
      return builder.build();
    }

    private void eachAttribute(
        final JsonReader in, ImmutableFeedbackTopicListModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      switch (attributeName.charAt(0)) {
      case 'i':
        if ("items".equals(attributeName)) {
          readInItems(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      // Any member other than "items" is discarded here, nested content included.
      in.skipValue();
    }

    private void readInItems(final JsonReader in, ImmutableFeedbackTopicListModel.Builder builder) throws IOException {
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          // If the item adapter returns null, as the FeedbackTopicModel adapter does for a JSON
          // null, addItems throws NullPointerException.
          builder.addItems(itemsTypeAdapter.read(in));
        }
        in.endArray();
      } else if (in.peek() == JsonToken.NULL) {
        // "items": null adds nothing and keeps what earlier members collected; two "items" members
        // append, so [a] then [b] yields [a, b].
        in.nextNull();
      } else {
        // A bare value is taken as a one-element list, so {"items":{...}} reads like
        // {"items":[{...}]}.
        builder.addItems(itemsTypeAdapter.read(in));
      }
    }
  }
}

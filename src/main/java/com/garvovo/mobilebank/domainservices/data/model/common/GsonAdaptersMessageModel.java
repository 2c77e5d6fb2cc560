/*
 * Gives Gson a hand-written streaming adapter that turns a MessageModel into a JSON object and
 * back without reflection. create answers only for MessageModel or ImmutableMessageModel tokens
 * and returns null for all others, so Gson moves on to its next factory. On write, id, type, from,
 * to and partial are emitted on every call, while title, text, contract, amount and historyEventId
 * appear only when non-null or when the writer serializes nulls. On read, each key is dispatched
 * to a reader that fills an ImmutableMessageModel builder, and the message is built once the
 * object closes.
 */
package com.garvovo.mobilebank.domainservices.data.model.common;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.MiniContractModel;

import java.io.IOException;

@SuppressWarnings({"unchecked", "MismatchedQueryAndUpdateOfCollection"})
public final class GsonAdaptersMessageModel implements TypeAdapterFactory {

  // Public Methods

  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Each matching call builds a fresh adapter, which looks up its nested adapters from the same
    // Gson instance.
    return (TypeAdapter<T>) (MessageModelTypeAdapter.adapts(type)
        ? new MessageModelTypeAdapter(gson)
        : null);
  }

  @Override
  public String toString() {
    return "GsonAdaptersMessageModel" +
        "(" +
        "MessageModel" +
        ")";
  }

  // Inner classes

  private static class MessageModelTypeAdapter extends TypeAdapter<MessageModel> {
    public final MessageType typeTypeSample = null;
    public final MiniContractModel contractTypeSample = null;
    public final com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel amountTypeSample = null;
    private final TypeAdapter<MessageType> typeTypeAdapter;
    private final TypeAdapter<MiniContractModel> contractTypeAdapter;
    private final TypeAdapter<com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel> amountTypeAdapter;

    /**
     * The nested adapters are resolved once here and reused for every write and read, so type,
     * contract and amount follow whatever adapters this Gson has for those classes.
     */
    MessageModelTypeAdapter(Gson gson) {
      this.typeTypeAdapter = gson.getAdapter(MessageType.class);
      this.contractTypeAdapter = gson.getAdapter(MiniContractModel.class);
      this.amountTypeAdapter = gson.getAdapter(com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel.class);
    }

    /**
     * Raw types are compared exactly, so a token for any other subclass of MessageModel is not
     * handled here.
     */
    static boolean adapts(TypeToken<?> type) {
      return MessageModel.class == type.getRawType() || ImmutableMessageModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, MessageModel value) throws IOException {
      // A null message becomes a JSON null rather than an empty object.
      if (value == null) {
        out.nullValue();
        return;
      }
      writeMessageModel(out, value);
    }

    @Override
    public MessageModel read(JsonReader in) throws IOException {
      return readMessageModel(in);
    }

    /**
     * Keys are written in a fixed order, and the first five have no null check here, so they are
     * emitted on every call.
     */
    private void writeMessageModel(JsonWriter out, MessageModel value) throws IOException {
      out.beginObject();
      out.name("id");
      out.value(value.getId());
      out.name("type");
      typeTypeAdapter.write(out, value.getType());
      out.name("from");
      out.value(value.getFrom());
      out.name("to");
      out.value(value.getTo());
      out.name("partial");
      out.value(value.isPartial());
      {
        // When the title is null the key is left out, unless the writer has serializeNulls on, in
        // which case "title":null is written. The same rule is repeated below for text, contract,
        // amount and historyEventId.
        String $title = value.getTitle();
        if ($title != null) {
          out.name("title");
          out.value($title);
        } else if (out.getSerializeNulls()) {
          out.name("title");
          out.nullValue();
        }
      }
      {
        String $text = value.getText();
        if ($text != null) {
          out.name("text");
          out.value($text);
        } else if (out.getSerializeNulls()) {
          out.name("text");
          out.nullValue();
        }
      }
      {
        // The nested contract is written through the adapter resolved in the constructor, not
        // field by field.
        MiniContractModel $contract = value.getContract();
        if ($contract != null) {
          out.name("contract");
          contractTypeAdapter.write(out, $contract);
        } else if (out.getSerializeNulls()) {
          out.name("contract");
          out.nullValue();
        }
      }
      {
        com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel $amount = value.getAmount();
        if ($amount != null) {
          out.name("amount");
          amountTypeAdapter.write(out, $amount);
        } else if (out.getSerializeNulls()) {
          out.name("amount");
          out.nullValue();
        }
      }
      {
        String $historyEventId = value.getHistoryEventId();
        if ($historyEventId != null) {
          out.name("historyEventId");
          out.value($historyEventId);
        } else if (out.getSerializeNulls()) {
          out.name("historyEventId");
          out.nullValue();
        }
      }
      out.endObject();
    }

    private MessageModel readMessageModel(JsonReader in) throws IOException {
      // A JSON null in place of the object yields a null message, and consuming the token keeps
      // the reader aligned for the caller.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutableMessageModel.Builder builder = ImmutableMessageModel.builder();
      in.beginObject();
      // Keys may arrive in any order. Each pass consumes exactly one name together with its value.
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      // Keys absent from the JSON are never set on the builder, so build alone decides how those
      // fields end up.
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableMessageModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // Switching on the first letter narrows each name to a few string comparisons. For example,
      // "to" lands in case 't', fails "type" and then matches "to".
      switch (attributeName.charAt(0)) {
        case 'i': {
          if ("id".equals(attributeName)) {
            readInId(in, builder);
            return;
          }
          break;
        }
        case 't': {
          if ("type".equals(attributeName)) {
            readInType(in, builder);
            return;
          }
          if ("to".equals(attributeName)) {
            readInTo(in, builder);
            return;
          }
          if ("title".equals(attributeName)) {
            readInTitle(in, builder);
            return;
          }
          if ("text".equals(attributeName)) {
            readInText(in, builder);
            return;
          }
          break;
        }
        case 'f': {
          if ("from".equals(attributeName)) {
            readInFrom(in, builder);
            return;
          }
          break;
        }
        case 'c': {
          if ("contract".equals(attributeName)) {
            readInContract(in, builder);
            return;
          }
          break;
        }
        case 'p': {
          if ("partial".equals(attributeName)) {
            readInIsPartial(in, builder);
            return;
          }
          break;
        }
        case 'a': {
          if ("amount".equals(attributeName)) {
            readInAmount(in, builder);
            return;
          }
          break;
        }
        case 'h': {
          if ("historyEventId".equals(attributeName)) {
            readInHistoryEventId(in, builder);
            return;
          }
          break;
        }
        default: {
        }
      }
      // Reached for any name without a handler, such as "tone" (case 't' with no match) or
      // "status" (default). skipValue consumes its value however deeply nested, so unknown keys
      // are ignored and the reader sits at the next name.
      in.skipValue();
    }

    /**
     * id, from and to call nextString with no peek, so a JSON null there makes JsonReader throw
     * IllegalStateException. A number token is accepted and returned as its text.
     */
    private void readInId(JsonReader in, ImmutableMessageModel.Builder builder) throws IOException {
      String $id = in.nextString();
      builder.id($id);
    }

    /**
     * No peek happens here, so a null type is left to the MessageType adapter to handle.
     */
    private void readInType(JsonReader in, ImmutableMessageModel.Builder builder) throws IOException {
      MessageType $type = typeTypeAdapter.read(in);
      builder.type($type);
    }

    private void readInFrom(JsonReader in, ImmutableMessageModel.Builder builder) throws IOException {
      String $from = in.nextString();
      builder.from($from);
    }

    private void readInTo(JsonReader in, ImmutableMessageModel.Builder builder) throws IOException {
      String $to = in.nextString();
      builder.to($to);
    }

    /**
     * nextBoolean accepts only true or false; a null or a string token throws
     * IllegalStateException.
     */
    private void readInIsPartial(JsonReader in, ImmutableMessageModel.Builder builder) throws IOException {
      boolean $partial = in.nextBoolean();
      builder.isPartial($partial);
    }

    /**
     * Nullable fields peek first. A JSON null is consumed and passed to the builder as null
     * instead of reaching nextString, which would throw.
     */
    private void readInTitle(JsonReader in, ImmutableMessageModel.Builder builder) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        builder.title(null);
      } else {
        String $title = in.nextString();
        builder.title($title);
      }
    }

    private void readInText(JsonReader in, ImmutableMessageModel.Builder builder) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        builder.text(null);
      } else {
        String $text = in.nextString();
        builder.text($text);
      }
    }

    /**
     * A null contract never reaches the nested adapter; only a non-null value is delegated to it.
     */
    private void readInContract(JsonReader in, ImmutableMessageModel.Builder builder) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        builder.contract(null);
      } else {
        MiniContractModel $contract = contractTypeAdapter.read(in);
        builder.contract($contract);
      }
    }

    private void readInAmount(JsonReader in, ImmutableMessageModel.Builder builder) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        builder.amount(null);
      } else {
        com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel $amount = amountTypeAdapter.read(in);
        builder.amount($amount);
      }
    }

    private void readInHistoryEventId(JsonReader in, ImmutableMessageModel.Builder builder) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        builder.historyEventId(null);
      } else {
        String $historyEventId = in.nextString();
        builder.historyEventId($historyEventId);
      }
    }
  }
}

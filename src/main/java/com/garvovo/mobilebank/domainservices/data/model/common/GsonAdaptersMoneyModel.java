/*
 * Gives Gson a streaming adapter that writes a MoneyModel as a JSON object with an amount and a
 * currencyCode. The factory matches only the MoneyModel and ImmutableMoneyModel raw types and
 * returns null for every other type. Reading fills an ImmutableMoneyModel builder key by key,
 * skips unknown keys, and builds once the object ends.
 */
package com.garvovo.mobilebank.domainservices.data.model.common;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@SuppressWarnings({"unchecked", "MismatchedQueryAndUpdateOfCollection"})
public final class GsonAdaptersMoneyModel implements TypeAdapterFactory {

  // Public Methods

  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    return (TypeAdapter<T>) (MoneyModelTypeAdapter.adapts(type)
        ? new MoneyModelTypeAdapter(gson)
        : null);
  }

  @Override
  public String toString() {
    return "GsonAdaptersMoneyModel" +
        "(" +
        "MoneyModel" +
        ")";
  }

  // Inner classes

  private static class MoneyModelTypeAdapter extends TypeAdapter<MoneyModel> {

    /**
     * Both fields are plain values read and written directly, so no nested adapters are fetched
     * from gson.
     */
    MoneyModelTypeAdapter(Gson gson) {
    }

    static boolean adapts(TypeToken<?> type) {
      return MoneyModel.class == type.getRawType() || ImmutableMoneyModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, MoneyModel value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      writeMoneyModel(out, value);
    }

    @Override
    public MoneyModel read(JsonReader in) throws IOException {
      return readMoneyModel(in);
    }

    /**
     * Both keys are written on every call, with no null check or serializeNulls branch.
     */
    private void writeMoneyModel(JsonWriter out, MoneyModel value) throws IOException {
      out.beginObject();
      out.name("amount");
      out.value(value.getAmount());
      out.name("currencyCode");
      out.value(value.getCurrencyCode());
      out.endObject();
    }

    private MoneyModel readMoneyModel(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutableMoneyModel.Builder builder = ImmutableMoneyModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableMoneyModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // Only "amount" and "currencyCode" are recognised. For example, "currency" enters case 'c',
      // fails the comparison and falls through to skipValue.
      switch (attributeName.charAt(0)) {
        case 'a': {
          if ("amount".equals(attributeName)) {
            readInAmount(in, builder);
            return;
          }
          break;
        }
        case 'c': {
          if ("currencyCode".equals(attributeName)) {
            readInCurrencyCode(in, builder);
            return;
          }
          break;
        }
        default: {
        }
      }
      in.skipValue();
    }

    private void readInAmount(JsonReader in, ImmutableMoneyModel.Builder builder) throws IOException {
      // nextLong takes an integral number such as 1250. A fractional value like 12.5 throws
      // NumberFormatException, and a JSON null throws IllegalStateException.
      long $amount = in.nextLong();
      builder.amount($amount);
    }

    private void readInCurrencyCode(JsonReader in, ImmutableMoneyModel.Builder builder) throws IOException {
      // currencyCode is read with no null peek, so a JSON null here throws instead of clearing the
      // field.
      String $currencyCode = in.nextString();
      builder.currencyCode($currencyCode);
    }
  }
}

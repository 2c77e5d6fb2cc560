/*
 * Reads and writes PoiServiceModel as a JSON object of seven members, each holding a
 * PoiServiceState value, using Gson's streaming API. The factory answers only for PoiServiceModel
 * and ImmutablePoiServiceModel. The adapter keeps one PoiServiceState adapter per member, each
 * fetched from the same Gson instance for the same class, and hands each member's value to it in
 * both directions. JSON keys carry upper-case currency codes such as "cashInRUB", while the model
 * accessors use camel case such as getCashInRub, so the key strings in writePoiServiceModel and
 * eachAttribute must stay in step.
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
public final class GsonAdaptersPoiServiceModel implements TypeAdapterFactory {

  @Override
  @SuppressWarnings({"unchecked", "CloneDoesntCallSuperClone"})
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (PoiServiceModelTypeAdapter.adapts(type)) {
      return (TypeAdapter<T>) new PoiServiceModelTypeAdapter(gson);
    }
    return null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersPoiServiceModel(PoiServiceModel)";
  }

  private static class PoiServiceModelTypeAdapter extends TypeAdapter<PoiServiceModel> {
    @SuppressWarnings("unused")
    public final PoiServiceState cashInRubTypeSample = null;
    @SuppressWarnings("unused")
    public final PoiServiceState cashInAmdTypeSample = null;
    @SuppressWarnings("unused")
    public final PoiServiceState cashOutRubTypeSample = null;
    @SuppressWarnings("unused")
    public final PoiServiceState cashOutAmdTypeSample = null;
    @SuppressWarnings("unused")
    public final PoiServiceState cashOutEurTypeSample = null;
    @SuppressWarnings("unused")
    public final PoiServiceState cashOutUsdTypeSample = null;
    @SuppressWarnings("unused")
    public final PoiServiceState paymentsTypeSample = null;
    private final TypeAdapter<PoiServiceState> cashInRubTypeAdapter;
    private final TypeAdapter<PoiServiceState> cashInAmdTypeAdapter;
    private final TypeAdapter<PoiServiceState> cashOutRubTypeAdapter;
    private final TypeAdapter<PoiServiceState> cashOutAmdTypeAdapter;
    private final TypeAdapter<PoiServiceState> cashOutEurTypeAdapter;
    private final TypeAdapter<PoiServiceState> cashOutUsdTypeAdapter;
    private final TypeAdapter<PoiServiceState> paymentsTypeAdapter;

    /**
     * Every lookup asks for PoiServiceState.class, so all seven fields hold adapters for the same
     * type, resolved once when the adapter is created.
     */
    PoiServiceModelTypeAdapter(Gson gson) {
      this.cashInRubTypeAdapter = gson.getAdapter(PoiServiceState.class);
      this.cashInAmdTypeAdapter = gson.getAdapter(PoiServiceState.class);
      this.cashOutRubTypeAdapter = gson.getAdapter(PoiServiceState.class);
      this.cashOutAmdTypeAdapter = gson.getAdapter(PoiServiceState.class);
      this.cashOutEurTypeAdapter = gson.getAdapter(PoiServiceState.class);
      this.cashOutUsdTypeAdapter = gson.getAdapter(PoiServiceState.class);
      this.paymentsTypeAdapter = gson.getAdapter(PoiServiceState.class);
    }

    /**
     * Compares raw classes only, so the model type and its immutable implementation both map to
     * this adapter.
     */
    static boolean adapts(TypeToken<?> type) {
      return PoiServiceModel.class == type.getRawType()
         || ImmutablePoiServiceModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, PoiServiceModel value) throws IOException {
      // A null model is written as a JSON null literal, which readPoiServiceModel turns back into
      // null.
      if (value == null) {
        out.nullValue();
        return;
      }
      writePoiServiceModel(out, value);
    }

    @Override
    public PoiServiceModel read(JsonReader in) throws IOException {
      return readPoiServiceModel(in);
    }

    /**
     * Members are written in a fixed order: the two cash-in entries, then the four cash-out
     * entries, then payments. Each value is written by its delegated adapter right after its name.
     */
    private void writePoiServiceModel(JsonWriter out, PoiServiceModel instance) throws IOException {
      out.beginObject();
      out.name("cashInRUB");
      cashInRubTypeAdapter.write(out, instance.getCashInRub());
      out.name("cashInAMD");
      cashInAmdTypeAdapter.write(out, instance.getCashInAmd());
      out.name("cashOutRUB");
      cashOutRubTypeAdapter.write(out, instance.getCashOutRub());
      out.name("cashOutAMD");
      cashOutAmdTypeAdapter.write(out, instance.getCashOutAmd());
      out.name("cashOutEUR");
      cashOutEurTypeAdapter.write(out, instance.getCashOutEur());
      out.name("cashOutUSD");
      cashOutUsdTypeAdapter.write(out, instance.getCashOutUsd());
      out.name("payments");
      paymentsTypeAdapter.write(out, instance.getPayments());
      out.endObject();
    }

    private PoiServiceModel readPoiServiceModel(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      // The builder collects members in any arrival order, and the immutable model is produced
      // only after endObject has consumed the closing brace.
      ImmutablePoiServiceModel.Builder builder = ImmutablePoiServiceModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    /**
     * Only two first letters lead anywhere: 'p' for payments and 'c' for the six cash entries,
     * which are told apart by exact comparison. For example, "cashOutEUR" fails the first four
     * tests and is read by readInCashOutEur.
     */
    private void eachAttribute(JsonReader in, ImmutablePoiServiceModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      switch (attributeName.charAt(0)) {
      case 'p':
        if ("payments".equals(attributeName)) {
          readInPayments(in, builder);
          return;
        }
        break;
      case 'c':
        if ("cashInRUB".equals(attributeName)) {
          readInCashInRub(in, builder);
          return;
        }
        if ("cashInAMD".equals(attributeName)) {
          readInCashInAmd(in, builder);
          return;
        }
        if ("cashOutRUB".equals(attributeName)) {
          readInCashOutRub(in, builder);
          return;
        }
        if ("cashOutAMD".equals(attributeName)) {
          readInCashOutAmd(in, builder);
          return;
        }
        if ("cashOutEUR".equals(attributeName)) {
          readInCashOutEur(in, builder);
          return;
        }
        if ("cashOutUSD".equals(attributeName)) {
          readInCashOutUsd(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      // Keys are case-sensitive, so a camel-case key such as "cashOutEur" matches nothing here and
      // its value is skipped rather than set.
      in.skipValue();
    }

    private void readInCashInRub(JsonReader in, ImmutablePoiServiceModel.Builder builder) throws IOException {
      // The delegated read consumes the entire state value, whatever its JSON form, and leaves the
      // reader at the next member name for the loop in readPoiServiceModel.
      builder.cashInRub(cashInRubTypeAdapter.read(in));
    }

    private void readInCashInAmd(JsonReader in, ImmutablePoiServiceModel.Builder builder) throws IOException {
      builder.cashInAmd(cashInAmdTypeAdapter.read(in));
    }

    private void readInCashOutRub(JsonReader in, ImmutablePoiServiceModel.Builder builder) throws IOException {
      builder.cashOutRub(cashOutRubTypeAdapter.read(in));
    }

    private void readInCashOutAmd(JsonReader in, ImmutablePoiServiceModel.Builder builder) throws IOException {
      builder.cashOutAmd(cashOutAmdTypeAdapter.read(in));
    }

    private void readInCashOutEur(JsonReader in, ImmutablePoiServiceModel.Builder builder) throws IOException {
      builder.cashOutEur(cashOutEurTypeAdapter.read(in));
    }

    private void readInCashOutUsd(JsonReader in, ImmutablePoiServiceModel.Builder builder) throws IOException {
      builder.cashOutUsd(cashOutUsdTypeAdapter.read(in));
    }

    private void readInPayments(JsonReader in, ImmutablePoiServiceModel.Builder builder) throws IOException {
      // Payments goes through its own adapter field just like the cash entries, so every member is
      // read by the same kind of delegated call.
      builder.payments(paymentsTypeAdapter.read(in));
    }
  }

}

/*
 * Lets Gson read and write TimeLineFilterModel, whose six fields (contract id, operation type,
 * currency, operation category, time period and query) are each treated as nullable. Writing emits
 * each non-null field, and emits a null field only when the writer is set to serialize nulls.
 * Reading accepts fields in any order, leaves any null or absent field unset on the
 * ImmutableTimeLineFilterModel builder, and skips names it does not know. Nested types go through
 * adapters Gson supplies at construction.
 */
package com.garvovo.mobilebank.domainservices.data.model.timeline;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.OperationType;

import java.io.IOException;

@SuppressWarnings({"all"})
public final class  GsonAdaptersTimeLineFilterModel implements TypeAdapterFactory {
  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (TimeLineFilterModelTypeAdapter.adapts(type)) return (TypeAdapter<T>) new TimeLineFilterModelTypeAdapter(gson);
    // Returns the filter adapter only for the two exact raw classes; any other type gets null, so
    // Gson keeps looking.
    return null;
  }
  @Override
  public String toString() {
    return "GsonAdaptersTimeLineFilterModel(TimeLineFilterModel)";
  }
  private static class TimeLineFilterModelTypeAdapter extends TypeAdapter<TimeLineFilterModel> {
    private final TypeAdapter<OperationType> operationTypeTypeAdapter;
    private final TypeAdapter<OperationCategoryModel> operationCategoryTypeAdapter;
    private final TypeAdapter<TimePeriodModel> timePeriodTypeAdapter;
    public final OperationType operationTypeTypeSample = null;
    public final OperationCategoryModel operationCategoryTypeSample = null;
    public final TimePeriodModel timePeriodTypeSample = null;
    /**
     * Delegates are resolved once here, so a TimePeriodModel is written by whatever adapter Gson
     * resolves for that type, such as the one from GsonAdaptersTimePeriodModel when that factory
     * is registered.
     */
    TimeLineFilterModelTypeAdapter(Gson gson) {
      this.operationTypeTypeAdapter = gson.getAdapter(OperationType.class);
      this.operationCategoryTypeAdapter = gson.getAdapter(OperationCategoryModel.class);
      this.timePeriodTypeAdapter = gson.getAdapter(TimePeriodModel.class);
    }
    static boolean adapts(TypeToken<?> type) {
      return TimeLineFilterModel.class == type.getRawType()
          || ImmutableTimeLineFilterModel.class == type.getRawType();
    }
    @Override
    public void write(JsonWriter out, TimeLineFilterModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeTimeLineFilterModel(out, value);
      }
    }
    @Override
    public TimeLineFilterModel read(JsonReader in) throws IOException {
      return readTimeLineFilterModel(in);
    }
    private void writeTimeLineFilterModel(
        JsonWriter out,
        TimeLineFilterModel instance)
        throws IOException {
      out.beginObject();
      {
        // Every field follows one pattern. A present value writes its name and value. A null
        // writes name and null only if getSerializeNulls is on, and is otherwise left out, so a
        // filter holding only currency "USD" becomes {"currency":"USD"} by default.
        String string = instance.getContractId();
        if (string != null) {
          out.name("contractId");
          out.value(string);
        } else if (out.getSerializeNulls()) {
          out.name("contractId");
          out.nullValue();
        }
      }
      {
        // Non-string fields go through their delegate adapters rather than out.value, so enums and
        // nested models keep their own JSON form.
        OperationType otype = instance.getOperationType();
        if (otype != null) {
          out.name("operationType");
          operationTypeTypeAdapter.write(out, otype);
        } else if (out.getSerializeNulls()) {
          out.name("operationType");
          out.nullValue();
        }
      }
      {
        String string = instance.getCurrency();
        if (string != null) {
          out.name("currency");
          out.value(string);
        } else if (out.getSerializeNulls()) {
          out.name("currency");
          out.nullValue();
        }
      }
      {
        OperationCategoryModel otype = instance.getOperationCategory();
        if (otype != null) {
          out.name("operationCategory");
          operationCategoryTypeAdapter.write(out, otype);
        } else if (out.getSerializeNulls()) {
          out.name("operationCategory");
          out.nullValue();
        }
      }
      {
        TimePeriodModel otype = instance.getTimePeriod();
        if (otype != null) {
          out.name("timePeriod");
          timePeriodTypeAdapter.write(out, otype);
        } else if (out.getSerializeNulls()) {
          out.name("timePeriod");
          out.nullValue();
        }
      }
      {
        String string = instance.getQuery();
        if (string != null) {
          out.name("query");
          out.value(string);
        } else if (out.getSerializeNulls()) {
          out.name("query");
          out.nullValue();
        }
      }
      out.endObject();
    }
    private TimeLineFilterModel readTimeLineFilterModel(JsonReader in) throws IOException {
      // A null filter in the JSON becomes a null model, with the token consumed.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      // The builder collects only the fields that appear; fields never seen stay unset, so an
      // absent key and an explicit null end up the same.
      ImmutableTimeLineFilterModel.Builder builder = ImmutableTimeLineFilterModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }
    private void eachAttribute(JsonReader in, ImmutableTimeLineFilterModel.Builder builder)
        throws IOException {
      String attributeName = in.nextName();
      switch (attributeName.charAt(0)) {
      // Two names share 'o', so both are tested in turn: "operationType" matches the first test,
      // "operationCategory" the second, and "origin" neither, reaching skipValue.
      case 'o':
        if ("operationType".equals(attributeName)) {
          readInOperationType(in, builder);
          return;
        }
        if ("operationCategory".equals(attributeName)) {
          readInOperationCategory(in, builder);
          return;
        }
        break;
      // The same two-step check applies under 'c': contractId, then currency.
      case 'c':
        if ("contractId".equals(attributeName)) {
          readInContractId(in, builder);
          return;
        }
        if ("currency".equals(attributeName)) {
          readInCurrency(in, builder);
          return;
        }
        break;
      case 't':
        if ("timePeriod".equals(attributeName)) {
          readInTimePeriod(in, builder);
          return;
        }
        break;
      case 'q':
        if ("query".equals(attributeName)) {
          readInQuery(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      // Any unmatched name, including one whose first letter has no case, has its whole value
      // skipped, so the reader stays on the next name.
      in.skipValue();
    }

    private void readInContractId(JsonReader in, ImmutableTimeLineFilterModel.Builder builder) throws IOException {
      // An explicit null is consumed without calling the builder, so the field stays as if the key
      // were absent; the other five readers do the same.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        String value = in.nextString();
        builder.contractId(value);
      }
    }

    private void readInOperationType(JsonReader in, ImmutableTimeLineFilterModel.Builder builder) throws IOException {
      // The null check comes before delegating, so the OperationType adapter only sees non-null
      // tokens.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        OperationType value = operationTypeTypeAdapter.read(in);
        builder.operationType(value);
      }
    }

    private void readInCurrency(JsonReader in, ImmutableTimeLineFilterModel.Builder builder) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        String value = in.nextString();
        builder.currency(value);
      }
    }

    private void readInOperationCategory(JsonReader in, ImmutableTimeLineFilterModel.Builder builder) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        OperationCategoryModel value = operationCategoryTypeAdapter.read(in);
        builder.operationCategory(value);
      }
    }

    private void readInTimePeriod(JsonReader in, ImmutableTimeLineFilterModel.Builder builder) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        TimePeriodModel value = timePeriodTypeAdapter.read(in);
        builder.timePeriod(value);
      }
    }

    private void readInQuery(JsonReader in, ImmutableTimeLineFilterModel.Builder builder) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        // nextString also accepts a JSON number and returns its text, so a numeric query arrives
        // as a string.
        String value = in.nextString();
        builder.query(value);
      }
    }
  }
}

/*
 * Lets Gson read and write TimePeriodModel as an object with periodType, startDate and endDate.
 * The adapter writes all three in that order and reads them by name, in any order, into an
 * ImmutableTimePeriodModel builder, skipping other names. Each field goes through an adapter Gson
 * supplies, so the date format follows the Gson instance's Date handling.
 */
package com.garvovo.mobilebank.domainservices.data.model.timeline;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

@SuppressWarnings({"all"})
public final class  GsonAdaptersTimePeriodModel implements TypeAdapterFactory {
  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (TimePeriodModelTypeAdapter.adapts(type)) return (TypeAdapter<T>) new TimePeriodModelTypeAdapter(gson);
    // Null for any other type lets Gson fall through to its other factories.
    return null;
  }
  @Override
  public String toString() {
    return "GsonAdaptersTimePeriodModel(TimePeriodModel)";
  }
  private static class TimePeriodModelTypeAdapter extends TypeAdapter<TimePeriodModel> {
    private final TypeAdapter<TimePeriodType> periodTypeTypeAdapter;
    private final TypeAdapter<Date> startDateTypeAdapter;
    private final TypeAdapter<Date> endDateTypeAdapter;
    public final TimePeriodType periodTypeTypeSample = null;
    public final Date startDateTypeSample = null;
    public final Date endDateTypeSample = null;
    TimePeriodModelTypeAdapter(Gson gson) {
      this.periodTypeTypeAdapter = gson.getAdapter(TimePeriodType.class);
      // Start and end dates have separate fields, but both come from gson.getAdapter(Date.class),
      // so they follow the same date handling.
      this.startDateTypeAdapter = gson.getAdapter(Date.class);
      this.endDateTypeAdapter = gson.getAdapter(Date.class);
    }
    static boolean adapts(TypeToken<?> type) {
      return TimePeriodModel.class == type.getRawType()
          || ImmutableTimePeriodModel.class == type.getRawType();
    }
    @Override
    public void write(JsonWriter out, TimePeriodModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeTimePeriodModel(out, value);
      }
    }
    @Override
    public TimePeriodModel read(JsonReader in) throws IOException {
      return readTimePeriodModel(in);
    }
    private void writeTimePeriodModel(
        JsonWriter out,
        TimePeriodModel instance)
        throws IOException {
      out.beginObject();
      out.name("periodType");
      // The three values go straight to their adapters with no null branch here, so those adapters
      // decide how a null field is written.
      periodTypeTypeAdapter.write(out, instance.getPeriodType());
      out.name("startDate");
      startDateTypeAdapter.write(out, instance.getStartDate());
      out.name("endDate");
      endDateTypeAdapter.write(out, instance.getEndDate());
      out.endObject();
    }
    private TimePeriodModel readTimePeriodModel(JsonReader in) throws IOException {
      // A JSON null becomes a null model once the token is consumed.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      ImmutableTimePeriodModel.Builder builder = ImmutableTimePeriodModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }
    private void eachAttribute(JsonReader in, ImmutableTimePeriodModel.Builder builder)
        throws IOException {
      String attributeName = in.nextName();
      // Each first letter has one candidate name; "startDate" matches under 's', while "status"
      // also lands in 's', fails the compare and is skipped.
      switch (attributeName.charAt(0)) {
      case 's':
        if ("startDate".equals(attributeName)) {
          readInStartDate(in, builder);
          return;
        }
        break;
      case 'p':
        if ("periodType".equals(attributeName)) {
          readInPeriodType(in, builder);
          return;
        }
        break;
      case 'e':
        if ("endDate".equals(attributeName)) {
          readInEndDate(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      // Unknown values, nested or scalar, are discarded so the next name can be read.
      in.skipValue();
    }

    private void readInPeriodType(JsonReader in, ImmutableTimePeriodModel.Builder builder) throws IOException {
      // Unlike the filter adapter, these readers have no null check of their own; a null token
      // goes to the delegate adapter, and whatever it returns is passed to the builder.
      TimePeriodType value = periodTypeTypeAdapter.read(in);
      builder.periodType(value);
    }

    private void readInStartDate(JsonReader in, ImmutableTimePeriodModel.Builder builder) throws IOException {
      Date value = startDateTypeAdapter.read(in);
      builder.startDate(value);
    }

    private void readInEndDate(JsonReader in, ImmutableTimePeriodModel.Builder builder) throws IOException {
      Date value = endDateTypeAdapter.read(in);
      builder.endDate(value);
    }
  }
}

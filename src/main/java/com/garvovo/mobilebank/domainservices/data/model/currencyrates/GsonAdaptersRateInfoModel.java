/*
 * Converts rate-info values, made of a trend string and open, close, max and min numbers, between
 * JSON and objects through Gson's streaming API. The factory returns an adapter only for the
 * abstract model or its immutable implementation. That adapter looks up Gson's Double adapter for
 * each numeric field when it is built. Writing emits trend, open, close, max and min in that
 * order, and every field except close is dropped when null unless the writer serializes nulls.
 * Reading collects recognised keys into an immutable builder in any order, skips other keys and
 * ignores JSON nulls for every field except close.
 */
package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class GsonAdaptersRateInfoModel implements TypeAdapterFactory {

	@SuppressWarnings("unchecked")
	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		// Null tells Gson this factory does not handle the type, so the next factory is tried.
		if (RateInfoModelTypeAdapter.adapts(type)) {
			return (TypeAdapter<T>) new RateInfoModelTypeAdapter(gson);
		}
		return null;
	}

	@Override
	public String toString() {
		return "GsonAdaptersRateInfoModel(RateInfoModel)";
	}

	private static class RateInfoModelTypeAdapter extends TypeAdapter<RateInfoModel> {
		private final TypeAdapter<Double> openTypeAdapter;
		private final TypeAdapter<Double> closeTypeAdapter;
		private final TypeAdapter<Double> maxTypeAdapter;
		private final TypeAdapter<Double> minTypeAdapter;

		RateInfoModelTypeAdapter(Gson gson) {
			// All four lookups ask Gson for the same Double type, and each field serves one key.
			this.openTypeAdapter = gson.getAdapter(Double.class);
			this.closeTypeAdapter = gson.getAdapter(Double.class);
			this.maxTypeAdapter = gson.getAdapter(Double.class);
			this.minTypeAdapter = gson.getAdapter(Double.class);
		}

		static boolean adapts(TypeToken<?> type) {
			// Only exact raw-type matches are accepted, so other subclasses get null from create.
			return RateInfoModel.class == type.getRawType()
					|| ImmutableRateInfoModel.class == type.getRawType();
		}

		@Override
		public void write(JsonWriter out, RateInfoModel value) throws IOException {
			// A null model is written as a JSON null rather than an empty object.
			if (value == null) {
				out.nullValue();
			} else {
				writeRateInfoModel(out, value);
			}
		}

		public final Double openTypeSample = null;
		public final Double closeTypeSample = null;
		public final Double maxTypeSample = null;
		public final Double minTypeSample = null;

		@Override
		public RateInfoModel read(JsonReader in) throws IOException {
			return readRateInfoModel(in);
		}

		private void writeRateInfoModel(JsonWriter out, RateInfoModel object) throws IOException {
			out.beginObject();
			{
				// Trend is a String, so it is written with out.value directly instead of through
				// an adapter.
				String value = object.getTrend();
				if (value != null) {
					out.name("trend");
					out.value(value);
				}
				else if (out.getSerializeNulls()) {
					out.name("trend");
					out.nullValue();
				}
			}
			{
				Double value = object.getOpen();
				// For example, a null open with serializeNulls off produces no "open" key, while
				// with serializeNulls on it produces "open":null.
				if (value != null) {
					out.name("open");
					openTypeAdapter.write(out, value);
				}
				else if (out.getSerializeNulls()) {
					out.name("open");
					out.nullValue();
				}
			}
			out.name("close");
			// Close is always named and passed to the Double adapter, even when the getter returns
			// null.
			closeTypeAdapter.write(out, object.getClose());
			{
				Double value = object.getMax();
				if (value != null) {
					out.name("max");
					maxTypeAdapter.write(out, value);
				}
				else if (out.getSerializeNulls()) {
					out.name("max");
					out.nullValue();
				}
			}
			{
				Double value = object.getMin();
				if (value != null) {
					out.name("min");
					minTypeAdapter.write(out, value);
				}
				else if (out.getSerializeNulls()) {
					out.name("min");
					out.nullValue();
				}
			}
			out.endObject();
		}

		private RateInfoModel readRateInfoModel(JsonReader in) throws IOException {
			// The null token is consumed so the reader stays in step with its caller.
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}

			ImmutableRateInfoModel.Builder builder = ImmutableRateInfoModel.builder();
			in.beginObject();
			// Each pass consumes one name and its value, so keys may appear in any order.
			while (in.hasNext()) {
				eachAttribute(in, builder);
			}
			in.endObject();
			return builder.build();
		}

		private void eachAttribute(JsonReader in, ImmutableRateInfoModel.Builder builder) throws IOException {
			String attributeName = in.nextName();
			// "max" and "min" both land in case 'm' and are then told apart by a full comparison.
			switch (attributeName.charAt(0)) {
			case 'c':
				if ("close".equals(attributeName)) {
					readInClose(in, builder);
					return;
				}
				break;
			case 'm':
				if ("max".equals(attributeName)) {
					readInMax(in, builder);
					return;
				} else if ("min".equals(attributeName)) {
					readInMin(in, builder);
					return;
				}
				break;
			case 'o':
				if ("open".equals(attributeName)) {
					readInOpen(in, builder);
					return;
				}
				break;
			case 't':
				if ("trend".equals(attributeName)) {
					readInTrend(in, builder);
					return;
				}
				break;

			default:
			}
			// Any key that is not recognised has its value skipped so the loop can continue with
			// the next name.
			in.skipValue();
		}

		private void readInTrend(JsonReader in, ImmutableRateInfoModel.Builder builder) throws IOException {
			// A null trend is consumed without calling the builder, so the builder's trend keeps
			// whatever it held before.
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
			} else {
				// Gson's nextString also accepts a number token and returns its text, so a numeric
				// trend is read as a string.
				builder.trend(in.nextString());
			}
		}

		private void readInOpen(JsonReader in, ImmutableRateInfoModel.Builder builder) throws IOException {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
			} else {
				builder.open(openTypeAdapter.read(in));
			}
		}

		private void readInClose(JsonReader in, ImmutableRateInfoModel.Builder builder) throws IOException {
			// Close is read with no null check, so a JSON null reaches the Double adapter and its
			// result goes to the builder.
			builder.close(closeTypeAdapter.read(in));
		}

		private void readInMax(JsonReader in, ImmutableRateInfoModel.Builder builder) throws IOException {
			// A JSON null max is consumed and skipped, matching the writer, which omits a null
			// max.
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
			} else {
				builder.max(maxTypeAdapter.read(in));
			}
		}

		private void readInMin(JsonReader in, ImmutableRateInfoModel.Builder builder) throws IOException {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
			} else {
				builder.min(minTypeAdapter.read(in));
			}
		}
	}

}

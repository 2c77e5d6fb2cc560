/*
 * Converts exchange-rate values to and from JSON using Gson's streaming API once the factory is
 * registered with a Gson instance. The factory returns an adapter only for the abstract model type
 * or its immutable implementation. That adapter resolves the nested currency, timestamp and
 * rate-info adapters from the same Gson when it is created. Writing emits base, target and
 * timestamp first, then buy and sell, which are left out when null unless the writer serializes
 * nulls. Reading fills an immutable builder one key at a time, skips unknown keys and builds the
 * value when the object closes.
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

public final class GsonAdaptersExchangeRateModel implements TypeAdapterFactory {

	@SuppressWarnings("unchecked")
	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		// Returning null for any other type tells Gson to try the next registered factory.
		if (ExchangeRateModelTypeAdapter.adapts(type)) {
			return (TypeAdapter<T>) new ExchangeRateModelTypeAdapter(gson);
		}
		return null;
	}

	@Override
	public String toString() {
		return "GsonAdaptersExchangeRateModel(ExchangeRateModel)";
	}

	private static class ExchangeRateModelTypeAdapter extends TypeAdapter<ExchangeRateModel> {
		private final TypeAdapter<CurrencyModel> baseTypeAdapter;
		private final TypeAdapter<CurrencyModel> targetTypeAdapter;
		private final TypeAdapter<java.sql.Timestamp> timestampTypeAdapter;
		private final TypeAdapter<RateInfoModel> buyTypeAdapter;
		private final TypeAdapter<RateInfoModel> sellTypeAdapter;

		ExchangeRateModelTypeAdapter(Gson gson) {
			// Nested adapters come from the same Gson, so any adapters registered there for these
			// types are used for the nested values.
			this.baseTypeAdapter = gson.getAdapter(CurrencyModel.class);
			this.targetTypeAdapter = gson.getAdapter(CurrencyModel.class);
			this.timestampTypeAdapter = gson.getAdapter(java.sql.Timestamp.class);
			this.buyTypeAdapter = gson.getAdapter(RateInfoModel.class);
			this.sellTypeAdapter = gson.getAdapter(RateInfoModel.class);
		}

		static boolean adapts(TypeToken<?> type) {
			// Only exact raw-type matches count, so a token for any other subclass gets null from
			// create.
			return ExchangeRateModel.class == type.getRawType()
					|| ImmutableExchangeRateModel.class == type.getRawType();
		}

		@Override
		public void write(JsonWriter out, ExchangeRateModel value) throws IOException {
			// A null model is written as a JSON null, not as an empty object.
			if (value == null) {
				out.nullValue();
			} else {
				writeExchangeRateModel(out, value);
			}
		}

		public final CurrencyModel baseTypeSample = null;
		public final CurrencyModel targetTypeSample = null;
		public final java.sql.Timestamp timestampTypeSample = null;
		public final RateInfoModel buyTypeSample = null;
		public final RateInfoModel sellTypeSample = null;

		@Override
		public ExchangeRateModel read(JsonReader in) throws IOException {
			return readExchangeRateModel(in);
		}

		private void writeExchangeRateModel(JsonWriter out, ExchangeRateModel object) throws IOException {
			out.beginObject();
			out.name("base");
			// Base, target and timestamp are always named and passed to their adapters, even when
			// a getter returns null.
			baseTypeAdapter.write(out, object.getBase());
			out.name("target");
			targetTypeAdapter.write(out, object.getTarget());
			out.name("timestamp");
			timestampTypeAdapter.write(out, object.getTimestamp());
			{
				RateInfoModel value = object.getBuy();
				// If buy is null and serializeNulls is off, the key is left out entirely; if
				// serializeNulls is on, "buy":null is written instead.
				if (value != null) {
					out.name("buy");
					buyTypeAdapter.write(out, value);
				}
				else if (out.getSerializeNulls()) {
					out.name("buy");
					out.nullValue();
				}
			}
			{
				RateInfoModel value = object.getSell();
				if (value != null) {
					out.name("sell");
					sellTypeAdapter.write(out, value);
				}
				else if (out.getSerializeNulls()) {
					out.name("sell");
					out.nullValue();
				}
			}
			out.endObject();
		}

		private ExchangeRateModel readExchangeRateModel(JsonReader in) throws IOException {
			// The null token must be consumed so the reader stays aligned with the enclosing
			// document.
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}

			ImmutableExchangeRateModel.Builder builder = ImmutableExchangeRateModel.builder();
			in.beginObject();
			// Keys may arrive in any order, and each pass consumes exactly one name and its value.
			while (in.hasNext()) {
				eachAttribute(in, builder);
			}
			in.endObject();
			return builder.build();
		}

		private void eachAttribute(JsonReader in, ImmutableExchangeRateModel.Builder builder) throws IOException {
			String attributeName = in.nextName();
			// Switching on the first character narrows the string comparisons; for example,
			// "timestamp" goes to 't', fails the "target" check and matches "timestamp".
			switch (attributeName.charAt(0)) {
			case 'b':
				if ("base".equals(attributeName)) {
					readInBase(in, builder);
					return;
				} else if ("buy".equals(attributeName)) {
					readInBuy(in, builder);
					return;
				}
				break;
			case 's':
				if ("sell".equals(attributeName)) {
					readInSell(in, builder);
					return;
				}
				break;
			case 't':
				if ("target".equals(attributeName)) {
					readInTarget(in, builder);
					return;
				} else if ("timestamp".equals(attributeName)) {
					readInTimestamp(in, builder);
					return;
				}
				break;

			default:
			}
			// Keys that are not recognised, including ones that share a first letter such as
			// "bid", reach here so their value is skipped and the next name can be read.
			in.skipValue();
		}

		private void readInBase(JsonReader in, ImmutableExchangeRateModel.Builder builder) throws IOException {
			// There is no null check here, so a JSON null goes to the currency adapter and its
			// result is handed to the builder as is.
			builder.base(baseTypeAdapter.read(in));
		}

		private void readInTarget(JsonReader in, ImmutableExchangeRateModel.Builder builder) throws IOException {
			builder.target(targetTypeAdapter.read(in));
		}

		private void readInTimestamp(JsonReader in, ImmutableExchangeRateModel.Builder builder) throws IOException {
			builder.timestamp(timestampTypeAdapter.read(in));
		}

		private void readInBuy(JsonReader in, ImmutableExchangeRateModel.Builder builder) throws IOException {
			// A JSON null for buy is consumed and the builder is left untouched, which matches the
			// writer omitting a null buy.
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
			} else {
				builder.buy(buyTypeAdapter.read(in));
			}
		}

		private void readInSell(JsonReader in, ImmutableExchangeRateModel.Builder builder) throws IOException {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
			} else {
				builder.sell(sellTypeAdapter.read(in));
			}
		}
	}

}

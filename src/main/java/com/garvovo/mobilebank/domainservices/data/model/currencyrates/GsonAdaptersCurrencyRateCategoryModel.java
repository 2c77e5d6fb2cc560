/*
 * Converts CurrencyRateCategoryModel for Gson to and from a JSON object with a categoryId string
 * and a nested rates value. The factory matches CurrencyRateCategoryModel or
 * ImmutableCurrencyRateCategoryModel exactly by raw type. The rates value is handed to the
 * ExchangeRateListModel adapter from the same Gson, resolved once in the constructor. Rates
 * therefore follow that adapter's format on both read and write.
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

@SuppressWarnings({"all", "CheckReturnValue"})
public final class GsonAdaptersCurrencyRateCategoryModel implements TypeAdapterFactory {
	@SuppressWarnings("unchecked") // safe unchecked, adapts() has checked the raw type
	@Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		if (CurrencyRateCategoryModelTypeAdapter.adapts(type)) {
			return (TypeAdapter<T>) new CurrencyRateCategoryModelTypeAdapter(gson);
		}
		return null;
	}

	@Override
	public String toString() {
		return "GsonAdaptersCurrencyRateCategoryModel(CurrencyRateCategoryModel)";
	}

	private static class CurrencyRateCategoryModelTypeAdapter extends TypeAdapter<CurrencyRateCategoryModel> {
		public final ExchangeRateListModel ratesTypeSample = null;

		private final TypeAdapter<ExchangeRateListModel> ratesTypeAdapter;

		CurrencyRateCategoryModelTypeAdapter(Gson gson) {
			this.ratesTypeAdapter = gson.getAdapter(ExchangeRateListModel.class);
		}

		static boolean adapts(TypeToken<?> type) {
			return CurrencyRateCategoryModel.class == type.getRawType()
					|| ImmutableCurrencyRateCategoryModel.class == type.getRawType();
		}

		@Override
		public void write(JsonWriter out, CurrencyRateCategoryModel instance) throws IOException {
			if (instance == null) {
				out.nullValue();
			} else {
				writeCurrencyRateCategoryModel(out, instance);
			}
		}

		@Override
		public CurrencyRateCategoryModel read(JsonReader in) throws IOException {
			return readCurrencyRateCategoryModel(in);
		}

		/**
		 * Both members are written every time. categoryId goes to JsonWriter.value as is, and a
		 * null rates is passed to the rates adapter to handle.
		 */
		private void writeCurrencyRateCategoryModel(JsonWriter out, CurrencyRateCategoryModel instance) throws IOException {
			out.beginObject();
			out.name("categoryId");
			out.value(instance.getCategoryId());
			out.name("rates");
			ratesTypeAdapter.write(out, instance.getRates());
			out.endObject();
		}

		private CurrencyRateCategoryModel readCurrencyRateCategoryModel(JsonReader in) throws IOException {
			// A JSON null in the object's place is consumed and returns null instead of building.
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			ImmutableCurrencyRateCategoryModel.Builder builder = ImmutableCurrencyRateCategoryModel.builder();
			in.beginObject();
			while (in.hasNext()) {
				eachAttribute(in, builder);
			}
			in.endObject();
			return builder.build();
		}

		private void eachAttribute(JsonReader in, ImmutableCurrencyRateCategoryModel.Builder builder) throws IOException {
			String attributeName = in.nextName();
			// The first-letter switch only preselects, and "categoryId" and "rates" must match
			// exactly. Any other member, such as "currency", falls through to skipValue.
			switch (attributeName.charAt(0)) {
			case 'c':
				if ("categoryId".equals(attributeName)) {
					readInCategoryId(in, builder);
					return;
				}
				break;
			case 'r':
				if ("rates".equals(attributeName)) {
					readInRates(in, builder);
					return;
				}
				break;
			default:
				break;
			}
			in.skipValue();
		}

		private void readInCategoryId(JsonReader in, ImmutableCurrencyRateCategoryModel.Builder builder) throws IOException {
			// nextString returns a number's text too, so "categoryId": 7 is stored as "7"; a null
			// throws IllegalStateException.
			builder.categoryId(in.nextString());
		}

		private void readInRates(JsonReader in, ImmutableCurrencyRateCategoryModel.Builder builder) throws IOException {
			// rates has no null branch here. A JSON null goes to the ExchangeRateListModel
			// adapter, and if that is the one from GsonAdaptersExchangeRateListModel, it consumes
			// the null and returns null, which is then given to builder.rates.
			builder.rates(ratesTypeAdapter.read(in));
		}

	}
}

/*
 * Converts CurrencyModel values for Gson to and from a two-member JSON object: currency as a
 * string and discriminator as an int. The factory answers only for CurrencyModel or
 * ImmutableCurrencyModel. This adapter needs no nested adapters, so its constructor ignores the
 * Gson instance. Reading collects the known members into an ImmutableCurrencyModel builder and
 * builds the model when the object ends.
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
public final class GsonAdaptersCurrencyModel implements TypeAdapterFactory {
	@SuppressWarnings("unchecked") // safe unchecked, adapts() has checked the raw type
	@Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		if (CurrencyModelTypeAdapter.adapts(type)) {
			return (TypeAdapter<T>) new CurrencyModelTypeAdapter(gson);
		}
		return null;
	}

	@Override
	public String toString() {
		return "GsonAdaptersCurrencyModel(CurrencyModel)";
	}

	private static class CurrencyModelTypeAdapter extends TypeAdapter<CurrencyModel> {

		CurrencyModelTypeAdapter(Gson gson) {
		}

		static boolean adapts(TypeToken<?> type) {
			return CurrencyModel.class == type.getRawType()
					|| ImmutableCurrencyModel.class == type.getRawType();
		}

		@Override
		public void write(JsonWriter out, CurrencyModel instance) throws IOException {
			if (instance == null) {
				out.nullValue();
			} else {
				writeCurrencyModel(out, instance);
			}
		}

		@Override
		public CurrencyModel read(JsonReader in) throws IOException {
			return readCurrencyModel(in);
		}

		/**
		 * Both members are written every time, currency first, and no branch drops a member when
		 * its value is null.
		 */
		private void writeCurrencyModel(JsonWriter out, CurrencyModel instance) throws IOException {
			out.beginObject();
			out.name("currency");
			out.value(instance.getCurrency());
			out.name("discriminator");
			out.value(instance.getDiscriminator());
			out.endObject();
		}

		private CurrencyModel readCurrencyModel(JsonReader in) throws IOException {
			// A JSON null stands for no model at all: it is consumed and null is returned.
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			ImmutableCurrencyModel.Builder builder = ImmutableCurrencyModel.builder();
			in.beginObject();
			while (in.hasNext()) {
				eachAttribute(in, builder);
			}
			in.endObject();
			return builder.build();
		}

		private void eachAttribute(JsonReader in, ImmutableCurrencyModel.Builder builder) throws IOException {
			String attributeName = in.nextName();
			// The first letter narrows the choice to one candidate name before the exact equals
			// check. A name that shares the letter but not the text, such as "code", is skipped
			// like any unknown member.
			switch (attributeName.charAt(0)) {
			case 'c':
				if ("currency".equals(attributeName)) {
					readInCurrency(in, builder);
					return;
				}
				break;
			case 'd':
				if ("discriminator".equals(attributeName)) {
					readInDiscriminator(in, builder);
					return;
				}
				break;
			default:
				break;
			}
			in.skipValue();
		}

		private void readInCurrency(JsonReader in, ImmutableCurrencyModel.Builder builder) throws IOException {
			builder.currency(in.nextString());
		}

		private void readInDiscriminator(JsonReader in, ImmutableCurrencyModel.Builder builder) throws IOException {
			// nextInt takes a JSON number, or a quoted number that parses as an int. A fraction
			// such as 1.5, or a null, throws instead of being stored.
			builder.discriminator(in.nextInt());
		}

	}
}

/*
 * Converts ExchangeRateListModel for Gson to and from a JSON object whose only known member is an
 * "items" array of ExchangeRateModel values. Element conversion is handed to the ExchangeRateModel
 * adapter from the same Gson, looked up once in the constructor. Reading adds elements to an
 * ImmutableExchangeRateListModel builder with addItems and builds the model once the object ends.
 * Writing emits the list in its iteration order.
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
import java.util.List;

@SuppressWarnings({"all", "CheckReturnValue"})
public final class GsonAdaptersExchangeRateListModel implements TypeAdapterFactory {
	@SuppressWarnings("unchecked") // safe unchecked, adapts() has checked the raw type
	@Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		if (ExchangeRateListModelTypeAdapter.adapts(type)) {
			return (TypeAdapter<T>) new ExchangeRateListModelTypeAdapter(gson);
		}
		return null;
	}

	@Override
	public String toString() {
		return "GsonAdaptersExchangeRateListModel(ExchangeRateListModel)";
	}

	private static class ExchangeRateListModelTypeAdapter extends TypeAdapter<ExchangeRateListModel> {
		public final ExchangeRateModel itemsTypeSample = null;

		private final TypeAdapter<ExchangeRateModel> itemsTypeAdapter;

		ExchangeRateListModelTypeAdapter(Gson gson) {
			this.itemsTypeAdapter = gson.getAdapter(ExchangeRateModel.class);
		}

		static boolean adapts(TypeToken<?> type) {
			return ExchangeRateListModel.class == type.getRawType()
					|| ImmutableExchangeRateListModel.class == type.getRawType();
		}

		@Override
		public void write(JsonWriter out, ExchangeRateListModel instance) throws IOException {
			if (instance == null) {
				out.nullValue();
			} else {
				writeExchangeRateListModel(out, instance);
			}
		}

		@Override
		public ExchangeRateListModel read(JsonReader in) throws IOException {
			return readExchangeRateListModel(in);
		}

		private void writeExchangeRateListModel(JsonWriter out, ExchangeRateListModel instance) throws IOException {
			out.beginObject();
			List<ExchangeRateModel> itemsValue = instance.getItems();
			out.name("items");
			out.beginArray();
			// Elements are written in list order, so reading the output back adds them in that
			// same order.
			for (ExchangeRateModel element : itemsValue) {
				itemsTypeAdapter.write(out, element);
			}
			out.endArray();
			out.endObject();
		}

		private ExchangeRateListModel readExchangeRateListModel(JsonReader in) throws IOException {
			// Consuming the null token before returning keeps the reader positioned at the next
			// value.
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			ImmutableExchangeRateListModel.Builder builder = ImmutableExchangeRateListModel.builder();
			in.beginObject();
			while (in.hasNext()) {
				eachAttribute(in, builder);
			}
			in.endObject();
			return builder.build();
		}

		private void eachAttribute(JsonReader in, ImmutableExchangeRateListModel.Builder builder) throws IOException {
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
			// skipValue discards the whole value of an unrecognised member, nested arrays and
			// objects included.
			in.skipValue();
		}

		private void readInItems(JsonReader in, ImmutableExchangeRateListModel.Builder builder) throws IOException {
			// Accepts an array, a null (no items added), or a lone value treated as one element,
			// so {"items": {...}} and {"items": [{...}]} read alike; an empty array adds nothing.
			if (in.peek() == JsonToken.BEGIN_ARRAY) {
				in.beginArray();
				while (in.hasNext()) {
					builder.addItems(itemsTypeAdapter.read(in));
				}
				in.endArray();
			}
			else if (in.peek() == JsonToken.NULL) {
				in.nextNull();
			}
			else {
				builder.addItems(itemsTypeAdapter.read(in));
			}
		}

	}
}

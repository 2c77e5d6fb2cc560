/*
 * Converts CurrencyRateCategoryListModel for Gson to and from a JSON object that holds one "items"
 * array. Each element goes through the CurrencyRateCategoryModel adapter from the same Gson
 * instance, fetched once when this adapter is built. The element format is therefore set by that
 * type's adapter. Reading adds elements one at a time to an ImmutableCurrencyRateCategoryListModel
 * builder with addItems and builds the model when the object closes.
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
public final class GsonAdaptersCurrencyRateCategoryListModel implements TypeAdapterFactory {
	@SuppressWarnings("unchecked") // safe unchecked, adapts() has checked the raw type
	@Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		if (CurrencyRateCategoryListModelTypeAdapter.adapts(type)) {
			return (TypeAdapter<T>) new CurrencyRateCategoryListModelTypeAdapter(gson);
		}
		return null;
	}

	@Override
	public String toString() {
		return "GsonAdaptersCurrencyRateCategoryListModel(CurrencyRateCategoryListModel)";
	}

	private static class CurrencyRateCategoryListModelTypeAdapter extends TypeAdapter<CurrencyRateCategoryListModel> {
		public final CurrencyRateCategoryModel itemsTypeSample = null;

		private final TypeAdapter<CurrencyRateCategoryModel> itemsTypeAdapter;

		/**
		 * gson.getAdapter returns whatever adapter this Gson has for CurrencyRateCategoryModel,
		 * for instance one from GsonAdaptersCurrencyRateCategoryModel when that factory is
		 * registered on the same Gson.
		 */
		CurrencyRateCategoryListModelTypeAdapter(Gson gson) {
			this.itemsTypeAdapter = gson.getAdapter(CurrencyRateCategoryModel.class);
		}

		static boolean adapts(TypeToken<?> type) {
			return CurrencyRateCategoryListModel.class == type.getRawType()
					|| ImmutableCurrencyRateCategoryListModel.class == type.getRawType();
		}

		@Override
		public void write(JsonWriter out, CurrencyRateCategoryListModel instance) throws IOException {
			if (instance == null) {
				out.nullValue();
			} else {
				writeCurrencyRateCategoryListModel(out, instance);
			}
		}

		@Override
		public CurrencyRateCategoryListModel read(JsonReader in) throws IOException {
			return readCurrencyRateCategoryListModel(in);
		}

		/**
		 * items is always written as an array, which is empty when the list is empty. The loop
		 * iterates the list directly, so getItems must return a non-null list.
		 */
		private void writeCurrencyRateCategoryListModel(JsonWriter out, CurrencyRateCategoryListModel instance) throws IOException {
			out.beginObject();
			List<CurrencyRateCategoryModel> itemsValue = instance.getItems();
			out.name("items");
			out.beginArray();
			for (CurrencyRateCategoryModel element : itemsValue) {
				itemsTypeAdapter.write(out, element);
			}
			out.endArray();
			out.endObject();
		}

		private CurrencyRateCategoryListModel readCurrencyRateCategoryListModel(JsonReader in) throws IOException {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			ImmutableCurrencyRateCategoryListModel.Builder builder = ImmutableCurrencyRateCategoryListModel.builder();
			in.beginObject();
			while (in.hasNext()) {
				eachAttribute(in, builder);
			}
			in.endObject();
			return builder.build();
		}

		private void eachAttribute(JsonReader in, ImmutableCurrencyRateCategoryListModel.Builder builder) throws IOException {
			String attributeName = in.nextName();
			// Only "items" is recognised, and any other member, even one starting with 'i', goes
			// to skipValue.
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
			in.skipValue();
		}

		private void readInItems(JsonReader in, ImmutableCurrencyRateCategoryListModel.Builder builder) throws IOException {
			// Three shapes are accepted: an array adds each element in order, a null adds nothing,
			// and any other value is read as a single element. For example, "items":
			// {"categoryId":"A"} yields a one-item list, the same as "items":
			// [{"categoryId":"A"}].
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

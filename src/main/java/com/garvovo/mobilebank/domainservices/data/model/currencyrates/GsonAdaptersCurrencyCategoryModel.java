/*
 * Converts CurrencyCategoryModel values to and from JSON objects for Gson. The factory gives out
 * an adapter only when the requested raw type is CurrencyCategoryModel or
 * ImmutableCurrencyCategoryModel. That adapter fetches the nested CurrencyCategoryType and Integer
 * adapters from the same Gson once, when it is built. Writing emits the fields in a fixed order.
 * Reading accepts members in any order, feeds the ones it recognises into an
 * ImmutableCurrencyCategoryModel builder, and builds the model once the object closes.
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
public final class GsonAdaptersCurrencyCategoryModel implements TypeAdapterFactory {
	@SuppressWarnings("unchecked") // safe unchecked, adapts() has checked the raw type
	@Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		if (CurrencyCategoryModelTypeAdapter.adapts(type)) {
			return (TypeAdapter<T>) new CurrencyCategoryModelTypeAdapter(gson);
		}
		return null;
	}

	@Override
	public String toString() {
		return "GsonAdaptersCurrencyCategoryModel(CurrencyCategoryModel)";
	}

	private static class CurrencyCategoryModelTypeAdapter extends TypeAdapter<CurrencyCategoryModel> {
		public final CurrencyCategoryType typeTypeSample = null;
		public final Integer startAmountTypeSample = null;
		public final Integer endAmountTypeSample = null;

		private final TypeAdapter<CurrencyCategoryType> typeTypeAdapter;
		private final TypeAdapter<Integer> startAmountTypeAdapter;
		private final TypeAdapter<Integer> endAmountTypeAdapter;

		/**
		 * Resolving the nested adapters here means every read and write uses whatever adapter this
		 * Gson instance has for CurrencyCategoryType and Integer, without a lookup per call.
		 */
		CurrencyCategoryModelTypeAdapter(Gson gson) {
			this.typeTypeAdapter = gson.getAdapter(CurrencyCategoryType.class);
			this.startAmountTypeAdapter = gson.getAdapter(Integer.class);
			this.endAmountTypeAdapter = gson.getAdapter(Integer.class);
		}

		/**
		 * Raw types are compared with ==, so only these two exact classes match; either one yields
		 * the same adapter.
		 */
		static boolean adapts(TypeToken<?> type) {
			return CurrencyCategoryModel.class == type.getRawType()
					|| ImmutableCurrencyCategoryModel.class == type.getRawType();
		}

		@Override
		public void write(JsonWriter out, CurrencyCategoryModel instance) throws IOException {
			if (instance == null) {
				out.nullValue();
			} else {
				writeCurrencyCategoryModel(out, instance);
			}
		}

		@Override
		public CurrencyCategoryModel read(JsonReader in) throws IOException {
			return readCurrencyCategoryModel(in);
		}

		/**
		 * id, name and description are written every time, so a null from their getters is handed
		 * to JsonWriter.value as is. parentId, startAmount and endAmount are left out when null,
		 * unless the writer has serializeNulls on; in that case they appear as explicit nulls.
		 */
		private void writeCurrencyCategoryModel(JsonWriter out, CurrencyCategoryModel instance) throws IOException {
			out.beginObject();
			out.name("id");
			out.value(instance.getId());
			String parentIdValue = instance.getParentId();
			if (parentIdValue != null) {
				out.name("parentId");
				out.value(parentIdValue);
			}
			else if (out.getSerializeNulls()){
				out.name("parentId");
				out.nullValue();
			}
			out.name("name");
			out.value(instance.getName());
			out.name("description");
			out.value(instance.getDescription());
			out.name("type");
			// type is always passed to the CurrencyCategoryType adapter, null included, so that
			// adapter decides how a missing type looks in JSON.
			typeTypeAdapter.write(out, instance.getType());
			Integer startAmountValue = instance.getStartAmount();
			if (startAmountValue != null) {
				out.name("startAmount");
				startAmountTypeAdapter.write(out, startAmountValue);
			}
			else if (out.getSerializeNulls()){
				out.name("startAmount");
				out.nullValue();
			}
			Integer endAmountValue = instance.getEndAmount();
			if (endAmountValue != null) {
				out.name("endAmount");
				endAmountTypeAdapter.write(out, endAmountValue);
			}
			else if (out.getSerializeNulls()){
				out.name("endAmount");
				out.nullValue();
			}
			out.endObject();
		}

		private CurrencyCategoryModel readCurrencyCategoryModel(JsonReader in) throws IOException {
			// A JSON null in place of the whole object is consumed and mapped to a null model
			// instead of an empty builder.
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			ImmutableCurrencyCategoryModel.Builder builder = ImmutableCurrencyCategoryModel.builder();
			in.beginObject();
			while (in.hasNext()) {
				eachAttribute(in, builder);
			}
			in.endObject();
			return builder.build();
		}

		private void eachAttribute(JsonReader in, ImmutableCurrencyCategoryModel.Builder builder) throws IOException {
			String attributeName = in.nextName();
			// The first character only narrows the candidates, and the exact equals check still
			// decides. For example, "startAmt" reaches case 's', fails the equals, falls through
			// to skipValue and is ignored. An empty member name makes charAt(0) throw
			// StringIndexOutOfBoundsException.
			switch (attributeName.charAt(0)) {
			case 'i':
				if ("id".equals(attributeName)) {
					readInId(in, builder);
					return;
				}
				break;
			case 'p':
				if ("parentId".equals(attributeName)) {
					readInParentId(in, builder);
					return;
				}
				break;
			case 'n':
				if ("name".equals(attributeName)) {
					readInName(in, builder);
					return;
				}
				break;
			case 'd':
				if ("description".equals(attributeName)) {
					readInDescription(in, builder);
					return;
				}
				break;
			case 't':
				if ("type".equals(attributeName)) {
					readInType(in, builder);
					return;
				}
				break;
			case 's':
				if ("startAmount".equals(attributeName)) {
					readInStartAmount(in, builder);
					return;
				}
				break;
			case 'e':
				if ("endAmount".equals(attributeName)) {
					readInEndAmount(in, builder);
					return;
				}
				break;
			default:
				break;
			}
			// An unknown member's value is skipped whole, nested objects and arrays included, so
			// extra fields do not stop parsing.
			in.skipValue();
		}

		private void readInId(JsonReader in, ImmutableCurrencyCategoryModel.Builder builder) throws IOException {
			// nextString also accepts a JSON number and returns its text, but a null here throws
			// IllegalStateException, unlike parentId.
			builder.id(in.nextString());
		}

		private void readInParentId(JsonReader in, ImmutableCurrencyCategoryModel.Builder builder) throws IOException {
			// A null parentId is consumed and leaves the builder's parentId unset, which matches
			// the write side leaving it out.
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
			}
			else {
				builder.parentId(in.nextString());
			}
		}

		private void readInName(JsonReader in, ImmutableCurrencyCategoryModel.Builder builder) throws IOException {
			builder.name(in.nextString());
		}

		private void readInDescription(JsonReader in, ImmutableCurrencyCategoryModel.Builder builder) throws IOException {
			builder.description(in.nextString());
		}

		private void readInType(JsonReader in, ImmutableCurrencyCategoryModel.Builder builder) throws IOException {
			builder.type(typeTypeAdapter.read(in));
		}

		private void readInStartAmount(JsonReader in, ImmutableCurrencyCategoryModel.Builder builder) throws IOException {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
			}
			else {
				builder.startAmount(startAmountTypeAdapter.read(in));
			}
		}

		private void readInEndAmount(JsonReader in, ImmutableCurrencyCategoryModel.Builder builder) throws IOException {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
			}
			else {
				builder.endAmount(endAmountTypeAdapter.read(in));
			}
		}

	}
}

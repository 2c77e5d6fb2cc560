/*
 * Maps a point-of-interest model to a flat JSON object and back, and is used as a Gson adapter
 * factory. When the adapter is built, it takes delegate adapters from the Gson instance for the
 * nested types (kind, location, subway station, timestamps and services). Strings, the float
 * rating and the deleted flag are written and read directly. Writing emits the fields in a fixed
 * order, while reading accepts keys in any order, sends each key to a reader that sets one builder
 * property, skips unknown keys and builds the immutable model after the closing brace. The subway
 * station and the services are treated as optional on both sides.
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
import java.sql.Timestamp;

/**
 * Utility type-adapter factory for {@link PointOfInterestModel}
 *
 * @see PointOfInterestModel
 */
@SuppressWarnings({"all"})
public final class GsonAdaptersPointOfInterestModel implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // Non-matching types get null, so Gson falls through to its other factories.
        if (PointOfInterestModelTypeAdapter.adapts(typeToken)) {
            return (TypeAdapter<T>) new PointOfInterestModelTypeAdapter(gson);
        }
        return null;
    }

    @Override
    public String toString() {
        return "GsonAdaptersPointOfInterestModel(PointOfInterestModel)";
    }

    private static class PointOfInterestModelTypeAdapter extends TypeAdapter<PointOfInterestModel> {
        public final PointOfInterestType typeTypeSample = null;
        public final GeoPointModel locationTypeSample = null;
        public final SubwayStationModel subwayStationTypeSample = null;
        public final Timestamp createdAtTypeSample = null;
        public final Timestamp modifiedAtTypeSample = null;
        public final PoiServiceModel servicesTypeSample = null;
        private final TypeAdapter<PointOfInterestType> typeTypeAdapter;
        private final TypeAdapter<GeoPointModel> locationTypeAdapter;
        private final TypeAdapter<SubwayStationModel> subwayStationTypeAdapter;
        private final TypeAdapter<java.sql.Timestamp> createdAtTypeAdapter;
        private final TypeAdapter<java.sql.Timestamp> modifiedAtTypeAdapter;
        private final TypeAdapter<PoiServiceModel> servicesTypeAdapter;
        /**
         * Every delegate comes from the same Gson, so the adapters and factories registered there
         * decide how these nested values look in JSON.
         */
        PointOfInterestModelTypeAdapter(Gson gson) {
            this.typeTypeAdapter = gson.getAdapter(PointOfInterestType.class);
            this.locationTypeAdapter = gson.getAdapter(GeoPointModel.class);
            this.subwayStationTypeAdapter = gson.getAdapter(SubwayStationModel.class);
            // createdAt and modifiedAt each keep their own field, but both request the Timestamp
            // adapter, so the two timestamps are written in whatever single format that Gson is
            // set up to use.
            this.createdAtTypeAdapter = gson.getAdapter(java.sql.Timestamp.class);
            this.modifiedAtTypeAdapter = gson.getAdapter(java.sql.Timestamp.class);
            this.servicesTypeAdapter = gson.getAdapter(PoiServiceModel.class);
        }

        static boolean adapts(TypeToken<?> type) {
            // Exact raw-class identity is required; any other implementation of the model is not
            // handled here.
            return PointOfInterestModel.class == type.getRawType()
                || ImmutablePointOfInterestModel.class == type.getRawType()
                ;
        }

        @Override
        public void write(JsonWriter out, PointOfInterestModel value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            writePointOfInterestModel(out, value);
        }

        @Override
        public PointOfInterestModel read(JsonReader in) throws IOException {
            return readPointOfInterestModel(in);
        }

        /**
         * Fields are written in this fixed order whatever key order was seen when reading. Only
         * subwayStation and services can be left out of the output.
         */
        private void writePointOfInterestModel(JsonWriter out, PointOfInterestModel instance) throws IOException {
            out.beginObject();
            {
                String value = instance.getId();
                out.name("id");
                // A null string passed to value() is written by JsonWriter as JSON null.
                out.value(value);
            }
            {
                PointOfInterestType value = instance.getType();
                out.name("type");
                // The type, location and timestamp fields are passed to their delegates even when
                // null, so how a null is written depends on that delegate.
                typeTypeAdapter.write(out, value);
            }
            {
                String value = instance.getTitle();
                out.name("title");
                out.value(value);
            }
            {
                String value = instance.getCity();
                out.name("city");
                out.value(value);
            }
            {
                String value = instance.getRegion();
                out.name("region");
                out.value(value);
            }
            {
                GeoPointModel value = instance.getLocation();
                out.name("location");
                locationTypeAdapter.write(out, value);
            }
            {
                String value = instance.getAddress();
                out.name("address");
                out.value(value);
            }
            {
                SubwayStationModel value = instance.getSubwayStation();
                // A missing station is left out entirely unless the writer was set to serialize
                // nulls, in which case "subwayStation": null is written. readInSubwayStation
                // accepts both forms.
                if (value != null) {
                    out.name("subwayStation");
                    subwayStationTypeAdapter.write(out, value);
                } else if (out.getSerializeNulls()) {
                    out.name("subwayStation");
                    out.nullValue();
                }
            }
            {
                String value = instance.getAdditionInfo();
                // The JSON key is "additionalInfo" while the accessor and the builder use
                // additionInfo. Because eachAttribute maps the key back, a rename on either side
                // needs the matching change on the other.
                out.name("additionalInfo");
                out.value(value);
            }
            {
                String value = instance.getImportantInfo();
                out.name("importantInfo");
                out.value(value);
            }
            {
                String value = instance.getSchedule();
                out.name("schedule");
                out.value(value);
            }
            {
                float value = instance.getRating();
                out.name("rating");
                // JsonWriter rejects a NaN or infinite rating with IllegalArgumentException unless
                // it is lenient.
                out.value(value);
            }
            {
                java.sql.Timestamp value = instance.getCreatedAt();
                out.name("createdAt");
                createdAtTypeAdapter.write(out, value);
            }
            {
                java.sql.Timestamp value = instance.getModifiedAt();
                out.name("modifiedAt");
                modifiedAtTypeAdapter.write(out, value);
            }
            {
                boolean value = instance.isDeleted();
                // The key is "deleted" while the accessor and the builder use isDeleted. As a
                // primitive, the flag is always written as true or false.
                out.name("deleted");
                out.value(value);
            }
            {
                PoiServiceModel value = instance.getServices();
                // Same rule as subwayStation: a null value is left out unless nulls are
                // serialized.
                if (value != null) {
                    out.name("services");
                    servicesTypeAdapter.write(out, value);
                } else if (out.getSerializeNulls()) {
                    out.name("services");
                    out.nullValue();
                }
            }
            out.endObject();
        }

        private PointOfInterestModel readPointOfInterestModel(JsonReader in) throws IOException {
            // A JSON null in place of the whole object yields a null model rather than a builder
            // result.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            ImmutablePointOfInterestModel.Builder builderResult = ImmutablePointOfInterestModel.builder();

            // Keys may arrive in any order. Each key sets a single builder property, and build
            // runs only after the closing brace has been consumed.
            in.beginObject();
            while (in.hasNext()) {
                eachAttribute(in, builderResult);
            }
            in.endObject();
            return builderResult.build();
        }

        private void eachAttribute(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            String attributeName = in.nextName();
            // Keys are grouped by first letter, so each name is compared with at most three
            // candidates. For example, "createdAt" lands in case 'c', fails the "city" check and
            // then matches "createdAt".
            switch (attributeName.charAt(0)) {
                case 'a': {
                    if ("address".equals(attributeName)) {
                        readInAddress(in, builderResult);
                        return;
                    }
                    if ("additionalInfo".equals(attributeName)) {
                        readInAdditionInfo(in, builderResult);
                        return;
                    }
                    break;
                }
                case 's': {
                    if ("subwayStation".equals(attributeName)) {
                        readInSubwayStation(in, builderResult);
                        return;
                    }
                    if ("schedule".equals(attributeName)) {
                        readInSchedule(in, builderResult);
                        return;
                    }
                    if ("services".equals(attributeName)) {
                        readInServices(in, builderResult);
                        return;
                    }
                    break;
                }
                case 'r': {
                    if ("region".equals(attributeName)) {
                        readInRegion(in, builderResult);
                        return;
                    }
                    if ("rating".equals(attributeName)) {
                        readInRating(in, builderResult);
                        return;
                    }
                    break;
                }
                case 'i': {
                    if ("id".equals(attributeName)) {
                        readInId(in, builderResult);
                        return;
                    }
                    if ("importantInfo".equals(attributeName)) {
                        readInImportantInfo(in, builderResult);
                        return;
                    }
                    break;
                }
                case 'c': {
                    if ("city".equals(attributeName)) {
                        readInCity(in, builderResult);
                        return;
                    }
                    if ("createdAt".equals(attributeName)) {
                        readInCreatedAt(in, builderResult);
                        return;
                    }
                    break;
                }
                case 'm': {
                    if ("modifiedAt".equals(attributeName)) {
                        readInModifiedAt(in, builderResult);
                        return;
                    }
                    break;
                }
                case 't': {
                    if ("type".equals(attributeName)) {
                        readInType(in, builderResult);
                        return;
                    }
                    if ("title".equals(attributeName)) {
                        readInTitle(in, builderResult);
                        return;
                    }
                    break;
                }
                case 'd': {
                    if ("deleted".equals(attributeName)) {
                        readInIsDeleted(in, builderResult);
                        return;
                    }
                    break;
                }
                case 'l': {
                    if ("location".equals(attributeName)) {
                        readInLocation(in, builderResult);
                        return;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // Unknown keys from any branch end up here, such as "rank" in case 'r'. skipValue
            // consumes the whole value so that the next loop pass starts at a key.
            in.skipValue();
        }

        private void readInId(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            // nextString accepts a JSON string or a number, and a number comes back as its text,
            // so 12 becomes "12". A JSON null makes it throw IllegalStateException, which fails
            // the whole read; the same holds for every plain string field below.
            String valueResult = in.nextString();
            builderResult.id(valueResult);
        }

        private void readInType(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            // Null handling for the type is left to its delegate, unlike subwayStation and
            // services, which check for null here.
            PointOfInterestType valueResult = typeTypeAdapter.read(in);
            builderResult.type(valueResult);
        }

        private void readInTitle(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            String valueResult = in.nextString();
            builderResult.title(valueResult);
        }

        private void readInCity(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            String valueResult = in.nextString();
            builderResult.city(valueResult);
        }

        private void readInRegion(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            String valueResult = in.nextString();
            builderResult.region(valueResult);
        }

        private void readInLocation(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            GeoPointModel valueResult = locationTypeAdapter.read(in);
            builderResult.location(valueResult);
        }

        private void readInAddress(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            String valueResult = in.nextString();
            builderResult.address(valueResult);
        }

        private void readInSubwayStation(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            // An explicit null is consumed without touching the builder, so subwayStation stays
            // unset; this matches the write side, which omits or nulls a missing station.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                SubwayStationModel valueResult = subwayStationTypeAdapter.read(in);
                builderResult.subwayStation(valueResult);
            }
        }

        private void readInAdditionInfo(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            String valueResult = in.nextString();
            // The value is stored as additionInfo although it arrived under "additionalInfo".
            builderResult.additionInfo(valueResult);
        }

        private void readInImportantInfo(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            String valueResult = in.nextString();
            builderResult.importantInfo(valueResult);
        }

        private void readInSchedule(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            String valueResult = in.nextString();
            builderResult.schedule(valueResult);
        }

        private void readInRating(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            // nextDouble also parses a quoted number such as "4.5". Narrowing to float rounds a
            // value like 4.7 to the nearest float.
            float valueResult = (float) in.nextDouble();
            builderResult.rating(valueResult);
        }

        private void readInCreatedAt(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            // As with the type, a null or oddly shaped timestamp is handled entirely by the
            // Timestamp delegate.
            java.sql.Timestamp valueResult = createdAtTypeAdapter.read(in);
            builderResult.createdAt(valueResult);
        }

        private void readInModifiedAt(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            java.sql.Timestamp valueResult = modifiedAtTypeAdapter.read(in);
            builderResult.modifiedAt(valueResult);
        }

        private void readInIsDeleted(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            // nextBoolean needs a JSON true or false; a quoted "true" or a null makes it throw
            // IllegalStateException.
            boolean valueResult = in.nextBoolean();
            builderResult.isDeleted(valueResult);
        }

        private void readInServices(JsonReader in, ImmutablePointOfInterestModel.Builder builderResult) throws IOException {
            // As with subwayStation, an explicit null leaves services unset instead of passing
            // null to the builder.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                PoiServiceModel valueResult = servicesTypeAdapter.read(in);
                builderResult.services(valueResult);
            }
        }
    }
}

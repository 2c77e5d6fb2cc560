package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable longitude/latitude pair. Instances from the builder, the with-methods and
 * deserialization all pass through check() before they are returned.
 */
public final class ImmutableGeoPointModel extends GeoPointModel {
    private final double longitude;
    private final double latitude;

    private ImmutableGeoPointModel(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * @return The value of the {@code longitude} attribute
     */
    @Override
    public double getLongitude() {
        return longitude;
    }

    /**
     * @return The value of the {@code latitude} attribute
     */
    @Override
    public double getLatitude() {
        return latitude;
    }

    /**
     * Copy the current immutable object with a different {@code longitude} attribute value.
     * @param longitude The value for longitude
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableGeoPointModel withLongitude(double longitude) {
        // Compares bit patterns, not ==, so NaN matches NaN and returns this. 0.0 and -0.0 differ,
        // so switching between them makes a new copy.
        if (Double.doubleToLongBits(this.longitude) == Double.doubleToLongBits(longitude)) {
            return this;
        }
        return validate(new ImmutableGeoPointModel(longitude, this.latitude));
    }

    /**
     * Copy the current immutable object with a different {@code latitude} attribute value.
     * @param latitude The value for latitude
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableGeoPointModel withLatitude(double latitude) {
        if (Double.doubleToLongBits(this.latitude) == Double.doubleToLongBits(latitude)) {
            return this;
        }
        return validate(new ImmutableGeoPointModel(this.longitude, latitude));
    }

    /**
     * This instance is equal to all instances of {@code ImmutableGeoPointModel} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        if (!(another instanceof ImmutableGeoPointModel)) return false;
        ImmutableGeoPointModel model = (ImmutableGeoPointModel) another;
        return equalTo(model);
    }

    private boolean equalTo(ImmutableGeoPointModel model) {
        // Bit-pattern equality matches Double.hashCode, which hashes the same bits. This keeps
        // equals and hashCode consistent for NaN and signed zero.
        return Double.doubleToLongBits(longitude) == Double.doubleToLongBits(model.longitude)
                && Double.doubleToLongBits(latitude) == Double.doubleToLongBits(model.latitude);
    }

    /**
     * Computes a hash code from attributes: {@code longitude}, {@code latitude}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Each step computes h = 33 * h + component, and int overflow wraps silently. For
        // longitude 0.0 and latitude 0.0 (both hash 0): h = 172192 + 5381 = 177573, then 177573 *
        // 33 = 5859909.
        int h = 172192;
        h += 5381 + Double.valueOf(this.longitude).hashCode();
        h += (h << 5) + Double.valueOf(this.latitude).hashCode();
        return h;
    }

    /**
     * Runs check() on every new instance before it leaves this class, so a value that check()
     * rejects is never handed out.
     */
    private static ImmutableGeoPointModel validate(ImmutableGeoPointModel instance) {
        instance.check();
        return instance;
    }

    /**
     * Creates an immutable copy of a {@link GeoPointModel} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable GeoPointModel instance
     */
    public static ImmutableGeoPointModel copyOf(GeoPointModel instance) {
        // A null instance is not an ImmutableGeoPointModel, so it reaches from() and throws
        // NullPointerException("instance").
        if (instance instanceof ImmutableGeoPointModel) {
            return (ImmutableGeoPointModel) instance;
        }
        return ImmutableGeoPointModel.builder()
                .from(instance)
                .build();
    }

    /**
     * Re-validates instances restored by deserialization.
     */
    private Object readResolve() throws ObjectStreamException {
        // Deserialization bypasses the constructors, so check() runs here on the restored object.
        return validate(this);
    }

    /**
     * Creates a builder for {@link ImmutableGeoPointModel ImmutableGeoPointModel}.
     * <pre>
     * ImmutableGeoPointModel.builder()
     *    .longitude(double) // required {@link GeoPointModel#getLongitude() longitude}
     *    .latitude(double) // required {@link GeoPointModel#getLatitude() latitude}
     *    .build();
     * </pre>
     * @return A new ImmutableGeoPointModel builder
     */
    public static ImmutableGeoPointModel.Builder builder() {
        return new ImmutableGeoPointModel.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableGeoPointModel ImmutableGeoPointModel}.
     * Initialize attributes and then invoke the {@link #build()} method to create an immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * One bit per required attribute. Both start set (0x3) and each setter clears its own bit.
         * Without them an unset double could not be told apart from an explicit 0.0.
         */
        private static final long INIT_BIT_LONGITUDE = 0x1L;
        private static final long INIT_BIT_LATITUDE = 0x2L;
        private long initBits = 0x3L;

        private double longitude;
        private double latitude;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code GeoPointModel} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(GeoPointModel instance) {
            requireNonNull(instance, "instance");

            // Overwrites both attributes and clears both bits. Values set earlier are replaced.
            longitude(instance.getLongitude());
            latitude(instance.getLatitude());
            return this;
        }

        /**
         * Initializes the value for the {@link GeoPointModel#getLongitude() longitude} attribute.
         * @param longitude The value for longitude
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder longitude(double longitude) {
            this.longitude = longitude;
            initBits &= ~INIT_BIT_LONGITUDE;
            return this;
        }

        /**
         * Initializes the value for the {@link GeoPointModel#getLatitude() latitude} attribute.
         * @param latitude The value for latitude
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder latitude(double latitude) {
            this.latitude = latitude;
            initBits &= ~INIT_BIT_LATITUDE;
            return this;
        }

        /**
         * Builds a new {@link ImmutableGeoPointModel ImmutableGeoPointModel}.
         * @return An immutable instance of GeoPointModel
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableGeoPointModel build() {
            // Setting an attribute twice is allowed and the last value wins. Only attributes that
            // were never set make build fail.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return ImmutableGeoPointModel.validate(new ImmutableGeoPointModel(this.longitude, this.latitude));
        }

        /**
         * Lists only the still-set bits. With only longitude given, initBits is 0x2 and the
         * message ends in "[latitude]".
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_LONGITUDE) != 0) attributes.add("longitude");
            if ((initBits & INIT_BIT_LATITUDE) != 0) attributes.add("latitude");
            return "Cannot build GeoPointModel, some of required attributes are not set " + attributes;
        }
    }

    private static <T> T requireNonNull(T object, String msg) {
        if (object == null) throw new NullPointerException(msg);
        return object;
    }
}

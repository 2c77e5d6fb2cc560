package com.garvovo.mobilebank.domainservices.data.model.user;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every instance leaves through validate(), so check() has run on it. This covers build(), the
 * with* copies and deserialization. The constructor is private so no path skips it.
 */
@SuppressWarnings("all")
public final class ImmutableComplexityGroupModel extends ComplexityGroupModel {
    private final String name;
    private final int minRate;
    private final int maxRate;

    private ImmutableComplexityGroupModel(String name, int minRate, int maxRate) {
        this.name = name;
        this.minRate = minRate;
        this.maxRate = maxRate;
    }

    /**
     * @return The value of the {@code name} attribute
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @return The value of the {@code minRate} attribute
     */
    @Override
    public int getMinRate() {
        return minRate;
    }

    /**
     * @return The value of the {@code maxRate} attribute
     */
    @Override
    public int getMaxRate() {
        return maxRate;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ComplexityGroupModel#getName() name} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for name
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableComplexityGroupModel withName(String value) {
        // A null name is rejected before the compare, so name is never null in any instance.
        String newValue = requireNonNull(value, "name");
        // If the value is unchanged, this instance is returned and check() is not run again.
        if (this.name.equals(newValue)) return this;
        // Unlike the equal-value shortcut, a changed value yields a new instance that must pass
        // check() before it is returned.
        return validate(new ImmutableComplexityGroupModel(newValue, this.minRate, this.maxRate));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ComplexityGroupModel#getMinRate() minRate} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for minRate
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableComplexityGroupModel withMinRate(int value) {
        if (this.minRate == value) return this;
        return validate(new ImmutableComplexityGroupModel(this.name, value, this.maxRate));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ComplexityGroupModel#getMaxRate() maxRate} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for maxRate
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableComplexityGroupModel withMaxRate(int value) {
        if (this.maxRate == value) return this;
        return validate(new ImmutableComplexityGroupModel(this.name, this.minRate, value));
    }

    /**
     * This instance is equal to all instances of {@code ImmutableComplexityGroupModel} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutableComplexityGroupModel
            && equalTo((ImmutableComplexityGroupModel) another);
    }

    /**
     * Only other ImmutableComplexityGroupModel instances can be equal. A different
     * ComplexityGroupModel subclass with the same values is not.
     */
    private boolean equalTo(ImmutableComplexityGroupModel another) {
        return name.equals(another.name)
            && minRate == another.minRate
            && maxRate == another.maxRate;
    }

    /**
     * Computes a hash code from attributes: {@code name}, {@code minRate}, {@code maxRate}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Each step computes h = 33 * h + field. With name hash n, the first step gives 177573 +
        // n. Overflow wraps silently, so the result can be negative.
        int h = 5381;
        h += (h << 5) + name.hashCode();
        h += (h << 5) + minRate;
        h += (h << 5) + maxRate;
        return h;
    }

    /**
     * Prints the immutable value {@code ComplexityGroupModel} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "ComplexityGroupModel{"
            + "name=" + name
            + ", minRate=" + minRate
            + ", maxRate=" + maxRate
            + "}";
    }

    /**
     * Runs the inherited check() on the new instance and hands back the same object. Anything
     * check() throws reaches the caller.
     */
    private static ImmutableComplexityGroupModel validate(ImmutableComplexityGroupModel instance) {
        instance.check();
        return instance;
    }

    /**
     * Creates an immutable copy of a {@link ComplexityGroupModel} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable ComplexityGroupModel instance
     */
    public static ImmutableComplexityGroupModel copyOf(ComplexityGroupModel instance) {
        // An existing immutable instance is returned as is, with no copy and no repeated check().
        if (instance instanceof ImmutableComplexityGroupModel) {
            return (ImmutableComplexityGroupModel) instance;
        }
        return ImmutableComplexityGroupModel.builder()
            .from(instance)
            .build();
    }

    /**
     * Deserialization bypasses the constructor and builder, so this is the only place a
     * deserialized instance meets check(). A failure there fails the read.
     */
    private Object readResolve() throws ObjectStreamException {
        return validate(this);
    }

    /**
     * Creates a builder for {@link ImmutableComplexityGroupModel ImmutableComplexityGroupModel}.
     * <pre>
     * ImmutableComplexityGroupModel.builder()
     *    .name(String) // required {@link ComplexityGroupModel#getName() name}
     *    .minRate(int) // required {@link ComplexityGroupModel#getMinRate() minRate}
     *    .maxRate(int) // required {@link ComplexityGroupModel#getMaxRate() maxRate}
     *    .build();
     * </pre>
     * @return A new ImmutableComplexityGroupModel builder
     */
    public static ImmutableComplexityGroupModel.Builder builder() {
        return new ImmutableComplexityGroupModel.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableComplexityGroupModel ImmutableComplexityGroupModel}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * Each required attribute owns one bit of initBits. Its setter clears the bit.
         */
        private static final long INIT_BIT_NAME = 0x1L;
        private static final long INIT_BIT_MIN_RATE = 0x2L;
        private static final long INIT_BIT_MAX_RATE = 0x4L;
        /**
         * Starts with all three bits set (1 | 2 | 4 = 0x7). build() demands 0. For example,
         * setting only name and maxRate leaves 0x2, and the message lists [minRate].
         */
        private long initBits = 0x7L;

        private String name;
        private int minRate;
        private int maxRate;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code ComplexityGroupModel} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(ComplexityGroupModel instance) {
            // Copies all three attributes and so marks each as set. A null name from the source
            // still throws here.
            requireNonNull(instance, "instance");
            name(instance.getName());
            minRate(instance.getMinRate());
            maxRate(instance.getMaxRate());
            return this;
        }

        /**
         * Initializes the value for the {@link ComplexityGroupModel#getName() name} attribute.
         * @param name The value for name 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder name(String name) {
            this.name = requireNonNull(name, "name");
            initBits &= ~INIT_BIT_NAME;
            return this;
        }

        /**
         * Initializes the value for the {@link ComplexityGroupModel#getMinRate() minRate} attribute.
         * @param minRate The value for minRate 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder minRate(int minRate) {
            this.minRate = minRate;
            initBits &= ~INIT_BIT_MIN_RATE;
            return this;
        }

        /**
         * Initializes the value for the {@link ComplexityGroupModel#getMaxRate() maxRate} attribute.
         * @param maxRate The value for maxRate 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder maxRate(int maxRate) {
            this.maxRate = maxRate;
            initBits &= ~INIT_BIT_MAX_RATE;
            return this;
        }

        /**
         * Builds a new {@link ImmutableComplexityGroupModel ImmutableComplexityGroupModel}.
         * @return An immutable instance of ComplexityGroupModel
         * @throws IllegalStateException if any required attributes are missing
         */
        public ImmutableComplexityGroupModel build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            // The required-bits test comes first. Nothing is constructed, and check() never sees
            // default zeros, unless every attribute was set.
            return ImmutableComplexityGroupModel.validate(new ImmutableComplexityGroupModel(name, minRate, maxRate));
        }

        /**
         * Missing names are listed in bit order: name, minRate, maxRate.
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
            if ((initBits & INIT_BIT_MIN_RATE) != 0) attributes.add("minRate");
            if ((initBits & INIT_BIT_MAX_RATE) != 0) attributes.add("maxRate");
            return "Cannot build ComplexityGroupModel, some of required attributes are not set " + attributes;
        }
    }

    /**
     * The thrown exception's message is just the attribute name passed in.
     */
    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}

package com.garvovo.mobilebank.domainservices.data.model.feedback;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Value implementation of FeedbackTopicModel. All three fields are non-null in every instance
 * the builder or the with-methods create.
 */
@SuppressWarnings({"all"})
public final class ImmutableFeedbackTopicModel extends FeedbackTopicModel {
    private final String id;
    private final String name;
    private final String description;

    // Private, so every instance comes through the builder or a with-method, and both paths run
    // validate.
    private ImmutableFeedbackTopicModel(
            String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    /**
     * @return The value of the {@code id} attribute
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * @return The value of the {@code name} attribute
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @return The value of the {@code description} attribute
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link FeedbackTopicModel#getId() id} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for id
     * @return A modified copy or the {@code this} object
     */
    public final ImmutableFeedbackTopicModel withId(String value) {
        // Null throws NullPointerException naming the attribute. An equal value returns this
        // without allocating a new instance.
        String newValue = requireNonNull(value, "id");
        if (this.id.equals(newValue))
            return this;
        // The copy is validated the same way a freshly built instance is.
        return validate(new ImmutableFeedbackTopicModel(newValue, this.name, this.description));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link FeedbackTopicModel#getName() name} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for name
     * @return A modified copy or the {@code this} object
     */
    public final ImmutableFeedbackTopicModel withName(String value) {
        String newValue = requireNonNull(value, "name");
        // Same rule as withId: null is rejected, and an equal value returns this.
        if (this.name.equals(newValue))
            return this;
        return validate(new ImmutableFeedbackTopicModel(this.id, newValue, this.description));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link FeedbackTopicModel#getDescription() description} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for description
     * @return A modified copy or the {@code this} object
     */
    public final ImmutableFeedbackTopicModel withDescription(String value) {
        String newValue = requireNonNull(value, "description");
        // Same rule as withId: null is rejected, and an equal value returns this.
        if (this.description.equals(newValue))
            return this;
        return validate(new ImmutableFeedbackTopicModel(this.id, this.name, newValue));
    }

    /**
     * This instance is equal to all instances of {@code ImmutableFeedbackTopicModel} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        // Equality holds only between instances of this class. Another FeedbackTopicModel
        // subclass with the same values is never equal.
        if (this == another)
            return true;
        return another instanceof ImmutableFeedbackTopicModel
                && equalTo((ImmutableFeedbackTopicModel) another);
    }

    private boolean equalTo(ImmutableFeedbackTopicModel another) {
        return id.equals(another.id)
                && name.equals(another.name)
                && description.equals(another.description);
    }

    /**
     * Computes a hash code from attributes: {@code id}, {@code name}, {@code description}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + id.hashCode();
        h += (h << 5) + name.hashCode();
        h += (h << 5) + description.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code FeedbackTopicModel} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "FeedbackTopicModel{"
                + "id=" + id
                + ", name=" + name
                + ", description=" + description
                + "}";
    }

    // Runs the inherited check(). Every built, copied or deserialized instance passes through
    // here.
    private static ImmutableFeedbackTopicModel validate(ImmutableFeedbackTopicModel instance) {
        instance.check();
        return instance;
    }

    /**
     * Creates an immutable copy of a {@link FeedbackTopicModel} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable FeedbackTopicModel instance
     */
    public static ImmutableFeedbackTopicModel copyOf(FeedbackTopicModel instance) {
        // An instance that is already immutable is returned as is. Any other instance must return
        // non-null values from its getters, or the builder throws.
        if (instance instanceof ImmutableFeedbackTopicModel) {
            return (ImmutableFeedbackTopicModel) instance;
        }
        return ImmutableFeedbackTopicModel.builder()
                .from(instance)
                .build();
    }

    // Java deserialization bypasses the constructor and builder, so this runs check() on the
    // restored object before it is used.
    private Object readResolve() throws ObjectStreamException {
        return validate(this);
    }

    /**
     * Creates a builder for {@link ImmutableFeedbackTopicModel ImmutableFeedbackTopicModel}.
     * <pre>
     * ImmutableFeedbackTopicModel.builder()
     *    .id(String) // required {@link FeedbackTopicModel#getId() id}
     *    .name(String) // required {@link FeedbackTopicModel#getName() name}
     *    .description(String) // required {@link FeedbackTopicModel#getDescription() description}
     *    .build();
     * </pre>
     *
     * @return A new ImmutableFeedbackTopicModel builder
     */
    public static ImmutableFeedbackTopicModel.Builder builder() {
        return new ImmutableFeedbackTopicModel.Builder();
    }

    // Local helper, so the NullPointerException message names the attribute.
    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Builds instances of type {@link ImmutableFeedbackTopicModel ImmutableFeedbackTopicModel}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * Each required attribute owns one bit. initBits starts at 0x7 with all bits set, and each
         * setter clears its own bit. After id and description are set, initBits is 0x2 and build reports
         * [name].
         */
        private static final long INIT_BIT_ID = 0x1L;
        private static final long INIT_BIT_NAME = 0x2L;
        private static final long INIT_BIT_DESCRIPTION = 0x4L;
        private long initBits = 0x7L;

        private String id;
        private String name;
        private String description;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code FeedbackTopicModel} instance.
         * Regular attribute values will be replaced with those from the given instance.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @SuppressWarnings("ConstantConditions")
        public final ImmutableFeedbackTopicModel.Builder from(FeedbackTopicModel instance) {
            // Overwrites any values already in the builder. A null getter result throws
            // NullPointerException.
            requireNonNull(instance, "instance");
            id(instance.getId());
            name(instance.getName());
            description(instance.getDescription());
            return this;
        }

        /**
         * Initializes the value for the {@link FeedbackTopicModel#getId() id} attribute.
         *
         * @param id The value for id
         * @return {@code this} builder for chained invocation
         */
        @SuppressWarnings("ConstantConditions")
        public final ImmutableFeedbackTopicModel.Builder id(String id) {
            // Setting an attribute twice keeps the last value, because clearing a bit that is
            // already clear changes nothing.
            this.id = requireNonNull(id, "id");
            initBits &= ~INIT_BIT_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link FeedbackTopicModel#getName() name} attribute.
         *
         * @param name The value for name
         * @return {@code this} builder for chained invocation
         */
        @SuppressWarnings("ConstantConditions")
        public final ImmutableFeedbackTopicModel.Builder name(String name) {
            this.name = requireNonNull(name, "name");
            initBits &= ~INIT_BIT_NAME;
            return this;
        }

        /**
         * Initializes the value for the {@link FeedbackTopicModel#getDescription() description} attribute.
         *
         * @param description The value for description
         * @return {@code this} builder for chained invocation
         */
        @SuppressWarnings("ConstantConditions")
        public final ImmutableFeedbackTopicModel.Builder description(String description) {
            this.description = requireNonNull(description, "description");
            initBits &= ~INIT_BIT_DESCRIPTION;
            return this;
        }

        /**
         * Builds a new {@link ImmutableFeedbackTopicModel ImmutableFeedbackTopicModel}.
         *
         * @return An immutable instance of FeedbackTopicModel
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableFeedbackTopicModel build() {
            // Any set bit means that attribute was never given a value.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return ImmutableFeedbackTopicModel.validate(new ImmutableFeedbackTopicModel(id, name, description));
        }

        /**
         * Missing names are always listed in the order id, name, description.
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_ID) != 0)
                attributes.add("id");
            if ((initBits & INIT_BIT_NAME) != 0)
                attributes.add("name");
            if ((initBits & INIT_BIT_DESCRIPTION) != 0)
                attributes.add("description");
            return "Cannot build FeedbackTopicModel, some of required attributes are not set " + attributes;
        }
    }
}

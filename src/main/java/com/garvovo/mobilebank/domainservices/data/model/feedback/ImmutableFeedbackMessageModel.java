package com.garvovo.mobilebank.domainservices.data.model.feedback;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Value implementation of FeedbackMessageModel. All three fields are non-null in every instance
 * the builder or the with-methods create, and equals and hashCode dereference them without checks.
 */
@SuppressWarnings({"all"})
public final class ImmutableFeedbackMessageModel extends FeedbackMessageModel {
    private final String id;
    private final String title;
    private final String text;

    // Private, so every instance comes through the builder or a with-method, and both paths run
    // validate.
    private ImmutableFeedbackMessageModel(
            String id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }

    /**
     * @return The value of the {@code id} attribute
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * @return The value of the {@code title} attribute
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * @return The value of the {@code text} attribute
     */
    @Override
    public String getText() {
        return text;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link FeedbackMessageModel#getId() id} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for id
     * @return A modified copy or the {@code this} object
     */
    public final ImmutableFeedbackMessageModel withId(String value) {
        // Null throws NullPointerException naming the attribute. An equal value returns this
        // without allocating a new instance.
        String newValue = requireNonNull(value, "id");
        if (this.id.equals(newValue))
            return this;
        // The copy is validated the same way a freshly built instance is.
        return validate(new ImmutableFeedbackMessageModel(newValue, this.title, this.text));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link FeedbackMessageModel#getTitle() title} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for title
     * @return A modified copy or the {@code this} object
     */
    public final ImmutableFeedbackMessageModel withTitle(String value) {
        String newValue = requireNonNull(value, "title");
        // Same rule as withId: null is rejected, and an equal value returns this.
        if (this.title.equals(newValue))
            return this;
        return validate(new ImmutableFeedbackMessageModel(this.id, newValue, this.text));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link FeedbackMessageModel#getText() text} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for text
     * @return A modified copy or the {@code this} object
     */
    public final ImmutableFeedbackMessageModel withText(String value) {
        String newValue = requireNonNull(value, "text");
        // Same rule as withId: null is rejected, and an equal value returns this.
        if (this.text.equals(newValue))
            return this;
        return validate(new ImmutableFeedbackMessageModel(this.id, this.title, newValue));
    }

    /**
     * This instance is equal to all instances of {@code ImmutableFeedbackMessageModel} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        // Equality holds only between instances of this class. Another FeedbackMessageModel
        // subclass with the same values is never equal.
        if (this == another)
            return true;
        return another instanceof ImmutableFeedbackMessageModel
                && equalTo((ImmutableFeedbackMessageModel) another);
    }

    private boolean equalTo(ImmutableFeedbackMessageModel another) {
        return id.equals(another.id)
                && title.equals(another.title)
                && text.equals(another.text);
    }

    /**
     * Computes a hash code from attributes: {@code id}, {@code title}, {@code text}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Each step computes h = 33 * h + field hash, and int overflow wraps. For example, field
        // hashes 1, 2 and 3 give 177574, then 5859944, then 193378155.
        int h = 5381;
        h += (h << 5) + id.hashCode();
        h += (h << 5) + title.hashCode();
        h += (h << 5) + text.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code FeedbackMessageModel} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // Prints all three values in full, including text.
        return "FeedbackMessageModel{"
                + "id=" + id
                + ", title=" + title
                + ", text=" + text
                + "}";
    }

    // Runs the inherited check(). Every built, copied or deserialized instance passes through
    // here.
    private static ImmutableFeedbackMessageModel validate(ImmutableFeedbackMessageModel instance) {
        instance.check();
        return instance;
    }

    /**
     * Creates an immutable copy of a {@link FeedbackMessageModel} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable FeedbackMessageModel instance
     */
    public static ImmutableFeedbackMessageModel copyOf(FeedbackMessageModel instance) {
        // An instance that is already immutable is returned as is. Any other instance must return
        // non-null values from its getters, or the builder throws.
        if (instance instanceof ImmutableFeedbackMessageModel) {
            return (ImmutableFeedbackMessageModel) instance;
        }
        return ImmutableFeedbackMessageModel.builder()
                .from(instance)
                .build();
    }

    // Java deserialization bypasses the constructor and builder, so this runs check() on the
    // restored object before it is used.
    private Object readResolve() throws ObjectStreamException {
        return validate(this);
    }

    /**
     * Creates a builder for {@link ImmutableFeedbackMessageModel ImmutableFeedbackMessageModel}.
     * <pre>
     * ImmutableFeedbackMessageModel.builder()
     *    .id(String) // required {@link FeedbackMessageModel#getId() id}
     *    .title(String) // required {@link FeedbackMessageModel#getTitle() title}
     *    .text(String) // required {@link FeedbackMessageModel#getText() text}
     *    .build();
     * </pre>
     *
     * @return A new ImmutableFeedbackMessageModel builder
     */
    public static ImmutableFeedbackMessageModel.Builder builder() {
        return new ImmutableFeedbackMessageModel.Builder();
    }

    // Local helper, so the NullPointerException message names the attribute.
    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Builds instances of type {@link ImmutableFeedbackMessageModel ImmutableFeedbackMessageModel}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * Each required attribute owns one bit. initBits starts at 0x7 with all bits set, and each
         * setter clears its own bit. After id and text are set, initBits is 0x2 and build reports
         * [title].
         */
        private static final long INIT_BIT_ID = 0x1L;
        private static final long INIT_BIT_TITLE = 0x2L;
        private static final long INIT_BIT_TEXT = 0x4L;
        private long initBits = 0x7L;

        private String id;
        private String title;
        private String text;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code FeedbackMessageModel} instance.
         * Regular attribute values will be replaced with those from the given instance.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @SuppressWarnings("ConstantConditions")
        public final ImmutableFeedbackMessageModel.Builder from(FeedbackMessageModel instance) {
            // Overwrites any values already in the builder. A null getter result throws
            // NullPointerException.
            requireNonNull(instance, "instance");
            id(instance.getId());
            title(instance.getTitle());
            text(instance.getText());
            return this;
        }

        /**
         * Initializes the value for the {@link FeedbackMessageModel#getId() id} attribute.
         *
         * @param id The value for id
         * @return {@code this} builder for chained invocation
         */
        @SuppressWarnings("ConstantConditions")
        public final ImmutableFeedbackMessageModel.Builder id(String id) {
            // Setting an attribute twice keeps the last value, because clearing a bit that is
            // already clear changes nothing.
            this.id = requireNonNull(id, "id");
            initBits &= ~INIT_BIT_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link FeedbackMessageModel#getTitle() title} attribute.
         *
         * @param title The value for title
         * @return {@code this} builder for chained invocation
         */
        @SuppressWarnings("ConstantConditions")
        public final ImmutableFeedbackMessageModel.Builder title(String title) {
            this.title = requireNonNull(title, "title");
            initBits &= ~INIT_BIT_TITLE;
            return this;
        }

        /**
         * Initializes the value for the {@link FeedbackMessageModel#getText() text} attribute.
         *
         * @param text The value for text
         * @return {@code this} builder for chained invocation
         */
        @SuppressWarnings("ConstantConditions")
        public final ImmutableFeedbackMessageModel.Builder text(String text) {
            this.text = requireNonNull(text, "text");
            initBits &= ~INIT_BIT_TEXT;
            return this;
        }

        /**
         * Builds a new {@link ImmutableFeedbackMessageModel ImmutableFeedbackMessageModel}.
         *
         * @return An immutable instance of FeedbackMessageModel
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableFeedbackMessageModel build() {
            // Any set bit means that attribute was never given a value.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return ImmutableFeedbackMessageModel.validate(new ImmutableFeedbackMessageModel(id, title, text));
        }

        /**
         * Missing names are always listed in the order id, title, text.
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_ID) != 0)
                attributes.add("id");
            if ((initBits & INIT_BIT_TITLE) != 0)
                attributes.add("title");
            if ((initBits & INIT_BIT_TEXT) != 0)
                attributes.add("text");
            return "Cannot build FeedbackMessageModel, some of required attributes are not set " + attributes;
        }
    }
}

package com.garvovo.mobilebank.domainservices.data.model.user;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Groups always holds no null elements after build() or withGroups. Lists of two or more are
 * wrapped unmodifiable.
 */
@SuppressWarnings("all")
public final class ImmutableComplexityModel extends ComplexityModel {
    private final int maxRating;
    private final int rating;
    private final List<ComplexityGroupModel> groups;

    private ImmutableComplexityModel(
            int maxRating,
            int rating,
            List<ComplexityGroupModel> groups) {
        this.maxRating = maxRating;
        this.rating = rating;
        // The list is kept by reference. Every caller passes a list that no one else holds or
        // changes afterwards.
        this.groups = groups;
    }

    /**
     * @return The value of the {@code maxRating} attribute
     */
    @Override
    public int getMaxRating() {
        return maxRating;
    }

    /**
     * @return The value of the {@code rating} attribute
     */
    @Override
    public int getRating() {
        return rating;
    }

    /**
     * @return The value of the {@code groups} attribute
     */
    @Override
    public List<ComplexityGroupModel> getGroups() {
        return groups;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ComplexityModel#getMaxRating() maxRating} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for maxRating
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableComplexityModel withMaxRating(int value) {
        if (this.maxRating == value) return this;
        return validate(new ImmutableComplexityModel(value, this.rating, this.groups));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ComplexityModel#getRating() rating} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for rating
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableComplexityModel withRating(int value) {
        if (this.rating == value) return this;
        return validate(new ImmutableComplexityModel(this.maxRating, value, this.groups));
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link ComplexityModel#getGroups() groups}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableComplexityModel withGroups(ComplexityGroupModel... elements) {
        // The array form has no same-value shortcut and always builds a new instance. A null
        // element throws NullPointerException("element").
        List<ComplexityGroupModel> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return validate(new ImmutableComplexityModel(this.maxRating, this.rating, newValue));
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link ComplexityModel#getGroups() groups}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of groups elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableComplexityModel withGroups(Iterable<? extends ComplexityGroupModel> elements) {
        // This is only a reference check. An equal but distinct list still makes a copy and runs
        // check().
        if (this.groups == elements) return this;
        // createSafeList returns a fresh list or the shared empty list. Nothing else holds it, so
        // it is wrapped without cloning.
        List<ComplexityGroupModel> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return validate(new ImmutableComplexityModel(this.maxRating, this.rating, newValue));
    }

    /**
     * This instance is equal to all instances of {@code ImmutableComplexityModel} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutableComplexityModel
            && equalTo((ImmutableComplexityModel) another);
    }

    private boolean equalTo(ImmutableComplexityModel another) {
        // List equality is element-wise and in order, so the same groups in another order are not
        // equal.
        return maxRating == another.maxRating
            && rating == another.rating
            && groups.equals(another.groups);
    }

    /**
     * Computes a hash code from attributes: {@code maxRating}, {@code rating}, {@code groups}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + maxRating;
        h += (h << 5) + rating;
        // Same scheme as before, h = 33 * h + value. The groups part depends on element order and
        // element hashCode().
        h += (h << 5) + groups.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code ComplexityModel} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "ComplexityModel{"
            + "maxRating=" + maxRating
            + ", rating=" + rating
            + ", groups=" + groups
            + "}";
    }

    private static ImmutableComplexityModel validate(ImmutableComplexityModel instance) {
        instance.check();
        return instance;
    }

    /**
     * Creates an immutable copy of a {@link ComplexityModel} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable ComplexityModel instance
     */
    public static ImmutableComplexityModel copyOf(ComplexityModel instance) {
        // An existing immutable instance is returned unchanged and check() is not rerun.
        if (instance instanceof ImmutableComplexityModel) {
            return (ImmutableComplexityModel) instance;
        }
        return ImmutableComplexityModel.builder()
            .from(instance)
            .build();
    }

    /**
     * Deserialized instances reach check() only here, because the constructor and builder are
     * bypassed.
     */
    private Object readResolve() throws ObjectStreamException {
        return validate(this);
    }

    /**
     * Creates a builder for {@link ImmutableComplexityModel ImmutableComplexityModel}.
     * <pre>
     * ImmutableComplexityModel.builder()
     *    .maxRating(int) // required {@link ComplexityModel#getMaxRating() maxRating}
     *    .rating(int) // required {@link ComplexityModel#getRating() rating}
     *    .addGroups|addAllGroups(ComplexityGroupModel) // {@link ComplexityModel#getGroups() groups} elements
     *    .build();
     * </pre>
     * @return A new ImmutableComplexityModel builder
     */
    public static ImmutableComplexityModel.Builder builder() {
        return new ImmutableComplexityModel.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableComplexityModel ImmutableComplexityModel}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        private static final long INIT_BIT_MAX_RATING = 0x1L;
        private static final long INIT_BIT_RATING = 0x2L;
        /**
         * Only maxRating and rating are required (bits 0x1 and 0x2). An untouched groups list
         * builds as an empty list.
         */
        private long initBits = 0x3L;

        private int maxRating;
        private int rating;
        /**
         * The builder owns this list and keeps adding to it across calls until build().
         */
        private List<ComplexityGroupModel> groups = new ArrayList<ComplexityGroupModel>();

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code ComplexityModel} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * <br>Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(ComplexityModel instance) {
            requireNonNull(instance, "instance");
            maxRating(instance.getMaxRating());
            rating(instance.getRating());
            // Groups are appended, not replaced. Calling from() twice, or after addGroups, yields
            // duplicate entries.
            addAllGroups(instance.getGroups());
            return this;
        }

        /**
         * Initializes the value for the {@link ComplexityModel#getMaxRating() maxRating} attribute.
         * @param maxRating The value for maxRating 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder maxRating(int maxRating) {
            this.maxRating = maxRating;
            initBits &= ~INIT_BIT_MAX_RATING;
            return this;
        }

        /**
         * Initializes the value for the {@link ComplexityModel#getRating() rating} attribute.
         * @param rating The value for rating 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder rating(int rating) {
            this.rating = rating;
            initBits &= ~INIT_BIT_RATING;
            return this;
        }

        /**
         * Adds one element to {@link ComplexityModel#getGroups() groups} list.
         * @param element A groups element
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addGroups(ComplexityGroupModel element) {
            this.groups.add(requireNonNull(element, "groups element"));
            return this;
        }

        /**
         * Adds elements to {@link ComplexityModel#getGroups() groups} list.
         * @param elements An array of groups elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addGroups(ComplexityGroupModel... elements) {
            for (ComplexityGroupModel element : elements) {
                // A null element throws, but elements before it in the array stay added.
                this.groups.add(requireNonNull(element, "groups element"));
            }
            return this;
        }


        /**
         * Sets or replaces all elements for {@link ComplexityModel#getGroups() groups} list.
         * @param elements An iterable of groups elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder groups(Iterable<? extends ComplexityGroupModel> elements) {
            // The list is cleared before the adds. If the new elements contain a null, the builder
            // is left with only the elements before it.
            this.groups.clear();
            return addAllGroups(elements);
        }

        /**
         * Adds elements to {@link ComplexityModel#getGroups() groups} list.
         * @param elements An iterable of groups elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAllGroups(Iterable<? extends ComplexityGroupModel> elements) {
            for (ComplexityGroupModel element : elements) {
                this.groups.add(requireNonNull(element, "groups element"));
            }
            return this;
        }

        /**
         * Builds a new {@link ImmutableComplexityModel ImmutableComplexityModel}.
         * @return An immutable instance of ComplexityModel
         * @throws IllegalStateException if any required attributes are missing
         */
        public ImmutableComplexityModel build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            // A copy is made because the builder keeps its own list. Further adds to the builder
            // must not reach the built instance.
            return ImmutableComplexityModel.validate(new ImmutableComplexityModel(maxRating, rating, createUnmodifiableList(true, groups)));
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_MAX_RATING) != 0) attributes.add("maxRating");
            if ((initBits & INIT_BIT_RATING) != 0) attributes.add("rating");
            // Missing names are listed in bit order: maxRating, then rating.
            return "Cannot build ComplexityModel, some of required attributes are not set " + attributes;
        }
    }

    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * An empty Collection returns the shared empty list at once. Other iterables are always
     * walked. The size is used only for that empty test.
     */
    private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
        ArrayList<T> list;
        if (iterable instanceof Collection<?>) {
            int size = ((Collection<?>) iterable).size();
            if (size == 0) return Collections.emptyList();
            list = new ArrayList<T>();
        } else {
            list = new ArrayList<T>();
        }
        for (T element : iterable) {
            // With skipNulls, nulls are dropped. Otherwise with checkNulls, a null throws
            // NullPointerException("element").
            if (skipNulls && element == null) continue;
            if (checkNulls) requireNonNull(element, "element");
            list.add(element);
        }
        return list;
    }

    /**
     * Sizes 0 and 1 map to the shared empty list and a singleton. Without clone, the given list
     * itself is trimmed and wrapped, so the caller must not keep using it.
     */
    private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
        switch(list.size()) {
        case 0: return Collections.emptyList();
        case 1: return Collections.singletonList(list.get(0));
        default:
            if (clone) {
                return Collections.unmodifiableList(new ArrayList<T>(list));
            } else {
                if (list instanceof ArrayList<?>) {
                    ((ArrayList<?>) list).trimToSize();
                }
                return Collections.unmodifiableList(list);
            }
        }
    }
}

package com.garvovo.mobilebank.domainservices.data.model.feedback;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Value implementation of FeedbackTopicListModel. Instances built here hold a non-null,
 * unmodifiable items list with no null elements.
 */
@SuppressWarnings({"all"})
public final class ImmutableFeedbackTopicListModel extends FeedbackTopicListModel {
    private final List<FeedbackTopicModel> items;

    // Stores the list without copying. Callers pass a list already made unmodifiable.
    private ImmutableFeedbackTopicListModel(List<FeedbackTopicModel> items) {
        this.items = items;
    }

    /**
     * @return The value of the {@code items} attribute
     */
    @Override
    public List<FeedbackTopicModel> getItems() {
        return items;
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link BaseListModel#getItems() items}.
     *
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableFeedbackTopicListModel withItems(FeedbackTopicModel... elements) {
        // Always creates a new instance, even for identical elements. A null element throws
        // NullPointerException.
        List<FeedbackTopicModel> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return validate(new ImmutableFeedbackTopicListModel(newValue));
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link BaseListModel#getItems() items}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param elements An iterable of items elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableFeedbackTopicListModel withItems(Iterable<? extends FeedbackTopicModel> elements) {
        // Only the very same list object short-circuits. An equal but distinct iterable still
        // creates a copy.
        if (this.items == elements) return this;
        // createSafeList already returns a fresh list, so clone is false and no second copy is
        // made.
        List<FeedbackTopicModel> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return validate(new ImmutableFeedbackTopicListModel(newValue));
    }

    /**
     * This instance is equal to all instances of {@code ImmutableFeedbackTopicListModel} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another)
            return true;
        return another instanceof ImmutableFeedbackTopicListModel
                && equalTo((ImmutableFeedbackTopicListModel) another);
    }

    private boolean equalTo(ImmutableFeedbackTopicListModel another) {
        // Compares the lists element by element in order. The same topics in another order are not
        // equal.
        return items.equals(another.items);
    }

    /**
     * Computes a hash code from attributes: {@code items}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Computes h = 33 * 5381 + items.hashCode(). An empty list has hash 1, so the result is
        // 177574.
        int h = 5381;
        h += (h << 5) + items.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code FeedbackTopicListModel} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "FeedbackTopicListModel{"
                + "items=" + items
                + "}";
    }

    private static ImmutableFeedbackTopicListModel validate(ImmutableFeedbackTopicListModel instance) {
        instance.check();
        return instance;
    }

    /**
     * Creates an immutable copy of a {@link FeedbackTopicListModel} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable FeedbackTopicListModel instance
     */
    public static ImmutableFeedbackTopicListModel copyOf(FeedbackTopicListModel instance) {
        // An instance that is already immutable is returned as is. Any other instance is copied
        // element by element through the builder.
        if (instance instanceof ImmutableFeedbackTopicListModel) {
            return (ImmutableFeedbackTopicListModel) instance;
        }
        return ImmutableFeedbackTopicListModel.builder()
                .from(instance)
                .build();
    }

    // Java deserialization bypasses the builder, so this runs check() on the restored object.
    private Object readResolve() throws ObjectStreamException {
        return validate(this);
    }

    /**
     * Creates a builder for {@link ImmutableFeedbackTopicListModel ImmutableFeedbackTopicListModel}.
     * <pre>
     * ImmutableFeedbackTopicListModel.builder()
     *    .items(Iterable&lt;? extends FeedbackTopicModel&gt;) // {@link BaseListModel#getItems() items}
     *    .build();
     * </pre>
     *
     * @return A new ImmutableFeedbackTopicListModel builder
     */
    public static ImmutableFeedbackTopicListModel.Builder builder() {
        return new ImmutableFeedbackTopicListModel.Builder();
    }

    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Builds instances of type {@link ImmutableFeedbackTopicListModel ImmutableFeedbackTopicListModel}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * Starts empty, so building without any items gives an empty list rather than an error.
         */
        private List<FeedbackTopicModel> items = new ArrayList<>();

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code FeedbackTopicListModel} instance.
         * Collection elements and entries will be added, not replaced.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @SuppressWarnings("ConstantConditions")
        public final ImmutableFeedbackTopicListModel.Builder from(FeedbackTopicListModel instance) {
            requireNonNull(instance, "instance");
            // Appends to any items already added. It does not replace them.
            addAllItems(instance.getItems());
            return this;
        }

        /**
         * Adds one element to {@link BaseListModel#getItems() items} list.
         *
         * @param element A items element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableFeedbackTopicListModel.Builder addItems(FeedbackTopicModel element) {
            items.add(requireNonNull(element, "items element"));
            return this;
        }

        /**
         * Adds elements to {@link BaseListModel#getItems() items} list.
         *
         * @param elements An array of items elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableFeedbackTopicListModel.Builder addItems(FeedbackTopicModel... elements) {
            for (FeedbackTopicModel element : elements) {
                items.add(requireNonNull(element, "items element"));
            }
            return this;
        }


        /**
         * Sets or replaces all elements for {@link BaseListModel#getItems() items} list.
         *
         * @param elements An iterable of items elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableFeedbackTopicListModel.Builder items(Iterable<? extends FeedbackTopicModel> elements) {
            // Clears the list first, unlike addAllItems, which only appends.
            items.clear();
            return addAllItems(elements);
        }

        /**
         * Adds elements to {@link BaseListModel#getItems() items} list.
         *
         * @param elements An iterable of items elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableFeedbackTopicListModel.Builder addAllItems(Iterable<? extends FeedbackTopicModel> elements) {
            // A null element throws only after the earlier elements were added, leaving the
            // builder partly filled.
            for (FeedbackTopicModel element : elements) {
                items.add(requireNonNull(element, "items element"));
            }
            return this;
        }

        /**
         * Builds a new {@link ImmutableFeedbackTopicListModel ImmutableFeedbackTopicListModel}.
         *
         * @return An immutable instance of FeedbackTopicListModel
         */
        public ImmutableFeedbackTopicListModel build() {
            // Passing clone as true copies the builder's list, so later builder calls do not
            // affect built instances.
            return ImmutableFeedbackTopicListModel.validate(new ImmutableFeedbackTopicListModel(createUnmodifiableList(true, items)));
        }
    }

    // Nulls are dropped when skipNulls is set. Otherwise, if checkNulls is set, a null throws
    // NullPointerException. skipNulls is tested first, so it wins when both flags are set.
    private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
        ArrayList<T> list;
        if (iterable instanceof Collection<?>) {
            int size = ((Collection<?>) iterable).size();
            // An empty collection returns the shared immutable empty list.
            if (size == 0) return Collections.emptyList();
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
        }
        for (T element : iterable) {
            if (skipNulls && element == null) continue;
            if (checkNulls) requireNonNull(element, "element");
            list.add(element);
        }
        return list;
    }

    /**
     * Wraps the list as unmodifiable, copying it first when {@code clone} is set.
     */
    private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
        // Lists of zero or one element become compact immutable lists. Longer lists are wrapped,
        // and copied only when clone is true. Without clone, an ArrayList is trimmed and then
        // wrapped, so the caller must not modify it afterwards.
        switch(list.size()) {
        case 0: return Collections.emptyList();
        case 1: return Collections.singletonList(list.get(0));
        default:
          if (clone) {
            return Collections.unmodifiableList(new ArrayList<>(list));
          } else {
            if (list instanceof ArrayList<?>) {
              ((ArrayList<?>) list).trimToSize();
            }
            return Collections.unmodifiableList(list);
          }
        }
    }
}

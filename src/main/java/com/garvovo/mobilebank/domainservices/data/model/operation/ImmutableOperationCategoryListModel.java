package com.garvovo.mobilebank.domainservices.data.model.operation;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Immutable OperationCategoryListModel whose items list is unmodifiable and never holds null. The
 * constructor is private, so instances come only from the builder, withItems or copyOf, and all of
 * these pass through validate.
 */
@SuppressWarnings({"all",  "unchecked"})
public final class ImmutableOperationCategoryListModel extends OperationCategoryListModel {
  private final List<OperationCategoryModel> items;

  private ImmutableOperationCategoryListModel(List<OperationCategoryModel> items) {
    // Stores the list as given. Every caller passes a list that is already unmodifiable.
    this.items = items;
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @Override
  public List<OperationCategoryModel> getItems() {
    return items;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OperationCategoryListModel#getItems() items} attribute.
   * @param value A new value for items
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableOperationCategoryListModel withItems(OperationCategoryModel... value) {
    // The varargs are copied into a fresh list, with nulls rejected, and then wrapped without a
    // second copy.
    List<OperationCategoryModel> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return validate(new ImmutableOperationCategoryListModel(newValue));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OperationCategoryListModel#getItems() items} attribute.
   * A reference check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of items elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableOperationCategoryListModel withItems(Iterable<? extends OperationCategoryModel> elements) {
    // Only the identical reference returns this. An equal but distinct list still builds a new
    // instance.
    if (this.items == elements) return this;
    List<OperationCategoryModel> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return validate(new ImmutableOperationCategoryListModel(newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableOperationCategoryListModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableOperationCategoryListModel
        && equalTo((ImmutableOperationCategoryListModel) another);
  }

  private boolean equalTo(ImmutableOperationCategoryListModel another) {
    return items.equals(another.items);
  }

  /**
   * Computes a hash code from attributes: {@code items}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: 5381 + (5381 << 5) = 5381 + 172192 = 177573, plus items.hashCode(). An empty list,
    // whose hash is 1, gives 177574.
    int h = 5381;
    h += (h << 5) + items.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code OperationCategoryListModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "OperationCategoryListModel{"
        + "items=" + items
        + "}";
  }

  private static ImmutableOperationCategoryListModel validate(ImmutableOperationCategoryListModel instance) {
    // Runs OperationCategoryListModel.check on every construction path, including Java deserialization
    // through readResolve.
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link OperationCategoryListModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable OperationCategoryListModel instance
   */
  public static ImmutableOperationCategoryListModel copyOf(OperationCategoryListModel instance) {
    // No copy is made, because the instance already cannot change.
    if (instance instanceof ImmutableOperationCategoryListModel) {
      return (ImmutableOperationCategoryListModel) instance;
    }
    return ImmutableOperationCategoryListModel.builder()
        .from(instance)
        .build();
  }

  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableOperationCategoryListModel ImmutableOperationCategoryListModel}.
   * @return A new ImmutableOperationCategoryListModel builder
   */
  public static ImmutableOperationCategoryListModel.Builder builder() {
    return new ImmutableOperationCategoryListModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableOperationCategoryListModel ImmutableOperationCategoryListModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {

    private List<OperationCategoryModel> items = new ArrayList<OperationCategoryModel>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code OperationCategoryListModel} instance.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(OperationCategoryListModel instance) {
      // The source's getItems must be non-null and free of null elements, or NullPointerException
      // is thrown.
      requireNonNull(instance, "instance");
      addAllItems(instance.getItems());
      return this;
    }

    /**
     * Adds one element to {@link OperationCategoryListModel#getItems() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(OperationCategoryModel element) {
      this.items.add(requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link OperationCategoryListModel#getItems() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(OperationCategoryModel... elements) {
      for (OperationCategoryModel element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link OperationCategoryListModel#getItems() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder items(Iterable<? extends OperationCategoryModel> elements) {
      // Clears the list first. If elements holds a null, the builder keeps the elements added
      // before it.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link OperationCategoryListModel#getItems() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends OperationCategoryModel> elements) {
      for (OperationCategoryModel element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableOperationCategoryListModel ImmutableOperationCategoryListModel}.
     * @return An immutable instance of OperationCategoryListModel
     */
    public ImmutableOperationCategoryListModel build() {
      // clone is true, so reusing the builder afterwards cannot change the built list.
      return ImmutableOperationCategoryListModel.validate(new ImmutableOperationCategoryListModel(createUnmodifiableList(true, items)));
    }
  }

  private static <T> T requireNonNull(T object, String key) {
    if (object == null) throw new NullPointerException(key);
    return object;
  }

  // Size 0 returns the shared empty list and size 1 a singleton list. Otherwise, without clone,
  // the given list is wrapped directly after trimming, so the caller must not keep or modify it.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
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

  // skipNulls is checked before checkNulls, so with both set, nulls are dropped. An empty
  // Collection returns the shared empty list, which must not be modified.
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
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }
}

package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Immutable value holding the items list. The list is always unmodifiable and never contains null,
 * and every new instance goes through validate, which runs check().
 */
public final class ImmutableCurrencyCategoryListModel extends CurrencyCategoryListModel {
  private final List<CurrencyCategoryModel> items;

  private ImmutableCurrencyCategoryListModel(List<CurrencyCategoryModel> items) {
    this.items = items;
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @Override
  public List<CurrencyCategoryModel> getItems() {
    return items;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CurrencyCategoryListModel#getItems() items}.
   * @param items The elements for items
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCurrencyCategoryListModel withItems(CurrencyCategoryModel... items) {
    // The varargs array is copied into a new list, and a null element throws NullPointerException.
    // An empty array yields the shared empty list. Because that list is fresh, it is wrapped
    // without a second copy.
    List<CurrencyCategoryModel> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(items), true, false));
    return validate(new ImmutableCurrencyCategoryListModel(newValue));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CurrencyCategoryListModel#getItems() items}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of items elements
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCurrencyCategoryListModel withItems(Iterable<? extends CurrencyCategoryModel> elements) {
    // Only the identical list object short-circuits, such as the list returned by getItems(). An
    // equal but distinct list is still copied.
    if (this.items == elements) return this;
    List<CurrencyCategoryModel> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return validate(new ImmutableCurrencyCategoryListModel(newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCurrencyCategoryListModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCurrencyCategoryListModel
        && equalTo((ImmutableCurrencyCategoryListModel) another);
  }

  private boolean equalTo(ImmutableCurrencyCategoryListModel another) {
    return items.equals(another.items);
  }

  /**
   * Computes a hash code from attributes: {@code items}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Worked value: 5381 + (5381 << 5) = 177573, plus items.hashCode(). An empty list hashes to 1,
    // giving 177574.
    int h = 5381;
    h += (h << 5) + items.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CurrencyCategoryListModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CurrencyCategoryListModel{"
        + "items=" + items
        + "}";
  }

  private static ImmutableCurrencyCategoryListModel validate(ImmutableCurrencyCategoryListModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link CurrencyCategoryListModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CurrencyCategoryListModel instance
   */
  public static ImmutableCurrencyCategoryListModel copyOf(CurrencyCategoryListModel instance) {
    // Instances that are already immutable are shared, not copied. A null instance fails in
    // Builder.from with NullPointerException "instance".
    if (instance instanceof ImmutableCurrencyCategoryListModel) {
      return (ImmutableCurrencyCategoryListModel) instance;
    }
    return ImmutableCurrencyCategoryListModel.builder()
        .from(instance)
        .build();
  }

  /**
   * When Java serialization restores an instance, this runs check() on it again.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableCurrencyCategoryListModel ImmutableCurrencyCategoryListModel}.
   * @return A new ImmutableCurrencyCategoryListModel builder
   */
  public static ImmutableCurrencyCategoryListModel.Builder builder() {
    return new ImmutableCurrencyCategoryListModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCurrencyCategoryListModel ImmutableCurrencyCategoryListModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {

    private List<CurrencyCategoryModel> items = new ArrayList<CurrencyCategoryModel>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CurrencyCategoryListModel} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(CurrencyCategoryListModel instance) {
      // Appends to any items already in the builder rather than replacing them.
      requireNonNull(instance, "instance");
      addAllItems(instance.getItems());
      return this;
    }

    /**
     * Adds one element to {@link CurrencyCategoryListModel#getItems() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(CurrencyCategoryModel element) {
      this.items.add(requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link CurrencyCategoryListModel#getItems() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(CurrencyCategoryModel... elements) {
      // A null element throws after the earlier elements were added, leaving the builder partly
      // filled.
      for (CurrencyCategoryModel element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link CurrencyCategoryListModel#getItems() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder items(Iterable<? extends CurrencyCategoryModel> elements) {
      // The list is cleared first, so a null in the new elements leaves only the elements before
      // it.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link CurrencyCategoryListModel#getItems() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends CurrencyCategoryModel> elements) {
      for (CurrencyCategoryModel element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableCurrencyCategoryListModel ImmutableCurrencyCategoryListModel}.
     * @return An immutable instance of CurrencyCategoryListModel
     */
    public ImmutableCurrencyCategoryListModel build() {
      // clone is true because the builder keeps its own list, so later builder calls cannot change
      // a built instance.
      return ImmutableCurrencyCategoryListModel.validate(new ImmutableCurrencyCategoryListModel(createUnmodifiableList(true, items)));
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    // An empty Collection returns the shared empty list at once; other iterables are always
    // walked.
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      // skipNulls is tested first, so it wins over checkNulls. Every caller here passes checkNulls
      // true and skipNulls false, so a null throws.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 get the compact JDK empty and singleton lists. With clone false, the given list
   * is trimmed and wrapped without copying, so it must not be held or changed elsewhere.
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

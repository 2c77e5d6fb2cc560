package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Value class wrapping an unmodifiable list of rate categories. When built through the builder or
 * withItems, items is never null and holds no null elements.
 */
@SuppressWarnings({"all"})
public final class ImmutableCurrencyRateCategoryListModel extends CurrencyRateCategoryListModel {
  // Always an empty list, a singleton list or an unmodifiable wrapper, so callers of getItems()
  // cannot modify it.
  private final List<CurrencyRateCategoryModel> items;

  private ImmutableCurrencyRateCategoryListModel(List<CurrencyRateCategoryModel> items) {
    this.items = items;
  }

  @Override
  public List<CurrencyRateCategoryModel> getItems() {
    return items;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CurrencyRateCategoryListModel#getItems() items}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCurrencyRateCategoryListModel withItems(CurrencyRateCategoryModel... elements) {
    // A null element throws NullPointerException with message "element". createSafeList has
    // already made a fresh list, so it is wrapped without a second copy. Unlike the Iterable
    // overload, this always returns a new instance, even for the same contents.
    List<CurrencyRateCategoryModel> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return validate(new ImmutableCurrencyRateCategoryListModel(newValue));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CurrencyRateCategoryListModel#getItems() items}.
   * A shallow reference equality check is used on unboxed {@code Iterable} to prevent copying of the same object.
   * @param elements An iterable of items elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCurrencyRateCategoryListModel withItems(Iterable<? extends CurrencyRateCategoryModel> elements) {
    // Reference check only. Passing this instance's own items list returns this, but an equal list
    // with the same contents still produces a copy.
    if (this.items == elements) return this;
    List<CurrencyRateCategoryModel> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return validate(new ImmutableCurrencyRateCategoryListModel(newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCurrencyRateCategoryListModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCurrencyRateCategoryListModel
        && equalTo((ImmutableCurrencyRateCategoryListModel) another);
  }

  private boolean equalTo(ImmutableCurrencyRateCategoryListModel another) {
    // List equality is order-sensitive: the same categories in another order are not equal.
    return items.equals(another.items);
  }

  /**
   * Computes a hash code from attributes: {@code items}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // One step of h * 33 + value, giving 177573 + items.hashCode().
    int h = 5381;
    h += (h << 5) + items.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CurrencyRateCategoryListModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CurrencyRateCategoryListModel{"
        + "items=" + items
        + "}";
  }

  private static ImmutableCurrencyRateCategoryListModel validate(ImmutableCurrencyRateCategoryListModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link CurrencyRateCategoryListModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CurrencyRateCategoryListModel instance
   */
  public static ImmutableCurrencyRateCategoryListModel copyOf(CurrencyRateCategoryListModel instance) {
    if (instance instanceof ImmutableCurrencyRateCategoryListModel) {
      return (ImmutableCurrencyRateCategoryListModel) instance;
    }
    return ImmutableCurrencyRateCategoryListModel.builder()
        .from(instance)
        .build();
  }

  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableCurrencyRateCategoryListModel ImmutableCurrencyRateCategoryListModel}.
   * <pre>
   * ImmutableCurrencyRateCategoryListModel.builder()
   *    .addItems|addAllItems(com.garvovo.mobilebank.domainservices.data.model.currencyrates.CurrencyRateCategoryModel) // {@link CurrencyRateCategoryListModel#getItems() items} elements
   *    .build();
   * </pre>
   * @return A new ImmutableCurrencyRateCategoryListModel builder
   */
  public static ImmutableCurrencyRateCategoryListModel.Builder builder() {
    return new ImmutableCurrencyRateCategoryListModel.Builder();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) throw new NullPointerException(message);
    return object;
  }

  // Copies the elements into a new list, optionally rejecting or skipping null elements
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection) {
      int size = ((Collection<?>) iterable).size();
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

  // Zero and one element map to the compact empty and singleton lists. For more elements,
  // clone=true copies first, so later changes to the source do not show through. clone=false wraps
  // the given list directly, so the caller must not keep or modify it.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch (list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      }
      if (list instanceof ArrayList<?>) {
        ((ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }

  /**
   * Builds instances of type {@link ImmutableCurrencyRateCategoryListModel ImmutableCurrencyRateCategoryListModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Collects elements across addItems and addAllItems calls and keeps duplicates; only items()
     * clears it.
     */
    private List<CurrencyRateCategoryModel> items = new ArrayList<>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CurrencyRateCategoryListModel} instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCurrencyRateCategoryListModel.Builder from(CurrencyRateCategoryListModel instance) {
      requireNonNull(instance, "instance");
      // Appends rather than replaces. Calling from() twice, or after addItems, yields the combined
      // list.
      addAllItems(instance.getItems());
      return this;
    }

    /**
     * Adds one element to {@link CurrencyRateCategoryListModel#getItems() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCurrencyRateCategoryListModel.Builder addItems(CurrencyRateCategoryModel element) {
      this.items.add(requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link CurrencyRateCategoryListModel#getItems() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCurrencyRateCategoryListModel.Builder addItems(CurrencyRateCategoryModel... elements) {
      for (CurrencyRateCategoryModel element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link CurrencyRateCategoryListModel#getItems() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     * @throws java.lang.NullPointerException if elements is null or contains a null element
     */
    public final ImmutableCurrencyRateCategoryListModel.Builder items(Iterable<? extends CurrencyRateCategoryModel> elements) {
      // Clearing first makes this a replacement. A null element further on still throws, leaving
      // the list holding only the elements added before it.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link CurrencyRateCategoryListModel#getItems() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     * @throws java.lang.NullPointerException if elements is null or contains a null element
     */
    public final ImmutableCurrencyRateCategoryListModel.Builder addAllItems(Iterable<? extends CurrencyRateCategoryModel> elements) {
      // A null element throws NullPointerException, but the elements added before it stay in the
      // builder.
      for (CurrencyRateCategoryModel element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableCurrencyRateCategoryListModel ImmutableCurrencyRateCategoryListModel}.
     * @return An immutable instance of CurrencyRateCategoryListModel
     */
    public ImmutableCurrencyRateCategoryListModel build() {
      // Copies the builder list (clone=true), so adding to this builder after build() does not
      // change the built instance. No attribute is required, so an empty builder yields an
      // instance with an empty list.
      return ImmutableCurrencyRateCategoryListModel.validate(new ImmutableCurrencyRateCategoryListModel(createUnmodifiableList(true, items)));
    }
  }
}

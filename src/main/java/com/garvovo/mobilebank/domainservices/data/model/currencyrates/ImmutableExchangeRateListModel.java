package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Immutable list of exchange rates whose items list never holds null elements. Every way of making
 * an instance (builder, withItems, deserialization) passes it through check() before handing it
 * out.
 */
public final class ImmutableExchangeRateListModel extends ExchangeRateListModel {
  private final List<ExchangeRateModel> items;

  private ImmutableExchangeRateListModel(List<ExchangeRateModel> items) {
    this.items = items;
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @Override
  public List<ExchangeRateModel> getItems() {
    return items;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ExchangeRateListModel#getItems() items}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExchangeRateListModel withItems(ExchangeRateModel... elements) {
    // This overload has no same-reference shortcut, so it always builds a new instance. A null
    // element throws NullPointerException("element"). The list from createSafeList is newly made
    // and held by no one else, so it is wrapped without a second copy.
    List<ExchangeRateModel> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return validate(new ImmutableExchangeRateListModel(newValue));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ExchangeRateListModel#getItems() items}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of items elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExchangeRateListModel withItems(Iterable<? extends ExchangeRateModel> elements) {
    // Only the same list reference returns this. An equal but distinct iterable is still copied
    // into a new instance.
    if (this.items == elements) return this;
    List<ExchangeRateModel> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return validate(new ImmutableExchangeRateListModel(newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableExchangeRateListModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableExchangeRateListModel
        && equalTo((ImmutableExchangeRateListModel) another);
  }

  private boolean equalTo(ImmutableExchangeRateListModel another) {
    return items.equals(another.items);
  }

  /**
   * Computes a hash code from attributes: {@code items}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + value, starting from 5381. For an empty items list (hashCode
    // 1) the result is 5381 * 33 + 1 = 177574.
    int h = 5381;
    h += (h << 5) + items.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ExchangeRateListModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ExchangeRateListModel{"
        + "items=" + items
        + "}";
  }

  private static ImmutableExchangeRateListModel validate(ImmutableExchangeRateListModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link ExchangeRateListModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ExchangeRateListModel instance
   */
  public static ImmutableExchangeRateListModel copyOf(ExchangeRateListModel instance) {
    if (instance instanceof ImmutableExchangeRateListModel) {
      return (ImmutableExchangeRateListModel) instance;
    }
    // A non-immutable source is copied element by element through the builder. A null element in
    // its items throws NullPointerException.
    return ImmutableExchangeRateListModel.builder()
        .from(instance)
        .build();
  }

  /**
   * A deserialized instance is returned only after check() passes; otherwise the exception
   * propagates out of deserialization.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableExchangeRateListModel ImmutableExchangeRateListModel}.
   * @return A new ImmutableExchangeRateListModel builder
   */
  public static ImmutableExchangeRateListModel.Builder builder() {
    return new ImmutableExchangeRateListModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableExchangeRateListModel ImmutableExchangeRateListModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * {@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.
   */
  public static final class Builder {
    /**
     * The builder accumulates into its own mutable list. build() copies it, so calls made after
     * build() do not change instances already built.
     */
    private List<ExchangeRateModel> items = new ArrayList<ExchangeRateModel>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ExchangeRateListModel} instance.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ExchangeRateListModel instance) {
      requireNonNull(instance, "instance");
      addAllItems(instance.getItems());
      return this;
    }

    /**
     * Adds one element to {@link ExchangeRateListModel#getItems() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(ExchangeRateModel element) {
      items.add(requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link ExchangeRateListModel#getItems() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(ExchangeRateModel... elements) {
      for (ExchangeRateModel element : elements) {
        items.add(requireNonNull(element, "items element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ExchangeRateListModel#getItems() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder items(Iterable<? extends ExchangeRateModel> elements) {
      // The old elements are dropped before the new ones are checked. If a null element throws
      // part way through, the builder keeps only the elements added before it.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link ExchangeRateListModel#getItems() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends ExchangeRateModel> elements) {
      for (ExchangeRateModel element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableExchangeRateListModel ImmutableExchangeRateListModel}.
     * @return An immutable instance of ExchangeRateListModel
     */
    public ImmutableExchangeRateListModel build() {
      // clone is true because the builder still owns and may keep changing this list.
      return ImmutableExchangeRateListModel.validate(new ImmutableExchangeRateListModel(createUnmodifiableList(true, items)));
    }
  }

  private static <T> T requireNonNull(T obj, String name) {
    if (obj == null) {
      throw new NullPointerException(name);
    }
    return obj;
  }

  /**
   * With skipNulls set, null elements are dropped before checkNulls is consulted, so skipNulls
   * takes precedence. An empty Collection returns the shared empty list without iterating. Other
   * iterables are always iterated.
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
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * A list of 0 or 1 elements becomes a compact immutable list. With clone false, the given list
   * itself is wrapped and trimmed, so the caller must not keep or change it afterwards.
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

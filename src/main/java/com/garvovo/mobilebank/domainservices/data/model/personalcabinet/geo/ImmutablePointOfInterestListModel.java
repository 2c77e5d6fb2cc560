package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Immutable implementation of PointOfInterestListModel with one list attribute. The list is always
 * unmodifiable and holds no null elements.
 */
@SuppressWarnings("all")
public final class ImmutablePointOfInterestListModel extends PointOfInterestListModel {
  private final List<PointOfInterestModel> items;

  /**
   * Stores the list as given. Every caller passes a list that is already unmodifiable and held by
   * no one else.
   */
  private ImmutablePointOfInterestListModel(List<PointOfInterestModel> items) {
    this.items = items;
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @Override
  public List<PointOfInterestModel> getItems() {
    return items;
  }

  /**
   * Copy the current immutable object with elements that replace the content of the {@link PointOfInterestListModel#getItems() items} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePointOfInterestListModel withItems(PointOfInterestModel... elements) {
    // createSafeList copies the array into a new list and rejects null elements, so wrapping that
    // private copy without cloning is enough.
    List<PointOfInterestModel> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return validate(new ImmutablePointOfInterestListModel(newValue));
  }

  /**
   * Copy the current immutable object with elements that replace the content of the {@link PointOfInterestListModel#getItems() items} attribute.
   * A shallow reference equality check is used on unboxed value to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of items elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePointOfInterestListModel withItems(Iterable<? extends PointOfInterestModel> elements) {
    // Only identity with the current list returns this. An equal but distinct iterable still
    // produces a new instance.
    if (this.items == elements) return this;
    List<PointOfInterestModel> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return validate(new ImmutablePointOfInterestListModel(newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePointOfInterestListModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePointOfInterestListModel
        && equalTo((ImmutablePointOfInterestListModel) another);
  }

  private boolean equalTo(ImmutablePointOfInterestListModel another) {
    return items.equals(another.items);
  }

  /**
   * Computes a hash code from attributes: {@code items}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // Computes 5381 * 33 + items hash, with int overflow wrapping. Example: an empty list hashes
    // to 1, giving 177574.
    h += (h << 5) + items.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PointOfInterestListModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PointOfInterestListModel{"
        + "items=" + items
        + "}";
  }

  private static ImmutablePointOfInterestListModel validate(ImmutablePointOfInterestListModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link PointOfInterestListModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PointOfInterestListModel instance
   */
  public static ImmutablePointOfInterestListModel copyOf(PointOfInterestListModel instance) {
    if (instance instanceof ImmutablePointOfInterestListModel) {
      return (ImmutablePointOfInterestListModel) instance;
    }
    return ImmutablePointOfInterestListModel.builder()
        .from(instance)
        .build();
  }

  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutablePointOfInterestListModel ImmutablePointOfInterestListModel}.
   * <pre>
   * ImmutablePointOfInterestListModel.builder()
   *    .addItems|addAllItems(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModel) // {@link PointOfInterestListModel#getItems() items} elements
   *    .build();
   * </pre>
   * @return A new ImmutablePointOfInterestListModel builder
   */
  public static ImmutablePointOfInterestListModel.Builder builder() {
    return new ImmutablePointOfInterestListModel.Builder();
  }

  /**
   * Zero elements give the shared empty list and one gives a singleton, whatever clone says. With
   * clone false the given list is wrapped in place and trimmed, so callers must not keep it. build
   * passes true because the builder keeps its own list.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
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

  /**
   * Always returns a new list or the shared empty list; an empty Collection returns early without
   * iterating. When skipNulls is true, nulls are dropped before checkNulls is consulted.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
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

  private static <T> T requireNonNull(T instance, String name) {
    if (instance == null) {
      throw new NullPointerException(name);
    }
    return instance;
  }

  /**
   * Builds instances of type {@link ImmutablePointOfInterestListModel ImmutablePointOfInterestListModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {

    /**
     * Grows with every add call. build copies it, so the builder can keep changing afterwards
     * without affecting built instances.
     */
    private List<PointOfInterestModel> items = new ArrayList<PointOfInterestModel>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PointOfInterestListModel} instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PointOfInterestListModel instance) {
      requireNonNull(instance, "instance");
      // Adds to what is already there, so calling from twice doubles the items.
      addAllItems(instance.getItems());
      return this;
    }

    /**
     * Adds one element to {@link PointOfInterestListModel#getItems() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(PointOfInterestModel element) {
      // Nulls are rejected when added, with the message "items element".
      this.items.add(requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link PointOfInterestListModel#getItems() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(PointOfInterestModel... elements) {
      for (PointOfInterestModel element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PointOfInterestListModel#getItems() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder items(Iterable<? extends PointOfInterestModel> elements) {
      // Clears first, so this replaces the items rather than appending to them.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link PointOfInterestListModel#getItems() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends PointOfInterestModel> elements) {
      for (PointOfInterestModel element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutablePointOfInterestListModel ImmutablePointOfInterestListModel}.
     * @return An immutable instance of PointOfInterestListModel
     */
    public ImmutablePointOfInterestListModel build() {
      return ImmutablePointOfInterestListModel.validate(new ImmutablePointOfInterestListModel(createUnmodifiableList(true, items)));
    }
  }
}

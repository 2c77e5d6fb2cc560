package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Immutable implementation of {@link GeoObjectListModel}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableGeoObjectListModel.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableGeoObjectListModel extends GeoObjectListModel {
  // Never null and never modifiable. Every constructor call gets a list that has already gone
  // through createUnmodifiableList, so getItems can return it directly.
  private final List<GeoObjectModel> items;

  private ImmutableGeoObjectListModel(List<GeoObjectModel> items) {
    this.items = items;
  }

  @Override
  public List<GeoObjectModel> getItems() {
    return items;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GeoObjectListModel#getItems() items} attribute.
   * @param value A new value for items
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGeoObjectListModel withItems(GeoObjectModel... value) {
    // A null element throws NullPointerException. createSafeList always returns a new list here,
    // so wrapping it without a second copy is enough.
    List<GeoObjectModel> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return validate(new ImmutableGeoObjectListModel(newValue));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GeoObjectListModel#getItems() items} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for items
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGeoObjectListModel withItems(Iterable<? extends GeoObjectModel> value) {
    // Only the identical reference returns this. An equal but distinct iterable still produces a
    // new instance.
    if (this.items == value) return this;
    List<GeoObjectModel> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return validate(new ImmutableGeoObjectListModel(newValue));
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableGeoObjectListModel
        && equalTo((ImmutableGeoObjectListModel) another);
  }

  private boolean equalTo(ImmutableGeoObjectListModel another) {
    return items.equals(another.items);
  }

  /**
   * Computes a hash code from attributes: {@code items}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // h + (h << 5) is h * 33, so this is 5381 * 33 + items.hashCode(). For an empty list (hash 1)
    // the result is 177574.
    h += (h << 5) + items.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code GeoObjectListModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "GeoObjectListModel{"
        + "items=" + items
        + "}";
  }

  // Every factory path passes through check(), so no instance leaves construction without it.
  private static ImmutableGeoObjectListModel validate(ImmutableGeoObjectListModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link GeoObjectListModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable GeoObjectListModel instance
   */
  public static ImmutableGeoObjectListModel copyOf(GeoObjectListModel instance) {
    // An instance that is already immutable is returned as is, with no copy and no new check()
    // call.
    if (instance instanceof ImmutableGeoObjectListModel) {
      return (ImmutableGeoObjectListModel) instance;
    }
    return ImmutableGeoObjectListModel.builder()
        .from(instance)
        .build();
  }

  // Runs check() on deserialized instances too, since deserialization does not go through the
  // builder or withItems.
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableGeoObjectListModel ImmutableGeoObjectListModel}.
   * <pre>
   * ImmutableGeoObjectListModel.builder()
   *    .addItems|items(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectModel) // {@link GeoObjectListModel#getItems() items} elements
   *    .build();
   * </pre>
   * @return A new ImmutableGeoObjectListModel builder
   */
  public static ImmutableGeoObjectListModel.Builder builder() {
    return new ImmutableGeoObjectListModel.Builder();
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null)
      throw new NullPointerException(message);
    return obj;
  }

  // Builds a fresh list from any iterable. An empty Collection returns the shared immutable empty
  // list without iterating, while an empty non-Collection iterable still yields a new empty
  // ArrayList. With checkNulls, a null element throws NullPointerException("element"). skipNulls
  // drops nulls before that check, so it wins when both are true.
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

  // Sizes 0 and 1 become the compact immutable JDK lists. Larger lists are copied first when clone
  // is true. Otherwise the given list is trimmed and wrapped in place, so a caller passing false
  // must not keep or change that list afterwards.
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

  /**
   * Builds instances of type {@link ImmutableGeoObjectListModel ImmutableGeoObjectListModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {

    /**
     * Grows as elements are added; build() copies it, so the builder stays usable after building.
     */
    private List<GeoObjectModel> items = new ArrayList<GeoObjectModel>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectListModel} instance.
     * Collection elements and entries will be added, not replaced.
     */
    public final ImmutableGeoObjectListModel.Builder from(GeoObjectListModel instance) {
      requireNonNull(instance, "instance");
      // Appends rather than replaces, so calling from twice duplicates the items. A null instance
      // or a null element throws NullPointerException.
      addAllItems(instance.getItems());
      return this;
    }

    /**
     * Adds one element to {@link GeoObjectListModel#getItems() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectListModel.Builder addItems(GeoObjectModel element) {
      this.items.add(requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link GeoObjectListModel#getItems() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectListModel.Builder addItems(GeoObjectModel... elements) {
      for (GeoObjectModel element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link GeoObjectListModel#getItems() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectListModel.Builder items(Iterable<? extends GeoObjectModel> elements) {
      // The old elements are cleared first. If a later element is null, the exception leaves the
      // builder holding only the elements added before it.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link GeoObjectListModel#getItems() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectListModel.Builder addAllItems(Iterable<? extends GeoObjectModel> elements) {
      for (GeoObjectModel element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableGeoObjectListModel ImmutableGeoObjectListModel}.
     * @return An immutable instance of GeoObjectListModel
     */
    public ImmutableGeoObjectListModel build() {
      // clone is true because the builder keeps its own list. Later builder calls must not change
      // an instance that is already built.
      return ImmutableGeoObjectListModel.validate(new ImmutableGeoObjectListModel(createUnmodifiableList(true, items)));
    }
  }
}

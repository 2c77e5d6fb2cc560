package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable implementation of {@link GeoAreaModel}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableGeoAreaModel.builder()}.
 */
@SuppressWarnings("all")
public final class ImmutableGeoAreaModel
    extends GeoAreaModel {
  /**
   * Both points are non-null in every instance made by build() or a with-method: setters and
   * with-methods reject null, and build() needs both.
   */
  private final GeoPointModel southWest;
  private final GeoPointModel northEast;

  /**
   * Shared by build() and the with-methods; it does no checks of its own, so callers must pass
   * verified values.
   */
  private ImmutableGeoAreaModel(GeoPointModel southWest, GeoPointModel northEast) {
    this.southWest = southWest;
    this.northEast = northEast;
  }

  /**
   * South west point location
   * @return The value of the {@code southWest} attribute
   */
  @Override
  public GeoPointModel getSouthWest() {
    return southWest;
  }

  /**
   * North east point location
   * @return The value of the {@code northEast} attribute
   */
  @Override
  public GeoPointModel getNorthEast() {
    return northEast;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GeoAreaModel#getSouthWest() southWest} attribute.
   * A shallow reference check is performed to prevent copying of the same value by returning {@code this}.
   * @param value A new value for southWest
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGeoAreaModel withSouthWest(GeoPointModel value) {
    // Reference check only: an equal but distinct point still produces a new validated copy. The
    // stored field is never null, so a null argument always reaches requireNonNull.
    if (this.southWest == value) return this;
    GeoPointModel newValue = requireNonNull(value, "southWest");
    return validate(new ImmutableGeoAreaModel(newValue, this.northEast));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GeoAreaModel#getNorthEast() northEast} attribute.
   * A shallow reference check is performed to prevent copying of the same value by returning {@code this}.
   * @param value A new value for northEast
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGeoAreaModel withNorthEast(GeoPointModel value) {
    if (this.northEast == value) return this;
    GeoPointModel newValue = requireNonNull(value, "northEast");
    return validate(new ImmutableGeoAreaModel(this.southWest, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableGeoAreaModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableGeoAreaModel
        && equalTo((ImmutableGeoAreaModel) another);
  }

  private boolean equalTo(ImmutableGeoAreaModel another) {
    // Corner equality rests on GeoPointModel.equals, and the corners are compared position by
    // position, so swapping them breaks equality.
    return southWest.equals(another.southWest)
        && northEast.equals(another.northEast);
  }

  /**
   * Computes a hash code from attributes: {@code southWest}, {@code northEast}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // Each step is h = h * 33 + hash with int wraparound. Example: corner hashes 0 and 0 give 5381
    // * 33 = 177573, then 177573 * 33 = 5859909.
    h += (h << 5) + southWest.hashCode();
    h += (h << 5) + northEast.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code GeoAreaModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "GeoAreaModel{"
        + "southWest=" + southWest
        + ", northEast=" + northEast
        + "}";
  }

  private static ImmutableGeoAreaModel validate(ImmutableGeoAreaModel instance) {
    // GeoAreaModel.check() runs on every instance produced by build(), the with-methods and
    // deserialization.
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of {@link GeoAreaModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable GeoAreaModel instance
   */
  public static ImmutableGeoAreaModel copyOf(GeoAreaModel instance) {
    // An instance that is already immutable is returned as is, not copied.
    if (instance instanceof ImmutableGeoAreaModel) {
      return (ImmutableGeoAreaModel) instance;
    }
    return ImmutableGeoAreaModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Deserialized objects skip the constructor; check() is re-run on them here.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableGeoAreaModel ImmutableGeoAreaModel}.
   * <pre>
   * ImmutableGeoAreaModel.builder()
   *    .southWest(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoPointModel) // required {@link GeoAreaModel#getSouthWest() southWest}
   *    .northEast(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoPointModel) // required {@link GeoAreaModel#getNorthEast() northEast}
   *    .build();
   * </pre>
   * @return A new ImmutableGeoAreaModel builder
   */
  public static ImmutableGeoAreaModel.Builder builder() {
    return new ImmutableGeoAreaModel.Builder();
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  /**
   * Builds instances of type {@link ImmutableGeoAreaModel ImmutableGeoAreaModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_SOUTH_WEST = 0x1L;
    private static final long INIT_BIT_NORTH_EAST = 0x2L;
    /**
     * Bits 0x1 and 0x2 both start set; each setter clears its own, and build() requires zero.
     * Example: with only southWest set, 0x2 is left and reported as [northEast].
     */
    private long initBits = 0x3L;

    private GeoPointModel southWest;
    private GeoPointModel northEast;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code GeoAreaModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(GeoAreaModel instance) {
      requireNonNull(instance, "instance");
      southWest(instance.getSouthWest());
      northEast(instance.getNorthEast());
      return this;
    }

    /**
     * Initializes the value for the {@link GeoAreaModel#getSouthWest() southWest} attribute.
     * @param southWest The value for southWest 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder southWest(GeoPointModel southWest) {
      this.southWest = requireNonNull(southWest, "southWest");
      initBits &= ~INIT_BIT_SOUTH_WEST;
      return this;
    }

    /**
     * Initializes the value for the {@link GeoAreaModel#getNorthEast() northEast} attribute.
     * @param northEast The value for northEast 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder northEast(GeoPointModel northEast) {
      this.northEast = requireNonNull(northEast, "northEast");
      initBits &= ~INIT_BIT_NORTH_EAST;
      return this;
    }

    /**
     * Builds a new {@link ImmutableGeoAreaModel ImmutableGeoAreaModel}.
     * @return An immutable instance of GeoAreaModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableGeoAreaModel build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableGeoAreaModel.validate(new ImmutableGeoAreaModel(southWest, northEast));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_SOUTH_WEST) != 0) attributes.add("southWest");
      if ((initBits & INIT_BIT_NORTH_EAST) != 0) attributes.add("northEast");
      return "Cannot build GeoAreaModel, some of required attributes are not set " + attributes;
    }
  }
}

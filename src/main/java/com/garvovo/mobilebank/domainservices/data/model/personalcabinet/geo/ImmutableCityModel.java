package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import java.io.ObjectStreamException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable implementation of {@link CityModel}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCityModel.builder()}.
 */
@SuppressWarnings("all")
public final class ImmutableCityModel
    extends CityModel {
  /**
   * The six reference fields are non-null in every instance made by build() or a with-method:
   * setters and with-methods reject null, and build() requires each one to be set. equalTo and
   * hashCode rely on this.
   */
  private final String id;
  private final String name;
  private final GeoPointModel location;
  private final GeoAreaModel area;
  private final Timestamp createdAt;
  private final Timestamp modifiedAt;
  private final boolean isDeleted;

  private ImmutableCityModel(ImmutableCityModel.Builder builder) {
    this.id = builder.id;
    this.name = builder.name;
    this.location = builder.location;
    this.area = builder.area;
    this.createdAt = builder.createdAt;
    this.modifiedAt = builder.modifiedAt;
    // An isDeleted never set on the builder falls back to the CityModel default; an explicit false
    // is kept because the opt bit, not the value, is checked.
    this.isDeleted = builder.isDeletedIsSet()
        ? builder.isDeleted
        : super.isDeleted();
  }

  /**
   * Used only by the with-methods, which pass already-checked values; it performs no null or
   * required-attribute checks itself.
   */
  private ImmutableCityModel(
      String id,
      String name,
      GeoPointModel location,
      GeoAreaModel area,
      Timestamp createdAt,
      Timestamp modifiedAt,
      boolean isDeleted) {
    this.id = id;
    this.name = name;
    this.location = location;
    this.area = area;
    this.createdAt = createdAt;
    this.modifiedAt = modifiedAt;
    this.isDeleted = isDeleted;
  }

  /**
   * City unique identifier
   * @return The value of the {@code id} attribute
   */
  @Override
  public String getId() {
    return id;
  }

  /**
   * City name
   * @return The value of the {@code name} attribute
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * City location
   * @return The value of the {@code location} attribute
   */
  @Override
  public GeoPointModel getLocation() {
    return location;
  }

  /**
   * City area
   * @return The value of the {@code area} attribute
   */
  @Override
  public GeoAreaModel getArea() {
    return area;
  }

  /**
   * City creation time
   * @return The value of the {@code createdAt} attribute
   */
  @Override
  public Timestamp getCreatedAt() {
    return createdAt;
  }

  /**
   * City modification time
   * @return The value of the {@code modifiedAt} attribute
   */
  @Override
  public Timestamp getModifiedAt() {
    return modifiedAt;
  }

  /**
   * Is city deleted
   * @return The value of the {@code isDeleted} attribute
   */
  @Override
  public boolean isDeleted() {
    return isDeleted;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CityModel#getId() id} attribute.
   * A value {@code null} is not accepted.
   * @param value A new value for id
   * @return A cloned instance with the new value
   */
  public final ImmutableCityModel withId(String value) {
    // Null is rejected before the comparison; an equal id returns this, otherwise the new copy is
    // validated again.
    String newValue = requireNonNull(value, "id");
    if (this.id.equals(newValue)) return this;
    return validate(new ImmutableCityModel(newValue, this.name, this.location, this.area, this.createdAt, this.modifiedAt, this.isDeleted));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CityModel#getName() name} attribute.
   * A value {@code null} is not accepted.
   * @param value A new value for name
   * @return A cloned instance with the new value
   */
  public final ImmutableCityModel withName(String value) {
    String newValue = requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return validate(new ImmutableCityModel(this.id, newValue, this.location, this.area, this.createdAt, this.modifiedAt, this.isDeleted));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CityModel#getLocation() location} attribute.
   * A shallow reference check is performed to prevent copying of the same value by returning {@code this}.
   * @param value A new value for location
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCityModel withLocation(GeoPointModel value) {
    // Only the same reference returns this; an equal but distinct object still yields a new
    // validated copy. The stored field is never null, so a null argument always reaches
    // requireNonNull.
    if (this.location == value) return this;
    GeoPointModel newValue = requireNonNull(value, "location");
    return validate(new ImmutableCityModel(this.id, this.name, newValue, this.area, this.createdAt, this.modifiedAt, this.isDeleted));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CityModel#getArea() area} attribute.
   * A shallow reference check is performed to prevent copying of the same value by returning {@code this}.
   * @param value A new value for area
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCityModel withArea(GeoAreaModel value) {
    if (this.area == value) return this;
    GeoAreaModel newValue = requireNonNull(value, "area");
    return validate(new ImmutableCityModel(this.id, this.name, this.location, newValue, this.createdAt, this.modifiedAt, this.isDeleted));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CityModel#getCreatedAt() createdAt} attribute.
   * A shallow reference check is performed to prevent copying of the same value by returning {@code this}.
   * @param value A new value for createdAt
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCityModel withCreatedAt(Timestamp value) {
    // Same rule as withLocation: a reference match returns this, and null throws.
    if (this.createdAt == value) return this;
    Timestamp newValue = requireNonNull(value, "createdAt");
    return validate(new ImmutableCityModel(this.id, this.name, this.location, this.area, newValue, this.modifiedAt, this.isDeleted));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CityModel#getModifiedAt() modifiedAt} attribute.
   * A shallow reference check is performed to prevent copying of the same value by returning {@code this}.
   * @param value A new value for modifiedAt
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCityModel withModifiedAt(Timestamp value) {
    if (this.modifiedAt == value) return this;
    Timestamp newValue = requireNonNull(value, "modifiedAt");
    return validate(new ImmutableCityModel(this.id, this.name, this.location, this.area, this.createdAt, newValue, this.isDeleted));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CityModel#isDeleted() isDeleted} attribute.
   * A value equality check is performed to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isDeleted
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCityModel withIsDeleted(boolean value) {
    // Primitive, so there is no null case; the same value returns this.
    if (this.isDeleted == value) return this;
    return validate(new ImmutableCityModel(this.id, this.name, this.location, this.area, this.createdAt, this.modifiedAt, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCityModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCityModel
        && equalTo((ImmutableCityModel) another);
  }

  private boolean equalTo(ImmutableCityModel another) {
    // isDeleted is compared too, so a deleted and a live city with otherwise equal data are not
    // equal.
    return id.equals(another.id)
        && name.equals(another.name)
        && location.equals(another.location)
        && area.equals(another.area)
        && createdAt.equals(another.createdAt)
        && modifiedAt.equals(another.modifiedAt)
        && isDeleted == another.isDeleted;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code name}, {@code location}, {@code area}, {@code createdAt}, {@code modifiedAt}, {@code isDeleted}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + fieldHash with int wraparound. Example: an id hashing to 1
    // gives 5381 * 33 + 1 = 177574 after the first step.
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + name.hashCode();
    h += (h << 5) + location.hashCode();
    h += (h << 5) + area.hashCode();
    h += (h << 5) + createdAt.hashCode();
    h += (h << 5) + modifiedAt.hashCode();
    // Boolean.hashCode gives 1231 for true and 1237 for false.
    h += (h << 5) + Boolean.hashCode(isDeleted);
    return h;
  }

  /**
   * Prints the immutable value {@code CityModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CityModel{"
        + "id=" + id
        + ", name=" + name
        + ", location=" + location
        + ", area=" + area
        + ", createdAt=" + createdAt
        + ", modifiedAt=" + modifiedAt
        + ", isDeleted=" + isDeleted
        + "}";
  }

  /**
   * Every new instance, including with-copies and deserialized ones, passes through
   * CityModel.check() before it is handed out.
   */
  private static ImmutableCityModel validate(ImmutableCityModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of {@link CityModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CityModel instance
   */
  public static ImmutableCityModel copyOf(CityModel instance) {
    // Returns the same object rather than a copy, since an instance's fields cannot change.
    if (instance instanceof ImmutableCityModel) {
      return (ImmutableCityModel) instance;
    }
    // Copies through the getters, so a null from any required getter throws NullPointerException
    // naming that attribute.
    return ImmutableCityModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Java deserialization bypasses the constructors; this re-runs check() on the restored object.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableCityModel ImmutableCityModel}.
   * <pre>
   * ImmutableCityModel.builder()
   *    .id(String) // required {@link CityModel#getId() id}
   *    .name(String) // required {@link CityModel#getName() name}
   *    .location(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoPointModel) // required {@link CityModel#getLocation() location}
   *    .area(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoAreaModel) // required {@link CityModel#getArea() area}
   *    .createdAt(Timestamp) // required {@link CityModel#getCreatedAt() createdAt}
   *    .modifiedAt(Timestamp) // required {@link CityModel#getModifiedAt() modifiedAt}
   *    .isDeleted(boolean) // optional {@link CityModel#isDeleted() isDeleted}
   *    .build();
   * </pre>
   * @return A new ImmutableCityModel builder
   */
  public static ImmutableCityModel.Builder builder() {
    return new ImmutableCityModel.Builder();
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  /**
   * Builds instances of type {@link ImmutableCityModel ImmutableCityModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_LOCATION = 0x4L;
    private static final long INIT_BIT_AREA = 0x8L;
    private static final long INIT_BIT_CREATED_AT = 0x10L;
    private static final long INIT_BIT_MODIFIED_AT = 0x20L;
    private static final long OPT_BIT_IS_DELETED = 0x1L;
    /**
     * Each required attribute owns one bit, and initBits starts with all six set (0x3f); each
     * setter clears its bit. Example: after id and name are set, initBits is 0x3c and build()
     * reports the other four.
     */
    private long initBits = 0x3fL;
    /**
     * optBits is a separate word, so OPT_BIT_IS_DELETED sharing the value 0x1 with INIT_BIT_ID
     * causes no clash.
     */
    private long optBits;

    private String id;
    private String name;
    private GeoPointModel location;
    private GeoAreaModel area;
    private Timestamp createdAt;
    private Timestamp modifiedAt;
    private boolean isDeleted;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CityModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(CityModel instance) {
      requireNonNull(instance, "instance");
      id(instance.getId());
      name(instance.getName());
      location(instance.getLocation());
      area(instance.getArea());
      createdAt(instance.getCreatedAt());
      modifiedAt(instance.getModifiedAt());
      // from always sets isDeleted, so a copy keeps the source's flag rather than the CityModel
      // default.
      isDeleted(instance.isDeleted());
      return this;
    }

    /**
     * Initializes the value for the {@link CityModel#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(String id) {
      this.id = requireNonNull(id, "id");
      // Calling the setter again just replaces the value; the bit stays cleared.
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link CityModel#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder name(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link CityModel#getLocation() location} attribute.
     * @param location The value for location 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder location(GeoPointModel location) {
      this.location = requireNonNull(location, "location");
      initBits &= ~INIT_BIT_LOCATION;
      return this;
    }

    /**
     * Initializes the value for the {@link CityModel#getArea() area} attribute.
     * @param area The value for area 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder area(GeoAreaModel area) {
      this.area = requireNonNull(area, "area");
      initBits &= ~INIT_BIT_AREA;
      return this;
    }

    /**
     * Initializes the value for the {@link CityModel#getCreatedAt() createdAt} attribute.
     * @param createdAt The value for createdAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder createdAt(Timestamp createdAt) {
      this.createdAt = requireNonNull(createdAt, "createdAt");
      initBits &= ~INIT_BIT_CREATED_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link CityModel#getModifiedAt() modifiedAt} attribute.
     * @param modifiedAt The value for modifiedAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder modifiedAt(Timestamp modifiedAt) {
      this.modifiedAt = requireNonNull(modifiedAt, "modifiedAt");
      initBits &= ~INIT_BIT_MODIFIED_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link CityModel#isDeleted() isDeleted} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link CityModel#isDeleted() isDeleted}.
     * @param isDeleted The value for isDeleted 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder isDeleted(boolean isDeleted) {
      this.isDeleted = isDeleted;
      optBits |= OPT_BIT_IS_DELETED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCityModel ImmutableCityModel}.
     * @return An immutable instance of CityModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCityModel build() {
      // A nonzero value means at least one required setter was never called.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableCityModel.validate(new ImmutableCityModel(this));
    }

    private boolean isDeletedIsSet() {
      return (optBits & OPT_BIT_IS_DELETED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      // Missing names are listed in declaration order, e.g. [area, createdAt].
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_LOCATION) != 0) attributes.add("location");
      if ((initBits & INIT_BIT_AREA) != 0) attributes.add("area");
      if ((initBits & INIT_BIT_CREATED_AT) != 0) attributes.add("createdAt");
      if ((initBits & INIT_BIT_MODIFIED_AT) != 0) attributes.add("modifiedAt");
      return "Cannot build CityModel, some of required attributes are not set " + attributes;
    }
  }
}

package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable implementation of {@link GeoObjectModel}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableGeoObjectModel.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableGeoObjectModel extends GeoObjectModel {
  // Tracks, per attribute, where InitShim is in resolving a derived value. INITIALIZING (-1) marks
  // a default that is being computed, so reaching it again means the defaults call each other in a
  // cycle.
  private static final byte STAGE_INITIALIZED = 1;
  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  // Live only while the builder constructor runs; both constructors set it to null at the end.
  // While it is non-null, the four optional getters go through it, so a superclass default that
  // reads another optional attribute gets the resolved value instead of a field not yet assigned.
  // Transient, so it is not written out; the getters fall back to the fields whenever it is null.
  private transient volatile ImmutableGeoObjectModel.InitShim initShim = new ImmutableGeoObjectModel.InitShim();
  private final String name;
  private final String fullName;
  private final GeoObjectType type;
  private final GeoPointModel location;
  private final GeoAreaModel area;
  private final String countryName;
  private final String country;
  private final String administrativeArea;
  private final String subAdministrativeArea;
  private final String localityName;
  private final String address;

  // Resolves the four optional attributes. A value from the builder is taken as is; otherwise the
  // superclass default getter is called and must return non-null. Each result is cached, so a
  // default read several times during construction is computed only once.
  private final class InitShim {
    private byte administrativeAreaBuildStage = STAGE_UNINITIALIZED;
    private String administrativeArea;

    String getAdministrativeArea() {
      // Re-entry while this value is still being computed throws IllegalStateException naming
      // every attribute currently in progress.
      if (administrativeAreaBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (administrativeAreaBuildStage == STAGE_UNINITIALIZED) {
        administrativeAreaBuildStage = STAGE_INITIALIZING;
        // A null superclass default throws NullPointerException with the attribute name, so
        // optional attributes are never null once built.
        this.administrativeArea = requireNonNull(ImmutableGeoObjectModel.super.getAdministrativeArea(), "administrativeArea");
        administrativeAreaBuildStage = STAGE_INITIALIZED;
      }
      return this.administrativeArea;
    }

    /**
     * Marks the value as resolved, so the superclass default is never consulted for this
     * attribute.
     */
    void administrativeArea(String administrativeArea) {
      this.administrativeArea = administrativeArea;
      administrativeAreaBuildStage = STAGE_INITIALIZED;
    }
    private byte subAdministrativeAreaBuildStage = STAGE_UNINITIALIZED;
    private String subAdministrativeArea;

    String getSubAdministrativeArea() {
      if (subAdministrativeAreaBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (subAdministrativeAreaBuildStage == STAGE_UNINITIALIZED) {
        subAdministrativeAreaBuildStage = STAGE_INITIALIZING;
        this.subAdministrativeArea = requireNonNull(ImmutableGeoObjectModel.super.getSubAdministrativeArea(), "subAdministrativeArea");
        subAdministrativeAreaBuildStage = STAGE_INITIALIZED;
      }
      return this.subAdministrativeArea;
    }

    void subAdministrativeArea(String subAdministrativeArea) {
      this.subAdministrativeArea = subAdministrativeArea;
      subAdministrativeAreaBuildStage = STAGE_INITIALIZED;
    }
    private byte localityNameBuildStage = STAGE_UNINITIALIZED;
    private String localityName;

    String getLocalityName() {
      if (localityNameBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (localityNameBuildStage == STAGE_UNINITIALIZED) {
        localityNameBuildStage = STAGE_INITIALIZING;
        this.localityName = requireNonNull(ImmutableGeoObjectModel.super.getLocalityName(), "localityName");
        localityNameBuildStage = STAGE_INITIALIZED;
      }
      return this.localityName;
    }

    void localityName(String localityName) {
      this.localityName = localityName;
      localityNameBuildStage = STAGE_INITIALIZED;
    }
    private byte addressBuildStage = STAGE_UNINITIALIZED;
    private String address;

    String getAddress() {
      if (addressBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (addressBuildStage == STAGE_UNINITIALIZED) {
        addressBuildStage = STAGE_INITIALIZING;
        this.address = requireNonNull(ImmutableGeoObjectModel.super.getAddress(), "address");
        addressBuildStage = STAGE_INITIALIZED;
      }
      return this.address;
    }

    void address(String address) {
      this.address = address;
      addressBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute stuck in INITIALIZING. For example, if the administrativeArea default
     * reads localityName and the localityName default reads administrativeArea back, the message
     * ends with [administrativeArea, localityName].
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (administrativeAreaBuildStage == STAGE_INITIALIZING) attributes.add("administrativeArea");
      if (subAdministrativeAreaBuildStage == STAGE_INITIALIZING) attributes.add("subAdministrativeArea");
      if (localityNameBuildStage == STAGE_INITIALIZING) attributes.add("localityName");
      if (addressBuildStage == STAGE_INITIALIZING) attributes.add("address");
      return "Cannot build GeoObjectModel, attribute initializers form cycle " + attributes;
    }
  }

  // Required fields are copied directly, because the builder has already checked them non-null and
  // build() has verified that all are set.
  private ImmutableGeoObjectModel(ImmutableGeoObjectModel.Builder builder) {
    this.name = builder.name;
    this.fullName = builder.fullName;
    this.type = builder.type;
    this.location = builder.location;
    this.area = builder.area;
    this.countryName = builder.countryName;
    this.country = builder.country;
    // Builder values must be pushed into the shim before any getter below runs. Otherwise a
    // default for one attribute that reads another could compute a second default instead of
    // seeing the value set explicitly.
    if (builder.administrativeArea != null) {
      initShim.administrativeArea(builder.administrativeArea);
    }
    if (builder.subAdministrativeArea != null) {
      initShim.subAdministrativeArea(builder.subAdministrativeArea);
    }
    if (builder.localityName != null) {
      initShim.localityName(builder.localityName);
    }
    if (builder.address != null) {
      initShim.address(builder.address);
    }
    // Reading through the shim runs the superclass default for each attribute left unset in the
    // builder. An attribute already resolved while computing an earlier default is served from the
    // cache.
    this.administrativeArea = initShim.getAdministrativeArea();
    this.subAdministrativeArea = initShim.getSubAdministrativeArea();
    this.localityName = initShim.getLocalityName();
    this.address = initShim.getAddress();
    // The four reads above go through initShim, so clearing it must come last. From here on the
    // getters return the plain fields.
    this.initShim = null;
  }

  // Used by the with* methods, whose values are all already resolved and non-null, so no defaults
  // are computed. Assigning null discards the shim created by the field initializer.
  private ImmutableGeoObjectModel(
      String name,
      String fullName,
      GeoObjectType type,
      GeoPointModel location,
      GeoAreaModel area,
      String countryName,
      String country,
      String administrativeArea,
      String subAdministrativeArea,
      String localityName,
      String address) {
    this.name = name;
    this.fullName = fullName;
    this.type = type;
    this.location = location;
    this.area = area;
    this.countryName = countryName;
    this.country = country;
    this.administrativeArea = administrativeArea;
    this.subAdministrativeArea = subAdministrativeArea;
    this.localityName = localityName;
    this.address = address;
    this.initShim = null;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code fullName} attribute
   */
  @Override
  public String getFullName() {
    return fullName;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @Override
  public GeoObjectType getType() {
    return type;
  }

  /**
   * @return The value of the {@code location} attribute
   */
  @Override
  public GeoPointModel getLocation() {
    return location;
  }

  /**
   * @return The value of the {@code area} attribute
   */
  @Override
  public GeoAreaModel getArea() {
    return area;
  }

  /**
   * @return The value of the {@code countryName} attribute
   */
  @Override
  public String getCountryName() {
    return countryName;
  }

  /**
   * @return The value of the {@code country} attribute
   */
  @Override
  public String getCountry() {
    return country;
  }

  /**
   * @return The value of the {@code administrativeArea} attribute
   */
  @Override
  public String getAdministrativeArea() {
    // The volatile field is read once into a local, so the null test and the call use the same
    // reference.
    ImmutableGeoObjectModel.InitShim shim = this.initShim;
    return shim != null
        ? shim.getAdministrativeArea()
        : this.administrativeArea;
  }

  /**
   * @return The value of the {@code subAdministrativeArea} attribute
   */
  @Override
  public String getSubAdministrativeArea() {
    ImmutableGeoObjectModel.InitShim shim = this.initShim;
    return shim != null
        ? shim.getSubAdministrativeArea()
        : this.subAdministrativeArea;
  }

  /**
   * @return The value of the {@code localityName} attribute
   */
  @Override
  public String getLocalityName() {
    ImmutableGeoObjectModel.InitShim shim = this.initShim;
    return shim != null
        ? shim.getLocalityName()
        : this.localityName;
  }

  /**
   * @return The value of the {@code address} attribute
   */
  @Override
  public String getAddress() {
    ImmutableGeoObjectModel.InitShim shim = this.initShim;
    return shim != null
        ? shim.getAddress()
        : this.address;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GeoObjectModel#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGeoObjectModel withName(String value) {
    String newValue = requireNonNull(value, "name");
    // name is never null after construction, so equals is called on it directly. A null argument
    // throws NullPointerException before the comparison; an equal value returns this.
    if (this.name.equals(newValue)) return this;
    return validate(new ImmutableGeoObjectModel(
        newValue,
        this.fullName,
        this.type,
        this.location,
        this.area,
        this.countryName,
        this.country,
        this.administrativeArea,
        this.subAdministrativeArea,
        this.localityName,
        this.address));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GeoObjectModel#getFullName() fullName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fullName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGeoObjectModel withFullName(String value) {
    String newValue = requireNonNull(value, "fullName");
    if (this.fullName.equals(newValue)) return this;
    return validate(new ImmutableGeoObjectModel(
        this.name,
        newValue,
        this.type,
        this.location,
        this.area,
        this.countryName,
        this.country,
        this.administrativeArea,
        this.subAdministrativeArea,
        this.localityName,
        this.address));
  }

  /**
   * Copy the current immutable object by setting a <em>non-null</em> value for the {@link GeoObjectModel#getType() type} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGeoObjectModel withType(GeoObjectType value) {
    // The identity test comes first. Because type is never null, a match here implies a non-null
    // argument. Past it, a null argument throws, and an equal but distinct value still returns
    // this.
    if (this.type == value) return this;
    GeoObjectType newValue = requireNonNull(value, "type");
    if (this.type.equals(newValue)) return this;
    return validate(new ImmutableGeoObjectModel(
        this.name,
        this.fullName,
        newValue,
        this.location,
        this.area,
        this.countryName,
        this.country,
        this.administrativeArea,
        this.subAdministrativeArea,
        this.localityName,
        this.address));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GeoObjectModel#getLocation() location} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for location
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGeoObjectModel withLocation(GeoPointModel value) {
    // Only identity is checked, so an equal but distinct location produces a new instance. A null
    // argument throws NullPointerException.
    if (this.location == value) return this;
    GeoPointModel newValue = requireNonNull(value, "location");
    return validate(new ImmutableGeoObjectModel(
        this.name,
        this.fullName,
        this.type,
        newValue,
        this.area,
        this.countryName,
        this.country,
        this.administrativeArea,
        this.subAdministrativeArea,
        this.localityName,
        this.address));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GeoObjectModel#getArea() area} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for area
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGeoObjectModel withArea(GeoAreaModel value) {
    // Same rule as withLocation: identity only, and a null argument throws.
    if (this.area == value) return this;
    GeoAreaModel newValue = requireNonNull(value, "area");
    return validate(new ImmutableGeoObjectModel(
        this.name,
        this.fullName,
        this.type,
        this.location,
        newValue,
        this.countryName,
        this.country,
        this.administrativeArea,
        this.subAdministrativeArea,
        this.localityName,
        this.address));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GeoObjectModel#getCountryName() countryName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for countryName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGeoObjectModel withCountryName(String value) {
    String newValue = requireNonNull(value, "countryName");
    if (this.countryName.equals(newValue)) return this;
    return validate(new ImmutableGeoObjectModel(
        this.name,
        this.fullName,
        this.type,
        this.location,
        this.area,
        newValue,
        this.country,
        this.administrativeArea,
        this.subAdministrativeArea,
        this.localityName,
        this.address));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GeoObjectModel#getCountry() country} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for country
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGeoObjectModel withCountry(String value) {
    String newValue = requireNonNull(value, "country");
    if (this.country.equals(newValue)) return this;
    return validate(new ImmutableGeoObjectModel(
        this.name,
        this.fullName,
        this.type,
        this.location,
        this.area,
        this.countryName,
        newValue,
        this.administrativeArea,
        this.subAdministrativeArea,
        this.localityName,
        this.address));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GeoObjectModel#getAdministrativeArea() administrativeArea} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for administrativeArea
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGeoObjectModel withAdministrativeArea(String value) {
    String newValue = requireNonNull(value, "administrativeArea");
    // administrativeArea was resolved non-null during construction, from the builder or the
    // default, so equals needs no null guard.
    if (this.administrativeArea.equals(newValue)) return this;
    return validate(new ImmutableGeoObjectModel(
        this.name,
        this.fullName,
        this.type,
        this.location,
        this.area,
        this.countryName,
        this.country,
        newValue,
        this.subAdministrativeArea,
        this.localityName,
        this.address));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GeoObjectModel#getSubAdministrativeArea() subAdministrativeArea} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for subAdministrativeArea
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGeoObjectModel withSubAdministrativeArea(String value) {
    String newValue = requireNonNull(value, "subAdministrativeArea");
    if (this.subAdministrativeArea.equals(newValue)) return this;
    return validate(new ImmutableGeoObjectModel(
        this.name,
        this.fullName,
        this.type,
        this.location,
        this.area,
        this.countryName,
        this.country,
        this.administrativeArea,
        newValue,
        this.localityName,
        this.address));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GeoObjectModel#getLocalityName() localityName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for localityName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGeoObjectModel withLocalityName(String value) {
    String newValue = requireNonNull(value, "localityName");
    if (this.localityName.equals(newValue)) return this;
    return validate(new ImmutableGeoObjectModel(
        this.name,
        this.fullName,
        this.type,
        this.location,
        this.area,
        this.countryName,
        this.country,
        this.administrativeArea,
        this.subAdministrativeArea,
        newValue,
        this.address));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GeoObjectModel#getAddress() address} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for address
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGeoObjectModel withAddress(String value) {
    String newValue = requireNonNull(value, "address");
    if (this.address.equals(newValue)) return this;
    return validate(new ImmutableGeoObjectModel(
        this.name,
        this.fullName,
        this.type,
        this.location,
        this.area,
        this.countryName,
        this.country,
        this.administrativeArea,
        this.subAdministrativeArea,
        this.localityName,
        newValue));
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableGeoObjectModel
        && equalTo((ImmutableGeoObjectModel) another);
  }

  // Every field is non-null after construction, so each is compared with equals directly. Equality
  // depends on the values alone, not on whether an optional value came from the builder or a
  // default.
  private boolean equalTo(ImmutableGeoObjectModel another) {
    return name.equals(another.name)
        && fullName.equals(another.fullName)
        && type.equals(another.type)
        && location.equals(another.location)
        && area.equals(another.area)
        && countryName.equals(another.countryName)
        && country.equals(another.country)
        && administrativeArea.equals(another.administrativeArea)
        && subAdministrativeArea.equals(another.subAdministrativeArea)
        && localityName.equals(another.localityName)
        && address.equals(another.address);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code fullName}, {@code type}, {@code location}, {@code area}, {@code countryName}, {@code country}, {@code administrativeArea}, {@code subAdministrativeArea}, {@code localityName}, {@code address}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step is h = h * 33 + field hash, and int overflow wraps. After the first step h is
    // 177573 + name.hashCode(). Field order matters, so reordering these lines changes the hash.
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + fullName.hashCode();
    h += (h << 5) + type.hashCode();
    h += (h << 5) + location.hashCode();
    h += (h << 5) + area.hashCode();
    h += (h << 5) + countryName.hashCode();
    h += (h << 5) + country.hashCode();
    h += (h << 5) + administrativeArea.hashCode();
    h += (h << 5) + subAdministrativeArea.hashCode();
    h += (h << 5) + localityName.hashCode();
    h += (h << 5) + address.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code GeoObjectModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "GeoObjectModel{"
        + "name=" + name
        + ", fullName=" + fullName
        + ", type=" + type
        + ", location=" + location
        + ", area=" + area
        + ", countryName=" + countryName
        + ", country=" + country
        + ", administrativeArea=" + administrativeArea
        + ", subAdministrativeArea=" + subAdministrativeArea
        + ", localityName=" + localityName
        + ", address=" + address
        + "}";
  }

  // All instances leave through check(), whether built, derived via a with* method, or
  // deserialized.
  private static ImmutableGeoObjectModel validate(ImmutableGeoObjectModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link GeoObjectModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable GeoObjectModel instance
   */
  public static ImmutableGeoObjectModel copyOf(GeoObjectModel instance) {
    // Any other implementation is copied through its getters, so its optional getters must return
    // non-null or the builder throws.
    if (instance instanceof ImmutableGeoObjectModel) {
      return (ImmutableGeoObjectModel) instance;
    }
    return ImmutableGeoObjectModel.builder()
        .from(instance)
        .build();
  }

  // Deserialization bypasses both constructors, so check() runs again here before the object is
  // handed out.
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableGeoObjectModel ImmutableGeoObjectModel}.
   * <pre>
   * ImmutableGeoObjectModel.builder()
   *    .name(String) // required {@link GeoObjectModel#getName() name}
   *    .fullName(String) // required {@link GeoObjectModel#getFullName() fullName}
   *    .type(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectType) // required {@link GeoObjectModel#getType() type}
   *    .location(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoPointModel) // required {@link GeoObjectModel#getLocation() location}
   *    .area(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoAreaModel) // required {@link GeoObjectModel#getArea() area}
   *    .countryName(String) // required {@link GeoObjectModel#getCountryName() countryName}
   *    .country(String) // required {@link GeoObjectModel#getCountry() country}
   *    .administrativeArea(String) // optional {@link GeoObjectModel#getAdministrativeArea() administrativeArea}
   *    .subAdministrativeArea(String) // optional {@link GeoObjectModel#getSubAdministrativeArea() subAdministrativeArea}
   *    .localityName(String) // optional {@link GeoObjectModel#getLocalityName() localityName}
   *    .address(String) // optional {@link GeoObjectModel#getAddress() address}
   *    .build();
   * </pre>
   * @return A new ImmutableGeoObjectModel builder
   */
  public static ImmutableGeoObjectModel.Builder builder() {
    return new ImmutableGeoObjectModel.Builder();
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null)
      throw new NullPointerException(message);
    return obj;
  }

  /**
   * Builds instances of type {@link ImmutableGeoObjectModel ImmutableGeoObjectModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per required attribute. The four optional attributes have no bit and never block
     * build().
     */
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_FULL_NAME = 0x2L;
    private static final long INIT_BIT_TYPE = 0x4L;
    private static final long INIT_BIT_LOCATION = 0x8L;
    private static final long INIT_BIT_AREA = 0x10L;
    private static final long INIT_BIT_COUNTRY_NAME = 0x20L;
    private static final long INIT_BIT_COUNTRY = 0x40L;

    /**
     * 0x7f sets all seven bits, meaning no required attribute has been given yet. Each required
     * setter clears its bit, and build() needs every bit clear.
     */
    private long initBits = 0x7fL;

    private String name;
    private String fullName;
    private GeoObjectType type;
    private GeoPointModel location;
    private GeoAreaModel area;
    private String countryName;
    private String country;
    private String administrativeArea;
    private String subAdministrativeArea;
    private String localityName;
    private String address;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectModel.Builder from(GeoObjectModel instance) {
      // Overwrites every attribute and clears every required bit, so from() alone satisfies
      // build(). A null from any getter of the source, optional ones included, throws
      // NullPointerException.
      requireNonNull(instance, "instance");
      name(instance.getName());
      fullName(instance.getFullName());
      type(instance.getType());
      location(instance.getLocation());
      area(instance.getArea());
      countryName(instance.getCountryName());
      country(instance.getCountry());
      administrativeArea(instance.getAdministrativeArea());
      subAdministrativeArea(instance.getSubAdministrativeArea());
      localityName(instance.getLocalityName());
      address(instance.getAddress());
      return this;
    }

    /**
     * Initializes the value for the {@link GeoObjectModel#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectModel.Builder name(String name) {
      // Calling a required setter again replaces the value; the bit simply stays cleared.
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link GeoObjectModel#getFullName() fullName} attribute.
     * @param fullName The value for fullName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectModel.Builder fullName(String fullName) {
      this.fullName = requireNonNull(fullName, "fullName");
      initBits &= ~INIT_BIT_FULL_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link GeoObjectModel#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectModel.Builder type(GeoObjectType type) {
      this.type = requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link GeoObjectModel#getLocation() location} attribute.
     * @param location The value for location 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectModel.Builder location(GeoPointModel location) {
      this.location = requireNonNull(location, "location");
      initBits &= ~INIT_BIT_LOCATION;
      return this;
    }

    /**
     * Initializes the value for the {@link GeoObjectModel#getArea() area} attribute.
     * @param area The value for area 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectModel.Builder area(GeoAreaModel area) {
      this.area = requireNonNull(area, "area");
      initBits &= ~INIT_BIT_AREA;
      return this;
    }

    /**
     * Initializes the value for the {@link GeoObjectModel#getCountryName() countryName} attribute.
     * @param countryName The value for countryName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectModel.Builder countryName(String countryName) {
      this.countryName = requireNonNull(countryName, "countryName");
      initBits &= ~INIT_BIT_COUNTRY_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link GeoObjectModel#getCountry() country} attribute.
     * @param country The value for country 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectModel.Builder country(String country) {
      this.country = requireNonNull(country, "country");
      initBits &= ~INIT_BIT_COUNTRY;
      return this;
    }

    /**
     * Initializes the value for the {@link GeoObjectModel#getAdministrativeArea() administrativeArea} attribute.
     * @param administrativeArea The value for administrativeArea 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectModel.Builder administrativeArea(String administrativeArea) {
      // Optional setters leave initBits alone. An attribute left unset is resolved by the
      // superclass default in the constructor, but passing null explicitly throws instead of
      // selecting that default.
      this.administrativeArea = requireNonNull(administrativeArea, "administrativeArea");
      return this;
    }

    /**
     * Initializes the value for the {@link GeoObjectModel#getSubAdministrativeArea() subAdministrativeArea} attribute.
     * @param subAdministrativeArea The value for subAdministrativeArea 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectModel.Builder subAdministrativeArea(String subAdministrativeArea) {
      this.subAdministrativeArea = requireNonNull(subAdministrativeArea, "subAdministrativeArea");
      return this;
    }

    /**
     * Initializes the value for the {@link GeoObjectModel#getLocalityName() localityName} attribute.
     * @param localityName The value for localityName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectModel.Builder localityName(String localityName) {
      this.localityName = requireNonNull(localityName, "localityName");
      return this;
    }

    /**
     * Initializes the value for the {@link GeoObjectModel#getAddress() address} attribute.
     * @param address The value for address 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableGeoObjectModel.Builder address(String address) {
      this.address = requireNonNull(address, "address");
      return this;
    }

    /**
     * Builds a new {@link ImmutableGeoObjectModel ImmutableGeoObjectModel}.
     * @return An immutable instance of GeoObjectModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableGeoObjectModel build() {
      // For example, with only name and type set, initBits is 0x7f & ~0x1 & ~0x4 = 0x7a. The
      // message then lists fullName, location, area, countryName and country.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableGeoObjectModel.validate(new ImmutableGeoObjectModel(this));
    }

    /**
     * Names are listed in bit order, not in the order the setters were called.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_FULL_NAME) != 0) attributes.add("fullName");
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_LOCATION) != 0) attributes.add("location");
      if ((initBits & INIT_BIT_AREA) != 0) attributes.add("area");
      if ((initBits & INIT_BIT_COUNTRY_NAME) != 0) attributes.add("countryName");
      if ((initBits & INIT_BIT_COUNTRY) != 0) attributes.add("country");
      return "Cannot build GeoObjectModel, some of required attributes are not set " + attributes;
    }
  }
}

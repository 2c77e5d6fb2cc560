package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable implementation of {@link SubwayStationModel}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSubwayStationModel.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableSubwayStationModel extends SubwayStationModel {
  // Both fields are non-null for instances made through the builder or the with methods. That is
  // why equals and hashCode call into them without null checks.
  private final String name;
  // Stored as given. copyOf and the builder do not turn the line into an ImmutableSubwayLineModel,
  // so equality and hashing depend on the line object's own equals and hashCode.
  private final SubwayLineModel line;

  private ImmutableSubwayStationModel(String name, SubwayLineModel line) {
    this.name = name;
    this.line = line;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code line} attribute
   */
  @Override
  public SubwayLineModel getLine() {
    return line;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SubwayStationModel#getName() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSubwayStationModel withName(String value) {
    // A null value throws before the comparison. An equal name returns this without a new check().
    String newValue = requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return validate(new ImmutableSubwayStationModel(newValue, this.line));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SubwayStationModel#getLine() line} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for line
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSubwayStationModel withLine(SubwayLineModel value) {
    // Unlike withName, the same-value test is by reference and runs before the null check. A
    // distinct but equal line still yields a new instance. A null value reaches requireNonNull and
    // throws because the stored line is non-null.
    if (this.line == value) return this;
    SubwayLineModel newValue = requireNonNull(value, "line");
    return validate(new ImmutableSubwayStationModel(this.name, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSubwayStationModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSubwayStationModel
        && equalTo((ImmutableSubwayStationModel) another);
  }

  private boolean equalTo(ImmutableSubwayStationModel another) {
    // When the line's equals compares by class, as ImmutableSubwayLineModel's does, stations with
    // the same name on lines of different SubwayLineModel types are not equal.
    return name.equals(another.name)
        && line.equals(another.line);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code line}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same h = 33 * h + hash scheme as the line model, over name then line, wrapping on
    // overflow.
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + line.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SubwayStationModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SubwayStationModel{"
        + "name=" + name
        + ", line=" + line
        + "}";
  }

  private static ImmutableSubwayStationModel validate(ImmutableSubwayStationModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link SubwayStationModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SubwayStationModel instance
   */
  public static ImmutableSubwayStationModel copyOf(SubwayStationModel instance) {
    if (instance instanceof ImmutableSubwayStationModel) {
      return (ImmutableSubwayStationModel) instance;
    }
    // Copies the line reference as returned by getLine(). A null name or line throws
    // NullPointerException naming it.
    return ImmutableSubwayStationModel.builder()
        .from(instance)
        .build();
  }

  // Deserialized objects bypass the builder, so check() is run here before the object is returned.
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableSubwayStationModel ImmutableSubwayStationModel}.
   * <pre>
   * ImmutableSubwayStationModel.builder()
   *    .name(String) // required {@link SubwayStationModel#getName() name}
   *    .line(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.SubwayLineModel) // required {@link SubwayStationModel#getLine() line}
   *    .build();
   * </pre>
   * @return A new ImmutableSubwayStationModel builder
   */
  public static ImmutableSubwayStationModel.Builder builder() {
    return new ImmutableSubwayStationModel.Builder();
  }

  private static <T> T requireNonNull(T obj, String paramName) {
    if (obj == null) throw new NullPointerException(paramName);
      return obj;
  }

  /**
   * Builds instances of type {@link ImmutableSubwayStationModel ImmutableSubwayStationModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * initBits starts with both bits set (0x3). Each setter clears one, and build refuses while
     * any remain set.
     */
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_LINE = 0x2L;
    private long initBits = 0x3L;

    private String name;
    private SubwayLineModel line;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SubwayStationModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SubwayStationModel instance) {
      requireNonNull(instance, "instance");
      // A null name throws before line is read, leaving the builder unchanged. A null line throws
      // after name has already been set.
      name(instance.getName());
      line(instance.getLine());
      return this;
    }

    /**
     * Initializes the value for the {@link SubwayStationModel#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder name(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link SubwayStationModel#getLine() line} attribute.
     * @param line The value for line 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder line(SubwayLineModel line) {
      this.line = requireNonNull(line, "line");
      initBits &= ~INIT_BIT_LINE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSubwayStationModel ImmutableSubwayStationModel}.
     * @return An immutable instance of SubwayStationModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSubwayStationModel build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableSubwayStationModel.validate(new ImmutableSubwayStationModel(name, line));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // For a builder given only name, the message ends with [line].
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_LINE) != 0) attributes.add("line");
      return "Cannot build SubwayStationModel, some of required attributes are not set " + attributes;
    }
  }
}

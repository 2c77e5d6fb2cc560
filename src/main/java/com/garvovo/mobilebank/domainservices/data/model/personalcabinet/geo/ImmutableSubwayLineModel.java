package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable implementation of {@link SubwayLineModel}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSubwayLineModel.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableSubwayLineModel extends SubwayLineModel {
  // All three fields are non-null for instances made through the builder or the with methods,
  // since both reject null. equals, hashCode and toString rely on that and do no null checks.
  private final String number;
  private final String name;
  private final String color;

  // Does no checking of its own. Every caller passes the result through validate, so check() runs
  // on each new instance.
  private ImmutableSubwayLineModel(String number, String name, String color) {
    this.number = number;
    this.name = name;
    this.color = color;
  }

  /**
   * @return The value of the {@code number} attribute
   */
  @Override
  public String getNumber() {
    return number;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code color} attribute
   */
  @Override
  public String getColor() {
    return color;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SubwayLineModel#getNumber() number} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for number
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSubwayLineModel withNumber(String value) {
    // The null check comes before equals, so a null value throws NullPointerException("number")
    // instead of being compared. An equal value returns this without running check() again.
    String newValue = requireNonNull(value, "number");
    if (this.number.equals(newValue)) return this;
    return validate(new ImmutableSubwayLineModel(newValue, this.name, this.color));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SubwayLineModel#getName() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSubwayLineModel withName(String value) {
    String newValue = requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return validate(new ImmutableSubwayLineModel(this.number, newValue, this.color));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SubwayLineModel#getColor() color} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for color
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSubwayLineModel withColor(String value) {
    String newValue = requireNonNull(value, "color");
    if (this.color.equals(newValue)) return this;
    return validate(new ImmutableSubwayLineModel(this.number, this.name, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSubwayLineModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    // Only another ImmutableSubwayLineModel can be equal. A different SubwayLineModel subclass
    // holding the same values is not.
    return another instanceof ImmutableSubwayLineModel
        && equalTo((ImmutableSubwayLineModel) another);
  }

  private boolean equalTo(ImmutableSubwayLineModel another) {
    return number.equals(another.number)
        && name.equals(another.name)
        && color.equals(another.color);
  }

  /**
   * Computes a hash code from attributes: {@code number}, {@code name}, {@code color}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33 * h + attribute hash, wrapping on int overflow. For example,
    // number "1" (hash 49) gives 5381 * 33 + 49 = 177622 before name is added.
    int h = 5381;
    h += (h << 5) + number.hashCode();
    h += (h << 5) + name.hashCode();
    h += (h << 5) + color.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SubwayLineModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SubwayLineModel{"
        + "number=" + number
        + ", name=" + name
        + ", color=" + color
        + "}";
  }

  private static ImmutableSubwayLineModel validate(ImmutableSubwayLineModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link SubwayLineModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SubwayLineModel instance
   */
  public static ImmutableSubwayLineModel copyOf(SubwayLineModel instance) {
    // Returns the same object, not a copy, when it is already immutable.
    if (instance instanceof ImmutableSubwayLineModel) {
      return (ImmutableSubwayLineModel) instance;
    }
    // Getters are read through the builder, so a null from any of them throws NullPointerException
    // naming that attribute.
    return ImmutableSubwayLineModel.builder()
        .from(instance)
        .build();
  }

  // Deserialization skips the builder, so check() is run here on the restored object before it is
  // handed out.
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableSubwayLineModel ImmutableSubwayLineModel}.
   * <pre>
   * ImmutableSubwayLineModel.builder()
   *    .number(String) // required {@link SubwayLineModel#getNumber() number}
   *    .name(String) // required {@link SubwayLineModel#getName() name}
   *    .color(String) // required {@link SubwayLineModel#getColor() color}
   *    .build();
   * </pre>
   * @return A new ImmutableSubwayLineModel builder
   */
  public static ImmutableSubwayLineModel.Builder builder() {
    return new ImmutableSubwayLineModel.Builder();
  }

  private static <T> T requireNonNull(T obj, String paramName) {
    // The attribute name becomes the exception message, which tells the caller which value was
    // missing.
    if (obj == null) throw new NullPointerException(paramName);
      return obj;
  }

  /**
   * Builds instances of type {@link ImmutableSubwayLineModel ImmutableSubwayLineModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * There is one bit per required attribute. initBits starts with all three set (0x7), and each
     * setter clears its own bit.
     */
    private static final long INIT_BIT_NUMBER = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_COLOR = 0x4L;
    private long initBits = 0x7L;

    private String number;
    private String name;
    private String color;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SubwayLineModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SubwayLineModel instance) {
      // A getter returning null throws partway through. Attributes copied before it stay set on
      // this builder.
      requireNonNull(instance, "instance");
      number(instance.getNumber());
      name(instance.getName());
      color(instance.getColor());
      return this;
    }

    /**
     * Initializes the value for the {@link SubwayLineModel#getNumber() number} attribute.
     * @param number The value for number 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder number(String number) {
      this.number = requireNonNull(number, "number");
      // Setting an attribute again overwrites the value, and the bit stays cleared.
      initBits &= ~INIT_BIT_NUMBER;
      return this;
    }

    /**
     * Initializes the value for the {@link SubwayLineModel#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder name(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link SubwayLineModel#getColor() color} attribute.
     * @param color The value for color 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder color(String color) {
      this.color = requireNonNull(color, "color");
      initBits &= ~INIT_BIT_COLOR;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSubwayLineModel ImmutableSubwayLineModel}.
     * @return An immutable instance of SubwayLineModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSubwayLineModel build() {
      // Any bit still set means a required attribute was never given.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableSubwayLineModel.validate(new ImmutableSubwayLineModel(number, name, color));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Names are listed in declaration order. For a builder given only number, the message ends
      // with [name, color].
      if ((initBits & INIT_BIT_NUMBER) != 0) attributes.add("number");
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_COLOR) != 0) attributes.add("color");
      return "Cannot build SubwayLineModel, some of required attributes are not set " + attributes;
    }
  }
}

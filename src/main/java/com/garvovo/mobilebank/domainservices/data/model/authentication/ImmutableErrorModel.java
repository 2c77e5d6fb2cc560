package com.garvovo.mobilebank.domainservices.data.model.authentication;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable implementation of {@link    ErrorModel}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableErrorModel.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableErrorModel extends ErrorModel {
  private final String name;
  private final String code;
  private final String value;

  private ImmutableErrorModel(String name, String code, String value) {
    this.name = name;
    this.code = code;
    this.value = value;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code code} attribute
   */
  @Override
  public String getCode() {
    return code;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @Override
  public String getValue() {
    return value;
  }

  /**
   * Copy the current immutable object with a value for the {@link ErrorModel#getName()} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableErrorModel withName(String value) {
    // Returns this when the value is equal, including when both are null.
    if (equals(this.name, value)) return this;
    return validate(new ImmutableErrorModel(value, this.code, this.value));
  }

  /**
   * Copy the current immutable object with a value for the {@link ErrorModel#getCode()} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for code
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableErrorModel withCode(String value) {
    if (equals(this.code, value)) return this;
    return validate(new ImmutableErrorModel(this.name, value, this.value));
  }

  /**
   * Copy the current immutable object with a value for the {@link ErrorModel#getValue()} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableErrorModel withValue(String value) {
    // The builder and this method never store a null value. A null argument therefore throws
    // NullPointerException("value"), and the comparison can call equals directly.
    String newValue = requireNonNull(value, "value");
    if (this.value.equals(newValue)) return this;
    return validate(new ImmutableErrorModel(this.name, this.code, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableErrorModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableErrorModel
        && equalTo((ImmutableErrorModel) another);
  }

  // name and code may be null and use the null-tolerant helper. value is compared directly since
  // it is always set. Only another ImmutableErrorModel can be equal.
  private boolean equalTo(ImmutableErrorModel another) {
    return equals(name, another.name)
        && equals(code, another.code)
        && value.equals(another.value);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code code}, {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Computes h = h * 33 + attribute hash in the order name, code, value. The first step gives
    // 177573 plus the hash of name, or exactly 177573 when name is null.
    int h = 5381;
    h += (h << 5) + hashCode(name);
    h += (h << 5) + hashCode(code);
    h += (h << 5) + value.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ErrorModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ErrorModel{"
        + "name=" + name
        + ", code=" + code
        + ", value=" + value
        + "}";
  }

  private static ImmutableErrorModel validate(ImmutableErrorModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link ErrorModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * Note that {@code ImmutableErrorModel} is not using any kind of *caching*,
   * so the new instance is always created.
   * @param instance The instance to copy
   * @return A copied immutable ErrorModel instance
   */
  public static ImmutableErrorModel copyOf(ErrorModel instance) {
    // An instance that is already an ImmutableErrorModel is returned itself rather than copied.
    if (instance instanceof ImmutableErrorModel) {
      return (ImmutableErrorModel) instance;
    }
    return ImmutableErrorModel.builder()
        .from(instance)
        .build();
  }

  // Deserialization skips the builder, so the required value is not checked there; the restored
  // instance is still run through check().
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableErrorModel ImmutableErrorModel}.
   * @return A new ImmutableErrorModel builder
   */
  public static ImmutableErrorModel.Builder builder() {
    return new ImmutableErrorModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableErrorModel ImmutableErrorModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * value is the only required attribute. initBits starts with its bit set, value() clears it,
     * and build() refuses to run while it is still set.
     */
    private static final long INIT_BIT_VALUE = 0x1L;
    private long initBits = 0x1L;

    private String name;
    private String code;
    private String value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ErrorModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     * @see ErrorModel#getName() name
     * @see ErrorModel#getCode() code
     * @see ErrorModel#getValue() value
     */
    public final ImmutableErrorModel.Builder from(ErrorModel instance) {
      // name and code are copied only when non-null, so they do not clear values already in the
      // builder. value is copied unconditionally, and a source returning null for it throws
      // NullPointerException.
      requireNonNull(instance, "instance");
      String nameValue = instance.getName();
      if (nameValue != null) {
        name(nameValue);
      }
      String codeValue = instance.getCode();
      if (codeValue != null) {
        code(codeValue);
      }
      value(instance.getValue());
      return this;
    }

    /**
     * Initializes the value for the {@link ErrorModel#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableErrorModel.Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * Initializes the value for the {@link ErrorModel#getCode() code} attribute.
     * @param code The value for code 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableErrorModel.Builder code(String code) {
      this.code = code;
      return this;
    }

    /**
     * Initializes the value for the {@link ErrorModel#getValue() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableErrorModel.Builder value(String value) {
      // The null check runs before the bit is cleared, so a rejected null leaves value reported as
      // missing by build().
      this.value = requireNonNull(value, "value");
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableErrorModel ImmutableErrorModel}.
     * @return An immutable instance of ErrorModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableErrorModel build() {
      // Throws IllegalStateException when value() was never called; the message then ends with
      // [value]. name and code may stay null.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableErrorModel.validate(new ImmutableErrorModel(name, code, value));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_VALUE) != 0) attributes.add("value");
      return "Cannot build ErrorModel, some of required attributes are not set " + attributes;
    }
  }

  @SuppressWarnings({"rawtypes", "SameParameterValue"})
  private static <T> T requireNonNull(T object, String name) {
    if (object == null) throw new NullPointerException(name); return object;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static boolean equals(Object obj1, Object obj2) { return obj1 == obj2 || (obj1 != null && obj1.equals(obj2)); }
}

package com.garvovo.mobilebank.domainservices.data.model.authentication;

import java.io.ObjectStreamException;

@SuppressWarnings({"all"})
public final class ImmutableOptionModel extends OptionModel {
  private final String name;
  private final String value;

  // Private, so instances come only from the builder, the with-methods or deserialization.
  private ImmutableOptionModel(String name, String value) {
    this.name = name;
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
   * @return The value of the {@code value} attribute
   */
  @Override
  public String getValue() {
    return value;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OptionModel#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableOptionModel withName(String value) {
    // Returns this when the name is unchanged, including when both are null, so no new instance is
    // created and check() does not run again.
    if (equals(this.name, value)) return this;
    return validate(new ImmutableOptionModel(value, this.value));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OptionModel#getValue() value} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableOptionModel withValue(String value) {
    // Same shortcut as withName: an unchanged value returns this without re-validating.
    if (equals(this.value, value)) return this;
    return validate(new ImmutableOptionModel(this.name, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableOptionModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableOptionModel
        && equalTo((ImmutableOptionModel) another);
  }

  private boolean equalTo(ImmutableOptionModel another) {
    return equals(name, another.name)
        && equals(value, another.value);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h * 33 + hash. For example, with both attributes null: 5381 * 33 =
    // 177573, then 177573 * 33 = 5859909. Int overflow wraps silently.
    int h = 5381;
    h += (h << 5) + hashCode(name);
    h += (h << 5) + hashCode(value);
    return h;
  }

  /**
   * Prints the immutable value {@code OptionModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "OptionModel{"
        + "name=" + name
        + ", value=" + value
        + "}";
  }

  private static ImmutableOptionModel validate(ImmutableOptionModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link OptionModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable OptionModel instance
   */
  public static ImmutableOptionModel copyOf(OptionModel instance) {
    // An instance that is already immutable is returned as is, not copied.
    if (instance instanceof ImmutableOptionModel) {
      return (ImmutableOptionModel) instance;
    }
    return ImmutableOptionModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Validates instances restored by Java deserialization
   */
  @SuppressWarnings("unused")
  private Object readResolve() throws ObjectStreamException {
    // Deserialization bypasses the constructor, so check() has to be run here for restored
    // instances.
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableOptionModel ImmutableOptionModel}.
   * @return A new ImmutableOptionModel builder
   */
  public static ImmutableOptionModel.Builder builder() {
    return new ImmutableOptionModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableOptionModel ImmutableOptionModel}.
   */
  public static final class Builder {
    private String name;
    private String value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code OptionModel} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(OptionModel instance) {
      // A null instance throws NullPointerException with the message "instance". Null attributes
      // are skipped, so the builder keeps any value set earlier.
      requireNonNull(instance, "instance");
      String nameValue = instance.getName();
      if (nameValue != null) {
        name(nameValue);
      }
      String valueValue = instance.getValue();
      if (valueValue != null) {
        value(valueValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link OptionModel#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * Initializes the value for the {@link OptionModel#getValue() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder value(String value) {
      this.value = value;
      return this;
    }

    /**
     * Builds a new {@link ImmutableOptionModel ImmutableOptionModel}.
     * @return An immutable instance of OptionModel
     */
    public ImmutableOptionModel build() {
      // Null name or value is passed through to check(). The builder itself requires neither
      // attribute.
      return ImmutableOptionModel.validate(new ImmutableOptionModel(name, value));
    }
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static boolean equals(Object a, Object b) {
    // Null-safe: two nulls are equal, and null never equals a non-null value.
    return a == b || (a != null && a.equals(b));
  }
}

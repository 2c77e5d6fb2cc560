package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.error;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * code, subCode and userInformation are never null here. Setters and with* methods reject null,
 * and a missing subCode takes the inherited default.
 */
public final class ImmutableApiErrorModel extends ApiErrorModel {
  private final String code;
  private final ApiErrorUserInfoModel userInformation;
  private final String subCode;

  private ImmutableApiErrorModel(Builder builder) {
    this.code = builder.code;
    this.userInformation = builder.userInformation;
    // A null builder subCode means subCode() was never called, because the setter rejects null. A
    // null default from an overriding getSubCode is also rejected.
    this.subCode = builder.subCode != null
        ? builder.subCode
        : requireNonNull(super.getSubCode(), "subCode");
  }

  /**
   * Copy path for the with* methods. It does no null checks, so callers pass non-null values.
   */
  private ImmutableApiErrorModel(
      String code,
      String subCode,
      ApiErrorUserInfoModel userInformation) {
    this.code = code;
    this.subCode = subCode;
    this.userInformation = userInformation;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCode() {
    return code;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getSubCode() {
    return subCode;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ApiErrorUserInfoModel getUserInformation() {
    return userInformation;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ApiErrorModel#getCode() code} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for code
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableApiErrorModel withCode(String value) {
    String newValue = requireNonNull(value, "code");
    // code is never null, so equals is called on it directly.
    if (this.code.equals(newValue)) return this;
    return validate(new ImmutableApiErrorModel(newValue, this.subCode, this.userInformation));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ApiErrorModel#getSubCode() subCode} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for subCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableApiErrorModel withSubCode(String value) {
    String newValue = requireNonNull(value, "subCode");
    if (this.subCode.equals(newValue)) return this;
    return validate(new ImmutableApiErrorModel(this.code, newValue, this.userInformation));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ApiErrorModel#getUserInformation() userInformation} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userInformation
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableApiErrorModel withUserInformation(ApiErrorUserInfoModel value) {
    // The identity check runs before the null check, so passing the current reference returns
    // this. Null is still rejected. An equal but distinct value produces a new copy.
    if (this.userInformation == value) return this;
    ApiErrorUserInfoModel newValue = requireNonNull(value, "userInformation");
    return validate(new ImmutableApiErrorModel(this.code, this.subCode, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableApiErrorModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableApiErrorModel
        && equalTo((ImmutableApiErrorModel) another);
  }

  /**
   * All three fields are non-null by construction, so no null guards are needed.
   */
  private boolean equalTo(ImmutableApiErrorModel another) {
    return code.equals(another.code)
        && subCode.equals(another.subCode)
        && userInformation.equals(another.userInformation);
  }

  /**
   * Computes a hash code from attributes: {@code code}, {@code subCode}, {@code userInformation}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same h = h * 33 + fieldHash scheme. The first step gives 177573 + code.hashCode().
    int h = 5381;
    h += (h << 5) + code.hashCode();
    h += (h << 5) + subCode.hashCode();
    h += (h << 5) + userInformation.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ApiErrorModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ApiErrorModel{"
        + "code=" + code
        + ", subCode=" + subCode
        + ", userInformation=" + userInformation
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ApiErrorModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ApiErrorModel instance
   */
  public static ImmutableApiErrorModel copyOf(ApiErrorModel instance) {
    // Other subclasses are rebuilt through the builder, which throws NullPointerException if any
    // accessor returns null.
    if (instance instanceof ImmutableApiErrorModel) {
      return (ImmutableApiErrorModel) instance;
    }
    return ImmutableApiErrorModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Deserialized instances pass through the same validate step as built ones.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableApiErrorModel ImmutableApiErrorModel}.
   * <pre>
   * ImmutableApiErrorModel.builder()
   *    .code(String) // required {@link ApiErrorModel#getCode() code}
   *    .subCode(String) // optional {@link ApiErrorModel#getSubCode() subCode}
   *    .userInformation(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.error.ApiErrorUserInfoModel) // required {@link ApiErrorModel#getUserInformation() userInformation}
   *    .build();
   * </pre>
   * @return A new ImmutableApiErrorModel builder
   */
  public static ImmutableApiErrorModel.Builder builder() {
    return new ImmutableApiErrorModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableApiErrorModel ImmutableApiErrorModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Only code and userInformation have init bits. subCode is optional, and a null field marks it
     * as unset.
     */
    private static final long INIT_BIT_CODE = 0x1L;
    private static final long INIT_BIT_USER_INFORMATION = 0x2L;
    private long initBits = 0x3L;

    private String code;
    private String subCode;
    private ApiErrorUserInfoModel userInformation;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ApiErrorModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ApiErrorModel instance) {
      requireNonNull(instance, "instance");
      code(instance.getCode());
      // subCode is always copied, so a null from an overriding getSubCode throws here.
      subCode(instance.getSubCode());
      userInformation(instance.getUserInformation());
      return this;
    }

    /**
     * Initializes the value for the {@link ApiErrorModel#getCode() code} attribute.
     * @param code The value for code 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder code(String code) {
      this.code = requireNonNull(code, "code");
      initBits &= ~INIT_BIT_CODE;
      return this;
    }

    /**
     * Initializes the value for the {@link ApiErrorModel#getSubCode() subCode} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link ApiErrorModel#getSubCode() subCode}.
     * @param subCode The value for subCode 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder subCode(String subCode) {
      // Rejecting null keeps null in the field meaning "never set", which the constructor depends
      // on.
      this.subCode = requireNonNull(subCode, "subCode");
      return this;
    }

    /**
     * Initializes the value for the {@link ApiErrorModel#getUserInformation() userInformation} attribute.
     * @param userInformation The value for userInformation 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder userInformation(ApiErrorUserInfoModel userInformation) {
      this.userInformation = requireNonNull(userInformation, "userInformation");
      initBits &= ~INIT_BIT_USER_INFORMATION;
      return this;
    }

    /**
     * Builds a new {@link ImmutableApiErrorModel ImmutableApiErrorModel}.
     * @return An immutable instance of ApiErrorModel
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableApiErrorModel build() {
      // Example: with only code set, initBits is 0x2 and the message ends with [userInformation].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableApiErrorModel.validate(new ImmutableApiErrorModel(this));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CODE) != 0) attributes.add("code");
      if ((initBits & INIT_BIT_USER_INFORMATION) != 0) attributes.add("userInformation");
      return "Cannot build ApiErrorModel, some of required attributes are not set " + attributes;
    }
  }

  private static <T> T requireNonNull(T obj, String key) {
    if (obj == null) throw new NullPointerException(key);
    return obj;
  }

  /**
   * Every construction path ends here, so check() runs before an instance is returned.
   */
  private static ImmutableApiErrorModel validate(ImmutableApiErrorModel instance) {
    instance.check();
    return instance;
  }
}

package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Value class for a currency with an int discriminator; currency is never null once built.
 */
@SuppressWarnings({"all"})
public final class ImmutableCurrencyModel extends CurrencyModel {
  private final String currency;
  // Primitive int with no null state. The builder still requires discriminator() to be called,
  // even though its field already holds 0.
  private final int discriminator;

  private ImmutableCurrencyModel(String currency, int discriminator) {
    this.currency = currency;
    this.discriminator = discriminator;
  }

  @Override
  public String getCurrency() {
    return currency;
  }

  /**
   * @return The value of the {@code discriminator} attribute
   */
  @Override
  public int getDiscriminator() {
    return discriminator;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CurrencyModel#getCurrency() currency} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for currency
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCurrencyModel withCurrency(String value) {
    String newValue = requireNonNull(value, "currency");
    if (this.currency.equals(newValue)) return this;
    return validate(new ImmutableCurrencyModel(newValue, this.discriminator));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CurrencyModel#getDiscriminator() discriminator} attribute.
   * A value equality used to compare attribute values.
   * @param value A new value for discriminator
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCurrencyModel withDiscriminator(int value) {
    // Primitive comparison; an equal int returns this.
    if (this.discriminator == value) return this;
    return validate(new ImmutableCurrencyModel(this.currency, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCurrencyModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCurrencyModel
        && equalTo((ImmutableCurrencyModel) another);
  }

  // Two models with the same currency but different discriminators are not equal.
  private boolean equalTo(ImmutableCurrencyModel another) {
    return currency.equals(another.currency)
        && discriminator == another.discriminator;
  }

  /**
   * Computes a hash code from attributes: {@code currency}, {@code discriminator}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step is h = h * 33 + value. Here h is 5381 * 33 + currency.hashCode() = 177573 +
    // currency.hashCode(), then times 33 plus discriminator. Because discriminator is added
    // directly, discriminators 1 and 2 with the same currency give hashes one apart.
    int h = 5381;
    h += (h << 5) + currency.hashCode();
    h += (h << 5) + discriminator;
    return h;
  }

  /**
   * Prints the immutable value {@code CurrencyModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CurrencyModel{"
        + "currency=" + currency
        + ", discriminator=" + discriminator
        + "}";
  }

  private static ImmutableCurrencyModel validate(ImmutableCurrencyModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link CurrencyModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CurrencyModel instance
   */
  public static ImmutableCurrencyModel copyOf(CurrencyModel instance) {
    if (instance instanceof ImmutableCurrencyModel) {
      return (ImmutableCurrencyModel) instance;
    }
    return ImmutableCurrencyModel.builder()
        .from(instance)
        .build();
  }

  // Deserialized instances are also run through check() before use.
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableCurrencyModel ImmutableCurrencyModel}.
   * <pre>
   * ImmutableCurrencyModel.builder()
   *    .currency(String) // required {@link CurrencyModel#getCurrency() currency}
   *    .discriminator(int) // required {@link CurrencyModel#getDiscriminator() discriminator}
   *    .build();
   * </pre>
   * @return A new ImmutableCurrencyModel builder
   */
  public static ImmutableCurrencyModel.Builder builder() {
    return new ImmutableCurrencyModel.Builder();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) throw new NullPointerException(message);
    return object;
  }

  /**
   * Builds instances of type {@link ImmutableCurrencyModel ImmutableCurrencyModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * initBits starts at 0x3, one bit per required attribute. Calling only currency() leaves 0x2,
     * and build() reports [discriminator].
     */
    private static final long INIT_BIT_CURRENCY = 0x1L;
    private static final long INIT_BIT_DISCRIMINATOR = 0x2L;
    private long initBits = 0x3L;

    private String currency;
    private int discriminator;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CurrencyModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCurrencyModel.Builder from(CurrencyModel instance) {
      // Both attributes are overwritten. A null currency from the source throws
      // NullPointerException with message "currency".
      requireNonNull(instance, "instance");
      currency(instance.getCurrency());
      discriminator(instance.getDiscriminator());
      return this;
    }

    /**
     * Initializes the value for the {@link CurrencyModel#getCurrency() currency} attribute.
     * @param currency The value for currency 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCurrencyModel.Builder currency(String currency) {
      this.currency = requireNonNull(currency, "currency");
      initBits &= ~INIT_BIT_CURRENCY;
      return this;
    }

    /**
     * Initializes the value for the {@link CurrencyModel#getDiscriminator() discriminator} attribute.
     * @param discriminator The value for discriminator 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCurrencyModel.Builder discriminator(int discriminator) {
      this.discriminator = discriminator;
      initBits &= ~INIT_BIT_DISCRIMINATOR;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCurrencyModel ImmutableCurrencyModel}.
     * @return An immutable instance of CurrencyModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCurrencyModel build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableCurrencyModel.validate(new ImmutableCurrencyModel(currency, discriminator));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CURRENCY) != 0) attributes.add("currency");
      if ((initBits & INIT_BIT_DISCRIMINATOR) != 0) attributes.add("discriminator");
      return "Cannot build CurrencyModel, some of required attributes are not set " + attributes;
    }
  }
}

package com.garvovo.mobilebank.domainservices.data.model.common;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Extends the MoneyModel of this package, not the legacy MoneyModel that MessageModel.getAmount()
 * returns, so it cannot be passed there. Both attributes are required, and currencyCode is
 * non-null on built instances.
 */
@SuppressWarnings("all")
public final class ImmutableMoneyModel extends MoneyModel {
  private final long amount;
  private final String currencyCode;

  /**
   * Does no checks of its own. The builder and withCurrencyCode have already rejected a null
   * currencyCode.
   */
  private ImmutableMoneyModel(long amount, String currencyCode) {
    this.amount = amount;
    this.currencyCode = currencyCode;
  }

  /**
   * @return The value of the {@code amount} attribute
   */
  @Override
  public long getAmount() {
    return amount;
  }
  
  /**
   * @return The value of the {@code currencyCode} attribute
   */
  @Override
  public String getCurrencyCode() {
    return currencyCode;
  }

  /**
   * Copy the current immutable object with a value for the {@link MoneyModel#getAmount() amount} attribute.
   * A value equal to or the same as the present value of the attribute may return {@code this}
   * or another {@code MoneyModel} instance with equal value of the attribute.
   * @param value A new value for amount
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMoneyModel withAmount(long value) {
    // A long compared by value. An unchanged amount returns this without running check() again.
    if (this.amount == value) return this;
    return validate(new ImmutableMoneyModel(value, this.currencyCode));
  }

  /**
   * Copy the current immutable object with a value for the {@link MoneyModel#getCurrencyCode() currencyCode} attribute.
   * An equal value for the attribute will return the same instance (this).
   * @param value A new value for currencyCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMoneyModel withCurrencyCode(String value) {
    // Null throws NullPointerException with message "currencyCode". An equal code returns this.
    String newValue = Objects.requireNonNull(value, "currencyCode");
    if (this.currencyCode.equals(newValue)) return this;
    return validate(new ImmutableMoneyModel(this.amount, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMoneyModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMoneyModel
        && equalTo((ImmutableMoneyModel) another);
  }

  private boolean equalTo(ImmutableMoneyModel another) {
    // Only ImmutableMoneyModel instances compare equal. The amount is compared exactly, with no
    // currency conversion.
    return amount == another.amount
        && currencyCode.equals(another.currencyCode);
  }

  /**
   * Computes a hash code from attributes: {@code amount}, {@code currencyCode}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // For example, with amount 100, Long.hashCode gives 100. Then h = 5381 * 33 + 100 = 177673,
    // then 177673 * 33 + currencyCode.hashCode(), wrapping on overflow.
    int h = 5381;
    h += (h << 5) + Long.hashCode(amount);
    h += (h << 5) + currencyCode.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MoneyModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MoneyModel{"
        + "amount=" + amount
        + ", currencyCode=" + currencyCode
        + "}";
  }

  private static ImmutableMoneyModel validate(ImmutableMoneyModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link MoneyModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MoneyModel instance
   */
  public static ImmutableMoneyModel copyOf(MoneyModel instance) {
    // A null instance fails in Builder.from with NullPointerException "instance".
    if (instance instanceof ImmutableMoneyModel) {
      return (ImmutableMoneyModel) instance;
    }
    return ImmutableMoneyModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Deserialized objects bypass the constructor, so check() runs here.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableMoneyModel ImmutableMoneyModel}.
   * <pre>
   * ImmutableMoneyModel.builder()
   *    .amount(long) // required {@link MoneyModel#getAmount() amount}
   *    .currencyCode(String) // required {@link MoneyModel#getCurrencyCode() currencyCode}
   *    .build();
   * </pre>
   * @return A new ImmutableMoneyModel builder
   */
  public static ImmutableMoneyModel.Builder builder() {
    return new ImmutableMoneyModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMoneyModel ImmutableMoneyModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_AMOUNT = 0x1L;
    private static final long INIT_BIT_CURRENCY_CODE = 0x2L;
    /**
     * 0x3 means both required attributes are unset. build() needs 0.
     */
    private long initBits = 0x3L;

    private long amount;
    private String currencyCode;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.garvovo.mobilebank.domainservices.data.model.common.MoneyModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMoneyModel.Builder from(MoneyModel instance) {
      Objects.requireNonNull(instance, "instance");
      amount(instance.getAmount());
      // A source returning a null currency code throws NullPointerException here.
      currencyCode(instance.getCurrencyCode());
      return this;
    }

    /**
     * Initializes the value for the {@link MoneyModel#getAmount() amount} attribute.
     * @param amount The value for amount 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMoneyModel.Builder amount(long amount) {
      // Any long is accepted, including zero and negative values; there is no range check.
      this.amount = amount;
      initBits &= ~INIT_BIT_AMOUNT;
      return this;
    }

    /**
     * Initializes the value for the {@link MoneyModel#getCurrencyCode() currencyCode} attribute.
     * @param currencyCode The value for currencyCode 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMoneyModel.Builder currencyCode(String currencyCode) {
      this.currencyCode = Objects.requireNonNull(currencyCode, "currencyCode");
      initBits &= ~INIT_BIT_CURRENCY_CODE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMoneyModel ImmutableMoneyModel}.
     * @return An immutable instance of MoneyModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMoneyModel build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableMoneyModel.validate(new ImmutableMoneyModel(amount, currencyCode));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_AMOUNT) != 0) attributes.add("amount");
      if ((initBits & INIT_BIT_CURRENCY_CODE) != 0) attributes.add("currencyCode");
      return "Cannot build MoneyModel, some of required attributes are not set " + attributes;
    }
  }
}

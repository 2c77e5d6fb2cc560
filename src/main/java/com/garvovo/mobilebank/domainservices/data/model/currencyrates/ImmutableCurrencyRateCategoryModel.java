package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Value class pairing a category id with its exchange rate list; both are required and never null
 * once built.
 */
@SuppressWarnings({"all"})
public final class ImmutableCurrencyRateCategoryModel extends CurrencyRateCategoryModel {
  private final String categoryId;
  private final ExchangeRateListModel rates;

  private ImmutableCurrencyRateCategoryModel(String categoryId, ExchangeRateListModel rates) {
    this.categoryId = categoryId;
    this.rates = rates;
  }

  @Override
  public String getCategoryId() {
    return categoryId;
  }

  @Override
  public ExchangeRateListModel getRates() {
    return rates;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CurrencyRateCategoryModel#getCategoryId() categoryId} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for categoryId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCurrencyRateCategoryModel withCategoryId(String value) {
    String newValue = requireNonNull(value, "categoryId");
    if (this.categoryId.equals(newValue)) return this;
    return validate(new ImmutableCurrencyRateCategoryModel(newValue, this.rates));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CurrencyRateCategoryModel#getRates() rates} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rates
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCurrencyRateCategoryModel withRates(ExchangeRateListModel value) {
    // Reference check only: an equal but distinct rates object still yields a new instance. A null
    // argument fails at requireNonNull with message "rates".
    if (this.rates == value) return this;
    ExchangeRateListModel newValue = requireNonNull(value, "rates");
    return validate(new ImmutableCurrencyRateCategoryModel(this.categoryId, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCurrencyRateCategoryModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCurrencyRateCategoryModel
        && equalTo((ImmutableCurrencyRateCategoryModel) another);
  }

  private boolean equalTo(ImmutableCurrencyRateCategoryModel another) {
    // Delegates to rates.equals, so equality of the whole model depends on how
    // ExchangeRateListModel defines equals.
    return categoryId.equals(another.categoryId)
        && rates.equals(another.rates);
  }

  /**
   * Computes a hash code from attributes: {@code categoryId}, {@code rates}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step is h = h * 33 + value: 177573 + categoryId.hashCode(), then times 33 plus
    // rates.hashCode(). int overflow wraps.
    int h = 5381;
    h += (h << 5) + categoryId.hashCode();
    h += (h << 5) + rates.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CurrencyRateCategoryModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CurrencyRateCategoryModel{"
        + "categoryId=" + categoryId
        + ", rates=" + rates
        + "}";
  }

  private static ImmutableCurrencyRateCategoryModel validate(ImmutableCurrencyRateCategoryModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link CurrencyRateCategoryModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CurrencyRateCategoryModel instance
   */
  public static ImmutableCurrencyRateCategoryModel copyOf(CurrencyRateCategoryModel instance) {
    if (instance instanceof ImmutableCurrencyRateCategoryModel) {
      return (ImmutableCurrencyRateCategoryModel) instance;
    }
    return ImmutableCurrencyRateCategoryModel.builder()
        .from(instance)
        .build();
  }

  // Deserialized instances are also run through check() before use.
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableCurrencyRateCategoryModel ImmutableCurrencyRateCategoryModel}.
   * <pre>
   * ImmutableCurrencyRateCategoryModel.builder()
   *    .categoryId(String) // required {@link CurrencyRateCategoryModel#getCategoryId() categoryId}
   *    .rates(com.garvovo.mobilebank.domainservices.data.model.currencyrates.ExchangeRateListModel) // required {@link CurrencyRateCategoryModel#getRates() rates}
   *    .build();
   * </pre>
   * @return A new ImmutableCurrencyRateCategoryModel builder
   */
  public static ImmutableCurrencyRateCategoryModel.Builder builder() {
    return new ImmutableCurrencyRateCategoryModel.Builder();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) throw new NullPointerException(message);
    return object;
  }

  /**
   * Builds instances of type {@link ImmutableCurrencyRateCategoryModel ImmutableCurrencyRateCategoryModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * initBits starts at 0x3; categoryId() clears 0x1 and rates() clears 0x2. With only categoryId
     * set, build() fails listing [rates].
     */
    private static final long INIT_BIT_CATEGORY_ID = 0x1L;
    private static final long INIT_BIT_RATES = 0x2L;
    private long initBits = 0x3L;

    private String categoryId;
    private ExchangeRateListModel rates;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CurrencyRateCategoryModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCurrencyRateCategoryModel.Builder from(CurrencyRateCategoryModel instance) {
      requireNonNull(instance, "instance");
      // Both getters must return non-null values; otherwise NullPointerException names the
      // attribute.
      categoryId(instance.getCategoryId());
      rates(instance.getRates());
      return this;
    }

    /**
     * Initializes the value for the {@link CurrencyRateCategoryModel#getCategoryId() categoryId} attribute.
     * @param categoryId The value for categoryId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCurrencyRateCategoryModel.Builder categoryId(String categoryId) {
      this.categoryId = requireNonNull(categoryId, "categoryId");
      initBits &= ~INIT_BIT_CATEGORY_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link CurrencyRateCategoryModel#getRates() rates} attribute.
     * @param rates The value for rates 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCurrencyRateCategoryModel.Builder rates(ExchangeRateListModel rates) {
      this.rates = requireNonNull(rates, "rates");
      initBits &= ~INIT_BIT_RATES;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCurrencyRateCategoryModel ImmutableCurrencyRateCategoryModel}.
     * @return An immutable instance of CurrencyRateCategoryModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCurrencyRateCategoryModel build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // rates is stored by reference, not copied, so this instance shares that object with whoever
      // supplied it.
      return ImmutableCurrencyRateCategoryModel.validate(new ImmutableCurrencyRateCategoryModel(categoryId, rates));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CATEGORY_ID) != 0) attributes.add("categoryId");
      if ((initBits & INIT_BIT_RATES) != 0) attributes.add("rates");
      return "Cannot build CurrencyRateCategoryModel, some of required attributes are not set " + attributes;
    }
  }
}

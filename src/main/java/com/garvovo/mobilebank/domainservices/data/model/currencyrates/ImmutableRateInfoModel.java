package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable rate details. Only close is required and never null; trend, open, max and min may be
 * null.
 */
public final class ImmutableRateInfoModel extends RateInfoModel {
  private final String trend;
  private final Double open;
  private final Double close;
  private final Double max;
  private final Double min;

  private ImmutableRateInfoModel(String trend, Double open, Double close, Double max, Double min) {
    this.trend = trend;
    this.open = open;
    this.close = close;
    this.max = max;
    this.min = min;
  }

  /**
   * @return The value of the {@code trend} attribute
   */
  @Override
  public String getTrend() {
    return trend;
  }

  /**
   * @return The value of the {@code open} attribute
   */
  @Override
  public Double getOpen() {
    return open;
  }

  /**
   * @return The value of the {@code close} attribute
   */
  @Override
  public Double getClose() {
    return close;
  }

  /**
   * @return The value of the {@code max} attribute
   */
  @Override
  public Double getMax() {
    return max;
  }

  /**
   * @return The value of the {@code min} attribute
   */
  @Override
  public Double getMin() {
    return min;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RateInfoModel#getTrend() trend} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for trend
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRateInfoModel withTrend(String value) {
    // This is value equality, not reference equality: an equal String or Double returns this.
    // Under Double.equals, NaN equals NaN, while 0.0 and -0.0 are different values and produce a
    // new copy.
    if (equals(this.trend, value)) return this;
    return validate(new ImmutableRateInfoModel(value, this.open, this.close, this.max, this.min));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RateInfoModel#getOpen() open} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for open
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRateInfoModel withOpen(Double value) {
    if (equals(this.open, value)) return this;
    return validate(new ImmutableRateInfoModel(this.trend, value, this.close, this.max, this.min));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RateInfoModel#getClose() close} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for close
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRateInfoModel withClose(Double value) {
    // The null check comes first, so withClose(null) always throws NullPointerException("close").
    // this.close needs no null guard because close is never null.
    Double newValue = requireNonNull(value, "close");
    if (this.close.equals(newValue)) return this;
    return validate(new ImmutableRateInfoModel(this.trend, this.open, newValue, this.max, this.min));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RateInfoModel#getMax() max} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for max
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRateInfoModel withMax(Double value) {
    if (equals(this.max, value)) return this;
    return validate(new ImmutableRateInfoModel(this.trend, this.open, this.close, value, this.min));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RateInfoModel#getMin() min} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for min
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRateInfoModel withMin(Double value) {
    if (equals(this.min, value)) return this;
    return validate(new ImmutableRateInfoModel(this.trend, this.open, this.close, this.max, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRateInfoModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRateInfoModel
        && equalTo((ImmutableRateInfoModel) another);
  }

  private boolean equalTo(ImmutableRateInfoModel another) {
    // close is compared with equals directly since it is never null. The other four use the
    // null-tolerant helper.
    return equals(trend, another.trend)
        && equals(open, another.open)
        && close.equals(another.close)
        && equals(max, another.max)
        && equals(min, another.min);
  }

  /**
   * Computes a hash code from attributes: {@code trend}, {@code open}, {@code close}, {@code max}, {@code min}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + value in attribute order. A null optional attribute adds 0,
    // and overflow wraps silently.
    int h = 5381;
    h += (h << 5) + hashCode(trend);
    h += (h << 5) + hashCode(open);
    h += (h << 5) + close.hashCode();
    h += (h << 5) + hashCode(max);
    h += (h << 5) + hashCode(min);
    return h;
  }

  /**
   * Prints the immutable value {@code RateInfoModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RateInfoModel{"
        + "trend=" + trend
        + ", open=" + open
        + ", close=" + close
        + ", max=" + max
        + ", min=" + min
        + "}";
  }

  private static ImmutableRateInfoModel validate(ImmutableRateInfoModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link RateInfoModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RateInfoModel instance
   */
  public static ImmutableRateInfoModel copyOf(RateInfoModel instance) {
    if (instance instanceof ImmutableRateInfoModel) {
      return (ImmutableRateInfoModel) instance;
    }
    return ImmutableRateInfoModel.builder()
        .from(instance)
        .build();
  }

  /**
   * A deserialized instance is returned only after check() passes.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableRateInfoModel ImmutableRateInfoModel}.
   * @return A new ImmutableRateInfoModel builder
   */
  public static ImmutableRateInfoModel.Builder builder() {
    return new ImmutableRateInfoModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRateInfoModel ImmutableRateInfoModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * {@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.
   */
  public static final class Builder {
    /**
     * close is the only required attribute, so initBits starts with just this bit set.
     */
    private static final long INIT_BIT_CLOSE = 0x1L;
    private long initBits = 0x1L;

    private String trend;
    private Double open;
    private Double close;
    private Double max;
    private Double min;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RateInfoModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(RateInfoModel instance) {
      // Null optional values on the source are skipped and do not overwrite values already in the
      // builder. A null close on the source throws NullPointerException("close").
      requireNonNull(instance, "instance");
      String trendValue = instance.getTrend();
      if (trendValue != null) {
        trend(trendValue);
      }
      Double openValue = instance.getOpen();
      if (openValue != null) {
        open(openValue);
      }
      close(instance.getClose());
      Double maxValue = instance.getMax();
      if (maxValue != null) {
        max(maxValue);
      }
      Double minValue = instance.getMin();
      if (minValue != null) {
        min(minValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link RateInfoModel#getTrend() trend} attribute.
     * @param trend The value for trend (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder trend(String trend) {
      this.trend = trend;
      return this;
    }

    /**
     * Initializes the value for the {@link RateInfoModel#getOpen() open} attribute.
     * @param open The value for open (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder open(Double open) {
      this.open = open;
      return this;
    }

    /**
     * Initializes the value for the {@link RateInfoModel#getClose() close} attribute.
     * @param close The value for close 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder close(Double close) {
      // Setting close again replaces the value; the bit stays cleared.
      this.close = requireNonNull(close, "close");
      initBits &= ~INIT_BIT_CLOSE;
      return this;
    }

    /**
     * Initializes the value for the {@link RateInfoModel#getMax() max} attribute.
     * @param max The value for max (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder max(Double max) {
      this.max = max;
      return this;
    }

    /**
     * Initializes the value for the {@link RateInfoModel#getMin() min} attribute.
     * @param min The value for min (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder min(Double min) {
      this.min = min;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRateInfoModel ImmutableRateInfoModel}.
     * @return An immutable instance of RateInfoModel
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableRateInfoModel build() {
      // Throws if close() was never called, with the message naming [close].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableRateInfoModel.validate(new ImmutableRateInfoModel(trend, open, close, max, min));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_CLOSE) != 0) attributes.add("close");
      return "Cannot build RateInfoModel, some of required attributes are not set " + attributes;
    }
  }

  private static <T> T requireNonNull(T obj, String name) {
    if (obj == null) {
      throw new NullPointerException(name);
    }
    return obj;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
}

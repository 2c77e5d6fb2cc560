package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import java.io.ObjectStreamException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable exchange rate. base, target and timestamp are never null; buy and sell are optional
 * and may be null.
 */
public final class ImmutableExchangeRateModel extends ExchangeRateModel {
  private final CurrencyModel base;
  private final CurrencyModel target;
  private final Timestamp timestamp;
  private final RateInfoModel buy;
  private final RateInfoModel sell;

  /**
   * The constructor does no checking. Callers either pass values already checked for null or reuse
   * fields of an existing instance.
   */
  private ImmutableExchangeRateModel(
      CurrencyModel base,
      CurrencyModel target,
      Timestamp timestamp,
      RateInfoModel buy,
      RateInfoModel sell) {
    this.base = base;
    this.target = target;
    this.timestamp = timestamp;
    this.buy = buy;
    this.sell = sell;
  }

  /**
   * @return The value of the {@code base} attribute
   */
  @Override
  public CurrencyModel getBase() {
    return base;
  }

  /**
   * @return The value of the {@code target} attribute
   */
  @Override
  public CurrencyModel getTarget() {
    return target;
  }

  /**
   * @return The value of the {@code timestamp} attribute
   */
  @Override
  public Timestamp getTimestamp() {
    return timestamp;
  }

  /**
   * @return The value of the {@code buy} attribute
   */
  @Override
  public RateInfoModel getBuy() {
    return buy;
  }

  /**
   * @return The value of the {@code sell} attribute
   */
  @Override
  public RateInfoModel getSell() {
    return sell;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExchangeRateModel#getBase() base} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for base
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExchangeRateModel withBase(CurrencyModel value) {
    // The reference check runs before the null check. Because base is never null, withBase(null)
    // always reaches requireNonNull and throws NullPointerException("base").
    if (this.base == value) return this;
    CurrencyModel newValue = requireNonNull(value, "base");
    return validate(new ImmutableExchangeRateModel(newValue, this.target, this.timestamp, this.buy, this.sell));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExchangeRateModel#getTarget() target} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for target
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExchangeRateModel withTarget(CurrencyModel value) {
    if (this.target == value) return this;
    CurrencyModel newValue = requireNonNull(value, "target");
    return validate(new ImmutableExchangeRateModel(this.base, newValue, this.timestamp, this.buy, this.sell));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExchangeRateModel#getTimestamp() timestamp} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for timestamp
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExchangeRateModel withTimestamp(Timestamp value) {
    if (this.timestamp == value) return this;
    Timestamp newValue = requireNonNull(value, "timestamp");
    return validate(new ImmutableExchangeRateModel(this.base, this.target, newValue, this.buy, this.sell));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExchangeRateModel#getBuy() buy} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the value is absent the attribute is unset</em>.
   * @param value The value for buy
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExchangeRateModel withBuy(RateInfoModel value) {
    // Unlike base, target and timestamp, null is accepted here and leaves buy unset in the copy.
    if (this.buy == value) return this;
    return validate(new ImmutableExchangeRateModel(this.base, this.target, this.timestamp, value, this.sell));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExchangeRateModel#getSell() sell} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>If the value is absent the attribute is unset</em>.
   * @param value The value for sell
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExchangeRateModel withSell(RateInfoModel value) {
    if (this.sell == value) return this;
    return validate(new ImmutableExchangeRateModel(this.base, this.target, this.timestamp, this.buy, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableExchangeRateModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableExchangeRateModel
        && equalTo((ImmutableExchangeRateModel) another);
  }

  private boolean equalTo(ImmutableExchangeRateModel another) {
    // base, target and timestamp are compared directly because they are never null. buy and sell
    // go through the null-tolerant helper, so two null values count as equal.
    return base.equals(another.base)
        && target.equals(another.target)
        && timestamp.equals(another.timestamp)
        && equals(buy, another.buy)
        && equals(sell, another.sell);
  }

  /**
   * Computes a hash code from attributes: {@code base}, {@code target}, {@code timestamp}, {@code buy}, {@code sell}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + value in attribute order, so reordering the lines changes
    // every hash. A null buy or sell adds 0. The int arithmetic wraps silently on overflow.
    int h = 5381;
    h += (h << 5) + base.hashCode();
    h += (h << 5) + target.hashCode();
    h += (h << 5) + timestamp.hashCode();
    h += (h << 5) + hashCode(buy);
    h += (h << 5) + hashCode(sell);
    return h;
  }

  /**
   * Prints the immutable value {@code ExchangeRateModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ExchangeRateModel{"
        + "base=" + base
        + ", target=" + target
        + ", timestamp=" + timestamp
        + ", buy=" + buy
        + ", sell=" + sell
        + "}";
  }

  private static ImmutableExchangeRateModel validate(ImmutableExchangeRateModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link ExchangeRateModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ExchangeRateModel instance
   */
  public static ImmutableExchangeRateModel copyOf(ExchangeRateModel instance) {
    if (instance instanceof ImmutableExchangeRateModel) {
      return (ImmutableExchangeRateModel) instance;
    }
    return ImmutableExchangeRateModel.builder()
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
   * Creates a builder for {@link ImmutableExchangeRateModel ImmutableExchangeRateModel}.
   * @return A new ImmutableExchangeRateModel builder
   */
  public static ImmutableExchangeRateModel.Builder builder() {
    return new ImmutableExchangeRateModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableExchangeRateModel ImmutableExchangeRateModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * {@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit in initBits. Its setter clears that bit, and build()
     * requires every bit to be clear.
     */
    private static final long INIT_BIT_BASE = 0x1L;
    private static final long INIT_BIT_TARGET = 0x2L;
    private static final long INIT_BIT_TIMESTAMP = 0x4L;
    /**
     * 0x7 is the three bits above combined, so all three required attributes start out unset.
     */
    private long initBits = 0x7L;

    private CurrencyModel base;
    private CurrencyModel target;
    private Timestamp timestamp;
    private RateInfoModel buy;
    private RateInfoModel sell;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ExchangeRateModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ExchangeRateModel instance) {
      // Required values go through their setters, so a null base, target or timestamp on the
      // source throws NullPointerException. A null buy or sell on the source is skipped and leaves
      // any value already in the builder.
      requireNonNull(instance, "instance");
      base(instance.getBase());
      target(instance.getTarget());
      timestamp(instance.getTimestamp());
      RateInfoModel buyValue = instance.getBuy();
      if (buyValue != null) {
        buy(buyValue);
      }
      RateInfoModel sellValue = instance.getSell();
      if (sellValue != null) {
        sell(sellValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ExchangeRateModel#getBase() base} attribute.
     * @param base The value for base 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder base(CurrencyModel base) {
      this.base = requireNonNull(base, "base");
      initBits &= ~INIT_BIT_BASE;
      return this;
    }

    /**
     * Initializes the value for the {@link ExchangeRateModel#getTarget() target} attribute.
     * @param target The value for target 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder target(CurrencyModel target) {
      this.target = requireNonNull(target, "target");
      initBits &= ~INIT_BIT_TARGET;
      return this;
    }

    /**
     * Initializes the value for the {@link ExchangeRateModel#getTimestamp() timestamp} attribute.
     * @param timestamp The value for timestamp 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder timestamp(Timestamp timestamp) {
      this.timestamp = requireNonNull(timestamp, "timestamp");
      initBits &= ~INIT_BIT_TIMESTAMP;
      return this;
    }

    /**
     * Initializes the value for the {@link ExchangeRateModel#getBuy() buy} attribute.
     * @param buy The value for buy (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder buy(RateInfoModel buy) {
      this.buy = buy;
      return this;
    }

    /**
     * Initializes the value for the {@link ExchangeRateModel#getSell() sell} attribute.
     * @param sell The value for sell (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder sell(RateInfoModel sell) {
      this.sell = sell;
      return this;
    }

    /**
     * Builds a new {@link ImmutableExchangeRateModel ImmutableExchangeRateModel}.
     * @return An immutable instance of ExchangeRateModel
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableExchangeRateModel build() {
      // Any remaining bit means a required setter was never called. For example, after only
      // base(...) the message lists [target, timestamp].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableExchangeRateModel.validate(new ImmutableExchangeRateModel(base, target, timestamp, buy, sell));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      // Names are listed in a fixed order: base, target, timestamp.
      if ((initBits & INIT_BIT_BASE) != 0) attributes.add("base");
      if ((initBits & INIT_BIT_TARGET) != 0) attributes.add("target");
      if ((initBits & INIT_BIT_TIMESTAMP) != 0) attributes.add("timestamp");
      return "Cannot build ExchangeRateModel, some of required attributes are not set " + attributes;
    }
  }

  private static <T> T requireNonNull(T obj, String name) {
    if (obj == null) {
      throw new NullPointerException(name);
    }
    return obj;
  }

  /**
   * Null hashes to 0, so optional attributes can be hashed without a null check.
   */
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Null-safe equality: true when both are null or a.equals(b) holds.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
}

package com.garvovo.mobilebank.domainservices.data.model.timeline;

import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.OperationType;

import java.io.ObjectStreamException;

/**
 * Immutable TimeLineFilterModel value. Every attribute is optional and may be null. equals and
 * hashCode are null-safe, and two nulls count as equal.
 */
@SuppressWarnings("all")
public final class ImmutableTimeLineFilterModel extends TimeLineFilterModel {
  private final String contractId;
  private final OperationType operationType;
  private final String currency;
  private final OperationCategoryModel operationCategory;
  private final TimePeriodModel timePeriod;
  private final String query;

  /**
   * No null checks, since null is a valid value for every field.
   */
  private ImmutableTimeLineFilterModel(
      String contractId,
      OperationType operationType,
      String currency,
      OperationCategoryModel operationCategory,
      TimePeriodModel timePeriod,
      String query) {
    this.contractId = contractId;
    this.operationType = operationType;
    this.currency = currency;
    this.operationCategory = operationCategory;
    this.timePeriod = timePeriod;
    this.query = query;
  }

  /**
   * @return Контракт ID.
   */
  @Override
  public String getContractId() {
    return contractId;
  }

  /**
   * @return Тип операции.
   */
  @Override
  public OperationType getOperationType() {
    return operationType;
  }

  /**
   * @return Валюта операции.
   */
  @Override
  public String getCurrency() {
    return currency;
  }

  /**
   * @return Категория операции.
   */
  @Override
  public OperationCategoryModel getOperationCategory() {
    return operationCategory;
  }

  /**
   * @return Временной промежуток.
   */
  @Override
  public TimePeriodModel getTimePeriod() {
    return timePeriod;
  }

  /**
   * @return Поисковой запрос.
   */
  @Override
  public String getQuery() {
    return query;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TimeLineFilterModel#getContractId() contractId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for contractId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTimeLineFilterModel withContractId(String value) {
    // The two-argument equals is the static null-safe helper below, not Object.equals. It returns
    // this when both values are null or equal.
    if (equals(this.contractId, value)) return this;
    return validate(new ImmutableTimeLineFilterModel(
        value,
        this.operationType,
        this.currency,
        this.operationCategory,
        this.timePeriod,
        this.query));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TimeLineFilterModel#getOperationType() operationType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for operationType (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTimeLineFilterModel withOperationType(OperationType value) {
    // The reference check covers the same object, including both null. The equals check after it
    // catches an equal but distinct value.
    if (this.operationType == value) return this;
    OperationType newValue = value == null ? null : value;
    if (equals(this.operationType, newValue)) return this;
    return validate(new ImmutableTimeLineFilterModel(
        this.contractId,
        newValue,
        this.currency,
        this.operationCategory,
        this.timePeriod,
        this.query));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TimeLineFilterModel#getCurrency() currency} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for currency (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTimeLineFilterModel withCurrency(String value) {
    if (equals(this.currency, value)) return this;
    return validate(new ImmutableTimeLineFilterModel(
        this.contractId,
        this.operationType,
        value,
        this.operationCategory,
        this.timePeriod,
        this.query));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TimeLineFilterModel#getOperationCategory() operationCategory} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for operationCategory (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTimeLineFilterModel withOperationCategory(OperationCategoryModel value) {
    // Only reference equality is tested here. An equal but distinct category gives a new instance,
    // which still equals this one.
    if (this.operationCategory == value) return this;
    return validate(new ImmutableTimeLineFilterModel(
        this.contractId,
        this.operationType,
        this.currency,
        value,
        this.timePeriod,
        this.query));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TimeLineFilterModel#getTimePeriod() timePeriod} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for timePeriod (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTimeLineFilterModel withTimePeriod(TimePeriodModel value) {
    // Only reference equality is tested here, so an equal but distinct period still makes a new,
    // equal instance.
    if (this.timePeriod == value) return this;
    return validate(new ImmutableTimeLineFilterModel(
        this.contractId,
        this.operationType,
        this.currency,
        this.operationCategory,
        value,
        this.query));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TimeLineFilterModel#getQuery() query} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for query (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTimeLineFilterModel withQuery(String value) {
    if (equals(this.query, value)) return this;
    return validate(new ImmutableTimeLineFilterModel(
        this.contractId,
        this.operationType,
        this.currency,
        this.operationCategory,
        this.timePeriod,
        value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTimeLineFilterModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code other} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTimeLineFilterModel
        && equalTo((ImmutableTimeLineFilterModel) another);
  }

  /**
   * Every field may be null, so each goes through the static null-safe equals, and two nulls
   * match.
   */
  private boolean equalTo(ImmutableTimeLineFilterModel another) {
    return equals(contractId, another.contractId)
        && equals(operationType, another.operationType)
        && equals(currency, another.currency)
        && equals(operationCategory, another.operationCategory)
        && equals(timePeriod, another.timePeriod)
        && equals(query, another.query);
  }

  /**
   * Computes a hash code from attributes: {@code contractId}, {@code operationType}, {@code currency}, {@code operationCategory}, {@code timePeriod}, {@code query}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step is h = h * 33 + field hash and wraps on int overflow. A null field adds 0 but
    // still multiplies h by 33, so field order changes the result.
    int h = 5381;
    h += (h << 5) + hashCode(contractId);
    h += (h << 5) + hashCode(operationType);
    h += (h << 5) + hashCode(currency);
    h += (h << 5) + hashCode(operationCategory);
    h += (h << 5) + hashCode(timePeriod);
    h += (h << 5) + hashCode(query);
    return h;
  }

  /**
   * Prints the immutable value {@code TimeLineFilterModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TimeLineFilterModel{"
        + "contractId=" + contractId
        + ", operationType=" + operationType
        + ", currency=" + currency
        + ", operationCategory=" + operationCategory
        + ", timePeriod=" + timePeriod
        + ", query=" + query
        + "}";
  }

  private static ImmutableTimeLineFilterModel validate(ImmutableTimeLineFilterModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link TimeLineFilterModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TimeLineFilterModel instance
   */
  public static ImmutableTimeLineFilterModel copyOf(TimeLineFilterModel instance) {
    // An already-immutable instance is returned unchanged. Others are rebuilt, and since nothing
    // is required, this never throws IllegalStateException.
    if (instance instanceof ImmutableTimeLineFilterModel) {
      return (ImmutableTimeLineFilterModel) instance;
    }
    return ImmutableTimeLineFilterModel.builder()
        .from(instance)
        .build();
  }

  /** Validates instances restored by deserialization. */
  private Object readResolve() throws ObjectStreamException {
    // Deserialized instances skip the builder, so the same check() runs here. The returned object
    // replaces the deserialized one.
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableTimeLineFilterModel ImmutableTimeLineFilterModel}.
   * <pre>
   * ImmutableTimeLineFilterModel.builder()
   *    .contractId(String) // optional {@link TimeLineFilterModel#getContractId() contractId}
   *    .operationType(OperationType) // optional {@link TimeLineFilterModel#getOperationType() operationType}
   *    .currency(String) // optional {@link TimeLineFilterModel#getCurrency() currency}
   *    .operationCategory(OperationCategoryModel) // optional {@link TimeLineFilterModel#getOperationCategory() operationCategory}
   *    .timePeriod(TimePeriodModel) // optional {@link TimeLineFilterModel#getTimePeriod() timePeriod}
   *    .query(String) // optional {@link TimeLineFilterModel#getQuery() query}
   *    .build();
   * </pre>
   * @return A new ImmutableTimeLineFilterModel builder
   */
  public static ImmutableTimeLineFilterModel.Builder builder() {
    return new ImmutableTimeLineFilterModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTimeLineFilterModel ImmutableTimeLineFilterModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {

    /**
     * No required attributes and no set-tracking bits. Every field starts null, so build() works
     * on a fresh builder and gives an all-null filter.
     */
    private String contractId;
    private OperationType operationType;
    private String currency;
    private OperationCategoryModel operationCategory;
    private TimePeriodModel timePeriod;
    private String query;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TimeLineFilterModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(TimeLineFilterModel instance) {
      // Null values from the instance are skipped, so they never clear a value already in the
      // builder. To clear one, call its setter with null.
      requireNonNull(instance, "instance");
      String contractIdValue = instance.getContractId();
      if (contractIdValue != null) {
        contractId(contractIdValue);
      }
      OperationType operationTypeValue = instance.getOperationType();
      if (operationTypeValue != null) {
        operationType(operationTypeValue);
      }
      String currencyValue = instance.getCurrency();
      if (currencyValue != null) {
        currency(currencyValue);
      }
      OperationCategoryModel operationCategoryValue = instance.getOperationCategory();
      if (operationCategoryValue != null) {
        operationCategory(operationCategoryValue);
      }
      TimePeriodModel timePeriodValue = instance.getTimePeriod();
      if (timePeriodValue != null) {
        timePeriod(timePeriodValue);
      }
      String queryValue = instance.getQuery();
      if (queryValue != null) {
        query(queryValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link TimeLineFilterModel#getContractId() contractId} attribute.
     * @param contractId The value for contractId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder contractId(String contractId) {
      // Accepts null and overwrites any earlier value, including one copied by from.
      this.contractId = contractId;
      return this;
    }

    /**
     * Initializes the value for the {@link TimeLineFilterModel#getOperationType() operationType} attribute.
     * @param operationType The value for operationType (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder operationType(OperationType operationType) {
      this.operationType = operationType;
      return this;
    }

    /**
     * Initializes the value for the {@link TimeLineFilterModel#getCurrency() currency} attribute.
     * @param currency The value for currency (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder currency(String currency) {
      this.currency = currency;
      return this;
    }

    /**
     * Initializes the value for the {@link TimeLineFilterModel#getOperationCategory() operationCategory} attribute.
     * @param operationCategory The value for operationCategory (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder operationCategory(OperationCategoryModel operationCategory) {
      this.operationCategory = operationCategory;
      return this;
    }

    /**
     * Initializes the value for the {@link TimeLineFilterModel#getTimePeriod() timePeriod} attribute.
     * @param timePeriod The value for timePeriod (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder timePeriod(TimePeriodModel timePeriod) {
      this.timePeriod = timePeriod;
      return this;
    }

    /**
     * Initializes the value for the {@link TimeLineFilterModel#getQuery() query} attribute.
     * @param query The value for query (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder query(String query) {
      this.query = query;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTimeLineFilterModel ImmutableTimeLineFilterModel}.
     * @return An immutable instance of TimeLineFilterModel
     */
    public ImmutableTimeLineFilterModel build() {
      // Never throws IllegalStateException, because nothing is required. The result still goes
      // through check().
      return ImmutableTimeLineFilterModel.validate(new ImmutableTimeLineFilterModel(
          contractId,
          operationType,
          currency,
          operationCategory,
          timePeriod,
          query));
    }
  }

  /**
   * Only used here to reject a null instance in Builder.from.
   */
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  /** Computes a hash code for {@code obj} by invoking {@code obj.hashCode()} if non-null, otherwise returns 0. */
  private static int hashCode(Object obj) {
    // null hashes to 0, so a missing value still adds to the hash without throwing.
    return obj != null ? obj.hashCode() : 0;
  }

  /** Returns {@code true} if the arguments are equal, {@code false} otherwise. */
  private static boolean equals(Object v1, Object v2) {
    // The reference test covers both being null. Otherwise v1.equals(v2) decides, so null against
    // non-null is false.
    return v1 == v2 || (v1 != null && v1.equals(v2));
  }
}

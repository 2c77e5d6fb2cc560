package com.garvovo.mobilebank.domainservices.data.model.timeline;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Immutable implementation of {@link TimePeriodModel}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableTimePeriodModel.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableTimePeriodModel extends TimePeriodModel {
  private final TimePeriodType periodType;
  private final Date startDate;
  private final Date endDate;

  // Performs no null check and does not run check(); every caller passes values that are already
  // non-null and wraps the result in validate().
  private ImmutableTimePeriodModel(
      TimePeriodType periodType,
      Date startDate,
      Date endDate) {
    this.periodType = periodType;
    this.startDate = startDate;
    this.endDate = endDate;
  }

  /**
   * @return The value of the {@code periodType} attribute
   */
  @Override
  public TimePeriodType getPeriodType() {
    return periodType;
  }

  /**
   * @return The value of the {@code startDate} attribute
   */
  @Override
  public Date getStartDate() {
    return startDate;
  }

  /**
   * @return The value of the {@code endDate} attribute
   */
  @Override
  public Date getEndDate() {
    return endDate;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TimePeriodModel#getPeriodType() periodType} attribute.
   * A reference check and then a value equality check are used to return {@code this} for the same value.
   * @param value A new value for periodType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTimePeriodModel withPeriodType(TimePeriodType value) {
    // The reference check comes first, so passing the current value returns this before the null
    // check runs; any other null is rejected with "periodType".
    if (this.periodType == value) return this;
    TimePeriodType newValue = requireNonNull(value, "periodType");
    if (this.periodType.equals(newValue)) return this;
    return validate(new ImmutableTimePeriodModel(newValue, this.startDate, this.endDate));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TimePeriodModel#getStartDate() startDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTimePeriodModel withStartDate(Date value) {
    // Dates are compared only by reference, so an equal but distinct Date still produces a new
    // instance.
    if (this.startDate == value) return this;
    Date newValue = requireNonNull(value, "startDate");
    return validate(new ImmutableTimePeriodModel(this.periodType, newValue, this.endDate));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TimePeriodModel#getEndDate() endDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for endDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTimePeriodModel withEndDate(Date value) {
    if (this.endDate == value) return this;
    Date newValue = requireNonNull(value, "endDate");
    return validate(new ImmutableTimePeriodModel(this.periodType, this.startDate, newValue));
  }

  /**
   * This instance is equal to other instances of {@code ImmutableTimePeriodModel} with equal attribute values.
   * @return {@code true} if this and other are equal
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTimePeriodModel
        && equalTo((ImmutableTimePeriodModel) another);
  }

  // Relies on all three fields being non-null, which the builder and the with-methods enforce
  // before construction.
  private boolean equalTo(ImmutableTimePeriodModel another) {
    if (!this.periodType.equals(another.periodType)) return false;
    if (!this.startDate.equals(another.startDate)) return false;
    if (!this.endDate.equals(another.endDate)) return false;
    return true;
  }

  /**
   * Computes a hash code from attributes: {@code periodType}, {@code startDate}, {@code endDate}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33 * h + fieldHash. The first step gives 5381 * 33 = 177573 plus the
    // periodType hash. Overflow wraps silently, and the field order changes the result.
    int h = 5381;
    h += (h << 5) + this.periodType.hashCode();
    h += (h << 5) + this.startDate.hashCode();
    h += (h << 5) + this.endDate.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TimePeriodModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TimePeriodModel"
        + "{" + "periodType=" + periodType
        + ", " + "startDate=" + startDate
        + ", " + "endDate=" + endDate
        + "}";
  }

  // Every instance passes through here before it is handed out, so an exception from check() stops
  // creation.
  private static ImmutableTimePeriodModel validate(ImmutableTimePeriodModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link TimePeriodModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TimePeriodModel instance
   */
  public static ImmutableTimePeriodModel copyOf(TimePeriodModel instance) {
    // An existing immutable instance is returned uncopied. A null argument fails the instanceof
    // test and then throws NullPointerException("instance") in from().
    if (instance instanceof ImmutableTimePeriodModel) {
      return (ImmutableTimePeriodModel) instance;
    }
    return ImmutableTimePeriodModel.builder()
        .from(instance)
        .build();
  }

  // Java deserialization bypasses the constructor and the builder, so check() is re-run on the
  // restored object here.
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableTimePeriodModel ImmutableTimePeriodModel}.
   * <pre>
   * ImmutableTimePeriodModel.builder()
   *    .periodType(TimePeriodType) // required {@link TimePeriodModel#getPeriodType() periodType}
   *    .startDate(Date) // required {@link TimePeriodModel#getStartDate() startDate}
   *    .endDate(Date) // required {@link TimePeriodModel#getEndDate() endDate}
   *    .build();
   * </pre>
   * @return A new ImmutableTimePeriodModel builder
   */
  public static ImmutableTimePeriodModel.Builder builder() {
    return new ImmutableTimePeriodModel.Builder();
  }

  // The attribute name is the exception message, so a failure names the field that was null.
  private static <T> T requireNonNull(T obj, String paramName) {
      if (obj == null) {
          throw new NullPointerException(paramName);
      }
      return obj;
  }

  /**
   * Builds instances of type {@link ImmutableTimePeriodModel ImmutableTimePeriodModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each bit marks a required attribute that is not yet set. 0x7 means all three are still
     * missing.
     */
    private static final long INIT_BIT_PERIOD_TYPE = 0x1L;
    private static final long INIT_BIT_START_DATE = 0x2L;
    private static final long INIT_BIT_END_DATE = 0x4L;
    private long initBits = 0x7L;

    private TimePeriodType periodType;
    private Date startDate;
    private Date endDate;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TimePeriodModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(TimePeriodModel instance) {
      // A null getter result throws in the matching setter, leaving the attributes copied before
      // it already set.
      requireNonNull(instance, "instance");
      periodType(instance.getPeriodType());
      startDate(instance.getStartDate());
      endDate(instance.getEndDate());
      return this;
    }

    /**
     * Initializes the value for the {@link TimePeriodModel#getPeriodType() periodType} attribute.
     * @param periodType The value for periodType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder periodType(TimePeriodType periodType) {
      this.periodType = requireNonNull(periodType, "periodType");
      // Clearing the bit again is harmless, so a repeated call only replaces the stored value.
      initBits &= ~INIT_BIT_PERIOD_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link TimePeriodModel#getStartDate() startDate} attribute.
     * @param startDate The value for startDate 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder startDate(Date startDate) {
      this.startDate = requireNonNull(startDate, "startDate");
      initBits &= ~INIT_BIT_START_DATE;
      return this;
    }

    /**
     * Initializes the value for the {@link TimePeriodModel#getEndDate() endDate} attribute.
     * @param endDate The value for endDate 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder endDate(Date endDate) {
      this.endDate = requireNonNull(endDate, "endDate");
      initBits &= ~INIT_BIT_END_DATE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTimePeriodModel ImmutableTimePeriodModel}.
     * @return An immutable instance of TimePeriodModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTimePeriodModel build() {
      // Any bit still set means a required attribute was never given. For example, 0x5 reports
      // periodType and endDate.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableTimePeriodModel.validate(new ImmutableTimePeriodModel(periodType, startDate, endDate));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_PERIOD_TYPE) != 0) attributes.add("periodType");
      if ((initBits & INIT_BIT_START_DATE) != 0) attributes.add("startDate");
      if ((initBits & INIT_BIT_END_DATE) != 0) attributes.add("endDate");
      // Missing names are listed in fixed attribute order, for example "[periodType, endDate]".
      return "Cannot build TimePeriodModel, some of required attributes are not set " + attributes;
    }
  }
}

package com.garvovo.mobilebank.domainservices.data.model.operation;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Value form of OperationCategoryModel. id and name are never null on any instance built here,
 * while color and deletedDate may be null.
 */
public final class ImmutableOperationCategoryModel extends OperationCategoryModel {
  private final String id;
  private final String name;
  private final String color;
  private final Date deletedDate;
  private final boolean readOnly;

  /**
   * readOnly takes the builder value only if readOnly() was called on the builder. Otherwise it
   * takes the inherited default, which is false in OperationCategoryModel.
   */
  private ImmutableOperationCategoryModel(Builder builder) {
    this.id = builder.id;
    this.name = builder.name;
    this.color = builder.color;
    this.deletedDate = builder.deletedDate;
    if (builder.readOnlyIsSet()) {
      this.readOnly = builder.readOnly;
    } else {
      this.readOnly = super.getReadOnly();
    }
  }

  /**
   * Copy path for the with* methods. Arguments are stored as given, so each caller checks its own
   * non-null fields before calling.
   */
  private ImmutableOperationCategoryModel(
      String id,
      String name,
      String color,
      Date deletedDate,
      boolean readOnly) {
    this.id = id;
    this.name = name;
    this.color = color;
    this.deletedDate = deletedDate;
    this.readOnly = readOnly;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getId() {
    return id;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getColor() {
    return color;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Date getDeletedDate() {
    return deletedDate;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean getReadOnly() {
    return readOnly;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OperationCategoryModel#getId() id} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableOperationCategoryModel withId(String value) {
    // Null is rejected before the comparison. An equal id returns this, so repeating the same
    // value allocates nothing.
    String newValue = requireNonNull(value, "id");
    if (this.id.equals(newValue)) return this;
    return validate(new ImmutableOperationCategoryModel(newValue, this.name, this.color, this.deletedDate, this.readOnly));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OperationCategoryModel#getName() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableOperationCategoryModel withName(String value) {
    String newValue = requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return validate(new ImmutableOperationCategoryModel(this.id, newValue, this.color, this.deletedDate, this.readOnly));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OperationCategoryModel#getColor() color} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for color
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableOperationCategoryModel withColor(String value) {
    // color may be null, so the null-tolerant static helper is used instead of this.color.equals.
    if (equals(this.color, value)) return this;
    return validate(new ImmutableOperationCategoryModel(this.id, this.name, value, this.deletedDate, this.readOnly));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OperationCategoryModel#getDeletedDate() deletedDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for deletedDate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableOperationCategoryModel withDeletedDate(Date value) {
    // Reference comparison only: a distinct Date holding the same time still produces a new copy.
    if (this.deletedDate == value) return this;
    return validate(new ImmutableOperationCategoryModel(this.id, this.name, this.color, value, this.readOnly));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OperationCategoryModel#getReadOnly() readOnly} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for readOnly
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableOperationCategoryModel withReadOnly(boolean value) {
    if (this.readOnly == value) return this;
    return validate(new ImmutableOperationCategoryModel(this.id, this.name, this.color, this.deletedDate, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableOperationCategoryModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableOperationCategoryModel
        && equalTo((ImmutableOperationCategoryModel) another);
  }

  /**
   * color and deletedDate may be null and go through the helper. id and name are never null, so
   * they are compared directly.
   */
  private boolean equalTo(ImmutableOperationCategoryModel another) {
    return id.equals(another.id)
        && name.equals(another.name)
        && equals(color, another.color)
        && equals(deletedDate, another.deletedDate)
        && readOnly == another.readOnly;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code name}, {@code color}, {@code deletedDate}, {@code readOnly}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + fieldHash, with int overflow wrapping. For example, the
    // first step gives 5381 * 33 + id.hashCode() = 177573 + id.hashCode(). readOnly adds 1231 for
    // true and 1237 for false.
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + name.hashCode();
    h += (h << 5) + hashCode(color);
    h += (h << 5) + hashCode(deletedDate);
    h += (h << 5) + (readOnly ? 1231 : 1237);
    return h;
  }

  /**
   * Prints the immutable value {@code OperationCategoryModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "OperationCategoryModel{"
        + "id=" + id
        + ", name=" + name
        + ", color=" + color
        + ", deletedDate=" + deletedDate
        + ", readOnly=" + readOnly
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link OperationCategoryModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable OperationCategoryModel instance
   */
  public static ImmutableOperationCategoryModel copyOf(OperationCategoryModel instance) {
    // Other subclasses are rebuilt through the builder, which throws NullPointerException if getId
    // or getName returns null.
    if (instance instanceof ImmutableOperationCategoryModel) {
      return (ImmutableOperationCategoryModel) instance;
    }
    return ImmutableOperationCategoryModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Deserialized instances pass through the same validate step as built ones, so check() runs on
   * them too.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableOperationCategoryModel ImmutableOperationCategoryModel}.
   * <pre>
   * ImmutableOperationCategoryModel.builder()
   *    .id(String) // required {@link OperationCategoryModel#getId() id}
   *    .name(String) // required {@link OperationCategoryModel#getName() name}
   *    .color(String | null) // nullable {@link OperationCategoryModel#getColor() color}
   *    .deletedDate(java.util.Date | null) // nullable {@link OperationCategoryModel#getDeletedDate() deletedDate}
   *    .readOnly(boolean) // optional {@link OperationCategoryModel#getReadOnly() readOnly}
   *    .build();
   * </pre>
   * @return A new ImmutableOperationCategoryModel builder
   */
  public static ImmutableOperationCategoryModel.Builder builder() {
    return new ImmutableOperationCategoryModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableOperationCategoryModel ImmutableOperationCategoryModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * initBits holds the required attributes still missing: 0x1 for id and 0x2 for name, both set
     * at the start. optBits records an explicit readOnly, because its false default cannot be told
     * apart from an explicit false.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long OPT_BIT_READ_ONLY = 0x1L;
    private long initBits = 0x3L;
    private long optBits;

    private String id;
    private String name;
    private String color;
    private Date deletedDate;
    private boolean readOnly;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code OperationCategoryModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(OperationCategoryModel instance) {
      // A null color or deletedDate is skipped, so it never overwrites a value already on this
      // builder. readOnly is always copied, which marks it as set.
      requireNonNull(instance, "instance");
      id(instance.getId());
      name(instance.getName());
      String colorValue = instance.getColor();
      if (colorValue != null) {
        color(colorValue);
      }
      Date deletedDateValue = instance.getDeletedDate();
      if (deletedDateValue != null) {
        deletedDate(deletedDateValue);
      }
      readOnly(instance.getReadOnly());
      return this;
    }

    /**
     * Initializes the value for the {@link OperationCategoryModel#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(String id) {
      this.id = requireNonNull(id, "id");
      // Clearing the bit records that id was supplied. build() fails while any bit remains.
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link OperationCategoryModel#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder name(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link OperationCategoryModel#getColor() color} attribute.
     * @param color The value for color (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder color(String color) {
      this.color = color;
      return this;
    }

    /**
     * Initializes the value for the {@link OperationCategoryModel#getDeletedDate() deletedDate} attribute.
     * @param deletedDate The value for deletedDate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder deletedDate(Date deletedDate) {
      this.deletedDate = deletedDate;
      return this;
    }

    /**
     * Initializes the value for the {@link OperationCategoryModel#getReadOnly() readOnly} attribute.
     * @param readOnly The value for readOnly 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder readOnly(boolean readOnly) {
      this.readOnly = readOnly;
      optBits |= OPT_BIT_READ_ONLY;
      return this;
    }

    /**
     * Builds a new {@link ImmutableOperationCategoryModel ImmutableOperationCategoryModel}.
     * @return An immutable instance of OperationCategoryModel
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableOperationCategoryModel build() {
      // Example: with only name set, initBits is 0x1 and the message ends with [id].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableOperationCategoryModel.validate(new ImmutableOperationCategoryModel(this));
    }

    private boolean readOnlyIsSet() {
      return (optBits & OPT_BIT_READ_ONLY) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Missing names are listed in a fixed order: id, then name.
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      return "Cannot build OperationCategoryModel, some of required attributes are not set " + attributes;
    }
  }

  private static <T> T requireNonNull(T obj, String key) {
    if (obj == null) throw new NullPointerException(key);
    return obj;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Every construction path ends here, so check() runs on each new instance before it is returned.
   */
  private static ImmutableOperationCategoryModel validate(ImmutableOperationCategoryModel instance) {
    instance.check();
    return instance;
  }
}

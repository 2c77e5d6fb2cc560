package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Value class for a currency category. id, name, description and type are required and never null
 * once built; parentId, startAmount and endAmount may be null. Every instance leaves the builder
 * or a with* method only after check() has run on it.
 */
@SuppressWarnings({"all"})
public final class ImmutableCurrencyCategoryModel extends CurrencyCategoryModel {
  private final String id;
  private final String parentId;
  private final String name;
  private final String description;
  private final CurrencyCategoryType type;
  private final Integer startAmount;
  private final Integer endAmount;

  // Stores the arguments as given, with no null checks. Builder.build and the with* methods have
  // already enforced the required attributes before calling it.
  private ImmutableCurrencyCategoryModel(
      String id,
      String parentId,
      String name,
      String description,
      CurrencyCategoryType type,
      Integer startAmount,
      Integer endAmount) {
    this.id = id;
    this.parentId = parentId;
    this.name = name;
    this.description = description;
    this.type = type;
    this.startAmount = startAmount;
    this.endAmount = endAmount;
  }

  @Override
  public String getId() {
    return id;
  }

  /**
   * @return The value of the {@code parentId} attribute
   */
  @Override
  public String getParentId() {
    return parentId;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public CurrencyCategoryType getType() {
    return type;
  }

  /**
   * @return The value of the {@code startAmount} attribute
   */
  @Override
  public Integer getStartAmount() {
    return startAmount;
  }

  /**
   * @return The value of the {@code endAmount} attribute
   */
  @Override
  public Integer getEndAmount() {
    return endAmount;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CurrencyCategoryModel#getId() id} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCurrencyCategoryModel withId(String value) {
    // A null id throws NullPointerException with message "id" before the comparison, so equals
    // below never sees null.
    String newValue = requireNonNull(value, "id");
    // Returning this for an equal value keeps identity, so x.withId(x.getId()) == x.
    if (this.id.equals(newValue)) return this;
    return validate(new ImmutableCurrencyCategoryModel(newValue, this.parentId, this.name, this.description, this.type, this.startAmount, this.endAmount));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CurrencyCategoryModel#getParentId() parentId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for parentId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCurrencyCategoryModel withParentId(String value) {
    // parentId is nullable, so the null-safe helper is used; withParentId(null) on an instance
    // whose parentId is null returns this.
    if (equals(this.parentId, value)) return this;
    return validate(new ImmutableCurrencyCategoryModel(this.id, value, this.name, this.description, this.type, this.startAmount, this.endAmount));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CurrencyCategoryModel#getName() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCurrencyCategoryModel withName(String value) {
    String newValue = requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return validate(new ImmutableCurrencyCategoryModel(this.id, this.parentId, newValue, this.description, this.type, this.startAmount, this.endAmount));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CurrencyCategoryModel#getDescription() description} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCurrencyCategoryModel withDescription(String value) {
    String newValue = requireNonNull(value, "description");
    if (this.description.equals(newValue)) return this;
    return validate(new ImmutableCurrencyCategoryModel(this.id, this.parentId, this.name, newValue, this.type, this.startAmount, this.endAmount));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CurrencyCategoryModel#getType() type} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCurrencyCategoryModel withType(CurrencyCategoryType value) {
    // The identity test runs before requireNonNull, so the current type returns this at once. A
    // null type still throws NullPointerException with message "type".
    if (this.type == value) return this;
    CurrencyCategoryType newValue = requireNonNull(value, "type");
    if (this.type.equals(newValue)) return this;
    return validate(new ImmutableCurrencyCategoryModel(this.id, this.parentId, this.name, this.description, newValue, this.startAmount, this.endAmount));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CurrencyCategoryModel#getStartAmount() startAmount} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startAmount (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCurrencyCategoryModel withStartAmount(Integer value) {
    // Passing null clears startAmount; the new instance still goes through check().
    if (equals(this.startAmount, value)) return this;
    return validate(new ImmutableCurrencyCategoryModel(this.id, this.parentId, this.name, this.description, this.type, value, this.endAmount));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CurrencyCategoryModel#getEndAmount() endAmount} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for endAmount (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCurrencyCategoryModel withEndAmount(Integer value) {
    if (equals(this.endAmount, value)) return this;
    return validate(new ImmutableCurrencyCategoryModel(this.id, this.parentId, this.name, this.description, this.type, this.startAmount, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCurrencyCategoryModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Only another ImmutableCurrencyCategoryModel can be equal. A different CurrencyCategoryModel
    // subclass with the same values compares false.
    if (this == another) return true;
    return another instanceof ImmutableCurrencyCategoryModel
        && equalTo((ImmutableCurrencyCategoryModel) another);
  }

  // Required attributes use plain equals because they cannot be null; the nullable ones go through
  // the null-safe helper.
  private boolean equalTo(ImmutableCurrencyCategoryModel another) {
    return id.equals(another.id)
        && equals(parentId, another.parentId)
        && name.equals(another.name)
        && description.equals(another.description)
        && type.equals(another.type)
        && equals(startAmount, another.startAmount)
        && equals(endAmount, another.endAmount);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code parentId}, {@code name}, {@code description}, {@code type}, {@code startAmount}, {@code endAmount}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step is h = h * 33 + fieldHash, since (h << 5) + h equals 33 * h. After id, h is 5381 *
    // 33 + id.hashCode() = 177573 + id.hashCode(); int overflow simply wraps. A null nullable
    // field adds 0, which fits equalTo treating two nulls as equal.
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + hashCode(parentId);
    h += (h << 5) + name.hashCode();
    h += (h << 5) + description.hashCode();
    h += (h << 5) + type.hashCode();
    h += (h << 5) + hashCode(startAmount);
    h += (h << 5) + hashCode(endAmount);
    return h;
  }

  /**
   * Prints the immutable value {@code CurrencyCategoryModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Null nullable attributes print as "null".
    return "CurrencyCategoryModel{"
        + "id=" + id
        + ", parentId=" + parentId
        + ", name=" + name
        + ", description=" + description
        + ", type=" + type
        + ", startAmount=" + startAmount
        + ", endAmount=" + endAmount
        + "}";
  }

  // Single point every new or deserialized instance passes through, so no construction path skips
  // check().
  private static ImmutableCurrencyCategoryModel validate(ImmutableCurrencyCategoryModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link CurrencyCategoryModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CurrencyCategoryModel instance
   */
  public static ImmutableCurrencyCategoryModel copyOf(CurrencyCategoryModel instance) {
    // An instance that is already immutable is returned as the same reference, not copied.
    if (instance instanceof ImmutableCurrencyCategoryModel) {
      return (ImmutableCurrencyCategoryModel) instance;
    }
    return ImmutableCurrencyCategoryModel.builder()
        .from(instance)
        .build();
  }

  // Deserialization bypasses the constructor and builder, so the restored object is also run
  // through check() before use.
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableCurrencyCategoryModel ImmutableCurrencyCategoryModel}.
   * <pre>
   * ImmutableCurrencyCategoryModel.builder()
   *    .id(String) // required {@link CurrencyCategoryModel#getId() id}
   *    .parentId(String | null) // nullable {@link CurrencyCategoryModel#getParentId() parentId}
   *    .name(String) // required {@link CurrencyCategoryModel#getName() name}
   *    .description(String) // required {@link CurrencyCategoryModel#getDescription() description}
   *    .type(com.garvovo.mobilebank.domainservices.data.model.currencyrates.CurrencyCategoryType) // required {@link CurrencyCategoryModel#getType() type}
   *    .startAmount(Integer | null) // nullable {@link CurrencyCategoryModel#getStartAmount() startAmount}
   *    .endAmount(Integer | null) // nullable {@link CurrencyCategoryModel#getEndAmount() endAmount}
   *    .build();
   * </pre>
   * @return A new ImmutableCurrencyCategoryModel builder
   */
  public static ImmutableCurrencyCategoryModel.Builder builder() {
    return new ImmutableCurrencyCategoryModel.Builder();
  }

  // The NullPointerException message is the attribute name, so the error names the failing field.
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) throw new NullPointerException(message);
    return object;
  }

  // Null-safe hash code of a nullable attribute
  private static int hashCode(Object object) {
    return object != null ? object.hashCode() : 0;
  }

  // Null-safe equality of two nullable attributes
  private static boolean equals(Object first, Object second) {
    return first == second || first != null && first.equals(second);
  }

  /**
   * Builds instances of type {@link ImmutableCurrencyCategoryModel ImmutableCurrencyCategoryModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts with all four set (0xf) and each
     * required setter clears its bit. After only id() and type(), initBits is 0x6 and build()
     * reports [name, description].
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_DESCRIPTION = 0x4L;
    private static final long INIT_BIT_TYPE = 0x8L;
    private long initBits = 0xfL;

    private String id;
    private String parentId;
    private String name;
    private String description;
    private CurrencyCategoryType type;
    private Integer startAmount;
    private Integer endAmount;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CurrencyCategoryModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCurrencyCategoryModel.Builder from(CurrencyCategoryModel instance) {
      // Required getters are passed straight to their setters, so a null id, name, description or
      // type from the source throws NullPointerException.
      requireNonNull(instance, "instance");
      id(instance.getId());
      String parentIdValue = instance.getParentId();
      // Null optional values are skipped, not copied, so values already set on this builder are
      // kept. from() cannot clear parentId, startAmount or endAmount.
      if (parentIdValue != null) {
        parentId(parentIdValue);
      }
      name(instance.getName());
      description(instance.getDescription());
      type(instance.getType());
      Integer startAmountValue = instance.getStartAmount();
      if (startAmountValue != null) {
        startAmount(startAmountValue);
      }
      Integer endAmountValue = instance.getEndAmount();
      if (endAmountValue != null) {
        endAmount(endAmountValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link CurrencyCategoryModel#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCurrencyCategoryModel.Builder id(String id) {
      this.id = requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link CurrencyCategoryModel#getParentId() parentId} attribute.
     * @param parentId The value for parentId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @SuppressWarnings("ParameterNotNullable")
    public final ImmutableCurrencyCategoryModel.Builder parentId(String parentId) {
      // Nullable attributes have no init bit; leaving them unset yields null.
      this.parentId = parentId;
      return this;
    }

    /**
     * Initializes the value for the {@link CurrencyCategoryModel#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCurrencyCategoryModel.Builder name(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link CurrencyCategoryModel#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCurrencyCategoryModel.Builder description(String description) {
      this.description = requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link CurrencyCategoryModel#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCurrencyCategoryModel.Builder type(CurrencyCategoryType type) {
      this.type = requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link CurrencyCategoryModel#getStartAmount() startAmount} attribute.
     * @param startAmount The value for startAmount (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @SuppressWarnings("ParameterNotNullable")
    public final ImmutableCurrencyCategoryModel.Builder startAmount(Integer startAmount) {
      this.startAmount = startAmount;
      return this;
    }

    /**
     * Initializes the value for the {@link CurrencyCategoryModel#getEndAmount() endAmount} attribute.
     * @param endAmount The value for endAmount (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @SuppressWarnings("ParameterNotNullable")
    public final ImmutableCurrencyCategoryModel.Builder endAmount(Integer endAmount) {
      this.endAmount = endAmount;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCurrencyCategoryModel ImmutableCurrencyCategoryModel}.
     * @return An immutable instance of CurrencyCategoryModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCurrencyCategoryModel build() {
      // Any bit still set means a required setter was never called. The message lists every
      // missing attribute, not only the first.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // Builder fields are passed by reference. Reassigning them later does not change this
      // instance.
      return ImmutableCurrencyCategoryModel.validate(new ImmutableCurrencyCategoryModel(id, parentId, name, description, type, startAmount, endAmount));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_DESCRIPTION) != 0) attributes.add("description");
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      return "Cannot build CurrencyCategoryModel, some of required attributes are not set " + attributes;
    }
  }
}

package com.garvovo.mobilebank.domainservices.data.model.timeline;

import java.io.ObjectStreamException;

/**
 * Immutable MiniContractModel value. id, type and displayName are all required; the builder and
 * with-methods keep them non-null.
 */
@SuppressWarnings("all")
public final class ImmutableMiniContractModel extends MiniContractModel {
  private final String id;
  private final ContractType type;
  private final String displayName;

  /**
   * Stores values as given with no null checks. The builder and with-methods check for null before
   * calling this.
   */
  private ImmutableMiniContractModel(String id, ContractType type, String displayName) {
    this.id = id;
    this.type = type;
    this.displayName = displayName;
  }

  /**
   * @return Id контракта.
   */
  @Override
  public String getId() {
    return id;
  }

  /**
   * @return Тип контракта.
   */
  @Override
  public ContractType getType() {
    return type;
  }

  /**
   * @return Наименование счета.
   */
  @Override
  public String getDisplayName() {
    return displayName;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MiniContractModel#getId() id} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMiniContractModel withId(String value) {
    // The null check comes before equals, so a null id throws instead of comparing unequal and
    // producing a copy holding null.
    String newValue = requireNonNull(value, "id");
    if (this.id.equals(newValue)) return this;
    return validate(new ImmutableMiniContractModel(newValue, this.type, this.displayName));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MiniContractModel#getType() type} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMiniContractModel withType(ContractType value) {
    // The identity check runs before the null check, so passing the current type returns this at
    // once. A null value otherwise throws NullPointerException("type").
    if (this.type == value) return this;
    ContractType newValue = requireNonNull(value, "type");
    if (this.type.equals(newValue)) return this;
    return validate(new ImmutableMiniContractModel(this.id, newValue, this.displayName));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MiniContractModel#getDisplayName() displayName} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for displayName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMiniContractModel withDisplayName(String value) {
    String newValue = requireNonNull(value, "displayName");
    if (this.displayName.equals(newValue)) return this;
    return validate(new ImmutableMiniContractModel(this.id, this.type, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMiniContractModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code other} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMiniContractModel
        && equalTo((ImmutableMiniContractModel) another);
  }

  /**
   * No null guards here. This relies on every field being non-null, which the builder and
   * with-methods ensure.
   */
  private boolean equalTo(ImmutableMiniContractModel another) {
    return id.equals(another.id)
        && type.equals(another.type)
        && displayName.equals(another.displayName);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code type}, {@code displayName}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step is h = h * 33 + field hash and wraps on int overflow. Starting at 5381, the first
    // step gives 177573 plus id.hashCode().
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + type.hashCode();
    h += (h << 5) + displayName.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MiniContractModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MiniContractModel{"
        + "id=" + id
        + ", type=" + type
        + ", displayName=" + displayName
        + "}";
  }

  private static ImmutableMiniContractModel validate(ImmutableMiniContractModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link MiniContractModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MiniContractModel instance
   */
  public static ImmutableMiniContractModel copyOf(MiniContractModel instance) {
    // An already-immutable instance is returned as is. Others are rebuilt, so a null getter result
    // throws NullPointerException naming that attribute.
    if (instance instanceof ImmutableMiniContractModel) {
      return (ImmutableMiniContractModel) instance;
    }
    return ImmutableMiniContractModel.builder()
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
   * Creates a builder for {@link ImmutableMiniContractModel ImmutableMiniContractModel}.
   * <pre>
   * ImmutableMiniContractModel.builder()
   *    .id(String) // required {@link MiniContractModel#getId() id}
   *    .type(ContractType) // required {@link MiniContractModel#getType() type}
   *    .displayName(String) // required {@link MiniContractModel#getDisplayName() displayName}
   *    .build();
   * </pre>
   * @return A new ImmutableMiniContractModel builder
   */
  public static ImmutableMiniContractModel.Builder builder() {
    return new ImmutableMiniContractModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMiniContractModel ImmutableMiniContractModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each bit marks a required attribute not yet set, and 0x7 means all three are unset. Every
     * setter clears its own bit, and build() accepts only 0.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_TYPE = 0x2L;
    private static final long INIT_BIT_DISPLAY_NAME = 0x4L;
    private long initBits = 0x7L;

    private String id;
    private ContractType type;
    private String displayName;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MiniContractModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(MiniContractModel instance) {
      requireNonNull(instance, "instance");
      id(instance.getId());
      type(instance.getType());
      displayName(instance.getDisplayName());
      return this;
    }

    /**
     * Initializes the value for the {@link MiniContractModel#getId() id} attribute.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(String id) {
      this.id = requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link MiniContractModel#getType() type} attribute.
     * @param type The value for type
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder type(ContractType type) {
      this.type = requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link MiniContractModel#getDisplayName() displayName} attribute.
     * @param displayName The value for displayName
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder displayName(String displayName) {
      this.displayName = requireNonNull(displayName, "displayName");
      initBits &= ~INIT_BIT_DISPLAY_NAME;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMiniContractModel ImmutableMiniContractModel}.
     * @return An immutable instance of MiniContractModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMiniContractModel build() {
      // For example, with only id set, initBits is 0x6 and the message lists [type, displayName].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableMiniContractModel.validate(new ImmutableMiniContractModel(id, type, displayName));
    }

    private String formatRequiredAttributesMessage() {
      java.util.List<String> attributes = new java.util.ArrayList<String>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_DISPLAY_NAME) != 0) attributes.add("displayName");
      return "Cannot build MiniContractModel, some of required attributes are not set " + attributes;
    }
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }
}

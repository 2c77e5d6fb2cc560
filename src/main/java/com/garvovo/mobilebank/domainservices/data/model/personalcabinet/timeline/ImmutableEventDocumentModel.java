package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.timeline;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable EventDocumentModel. type and displayName are never null, and every built or copied
 * instance passes check().
 */
public final class ImmutableEventDocumentModel extends EventDocumentModel {
  private final EventDocumentType type;
  private final String displayName;

  /**
   * No null checks are done here. The builder and the with* methods guarantee non-null arguments.
   */
  private ImmutableEventDocumentModel(
      EventDocumentType type,
      String displayName) {
    this.type = type;
    this.displayName = displayName;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @Override
  public EventDocumentType getType() {
    return type;
  }

  /**
   * @return The value of the {@code displayName} attribute
   */
  @Override
  public String getDisplayName() {
    return displayName;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventDocumentModel#getType() type} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventDocumentModel withType(EventDocumentType value) {
    // The same constant returns this at once. null then fails in requireNonNull.
    if (this.type == value) return this;
    EventDocumentType newValue = requireNonNull(value, "type");
    if (this.type.equals(newValue)) return this;
    return validate(new ImmutableEventDocumentModel(newValue, this.displayName));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventDocumentModel#getDisplayName() displayName} attribute.
   * An equals comparison is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for displayName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventDocumentModel withDisplayName(String value) {
    // null is rejected before comparing. An equal name returns this instance without copying.
    String newValue = requireNonNull(value, "displayName");
    if (this.displayName.equals(newValue)) return this;
    return validate(new ImmutableEventDocumentModel(this.type, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableEventDocumentModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    // Only ImmutableEventDocumentModel instances can be equal, even if another subclass reports
    // the same values.
    return another instanceof ImmutableEventDocumentModel
        && equalTo((ImmutableEventDocumentModel) another);
  }

  private boolean equalTo(ImmutableEventDocumentModel another) {
    return type.equals(another.type)
        && displayName.equals(another.displayName);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code displayName}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33 * h + fieldHash, wrapping on overflow. After type: 177573 +
    // type.hashCode().
    int h = 5381;
    h += (h << 5) + type.hashCode();
    h += (h << 5) + displayName.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code EventDocumentModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "EventDocumentModel{"
        + "type=" + type
        + ", displayName=" + displayName
        + "}";
  }

  /**
   * Runs check() inherited from AbstractImmutableModel. Anything it throws stops the instance from
   * being returned.
   */
  private static ImmutableEventDocumentModel validate(ImmutableEventDocumentModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link EventDocumentModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EventDocumentModel instance
   */
  public static ImmutableEventDocumentModel copyOf(EventDocumentModel instance) {
    // An existing immutable instance is returned as is, not copied.
    if (instance instanceof ImmutableEventDocumentModel) {
      return (ImmutableEventDocumentModel) instance;
    }
    return ImmutableEventDocumentModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Deserialization skips the constructor, so check() runs here before the object is handed out.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableEventDocumentModel ImmutableEventDocumentModel}.
   * <pre>
   * ImmutableEventDocumentModel.builder()
   *    .type(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.timeline.EventDocumentType) // required {@link EventDocumentModel#getType() type}
   *    .displayName(String) // required {@link EventDocumentModel#getDisplayName() displayName}
   *    .build();
   * </pre>
   * @return A new ImmutableEventDocumentModel builder
   */
  public static ImmutableEventDocumentModel.Builder builder() {
    return new ImmutableEventDocumentModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableEventDocumentModel ImmutableEventDocumentModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * initBits starts at 0x3, one bit per required attribute. build() fails unless both setters
     * have cleared their bits.
     */
    private static final long INIT_BIT_TYPE = 0x1L;
    private static final long INIT_BIT_DISPLAY_NAME = 0x2L;
    private long initBits = 0x3L;

    private EventDocumentType type;
    private String displayName;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EventDocumentModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(EventDocumentModel instance) {
      // type is set before displayName is read. A null displayName throws with type already stored
      // in this builder.
      requireNonNull(instance, "instance");
      type(instance.getType());
      displayName(instance.getDisplayName());
      return this;
    }

    /**
     * Initializes the value for the {@link EventDocumentModel#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder type(EventDocumentType type) {
      this.type = requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link EventDocumentModel#getDisplayName() displayName} attribute.
     * @param displayName The value for displayName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder displayName(String displayName) {
      this.displayName = requireNonNull(displayName, "displayName");
      initBits &= ~INIT_BIT_DISPLAY_NAME;
      return this;
    }

    /**
     * Builds a new {@link ImmutableEventDocumentModel ImmutableEventDocumentModel}.
     * @return An immutable instance of EventDocumentModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableEventDocumentModel build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // If only type was set, the message ends with "[displayName]".
      return ImmutableEventDocumentModel.validate(new ImmutableEventDocumentModel(type, displayName));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_DISPLAY_NAME) != 0) attributes.add("displayName");
      return "Cannot build EventDocumentModel, some of required attributes are not set " + attributes;
    }
  }

  /**
   * The NullPointerException message is the attribute name given by the caller.
   */
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }
}

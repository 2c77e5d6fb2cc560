package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.template;

import java.io.ObjectStreamException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable TemplateGroupModel. id, name and createdDate are never null, and color may be null.
 * Every instance made by the builder, a with* method or deserialization passes through check().
 */
public final class ImmutableTemplateGroupModel extends TemplateGroupModel {
  private final String id;
  private final String name;
  private final Timestamp createdDate;
  private final String color;
  private final int orderId;

  private ImmutableTemplateGroupModel(Builder builder) {
    this.id = builder.id;
    this.name = builder.name;
    this.createdDate = builder.createdDate;
    this.color = builder.color;
    // An unset orderId takes the base class default, which is 0. super is used because this
    // class's getter would read the field that is still being assigned.
    this.orderId = builder.orderIdIsSet()
        ? builder.orderId
        : super.getOrderId();
  }

  /**
   * Copy constructor for the with* methods. It does no null checks, so callers must pass a
   * non-null id, name and createdDate.
   */
  private ImmutableTemplateGroupModel(
      String id,
      String name,
      Timestamp createdDate,
      String color,
      int orderId) {
    this.id = id;
    this.name = name;
    this.createdDate = createdDate;
    this.color = color;
    this.orderId = orderId;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public String getId() {
    return id;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code createdDate} attribute
   */
  @Override
  public Timestamp getCreatedDate() {
    return createdDate;
  }

  /**
   * @return The value of the {@code color} attribute
   */
  @Override
  public String getColor() {
    return color;
  }

  /**
   * @return The value of the {@code orderId} attribute
   */
  @Override
  public int getOrderId() {
    return orderId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TemplateGroupModel#getId() id} attribute.
   * An equals comparison is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTemplateGroupModel withId(String value) {
    String newValue = requireNonNull(value, "id");
    // requireNonNull runs first, so passing null throws NullPointerException instead of comparing.
    // An equal id returns this instance and no copy is made.
    if (this.id.equals(newValue)) {
      return this;
    }
    return validate(new ImmutableTemplateGroupModel(newValue, this.name, this.createdDate, this.color, this.orderId));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TemplateGroupModel#getName() name} attribute.
   * An equals comparison is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTemplateGroupModel withName(String value) {
    String newValue = requireNonNull(value, "name");
    if (this.name.equals(newValue)) {
      return this;
    }
    return validate(new ImmutableTemplateGroupModel(this.id, newValue, this.createdDate, this.color, this.orderId));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TemplateGroupModel#getCreatedDate() createdDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for createdDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTemplateGroupModel withCreatedDate(Timestamp value) {
    // The identity test comes before the null test. createdDate is never null here, so null still
    // reaches requireNonNull and throws. An equal Timestamp held in a different object still makes
    // a copy.
    if (this.createdDate == value) {
      return this;
    }
    Timestamp newValue = requireNonNull(value, "createdDate");
    return validate(new ImmutableTemplateGroupModel(this.id, this.name, newValue, this.color, this.orderId));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TemplateGroupModel#getColor() color} attribute.
   * An equals comparison is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for color (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTemplateGroupModel withColor(String value) {
    // color is nullable, so the null-tolerant helper is used. Passing null gives a copy with no
    // color.
    if (equals(this.color, value)) {
      return this;
    }
    return validate(new ImmutableTemplateGroupModel(this.id, this.name, this.createdDate, value, this.orderId));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TemplateGroupModel#getOrderId() orderId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for orderId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTemplateGroupModel withOrderId(int value) {
    if (this.orderId == value) {
      return this;
    }
    return validate(new ImmutableTemplateGroupModel(this.id, this.name, this.createdDate, this.color, value));
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) {
      return true;
    }
    // Only ImmutableTemplateGroupModel instances can be equal. Another TemplateGroupModel subclass
    // with the same values is not equal.
    return another instanceof ImmutableTemplateGroupModel
        && equalTo((ImmutableTemplateGroupModel) another);
  }

  private boolean equalTo(ImmutableTemplateGroupModel another) {
    // id, name and createdDate are dereferenced directly because they are never null. color goes
    // through the null-tolerant helper.
    return id.equals(another.id)
        && name.equals(another.name)
        && createdDate.equals(another.createdDate)
        && equals(color, another.color)
        && orderId == another.orderId;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code name}, {@code createdDate}, {@code color}, {@code orderId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33 * h + fieldHash, and int overflow wraps. After id: 5381 * 33 +
    // id.hashCode() = 177573 + id.hashCode().
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + name.hashCode();
    h += (h << 5) + createdDate.hashCode();
    h += (h << 5) + hashCode(color);
    h += (h << 5) + orderId;
    return h;
  }

  /**
   * Prints the immutable value {@code TemplateGroupModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TemplateGroupModel{"
        + "id=" + id
        + ", name=" + name
        + ", createdDate=" + createdDate
        + ", color=" + color
        + ", orderId=" + orderId
        + "}";
  }

  /**
   * Runs check() inherited from AbstractImmutableModel. Anything it throws leaves build, with* or
   * readResolve without returning an instance.
   */
  private static ImmutableTemplateGroupModel validate(ImmutableTemplateGroupModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link TemplateGroupModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TemplateGroupModel instance
   */
  public static ImmutableTemplateGroupModel copyOf(TemplateGroupModel instance) {
    // An existing immutable instance is returned as is, not copied.
    if (instance instanceof ImmutableTemplateGroupModel) {
      return (ImmutableTemplateGroupModel) instance;
    }
    return ImmutableTemplateGroupModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Deserialization skips the constructors, so check() runs here before the object is handed out.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableTemplateGroupModel ImmutableTemplateGroupModel}.
   * <pre>
   * ImmutableTemplateGroupModel.builder()
   *    .id(String) // required {@link TemplateGroupModel#getId() id}
   *    .name(String) // required {@link TemplateGroupModel#getName() name}
   *    .createdDate(java.sql.Timestamp) // required {@link TemplateGroupModel#getCreatedDate() createdDate}
   *    .color(String | null) // nullable {@link TemplateGroupModel#getColor() color}
   *    .orderId(int) // optional {@link TemplateGroupModel#getOrderId() orderId}
   *    .build();
   * </pre>
   * @return A new ImmutableTemplateGroupModel builder
   */
  public static ImmutableTemplateGroupModel.Builder builder() {
    return new ImmutableTemplateGroupModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTemplateGroupModel ImmutableTemplateGroupModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * initBits starts at 0x7, one bit per required attribute. Each setter clears its bit, and
     * build() needs all bits clear. optBits is a separate word, so OPT_BIT_ORDER_ID can reuse the
     * value 0x1.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_CREATED_DATE = 0x4L;
    private static final long OPT_BIT_ORDER_ID = 0x1L;
    private long initBits = 0x7L;
    private long optBits;

    private String id;
    private String name;
    private Timestamp createdDate;
    private String color;
    private int orderId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TemplateGroupModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(TemplateGroupModel instance) {
      requireNonNull(instance, "instance");
      id(instance.getId());
      name(instance.getName());
      createdDate(instance.getCreatedDate());
      String colorValue = instance.getColor();
      if (colorValue != null) {
        color(colorValue);
      }
      // orderId is always copied, so after from() it counts as set even when the source returned
      // the default 0.
      orderId(instance.getOrderId());
      return this;
    }

    /**
     * Initializes the value for the {@link TemplateGroupModel#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(String id) {
      this.id = requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link TemplateGroupModel#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder name(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link TemplateGroupModel#getCreatedDate() createdDate} attribute.
     * @param createdDate The value for createdDate 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder createdDate(Timestamp createdDate) {
      this.createdDate = requireNonNull(createdDate, "createdDate");
      initBits &= ~INIT_BIT_CREATED_DATE;
      return this;
    }

    /**
     * Initializes the value for the {@link TemplateGroupModel#getColor() color} attribute.
     * @param color The value for color (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder color(String color) {
      this.color = color;
      return this;
    }

    /**
     * Initializes the value for the {@link TemplateGroupModel#getOrderId() orderId} attribute.
     * @param orderId The value for orderId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder orderId(int orderId) {
      this.orderId = orderId;
      optBits |= OPT_BIT_ORDER_ID;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTemplateGroupModel ImmutableTemplateGroupModel}.
     * @return An immutable instance of TemplateGroupModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTemplateGroupModel build() {
      // Lists every missing attribute. If only name was set, the message ends with "[id,
      // createdDate]".
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableTemplateGroupModel.validate(new ImmutableTemplateGroupModel(this));
    }

    private boolean orderIdIsSet() {
      return (optBits & OPT_BIT_ORDER_ID) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_CREATED_DATE) != 0) attributes.add("createdDate");
      return "Cannot build TemplateGroupModel, some of required attributes are not set " + attributes;
    }
  }

  /**
   * The NullPointerException message is the attribute name given by the caller.
   */
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }
}

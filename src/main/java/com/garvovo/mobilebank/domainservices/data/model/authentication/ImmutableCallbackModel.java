package com.garvovo.mobilebank.domainservices.data.model.authentication;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Immutable implementation of {@link    CallbackModel}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCallbackModel.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableCallbackModel extends CallbackModel {
  private final String name;
  private final String prompt;
  private final CallbackType type;
  private final String watermark;
  private final String hint;
  private final String mask;
  private final String value;
  private final String defaultValue;
  private final List<OptionModel> options;

  // Used only by build(); the constructor below takes field values as they are and serves the
  // with-methods.
  private ImmutableCallbackModel(Builder builder) {
    this.name = builder.name;
    this.prompt = builder.prompt;
    this.watermark = builder.watermark;
    this.hint = builder.hint;
    this.mask = builder.mask;
    this.value = builder.value;
    this.defaultValue = builder.defaultValue;
    // The list is copied (clone = true) because the builder keeps its options list and may add to
    // it after build.
    this.options = createUnmodifiableList(true, builder.options);
    // type is assigned last and falls back to the base class getType() when the builder has none.
    // The super call runs the base implementation, not the override in this class, and the other
    // fields are already set if that implementation reads them through this instance. A null
    // default throws NullPointerException("type").
    this.type = builder.type != null
        ? builder.type
        : requireNonNull(super.getType(), "type");
  }

  private ImmutableCallbackModel(
      String name,
      String prompt,
      CallbackType type,
      String watermark,
      String hint,
      String mask,
      String value,
      String defaultValue,
      List<OptionModel> options) {
    this.name = name;
    this.prompt = prompt;
    this.type = type;
    this.watermark = watermark;
    this.hint = hint;
    this.mask = mask;
    this.value = value;
    this.defaultValue = defaultValue;
    this.options = options;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code prompt} attribute
   */
  @Override
  public String getPrompt() {
    return prompt;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @Override
  public CallbackType getType() {
    return type;
  }

  /**
   * @return The value of the {@code watermark} attribute
   */
  @Override
  public String getWatermark() {
    return watermark;
  }

  /**
   * @return The value of the {@code hint} attribute
   */
  @Override
  public String getHint() {
    return hint;
  }

  /**
   * @return The value of the {@code mask} attribute
   */
  @Override
  public String getMask() {
    return mask;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @Override
  public String getValue() {
    return value;
  }

  /**
   * @return The value of the {@code defaultValue} attribute
   */
  @Override
  public String getDefaultValue() {
    return defaultValue;
  }

  /**
   * @return The value of the {@code options} attribute
   */
  @Override
  public List<OptionModel> getOptions() {
    return options;
  }

  /**
   * Copy the current immutable object with a value for the {@link CallbackModel#getName()} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCallbackModel withName(String value) {
    // The builder and this method never store a null name. A null argument therefore throws
    // NullPointerException("name") before the comparison, which can call equals on this.name
    // directly.
    String newValue = requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return validate(new ImmutableCallbackModel(
        newValue,
        this.prompt,
        this.type,
        this.watermark,
        this.hint,
        this.mask,
        this.value,
        this.defaultValue,
        this.options));
  }

  /**
   * Copy the current immutable object with a value for the {@link CallbackModel#getPrompt()} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for prompt
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCallbackModel withPrompt(String value) {
    // Returns this when the value is equal, including when both are null.
    if (equals(this.prompt, value)) return this;
    return validate(new ImmutableCallbackModel(
        this.name,
        value,
        this.type,
        this.watermark,
        this.hint,
        this.mask,
        this.value,
        this.defaultValue,
        this.options));
  }

  /**
   * Copy the current immutable object with a value for the {@link CallbackModel#getType()} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCallbackModel withType(CallbackType value) {
    // The reference check comes first, so passing the current value returns this before the null
    // check. A null argument then throws NullPointerException("type"), and an equal but distinct
    // value still returns this.
    if (this.type == value) return this;
    CallbackType newValue = requireNonNull(value, "type");
    if (this.type.equals(newValue)) return this;
    return validate(new ImmutableCallbackModel(
        this.name,
        this.prompt,
        newValue,
        this.watermark,
        this.hint,
        this.mask,
        this.value,
        this.defaultValue,
        this.options));
  }

  /**
   * Copy the current immutable object with a value for the {@link CallbackModel#getWatermark()} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for watermark
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCallbackModel withWatermark(String value) {
    if (equals(this.watermark, value)) return this;
    return validate(new ImmutableCallbackModel(
        this.name,
        this.prompt,
        this.type,
        value,
        this.hint,
        this.mask,
        this.value,
        this.defaultValue,
        this.options));
  }

  /**
   * Copy the current immutable object with a value for the {@link CallbackModel#getHint()} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hint
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCallbackModel withHint(String value) {
    if (equals(this.hint, value)) return this;
    return validate(new ImmutableCallbackModel(
        this.name,
        this.prompt,
        this.type,
        this.watermark,
        value,
        this.mask,
        this.value,
        this.defaultValue,
        this.options));
  }

  /**
   * Copy the current immutable object with a value for the {@link CallbackModel#getMask()} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mask
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCallbackModel withMask(String value) {
    if (equals(this.mask, value)) return this;
    return validate(new ImmutableCallbackModel(
        this.name,
        this.prompt,
        this.type,
        this.watermark,
        this.hint,
        value,
        this.value,
        this.defaultValue,
        this.options));
  }

  /**
   * Copy the current immutable object with a value for the {@link CallbackModel#getValue()} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCallbackModel withValue(String value) {
    if (equals(this.value, value)) return this;
    return validate(new ImmutableCallbackModel(
        this.name,
        this.prompt,
        this.type,
        this.watermark,
        this.hint,
        this.mask,
        value,
        this.defaultValue,
        this.options));
  }

  /**
   * Copy the current immutable object with a value for the {@link CallbackModel#getDefaultValue()} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for defaultValue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCallbackModel withDefaultValue(String value) {
    if (equals(this.defaultValue, value)) return this;
    return validate(new ImmutableCallbackModel(
        this.name,
        this.prompt,
        this.type,
        this.watermark,
        this.hint,
        this.mask,
        this.value,
        value,
        this.options));
  }

  /**
   * Copy the current immutable object by replacing the {@link CallbackModel#getOptions()} options} elements.
   * @param elements The non-null elements for options
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCallbackModel withOptions(OptionModel... elements) {
    // Always builds a new instance. The array is copied, so changing it afterwards does not affect
    // this instance.
    List<OptionModel> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return validate(new ImmutableCallbackModel(
        this.name,
        this.prompt,
        this.type,
        this.watermark,
        this.hint,
        this.mask,
        this.value,
        this.defaultValue,
        newValue));
  }

  /**
   * Copy the current immutable object with a value for the {@link CallbackModel#getOptions()} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for options
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCallbackModel withOptions(Iterable<? extends OptionModel> value) {
    // Only the same list reference short-cuts; an equal list from elsewhere yields a new instance.
    // The elements are copied, and nulls are rejected with NullPointerException("element").
    if (this.options == value) return this;
    List<OptionModel> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return validate(new ImmutableCallbackModel(
        this.name,
        this.prompt,
        this.type,
        this.watermark,
        this.hint,
        this.mask,
        this.value,
        this.defaultValue,
        newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCallbackModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCallbackModel
        && equalTo((ImmutableCallbackModel) another);
  }

  private boolean equalTo(ImmutableCallbackModel another) {
    // name, type and options are compared with equals directly because the builder and the
    // with-methods never store them as null. The other strings are optional and use the
    // null-tolerant helper. Only another ImmutableCallbackModel can be equal.
    return name.equals(another.name)
        && equals(prompt, another.prompt)
        && type.equals(another.type)
        && equals(watermark, another.watermark)
        && equals(hint, another.hint)
        && equals(mask, another.mask)
        && equals(value, another.value)
        && equals(defaultValue, another.defaultValue)
        && options.equals(another.options);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code prompt}, {@code type}, {@code watermark}, {@code hint}, {@code mask}, {@code value}, {@code defaultValue}, {@code options}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Computes h = h * 33 + attribute hash for each of the nine attributes in declaration order,
    // wrapping on overflow. The first step gives 177573 plus the hash of name, and null optional
    // attributes add 0.
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + hashCode(prompt);
    h += (h << 5) + type.hashCode();
    h += (h << 5) + hashCode(watermark);
    h += (h << 5) + hashCode(hint);
    h += (h << 5) + hashCode(mask);
    h += (h << 5) + hashCode(value);
    h += (h << 5) + hashCode(defaultValue);
    h += (h << 5) + options.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CallbackModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CallbackModel{"
        + "name=" + name
        + ", prompt=" + prompt
        + ", type=" + type
        + ", watermark=" + watermark
        + ", hint=" + hint
        + ", mask=" + mask
        + ", value=" + value
        + ", defaultValue=" + defaultValue
        + ", options=" + options
        + "}";
  }

  // Every instance, whether from build(), a with-method or deserialization, passes through the
  // base class check() before it is returned.
  private static ImmutableCallbackModel validate(ImmutableCallbackModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link CallbackModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * Note that {@code ImmutableCallbackModel} is not using any kind of *caching*,
   * so the new instance is always created.
   * @param instance The instance to copy
   * @return A copied immutable CallbackModel instance
   */
  public static ImmutableCallbackModel copyOf(CallbackModel instance) {
    // An instance that is already an ImmutableCallbackModel is returned itself. Anything else goes
    // through from(), so its name and type must not be null.
    if (instance instanceof ImmutableCallbackModel) {
      return (ImmutableCallbackModel) instance;
    }
    return ImmutableCallbackModel.builder()
        .from(instance)
        .build();
  }

  // Deserialization bypasses the builder and its required-attribute check, so the restored
  // instance goes through check() here.
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableCallbackModel ImmutableCallbackModel}.
   * @return A new ImmutableCallbackModel builder
   */
  public static ImmutableCallbackModel.Builder builder() {
    return new ImmutableCallbackModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCallbackModel ImmutableCallbackModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * name is the only required attribute. initBits starts with this bit set, and name() clears
     * it. type is not tracked because the constructor supplies a default when it is unset.
     */
    private static final long INIT_BIT_NAME = 0x1L;
    private long initBits = 0x1L;

    private String name;
    private String prompt;
    private CallbackType type;
    private String watermark;
    private String hint;
    private String mask;
    private String value;
    private String defaultValue;
    private List<OptionModel> options;

    private Builder() {
      options = new ArrayList<OptionModel>();
    }

    /**
     * Fill a builder with attribute values from the provided {@code CallbackModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     * @see CallbackModel#getName() name
     * @see CallbackModel#getPrompt() prompt
     * @see CallbackModel#getType() type
     * @see CallbackModel#getWatermark() watermark
     * @see CallbackModel#getHint() hint
     * @see CallbackModel#getMask() mask
     * @see CallbackModel#getValue() value
     * @see CallbackModel#getDefaultValue() defaultValue
     * @see CallbackModel#getOptions() options
     */
    public final ImmutableCallbackModel.Builder from(CallbackModel instance) {
      // Null optional strings in the source are skipped, so they do not clear values already in
      // the builder. name and type are copied unconditionally, so a source returning null for
      // either throws NullPointerException. Options are appended, not replaced.
      requireNonNull(instance, "instance");
      name(instance.getName());
      String promptValue = instance.getPrompt();
      if (promptValue != null) {
        prompt(promptValue);
      }
      type(instance.getType());
      String watermarkValue = instance.getWatermark();
      if (watermarkValue != null) {
        watermark(watermarkValue);
      }
      String hintValue = instance.getHint();
      if (hintValue != null) {
        hint(hintValue);
      }
      String maskValue = instance.getMask();
      if (maskValue != null) {
        mask(maskValue);
      }
      String valueValue = instance.getValue();
      if (valueValue != null) {
        value(valueValue);
      }
      String defaultValueValue = instance.getDefaultValue();
      if (defaultValueValue != null) {
        defaultValue(defaultValueValue);
      }
      addAllOptions(instance.getOptions());
      return this;
    }

    /**
     * Initializes the value for the {@link CallbackModel#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCallbackModel.Builder name(String name) {
      // A null argument throws before the bit is touched, so build() still reports name as
      // missing.
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link CallbackModel#getPrompt() prompt} attribute.
     * @param prompt The value for prompt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCallbackModel.Builder prompt(String prompt) {
      this.prompt = prompt;
      return this;
    }

    /**
     * Initializes the value for the {@link CallbackModel#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCallbackModel.Builder type(CallbackType type) {
      // Rejects null. Leaving type unset instead makes the instance take the base class default at
      // build time.
      this.type = requireNonNull(type, "type");
      return this;
    }

    /**
     * Initializes the value for the {@link CallbackModel#getWatermark() watermark} attribute.
     * @param watermark The value for watermark 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCallbackModel.Builder watermark(String watermark) {
      this.watermark = watermark;
      return this;
    }

    /**
     * Initializes the value for the {@link CallbackModel#getHint() hint} attribute.
     * @param hint The value for hint 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCallbackModel.Builder hint(String hint) {
      this.hint = hint;
      return this;
    }

    /**
     * Initializes the value for the {@link CallbackModel#getMask() mask} attribute.
     * @param mask The value for mask 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCallbackModel.Builder mask(String mask) {
      this.mask = mask;
      return this;
    }

    /**
     * Initializes the value for the {@link CallbackModel#getValue() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCallbackModel.Builder value(String value) {
      this.value = value;
      return this;
    }

    /**
     * Initializes the value for the {@link CallbackModel#getDefaultValue() defaultValue} attribute.
     * @param defaultValue The value for defaultValue 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCallbackModel.Builder defaultValue(String defaultValue) {
      this.defaultValue = defaultValue;
      return this;
    }

    /**
     * Adds one element to {@link CallbackModel#getOptions() options} list.
     * @param element A options element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCallbackModel.Builder addOptions(OptionModel element) {
      // A null element throws NullPointerException and adds nothing. In the varargs and Iterable
      // forms, elements before the null remain.
      this.options.add(requireNonNull(element, "options element"));
      return this;
    }

    /**
     * Adds elements to {@link CallbackModel#getOptions() options} list.
     * @param elements An array of options elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCallbackModel.Builder addOptions(OptionModel... elements) {
      for (OptionModel element : elements) {
        options.add(requireNonNull(element, "options element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link CallbackModel#getOptions() options} list.
     * @param elements An iterable of options elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCallbackModel.Builder options(Iterable<? extends OptionModel> elements) {
      // The list is cleared first, so a null element in the Iterable leaves only the elements
      // before it.
      this.options.clear();
      return addAllOptions(elements);
    }

    /**
     * Adds elements to {@link CallbackModel#getOptions() options} list.
     * @param elements An iterable of options elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCallbackModel.Builder addAllOptions(Iterable<? extends OptionModel> elements) {
      for (OptionModel element : elements) {
        this.options.add(requireNonNull(element, "options element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableCallbackModel ImmutableCallbackModel}.
     * @return An immutable instance of CallbackModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCallbackModel build() {
      // Any bit still set means a required attribute was never given. For a builder where name()
      // was not called, the message ends with [name].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableCallbackModel.validate(new ImmutableCallbackModel(this));
    }

    /**
     * Lists every required attribute whose bit is still set, for example "Cannot build
     * CallbackModel, some of required attributes are not set [name]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      return "Cannot build CallbackModel, some of required attributes are not set " + attributes;
    }
  }

  @SuppressWarnings({"rawtypes", "SameParameterValue"})
  private static <T> T requireNonNull(T object, String name) {
    if (object == null) throw new NullPointerException(name); return object;
  }

  // An empty Collection returns the shared empty list. Nulls throw NullPointerException("element")
  // when checkNulls is set, and are dropped first when skipNulls is set.
  @SuppressWarnings({"rawtypes", "unchecked", "MismatchedReadAndWriteOfArray", "TypeParameterExtendsFinalClass"})
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
    }
    List<T> list = new java.util.ArrayList<>();
    for (T element : iterable) {
      if (skipNulls && element == null) {
        continue;
      }
      if (checkNulls) {
        requireNonNull(element, "element");
      }
      list.add(element);
    }
    return list;
  }

  // Lists of 0 and 1 elements become the shared empty list and a singleton. Larger lists are
  // copied when clone is true; otherwise the list itself is wrapped after trimming, which is only
  // done with lists createSafeList has just made.
  @SuppressWarnings({"rawtypes", "TypeParameterExtendsFinalClass"})
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
    if (clone) {
      return Collections.unmodifiableList(new java.util.ArrayList<>(list));
    } else {
      if (list instanceof java.util.ArrayList<?>) {
        ((java.util.ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static boolean equals(Object obj1, Object obj2) { return obj1 == obj2 || (obj1 != null && obj1.equals(obj2)); }
}

package com.garvovo.mobilebank.domainservices.data.model.authentication;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Immutable implementation of {@link    AuthenticationModel}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableAuthenticationModel.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableAuthenticationModel extends AuthenticationModel {
  // This is the single flag in lazyInitBitmap that marks callbackMap as computed. Another lazily
  // computed attribute would need a distinct bit, such as 0x2L.
  private static final long CALLBACK_MAP_LAZY_INIT_BIT = 0x1L;

  private final String version;
  private final String header;
  private final String template;
  private final List<CallbackModel> callbacks;
  private final List<ErrorModel> errors;

  // This field is transient, so a deserialized instance starts with the bit clear and rebuilds
  // callbackMap on first use. It is volatile, so the unlocked check in getCallbackMap sees the
  // write made under the lock.
  private transient volatile long lazyInitBitmap;

  private transient Map<String, CallbackModel> callbackMap;

  private ImmutableAuthenticationModel(String version, String header, String template, List<CallbackModel> callbacks, List<ErrorModel> errors) {
    this.version = version;
    this.header = header;
    this.template = template;
    this.callbacks = callbacks;
    this.errors = errors;
  }

  /**
   * @return The value of the {@code version} attribute
   */
  @Override
  public String getVersion() {
    return version;
  }

  /**
   * @return The value of the {@code header} attribute
   */
  @Override
  public String getHeader() {
    return header;
  }

  /**
   * @return The value of the {@code template} attribute
   */
  @Override
  public String getTemplate() {
    return template;
  }

  /**
   * @return The value of the {@code callbacks} attribute
   */
  @Override
  public List<CallbackModel> getCallbacks() {
    return callbacks;
  }

  /**
   * @return The value of the {@code errors} attribute
   */
  @Override
  public List<ErrorModel> getErrors() {
    return errors;
  }

  /**
   * Copy the current immutable object with a value for the {@link AuthenticationModel#getVersion()} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for version
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAuthenticationModel withVersion(String value) {
    // Returns this when the value is equal, including when both are null, so callers must not rely
    // on getting a distinct object.
    if (equals(this.version, value)) return this;
    return validate(new ImmutableAuthenticationModel(value, this.header, this.template, this.callbacks, this.errors));
  }

  /**
   * Copy the current immutable object with a value for the {@link AuthenticationModel#getHeader()} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for header
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAuthenticationModel withHeader(String value) {
    if (equals(this.header, value)) return this;
    return validate(new ImmutableAuthenticationModel(this.version, value, this.template, this.callbacks, this.errors));
  }

  /**
   * Copy the current immutable object with a value for the {@link AuthenticationModel#getTemplate()} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for template
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAuthenticationModel withTemplate(String value) {
    if (equals(this.template, value)) return this;
    return validate(new ImmutableAuthenticationModel(this.version, this.header, value, this.callbacks, this.errors));
  }

  /**
   * Copy the current immutable object by replacing the {@link AuthenticationModel#getCallbacks()} callbacks} elements.
   * @param elements The non-null elements for callbacks
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAuthenticationModel withCallbacks(CallbackModel... elements) {
    // The varargs form has no identity check and always returns a new instance. createSafeList
    // copies the array view, so changing the caller's array afterwards does not affect this
    // instance.
    List<CallbackModel> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return validate(new ImmutableAuthenticationModel(this.version, this.header, this.template, newValue, this.errors));
  }

  /**
   * Copy the current immutable object with a value for the {@link AuthenticationModel#getCallbacks()} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for callbacks
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAuthenticationModel withCallbacks(Iterable<? extends CallbackModel> value) {
    // Only reference identity short-cuts here; an Iterable with equal contents still produces a
    // new instance. The elements are copied into a fresh list, and a null element throws
    // NullPointerException("element").
    if (this.callbacks == value) return this;
    List<CallbackModel> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return validate(new ImmutableAuthenticationModel(this.version, this.header, this.template, newValue, this.errors));
  }

  /**
   * Copy the current immutable object by replacing the {@link AuthenticationModel#getErrors()} errors} elements.
   * @param elements The non-null elements for errors
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAuthenticationModel withErrors(ErrorModel... elements) {
    List<ErrorModel> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return validate(new ImmutableAuthenticationModel(this.version, this.header, this.template, this.callbacks, newValue));
  }

  /**
   * Copy the current immutable object with a value for the {@link AuthenticationModel#getErrors()} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for errors
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAuthenticationModel withErrors(Iterable<? extends ErrorModel> value) {
    if (this.errors == value) return this;
    List<ErrorModel> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return validate(new ImmutableAuthenticationModel(this.version, this.header, this.template, this.callbacks, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAuthenticationModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    // Only another ImmutableAuthenticationModel can compare equal, not some other
    // AuthenticationModel subclass with the same values.
    return another instanceof ImmutableAuthenticationModel
        && equalTo((ImmutableAuthenticationModel) another);
  }

  private boolean equalTo(ImmutableAuthenticationModel another) {
    // version, header and template may be null, so they use the null-tolerant helper. callbacks
    // and errors are compared directly because the builder and the with-methods never store a null
    // list.
    return equals(version, another.version)
        && equals(header, another.header)
        && equals(template, another.template)
        && callbacks.equals(another.callbacks)
        && errors.equals(another.errors);
  }

  /**
   * Computes a hash code from attributes: {@code version}, {@code header}, {@code template}, {@code callbacks}, {@code errors}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + hash of the next attribute, since h + (h << 5) equals h *
    // 33; overflow wraps silently. The first step gives 5381 * 33 = 177573 plus the hash of
    // version, which is 0 when version is null. Reordering the attributes changes every hash.
    int h = 5381;
    h += (h << 5) + hashCode(version);
    h += (h << 5) + hashCode(header);
    h += (h << 5) + hashCode(template);
    h += (h << 5) + callbacks.hashCode();
    h += (h << 5) + errors.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AuthenticationModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AuthenticationModel{"
        + "version=" + version
        + ", header=" + header
        + ", template=" + template
        + ", callbacks=" + callbacks
        + ", errors=" + errors
        + "}";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Map<String, CallbackModel> getCallbackMap() {
    // Double-checked lazy initialisation: the map is computed at most once per instance. Because
    // callbackMap is written before the bit is set, a thread that sees the bit through the
    // volatile read also sees the map, so callbackMap can be read here without the lock.
    if ((lazyInitBitmap & CALLBACK_MAP_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & CALLBACK_MAP_LAZY_INIT_BIT) == 0) {
          this.callbackMap = requireNonNull(super.getCallbackMap(), "callbackMap");
          // The bit is set only after callbackMap is assigned; swapping these two lines would let
          // another thread see the bit and read a null map. If super.getCallbackMap() returns
          // null, requireNonNull throws before this line, the bit stays clear, and the next call
          // tries again.
          lazyInitBitmap |= CALLBACK_MAP_LAZY_INIT_BIT;
        }
      }
    }
    return callbackMap;
  }

  // Every instance leaves this class through here. The builder, each with-method and readResolve
  // all pass it to check() from the base class before returning it.
  private static ImmutableAuthenticationModel validate(ImmutableAuthenticationModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link AuthenticationModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * Note that {@code ImmutableAuthenticationModel} is not using any kind of *caching*,
   * so the new instance is always created.
   * @param instance The instance to copy
   * @return A copied immutable AuthenticationModel instance
   */
  public static ImmutableAuthenticationModel copyOf(AuthenticationModel instance) {
    // An instance that is already an ImmutableAuthenticationModel is returned as the same object,
    // not copied.
    if (instance instanceof ImmutableAuthenticationModel) {
      return (ImmutableAuthenticationModel) instance;
    }
    return ImmutableAuthenticationModel.builder()
        .from(instance)
        .build();
  }

  // Deserialization fills the fields without running the builder or the with-methods, so the
  // restored instance is run through check() like any other.
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableAuthenticationModel ImmutableAuthenticationModel}.
   * @return A new ImmutableAuthenticationModel builder
   */
  public static ImmutableAuthenticationModel.Builder builder() {
    return new ImmutableAuthenticationModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAuthenticationModel ImmutableAuthenticationModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private String version;
    private String header;
    private String template;
    private List<CallbackModel> callbacks;
    private List<ErrorModel> errors;

    /**
     * Both lists start empty, so building without adding callbacks or errors gives empty lists,
     * never null.
     */
    private Builder() {
      callbacks = new ArrayList<CallbackModel>();
      errors = new ArrayList<ErrorModel>();
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuthenticationModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     * @see AuthenticationModel#getVersion() version
     * @see AuthenticationModel#getHeader() header
     * @see AuthenticationModel#getTemplate() template
     * @see AuthenticationModel#getCallbacks() callbacks
     * @see AuthenticationModel#getErrors() errors
     */
    public final ImmutableAuthenticationModel.Builder from(AuthenticationModel instance) {
      // This method merges rather than replaces. Null strings in the source leave the builder's
      // values alone, and callbacks and errors are appended. Calling from() twice with the same
      // source therefore doubles both lists.
      requireNonNull(instance, "instance");
      String versionValue = instance.getVersion();
      if (versionValue != null) {
        version(versionValue);
      }
      String headerValue = instance.getHeader();
      if (headerValue != null) {
        header(headerValue);
      }
      String templateValue = instance.getTemplate();
      if (templateValue != null) {
        template(templateValue);
      }
      addAllCallbacks(instance.getCallbacks());
      addAllErrors(instance.getErrors());
      return this;
    }

    /**
     * Initializes the value for the {@link AuthenticationModel#getVersion() version} attribute.
     * @param version The value for version 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthenticationModel.Builder version(String version) {
      this.version = version;
      return this;
    }

    /**
     * Initializes the value for the {@link AuthenticationModel#getHeader() header} attribute.
     * @param header The value for header 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthenticationModel.Builder header(String header) {
      this.header = header;
      return this;
    }

    /**
     * Initializes the value for the {@link AuthenticationModel#getTemplate() template} attribute.
     * @param template The value for template 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthenticationModel.Builder template(String template) {
      this.template = template;
      return this;
    }

    /**
     * Adds one element to {@link AuthenticationModel#getCallbacks() callbacks} list.
     * @param element A callbacks element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthenticationModel.Builder addCallbacks(CallbackModel element) {
      // A null element throws NullPointerException and leaves the list as it was. In the varargs
      // and Iterable forms, elements added before the null stay added.
      this.callbacks.add(requireNonNull(element, "callbacks element"));
      return this;
    }

    /**
     * Adds elements to {@link AuthenticationModel#getCallbacks() callbacks} list.
     * @param elements An array of callbacks elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthenticationModel.Builder addCallbacks(CallbackModel... elements) {
      for (CallbackModel element : elements) {
        this.callbacks.add(requireNonNull(element, "callbacks element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AuthenticationModel#getCallbacks() callbacks} list.
     * @param elements An iterable of callbacks elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthenticationModel.Builder callbacks(Iterable<? extends CallbackModel> elements) {
      // The list is cleared first, so if the Iterable holds a null, the builder keeps only the
      // elements before it.
      this.callbacks.clear();
      return addAllCallbacks(elements);
    }

    /**
     * Adds elements to {@link AuthenticationModel#getCallbacks() callbacks} list.
     * @param elements An iterable of callbacks elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthenticationModel.Builder addAllCallbacks(Iterable<? extends CallbackModel> elements) {
      for (CallbackModel element : elements) {
        this.callbacks.add(requireNonNull(element, "callbacks element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link AuthenticationModel#getErrors() errors} list.
     * @param element A errors element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthenticationModel.Builder addErrors(ErrorModel element) {
      this.errors.add(requireNonNull(element, "errors element"));
      return this;
    }

    /**
     * Adds elements to {@link AuthenticationModel#getErrors() errors} list.
     * @param elements An array of errors elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthenticationModel.Builder addErrors(ErrorModel... elements) {
      for (ErrorModel element : elements) {
        this.errors.add(requireNonNull(element, "errors element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AuthenticationModel#getErrors() errors} list.
     * @param elements An iterable of errors elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthenticationModel.Builder errors(Iterable<? extends ErrorModel> elements) {
      this.errors.clear();
      return addAllErrors(elements);
    }

    /**
     * Adds elements to {@link AuthenticationModel#getErrors() errors} list.
     * @param elements An iterable of errors elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthenticationModel.Builder addAllErrors(Iterable<? extends ErrorModel> elements) {
      for (ErrorModel element : elements) {
        this.errors.add(requireNonNull(element, "errors element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableAuthenticationModel ImmutableAuthenticationModel}.
     * @return An immutable instance of AuthenticationModel
     */
    public ImmutableAuthenticationModel build() {
      // Both lists are copied (clone = true) because the builder keeps its own ArrayLists and may
      // be reused. Without the copy, later addCallbacks calls on the same builder would show
      // through in an instance already built. This builder has no required attributes, so null
      // strings are accepted and build never throws IllegalStateException; whatever check()
      // enforces still applies.
      return ImmutableAuthenticationModel.validate(new ImmutableAuthenticationModel(version, header, template, createUnmodifiableList(true, callbacks), createUnmodifiableList(true, errors)));
    }
  }

  @SuppressWarnings({"rawtypes", "SameParameterValue"})
  private static <T> T requireNonNull(T object, String name) {
    // Throws with the given name as the message, and otherwise returns the argument so it can wrap
    // an assignment.
    if (object == null) throw new NullPointerException(name); return object;
  }

  // Copies any Iterable into a new list. An empty Collection returns the shared empty list without
  // iterating; a non-Collection Iterable is always walked. With checkNulls, a null element throws
  // NullPointerException("element"). With skipNulls, a null element is dropped instead, and
  // skipNulls wins when both are set.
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

  // Sizes 0 and 1 become the shared empty list and a singleton, which copy nothing. For two or
  // more elements, clone = true copies first. clone = false wraps the given list itself, so it is
  // only passed lists just made by createSafeList; an ArrayList is first trimmed to its size.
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

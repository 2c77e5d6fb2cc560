package com.garvovo.mobilebank.domainservices.data.model.timeline;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.DocumentModel;

import java.io.ObjectStreamException;
import java.util.Arrays;

/**
 * Immutable EventDetailModel value. id and title are required and non-null. canRepeat falls back
 * to the superclass default when it is not set. The builder and with-methods store
 * availableDocuments as an unmodifiable list with no null elements.
 */
@SuppressWarnings("all")
public final class ImmutableEventDetailModel extends EventDetailModel {
  private final String id;
  private final String title;
  private final boolean canRepeat;
  private final java.util.List<DocumentModel> availableDocuments;

  /**
   * Builder path. optBits tells an explicit false apart from "never set"; only "never set" uses
   * super.canRepeat().
   */
  private ImmutableEventDetailModel(Builder builder) {
    this.id = builder.id;
    this.title = builder.title;
    // true makes a copy of the builder's list before wrapping it. Wrapping it directly would let
    // later add calls on the same builder change this built instance.
    this.availableDocuments = createUnmodifiableList(true, builder.availableDocuments);
    if (builder.canRepeatIsSet()) {
      this.canRepeat = builder.canRepeat;
    } else {
      this.canRepeat = super.canRepeat();
    }
  }

  /**
   * Copy path for the with-methods. It stores values exactly as given, with no null checks or list
   * copies, so callers must pass checked non-null values and an unmodifiable list.
   */
  private ImmutableEventDetailModel(
      String id,
      String title,
      boolean canRepeat,
      java.util.List<DocumentModel> availableDocuments) {
    this.id = id;
    this.title = title;
    this.canRepeat = canRepeat;
    this.availableDocuments = availableDocuments;
  }

  /**
   * @return Event id
   */
  @Override
  public String getId() {
    return id;
  }

  /**
   * @return Event title
   */
  @Override
  public String getTitle() {
    return title;
  }

  /**
   * @return Event property: is diary event can be repeated
   */
  @Override
  public boolean canRepeat() {
    return canRepeat;
  }

  /**
   * @return List of available documents
   */
  @Override
  public java.util.List<DocumentModel> getAvailableDocuments() {
    return availableDocuments;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventDetailModel#getId() id} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventDetailModel withId(String value) {
    // The null check runs before equals. Otherwise a null id would just compare unequal and
    // produce a copy holding null.
    String newValue = requireNonNull(value, "id");
    if (this.id.equals(newValue)) return this;
    return validate(new ImmutableEventDetailModel(newValue, this.title, this.canRepeat, this.availableDocuments));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventDetailModel#getTitle() title} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventDetailModel withTitle(String value) {
    String newValue = requireNonNull(value, "title");
    if (this.title.equals(newValue)) return this;
    return validate(new ImmutableEventDetailModel(this.id, newValue, this.canRepeat, this.availableDocuments));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventDetailModel#canRepeat() canRepeat} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for canRepeat
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventDetailModel withCanRepeat(boolean value) {
    if (this.canRepeat == value) return this;
    return validate(new ImmutableEventDetailModel(this.id, this.title, value, this.availableDocuments));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EventDetailModel#getAvailableDocuments() availableDocuments}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEventDetailModel withAvailableDocuments(DocumentModel... elements) {
    // Always builds a new instance, even for the same elements. A null element throws
    // NullPointerException("element"). The list from createSafeList is fresh and owned here, so
    // false wraps it without a second copy.
    java.util.List<DocumentModel> list = createSafeList(Arrays.asList(elements), true, false);
    java.util.List<DocumentModel> newValue = createUnmodifiableList(false, list);
    return validate(new ImmutableEventDetailModel(this.id, this.title, this.canRepeat, newValue));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EventDetailModel#getAvailableDocuments() availableDocuments}.
   * A shallow reference equality check is used on unboxed collection to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of availableDocuments elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEventDetailModel withAvailableDocuments(Iterable<? extends DocumentModel> elements) {
    // Only the identical list object returns this, such as the one from getAvailableDocuments().
    // An equal but different list still makes a new instance that is equal to this one.
    if (this.availableDocuments == elements) return this;
    java.util.List<DocumentModel> list = createSafeList(elements, true, false);
    java.util.List<DocumentModel> newValue = createUnmodifiableList(false, list);
    return validate(new ImmutableEventDetailModel(this.id, this.title, this.canRepeat, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableEventDetailModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code other} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEventDetailModel
        && equalTo((ImmutableEventDetailModel) another);
  }

  /**
   * No null guards here. This relies on id, title and availableDocuments being non-null. List
   * equality also depends on element order.
   */
  private boolean equalTo(ImmutableEventDetailModel another) {
    return id.equals(another.id)
        && title.equals(another.title)
        && canRepeat == another.canRepeat
        && availableDocuments.equals(another.availableDocuments);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code title}, {@code canRepeat}, {@code availableDocuments}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step is h = h * 33 + field hash and wraps on int overflow. The first step gives 5381 *
    // 33 = 177573 plus id.hashCode().
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + title.hashCode();
    h += (h << 5) + Boolean.hashCode(canRepeat);
    h += (h << 5) + availableDocuments.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code EventDetailModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "EventDetailModel{"
        + "id=" + id
        + ", title=" + title
        + ", canRepeat=" + canRepeat
        + ", availableDocuments=" + availableDocuments
        + "}";
  }

  private static ImmutableEventDetailModel validate(ImmutableEventDetailModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link EventDetailModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EventDetailModel instance
   */
  public static ImmutableEventDetailModel copyOf(EventDetailModel instance) {
    // An already-immutable instance is returned unchanged, not copied. Others are rebuilt through
    // the builder, so a null id or title throws NullPointerException.
    if (instance instanceof ImmutableEventDetailModel) {
      return (ImmutableEventDetailModel) instance;
    }
    return ImmutableEventDetailModel.builder()
        .from(instance)
        .build();
  }

  /** Validates instances restored by deserialization. */
  private Object readResolve() throws ObjectStreamException {
    // Deserialization skips the builder and with-methods, so the same check() is run here. The
    // returned object replaces the deserialized one.
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableEventDetailModel ImmutableEventDetailModel}.
   * @return A new ImmutableEventDetailModel builder
   */
  public static ImmutableEventDetailModel.Builder builder() {
    return new ImmutableEventDetailModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableEventDetailModel ImmutableEventDetailModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * initBits holds required attributes still unset: id is 0x1, title is 0x2, and both start set
     * as 0x3. optBits is a separate mask for explicitly set optional ones, so OPT_BIT_CAN_REPEAT
     * reusing 0x1 does not clash.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_TITLE = 0x2L;
    private static final long OPT_BIT_CAN_REPEAT = 0x1L;
    private long initBits = 0x3L;
    private long optBits;

    private String id;
    private String title;
    private boolean canRepeat;
    private java.util.ArrayList<DocumentModel> availableDocuments = new java.util.ArrayList<DocumentModel>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EventDetailModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(EventDetailModel instance) {
      // id, title and canRepeat are overwritten, but documents are appended. Calling from twice,
      // or after addAvailableDocuments, repeats documents. canRepeat is marked as set, so the
      // superclass default is not used.
      requireNonNull(instance, "instance");
      id(instance.getId());
      title(instance.getTitle());
      canRepeat(instance.canRepeat());
      addAllAvailableDocuments(instance.getAvailableDocuments());
      return this;
    }

    /**
     * Initializes the value for the {@link EventDetailModel#getId() id} attribute.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(String id) {
      this.id = requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link EventDetailModel#getTitle() title} attribute.
     * @param title The value for title
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder title(String title) {
      this.title = requireNonNull(title, "title");
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link EventDetailModel#canRepeat() canRepeat} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link EventDetailModel#canRepeat() canRepeat}.
     * @param canRepeat The value for canRepeat 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder canRepeat(boolean canRepeat) {
      this.canRepeat = canRepeat;
      optBits |= OPT_BIT_CAN_REPEAT;
      return this;
    }

    /**
     * Adds one element to {@link EventDetailModel#getAvailableDocuments() availableDocuments} list.
     * @param element A availableDocuments element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAvailableDocuments(DocumentModel element) {
      this.availableDocuments.add(requireNonNull(element, "availableDocuments element"));
      return this;
    }

    /**
     * Adds elements to {@link EventDetailModel#getAvailableDocuments() availableDocuments} list.
     * @param elements An array of availableDocuments elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAvailableDocuments(DocumentModel... elements) {
      for (DocumentModel element : elements) {
        this.availableDocuments.add(requireNonNull(element, "availableDocuments element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link EventDetailModel#getAvailableDocuments() availableDocuments} list.
     * @param elements An iterable of availableDocuments elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder availableDocuments(Iterable<? extends DocumentModel> elements) {
      // Replaces rather than appends. If an element is null, the list is left holding only the
      // elements before it.
      this.availableDocuments.clear();
      return addAllAvailableDocuments(elements);
    }

    /**
     * Adds elements to {@link EventDetailModel#getAvailableDocuments() availableDocuments} list.
     * @param elements An iterable of availableDocuments elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllAvailableDocuments(Iterable<? extends DocumentModel> elements) {
      // A null element throws NullPointerException, and the elements before it stay added to the
      // builder.
      for (DocumentModel element : elements) {
        this.availableDocuments.add(requireNonNull(element, "availableDocuments element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableEventDetailModel ImmutableEventDetailModel}.
     * @return An immutable instance of EventDetailModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableEventDetailModel build() {
      // Any remaining bit means a required attribute was never set. For example, setting only id
      // leaves 0x2, and the message lists [title].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableEventDetailModel.validate(new ImmutableEventDetailModel(this));
    }

    private boolean canRepeatIsSet() {
      return (optBits & OPT_BIT_CAN_REPEAT) != 0;
    }

    private String formatRequiredAttributesMessage() {
      java.util.List<String> attributes = new java.util.ArrayList<String>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      return "Cannot build EventDetailModel, some of required attributes are not set " + attributes;
    }
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  /**
   * @param elements Iterable elements
   * @param checkNulls If {@code true} a {@code NullPointerException} is thrown for a null element
   * @param skipNulls If {@code true} null elements will be skipped
   * @return Prepared list from input iterable
   */
  private static <T> java.util.List<T> createSafeList(
      Iterable<? extends T> elements,
      boolean checkNulls,
      boolean skipNulls) {
    java.util.ArrayList<T> list;
    // An empty Collection returns the immutable empty list at once, so callers must not add to the
    // result. Other iterables are always walked.
    if (elements instanceof java.util.Collection<?>) {
      int size = ((java.util.Collection<?>) elements).size();
      if (size == 0) return java.util.Collections.emptyList();
      list = new java.util.ArrayList<T>();
    } else {
      list = new java.util.ArrayList<T>();
    }
    for (T element : elements) {
      // skipNulls is tested first, so with both flags true, nulls are dropped instead of rejected.
      // Every caller here passes true, false, so a null element throws.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * @param checkNulls If elements should be checked for null values
   * @param list The input list 
   * @return Unmodifiable list
   */
  private static <T> java.util.List<T> createUnmodifiableList(
      boolean checkNulls,
      java.util.List<T> list) {
    // Size 0 and 1 give empty and singleton lists that share nothing with the input. For larger
    // lists, true copies first, for inputs the caller keeps. false trims and wraps the input
    // itself, so the caller must hand it over and never change it again.
    switch(list.size()) {
    case 0: return java.util.Collections.emptyList();
    case 1: return java.util.Collections.singletonList(list.get(0));
    default:
      if (checkNulls) {
        list = java.util.Collections.unmodifiableList(new java.util.ArrayList<T>(list));
      } else {
        if (list instanceof java.util.ArrayList<?>) {
          ((java.util.ArrayList<?>) list).trimToSize();
        }
        list = java.util.Collections.unmodifiableList(list);
      }
      return list;
    }
  }
}

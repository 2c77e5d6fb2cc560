package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.error;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable value of ApiErrorUserInfoModel. Every constructor path leaves title and detail
 * non-null, and equals, hashCode and the with-methods dereference both without checks.
 */
public final class ImmutableApiErrorUserInfoModel extends ApiErrorUserInfoModel {
  private final String title;
  private final String detail;

  /**
   * Used only by build(), which has already confirmed that title was set. A missing detail takes
   * the abstract model's value and fails with "detail" if that is null too.
   */
  private ImmutableApiErrorUserInfoModel(ImmutableApiErrorUserInfoModel.Builder builder) {
    this.title = builder.title;
    // Falls back to the default value declared by the abstract model
    this.detail = builder.detail != null
        ? builder.detail
        : requireNonNull(super.getDetail(), "detail");
  }

  /**
   * Used by the with-methods, which null-check the new value themselves. It applies no default,
   * and validate() runs afterwards.
   */
  private ImmutableApiErrorUserInfoModel(
      String title,
      String detail) {
    this.title = title;
    this.detail = detail;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getDetail() {
    return detail;
  }

  public final ImmutableApiErrorUserInfoModel withTitle(String value) {
    String newValue = requireNonNull(value, "title");
    // An equal value returns this instance, so callers cannot rely on getting a new object back.
    if (this.title.equals(newValue)) return this;
    return validate(new ImmutableApiErrorUserInfoModel(newValue, this.detail));
  }

  public final ImmutableApiErrorUserInfoModel withDetail(String value) {
    String newValue = requireNonNull(value, "detail");
    if (this.detail.equals(newValue)) return this;
    return validate(new ImmutableApiErrorUserInfoModel(this.title, newValue));
  }

  /**
   * Only instances of this class can be equal. Another ApiErrorUserInfoModel with the same title
   * and detail is not equal.
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableApiErrorUserInfoModel
        && equalTo((ImmutableApiErrorUserInfoModel) another);
  }

  private boolean equalTo(ImmutableApiErrorUserInfoModel another) {
    return title.equals(another.title)
        && detail.equals(another.detail);
  }

  @Override
  public int hashCode() {
    // Each step computes h = 33 * h + field hash, starting at 5381. The first step gives 177573 +
    // title.hashCode(). Overflow wraps silently, and the fields used must stay the same as in
    // equalTo.
    int h = 5381;
    h += (h << 5) + title.hashCode();
    h += (h << 5) + detail.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ApiErrorUserInfoModel{"
        + "title=" + title
        + ", detail=" + detail
        + "}";
  }

  /**
   * Building, with-copies and deserialization all pass through here, so check() runs on every
   * instance handed out.
   */
  private static ImmutableApiErrorUserInfoModel validate(ImmutableApiErrorUserInfoModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link ApiErrorUserInfoModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ApiErrorUserInfoModel instance
   */
  public static ImmutableApiErrorUserInfoModel copyOf(ApiErrorUserInfoModel instance) {
    // A null instance is not immutable, so it reaches from(), which throws
    // NullPointerException("instance").
    if (instance instanceof ImmutableApiErrorUserInfoModel) {
      return (ImmutableApiErrorUserInfoModel) instance;
    }
    return ImmutableApiErrorUserInfoModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Java deserialization fills fields without running a constructor, so the instance is checked
   * again here.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableApiErrorUserInfoModel ImmutableApiErrorUserInfoModel}.
   * <pre>
   * ImmutableApiErrorUserInfoModel.builder()
   *    .title(String) // required {@link ApiErrorUserInfoModel#getTitle() title}
   *    .detail(String) // optional {@link ApiErrorUserInfoModel#getDetail() detail}
   *    .build();
   * </pre>
   * @return A new ImmutableApiErrorUserInfoModel builder
   */
  public static ImmutableApiErrorUserInfoModel.Builder builder() {
    return new ImmutableApiErrorUserInfoModel.Builder();
  }

  /**
   * The exception message names the attribute, for example "title", so a failure shows which value
   * was null.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Builds instances of type {@link ImmutableApiErrorUserInfoModel ImmutableApiErrorUserInfoModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * A set bit means that required attribute is still missing. Only title is required; detail has
     * no bit.
     */
    private static final long INIT_BIT_TITLE = 0x1L;
    private long initBits = 0x1L;

    private String title;
    private String detail;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ApiErrorUserInfoModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ApiErrorUserInfoModel instance) {
      requireNonNull(instance, "instance");
      title(instance.getTitle());
      detail(instance.getDetail());
      return this;
    }

    /**
     * Initializes the value for the {@link ApiErrorUserInfoModel#getTitle() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder title(String title) {
      this.title = requireNonNull(title, "title");
      // Clearing the bit is idempotent, so calling title() twice is harmless.
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link ApiErrorUserInfoModel#getDetail() detail} attribute.
     * @param detail The value for detail 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder detail(String detail) {
      this.detail = requireNonNull(detail, "detail");
      return this;
    }

    /**
     * Builds a new {@link ImmutableApiErrorUserInfoModel ImmutableApiErrorUserInfoModel}.
     * @return An immutable instance of ApiErrorUserInfoModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableApiErrorUserInfoModel build() {
      // With title unset, the message ends in "[title]".
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableApiErrorUserInfoModel.validate(new ImmutableApiErrorUserInfoModel(this));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      return "Cannot build ApiErrorUserInfoModel, some of required attributes are not set " + attributes;
    }
  }
}

package com.garvovo.mobilebank.domainservices.data.model.config;

import java.io.ObjectStreamException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable implementation of {@link EndpointModel}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableEndpointModel.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableEndpointModel extends EndpointModel {
  // Every construction path rejects null fields, so equals, hashCode and toString dereference them
  // without checks.
  private final String tag;
  private final String description;
  private final URI uri;

  private ImmutableEndpointModel(
      String tag,
      String description,
      URI uri) {
    this.tag = tag;
    this.description = description;
    this.uri = uri;
  }

  /**
   * @return The value of the {@code tag} attribute
   */
  @Override
  public String getTag() {
    return tag;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @Override
  public String getDescription() {
    return description;
  }

  /**
   * @return The value of the {@code uri} attribute
   */
  @Override
  public URI getUri() {
    return uri;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EndpointModel#getTag() tag} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tag
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEndpointModel withTag(String value) {
    String newValue = requireNonNull(value, "tag");
    // A value equal to the current one returns this, with no copy and no re-validation.
    if (this.tag.equals(newValue)) return this;
    // Every new copy goes through check() before it is returned.
    return validate(new ImmutableEndpointModel(newValue, this.description, this.uri));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EndpointModel#getDescription() description} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEndpointModel withDescription(String value) {
    String newValue = requireNonNull(value, "description");
    if (this.description.equals(newValue)) return this;
    return validate(new ImmutableEndpointModel(this.tag, newValue, this.uri));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EndpointModel#getUri() uri} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for uri
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEndpointModel withUri(URI value) {
    // This is a reference comparison only: an equal but distinct URI still produces a new copy. A
    // null value passes this line and is then rejected below.
    if (this.uri == value) return this;
    URI newValue = requireNonNull(value, "uri");
    return validate(new ImmutableEndpointModel(this.tag, this.description, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableEndpointModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEndpointModel
        && equalTo((ImmutableEndpointModel) another);
  }

  private boolean equalTo(ImmutableEndpointModel another) {
    return tag.equals(another.tag)
        && description.equals(another.description)
        && uri.equals(another.uri);
  }

  /**
   * Computes a hash code from attributes: {@code tag}, {@code description}, {@code uri}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33 * h + fieldHash, and int overflow wraps silently. For example, a
    // tag hash of 1 gives 5381 * 33 + 1 = 177574.
    int h = 5381;
    h += (h << 5) + tag.hashCode();
    h += (h << 5) + description.hashCode();
    h += (h << 5) + uri.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code EndpointModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "EndpointModel{"
        + "tag=" + tag
        + ", description=" + description
        + ", uri=" + uri
        + "}";
  }

  // All instances pass through here, so check() runs for the builder, the with* methods and
  // deserialization alike.
  private static ImmutableEndpointModel validate(ImmutableEndpointModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link EndpointModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EndpointModel instance
   */
  public static ImmutableEndpointModel copyOf(EndpointModel instance) {
    // An existing immutable instance is returned as is. A null instance fails in from() with
    // NullPointerException("instance").
    if (instance instanceof ImmutableEndpointModel) {
      return (ImmutableEndpointModel) instance;
    }
    return ImmutableEndpointModel.builder()
        .from(instance)
        .build();
  }

  // Java deserialization does not go through the builder, so check() is re-run on the restored
  // instance.
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableEndpointModel ImmutableEndpointModel}.
   * <pre>
   * ImmutableEndpointModel.builder()
   *    .tag(String) // required {@link EndpointModel#getTag() tag}
   *    .description(String) // required {@link EndpointModel#getDescription() description}
   *    .uri(URI) // required {@link EndpointModel#getUri() uri}
   *    .build();
   * </pre>
   * @return A new ImmutableEndpointModel builder
   */
  public static ImmutableEndpointModel.Builder builder() {
    return new ImmutableEndpointModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableEndpointModel ImmutableEndpointModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts at 0x7 (all unset), and each setter
     * clears its bit.
     */
    private static final long INIT_BIT_TAG = 0x1L;
    private static final long INIT_BIT_DESCRIPTION = 0x2L;
    private static final long INIT_BIT_URI = 0x4L;
    /**
     * For example, setting only tag leaves 0x6, and build() then reports description and uri as
     * missing.
     */
    private long initBits = 0x7L;

    private String tag;
    private String description;
    private URI uri;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EndpointModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(EndpointModel instance) {
      // Every getter of the source must return non-null. Otherwise the matching setter throws
      // NullPointerException named after that attribute.
      requireNonNull(instance, "instance");
      tag(instance.getTag());
      description(instance.getDescription());
      uri(instance.getUri());
      return this;
    }

    /**
     * Initializes the value for the {@link EndpointModel#getTag() tag} attribute.
     * @param tag The value for tag 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder tag(String tag) {
      // A setter may be called again; the later value overwrites the earlier one.
      this.tag = requireNonNull(tag, "tag");
      initBits &= ~INIT_BIT_TAG;
      return this;
    }

    /**
     * Initializes the value for the {@link EndpointModel#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder description(String description) {
      this.description = requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link EndpointModel#getUri() uri} attribute.
     * @param uri The value for uri 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder uri(URI uri) {
      this.uri = requireNonNull(uri, "uri");
      initBits &= ~INIT_BIT_URI;
      return this;
    }

    /**
     * Builds a new {@link ImmutableEndpointModel ImmutableEndpointModel}.
     * @return An immutable instance of EndpointModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableEndpointModel build() {
      // Any remaining bit means a required attribute was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableEndpointModel.validate(new ImmutableEndpointModel(tag, description, uri));
    }

    /**
     * Missing names are always listed in the fixed order tag, description, uri.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TAG) != 0) attributes.add("tag");
      if ((initBits & INIT_BIT_DESCRIPTION) != 0) attributes.add("description");
      if ((initBits & INIT_BIT_URI) != 0) attributes.add("uri");
      return "Cannot build EndpointModel, some of required attributes are not set " + attributes;
    }
  }

  // The NullPointerException message is just the attribute name.
  private static <T> T requireNonNull(T object, String name) {
    if (object != null) {
      return object;
    }
    throw new NullPointerException(name);
  }
}

package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Immutable UserModel with a nested Builder. Every attribute is non-null once constructed: id and
 * login must be given, and each other scalar comes either from the builder or from the UserModel
 * default getter, which must then return non-null. Instances with equal attributes are
 * interchangeable, so the with* methods may return this.
 */
public final class ImmutableUserModel extends UserModel {
  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;
  /**
   * Holds attribute values only while the builder constructor runs. It is cleared to null at the
   * end so later getter calls read the final fields. It is transient, so it is never serialized.
   */
  private transient volatile InitShim initShim = new InitShim();

  private final String id;
  private final String login;
  private final List<String> notificationPhones;
  private final String name;
  private final String mobilePhone;
  private final NotificationChannelType notificationChannel;
  private final String msisdn;
  private final String email;
  private final String language;
  private final ResidentialType residentialType;

  /**
   * Builder path. Explicit builder values go into the shim first. A UserModel default getter that
   * calls back into another getter of this object then sees the builder values instead of
   * unassigned fields.
   */
  private ImmutableUserModel(ImmutableUserModel.Builder builder) {
    this.id = builder.id;
    this.login = builder.login;
    // Copied because the builder keeps its own mutable list and may be reused after build().
    this.notificationPhones = createUnmodifiableList(true, builder.notificationPhones);
    if (builder.name != null) {
      initShim.name(builder.name);
    }
    if (builder.mobilePhone != null) {
      initShim.mobilePhone(builder.mobilePhone);
    }
    if (builder.notificationChannel != null) {
      initShim.notificationChannel(builder.notificationChannel);
    }
    if (builder.msisdn != null) {
      initShim.msisdn(builder.msisdn);
    }
    if (builder.email != null) {
      initShim.email(builder.email);
    }
    if (builder.language != null) {
      initShim.language(builder.language);
    }
    if (builder.residentialType != null) {
      initShim.residentialType(builder.residentialType);
    }
    // Each read falls back to the superclass default for attributes the builder left unset. It
    // throws NullPointerException named after the attribute if that default is null. It throws
    // IllegalStateException if defaults depend on each other in a cycle.
    this.name = initShim.getName();
    this.mobilePhone = initShim.getMobilePhone();
    this.notificationChannel = initShim.getNotificationChannel();
    this.msisdn = initShim.getMsisdn();
    this.email = initShim.getEmail();
    this.language = initShim.getLanguage();
    this.residentialType = initShim.getResidentialType();
    // Must stay last. Until now the getters route through the shim; afterwards they read the
    // fields.
    this.initShim = null;
  }

  /**
   * Copy path for the with* methods. Values are stored as given, with no null check or list copy,
   * so callers pass fields of an existing instance or a fresh unmodifiable list. The shim created
   * by the field initializer is dropped at once because no defaults need resolving.
   */
  private ImmutableUserModel(
      String id,
      String name,
      String mobilePhone,
      String login,
      NotificationChannelType notificationChannel,
      List<String> notificationPhones,
      String msisdn,
      String email,
      String language,
      ResidentialType residentialType) {
    this.id = id;
    this.name = name;
    this.mobilePhone = mobilePhone;
    this.login = login;
    this.notificationChannel = notificationChannel;
    this.notificationPhones = notificationPhones;
    this.msisdn = msisdn;
    this.email = email;
    this.language = language;
    this.residentialType = residentialType;
    this.initShim = null;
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
    // A non-null shim means construction is still running, for example when a superclass default
    // getter reads this attribute. The value then resolves through the shim rather than the
    // unassigned field. The other optional getters follow the same pattern.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getName()
        : this.name;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getMobilePhone() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getMobilePhone()
        : this.mobilePhone;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getLogin() {
    return login;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public NotificationChannelType getNotificationChannel() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getNotificationChannel()
        : this.notificationChannel;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<String> getNotificationPhones() {
    return notificationPhones;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getMsisdn() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getMsisdn()
        : this.msisdn;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getEmail() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getEmail()
        : this.email;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getLanguage() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getLanguage()
        : this.language;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ResidentialType getResidentialType() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getResidentialType()
        : this.residentialType;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UserModel#getId() id} attribute.
   * An equality check is used to prevent copying of the same value by returning
   * {@code this}.
   *
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUserModel withId(String value) {
    // Null is rejected before the comparison. An equal value returns this without creating or
    // revalidating a copy.
    String newValue = requireNonNull(value, "id");
    if (this.id.equals(newValue)) {
      return this;
    }
    return validate(new ImmutableUserModel(newValue, this.name, this.mobilePhone, this.login, this.notificationChannel, this.notificationPhones, this.msisdn, this.email, this.language, this.residentialType));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UserModel#getName() name} attribute.
   * An equality check is used to prevent copying of the same value by returning
   * {@code this}.
   *
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUserModel withName(String value) {
    String newValue = requireNonNull(value, "name");
    if (this.name.equals(newValue)) {
      return this;
    }
    return validate(new ImmutableUserModel(this.id, newValue, this.mobilePhone, this.login, this.notificationChannel, this.notificationPhones, this.msisdn, this.email, this.language, this.residentialType));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UserModel#getMobilePhone() mobilePhone} attribute.
   * An equality check is used to prevent copying of the same value by returning
   * {@code this}.
   *
   * @param value A new value for mobilePhone
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUserModel withMobilePhone(String value) {
    String newValue = requireNonNull(value, "mobilePhone");
    if (this.mobilePhone.equals(newValue)) {
      return this;
    }
    return validate(new ImmutableUserModel(this.id, this.name, newValue, this.login, this.notificationChannel, this.notificationPhones, this.msisdn, this.email, this.language, this.residentialType));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UserModel#getLogin() login} attribute.
   * An equality check is used to prevent copying of the same value by returning
   * {@code this}.
   *
   * @param value A new value for login
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUserModel withLogin(String value) {
    String newValue = requireNonNull(value, "login");
    if (this.login.equals(newValue)) {
      return this;
    }
    return validate(new ImmutableUserModel(this.id, this.name, this.mobilePhone, newValue, this.notificationChannel, this.notificationPhones, this.msisdn, this.email, this.language, this.residentialType));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UserModel#getNotificationChannel() notificationChannel} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning
   * {@code this}.
   *
   * @param value A new value for notificationChannel
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUserModel withNotificationChannel(NotificationChannelType value) {
    // The reference comparison comes first, so passing the current value returns this. A null
    // value then fails with NullPointerException because the stored value is never null.
    if (this.notificationChannel == value) {
      return this;
    }
    NotificationChannelType newValue = requireNonNull(value, "notificationChannel");
    if (this.notificationChannel.equals(newValue)) {
      return this;
    }
    return validate(new ImmutableUserModel(this.id, this.name, this.mobilePhone, this.login, newValue, this.notificationPhones, this.msisdn, this.email, this.language, this.residentialType));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link UserModel#getNotificationPhones() notificationPhones}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUserModel withNotificationPhones(String... elements) {
    // Always builds a new instance, even for identical elements. A null element throws
    // NullPointerException, and no elements gives an empty list.
    List<String> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return validate(new ImmutableUserModel(this.id, this.name, this.mobilePhone, this.login, this.notificationChannel, newValue, this.msisdn, this.email, this.language, this.residentialType));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link UserModel#getNotificationPhones() notificationPhones}.
   * A shallow reference equality check is used to prevent copying of the same value by returning
   * {@code this}.
   *
   * @param elements An iterable of notificationPhones elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUserModel withNotificationPhones(Iterable<String> elements) {
    // Only the very same list object returns this. An equal but distinct iterable still produces a
    // new instance.
    if (this.notificationPhones == elements) {
      return this;
    }
    // The fresh list from createSafeList is wrapped without a second copy because nothing else
    // holds it.
    List<String> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return validate(new ImmutableUserModel(this.id, this.name, this.mobilePhone, this.login, this.notificationChannel, newValue, this.msisdn, this.email, this.language, this.residentialType));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UserModel#getMsisdn() msisdn} attribute.
   * An equality check is used to prevent copying of the same value by returning
   * {@code this}.
   *
   * @param value A new value for msisdn
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUserModel withMsisdn(String value) {
    String newValue = requireNonNull(value, "msisdn");
    if (this.msisdn.equals(newValue)) {
      return this;
    }
    return validate(new ImmutableUserModel(this.id, this.name, this.mobilePhone, this.login, this.notificationChannel, this.notificationPhones, newValue, this.email, this.language, this.residentialType));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UserModel#getEmail() email} attribute.
   * An equality check is used to prevent copying of the same value by returning
   * {@code this}.
   *
   * @param value A new value for email
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUserModel withEmail(String value) {
    String newValue = requireNonNull(value, "email");
    if (this.email.equals(newValue)) {
      return this;
    }
    return validate(new ImmutableUserModel(this.id, this.name, this.mobilePhone, this.login, this.notificationChannel, this.notificationPhones, this.msisdn, newValue, this.language, this.residentialType));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UserModel#getLanguage() language} attribute.
   * An equality check is used to prevent copying of the same value by returning
   * {@code this}.
   *
   * @param value A new value for language
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUserModel withLanguage(String value) {
    String newValue = requireNonNull(value, "language");
    if (this.language.equals(newValue)) {
      return this;
    }
    return validate(new ImmutableUserModel(this.id, this.name, this.mobilePhone, this.login, this.notificationChannel, this.notificationPhones, this.msisdn, this.email, newValue, this.residentialType));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UserModel#getResidentialType() residentialType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning
   * {@code this}.
   *
   * @param value A new value for residentialType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUserModel withResidentialType(ResidentialType value) {
    if (this.residentialType == value) {
      return this;
    }
    ResidentialType newValue = requireNonNull(value, "residentialType");
    if (this.residentialType.equals(newValue)) {
      return this;
    }
    return validate(new ImmutableUserModel(this.id, this.name, this.mobilePhone, this.login, this.notificationChannel, this.notificationPhones, this.msisdn, this.email, this.language, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUserModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUserModel
        && equalTo((ImmutableUserModel) another);
  }

  /**
   * Dereferences every field without a null check, relying on the non-null invariant of all
   * constructed instances.
   */
  private boolean equalTo(ImmutableUserModel another) {
    return id.equals(another.id)
        && name.equals(another.name)
        && mobilePhone.equals(another.mobilePhone)
        && login.equals(another.login)
        && notificationChannel.equals(another.notificationChannel)
        && notificationPhones.equals(another.notificationPhones)
        && msisdn.equals(another.msisdn)
        && email.equals(another.email)
        && language.equals(another.language)
        && residentialType.equals(another.residentialType);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code name}, {@code mobilePhone}, {@code login}, {@code notificationChannel}, {@code notificationPhones}, {@code msisdn}, {@code email}, {@code language}, {@code residentialType}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + next. The first step gives 5381 * 33 + id.hashCode() =
    // 177573 + id.hashCode(). Overflow wraps silently, which is fine for a hash. Equal instances
    // hash equally because equalTo compares the same fields.
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + name.hashCode();
    h += (h << 5) + mobilePhone.hashCode();
    h += (h << 5) + login.hashCode();
    h += (h << 5) + notificationChannel.hashCode();
    h += (h << 5) + notificationPhones.hashCode();
    h += (h << 5) + msisdn.hashCode();
    h += (h << 5) + email.hashCode();
    h += (h << 5) + language.hashCode();
    h += (h << 5) + residentialType.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code UserModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Prints every attribute, including the phone numbers, msisdn and email, so the result carries
    // the user's contact data wherever it is written.
    return "UserModel{"
        + "id=" + id
        + ", name=" + name
        + ", mobilePhone=" + mobilePhone
        + ", login=" + login
        + ", notificationChannel=" + notificationChannel
        + ", notificationPhones=" + notificationPhones
        + ", msisdn=" + msisdn
        + ", email=" + email
        + ", language=" + language
        + ", residentialType=" + residentialType
        + "}";
  }

  /**
   * Every instance this class creates passes through here, including with* copies and deserialized
   * objects, so check() runs on each. A failing check() keeps the instance from being returned.
   */
  @SuppressWarnings("unchecked")
  private static ImmutableUserModel validate(ImmutableUserModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link UserModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UserModel instance
   */
  public static ImmutableUserModel copyOf(UserModel instance) {
    // An existing ImmutableUserModel is returned unchanged, not copied.
    if (instance instanceof ImmutableUserModel) {
      return (ImmutableUserModel) instance;
    }
    // If any getter of the source returns null, including those for optional attributes, the
    // builder throws NullPointerException.
    return ImmutableUserModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Deserialization bypasses the constructors, so check() is applied again here. The shim is not
   * restored, so getters read the fields.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableUserModel ImmutableUserModel}.
   * <pre>
   * ImmutableUserModel.builder()
   *    .id(String) // required {@link UserModel#getId() id}
   *    .name(String) // optional {@link UserModel#getName() name}
   *    .mobilePhone(String) // optional {@link UserModel#getMobilePhone() mobilePhone}
   *    .login(String) // required {@link UserModel#getLogin() login}
   *    .notificationChannel(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.NotificationChannelType) // optional {@link UserModel#getNotificationChannel() notificationChannel}
   *    .addNotificationPhones|addAllNotificationPhones(String) // {@link UserModel#getNotificationPhones() notificationPhones} elements
   *    .msisdn(String) // optional {@link UserModel#getMsisdn() msisdn}
   *    .email(String) // optional {@link UserModel#getEmail() email}
   *    .language(String) // optional {@link UserModel#getLanguage() language}
   *    .residentialType(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.ResidentialType) // optional {@link UserModel#getResidentialType() residentialType}
   *    .build();
   * </pre>
   * @return A new ImmutableUserModel builder
   */
  public static ImmutableUserModel.Builder builder() {
    return new ImmutableUserModel.Builder();
  }

  /**
   * The message is the attribute name, so the exception shows which attribute was null.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) throw new NullPointerException(message);
    return object;
  }

  // Copies the elements into a new list, optionally skipping or rejecting nulls
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    // An empty Collection returns the shared immutable empty list instead of a new one. Any other
    // iterable is always copied.
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      // Nulls are skipped before the null check runs, so skipNulls wins when both flags are set.
      // With checkNulls alone, a null element throws NullPointerException named "element".
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  // Wraps the list as unmodifiable; copies it first when clone is set
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // Zero and one elements get fixed-size lists that do not hold on to the argument. Larger lists
    // are wrapped.
    switch (list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
    default:
      // Cloning is needed when the caller keeps mutating the argument, as the builder may.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      }
      // Without clone the argument itself is wrapped, so the caller must not change it afterwards.
      // Trimming drops spare capacity.
      if (list instanceof ArrayList<?>) {
        ((ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }

  /**
   * Builds instances of type {@link ImmutableUserModel ImmutableUserModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts with all of them set (0x1 | 0x2 =
     * 0x3), and each required setter clears its own bit.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_LOGIN = 0x2L;
    private long initBits = 0x3L;

    private String id;
    private String name;
    private String mobilePhone;
    private String login;
    private NotificationChannelType notificationChannel;
    private List<String> notificationPhones = new ArrayList<String>();
    private String msisdn;
    private String email;
    private String language;
    private ResidentialType residentialType;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code UserModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserModel.Builder from(UserModel instance) {
      // Scalar attributes are overwritten while notificationPhones elements are appended, so
      // calling from twice duplicates the phone list. Every getter of the source must return
      // non-null here.
      requireNonNull(instance, "instance");
      id(instance.getId());
      name(instance.getName());
      mobilePhone(instance.getMobilePhone());
      login(instance.getLogin());
      notificationChannel(instance.getNotificationChannel());
      addAllNotificationPhones(instance.getNotificationPhones());
      msisdn(instance.getMsisdn());
      email(instance.getEmail());
      language(instance.getLanguage());
      residentialType(instance.getResidentialType());
      return this;
    }

    /**
     * Initializes the value for the {@link UserModel#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserModel.Builder id(String id) {
      this.id = requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link UserModel#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserModel.Builder name(String name) {
      this.name = requireNonNull(name, "name");
      return this;
    }

    /**
     * Initializes the value for the {@link UserModel#getMobilePhone() mobilePhone} attribute.
     * @param mobilePhone The value for mobilePhone 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserModel.Builder mobilePhone(String mobilePhone) {
      this.mobilePhone = requireNonNull(mobilePhone, "mobilePhone");
      return this;
    }

    /**
     * Initializes the value for the {@link UserModel#getLogin() login} attribute.
     * @param login The value for login 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserModel.Builder login(String login) {
      this.login = requireNonNull(login, "login");
      initBits &= ~INIT_BIT_LOGIN;
      return this;
    }

    /**
     * Initializes the value for the {@link UserModel#getNotificationChannel() notificationChannel} attribute.
     * @param notificationChannel The value for notificationChannel 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserModel.Builder notificationChannel(NotificationChannelType notificationChannel) {
      this.notificationChannel = requireNonNull(notificationChannel, "notificationChannel");
      return this;
    }

    /**
     * Adds one element to {@link UserModel#getNotificationPhones() notificationPhones} list.
     * @param element A notificationPhones element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserModel.Builder addNotificationPhones(String element) {
      this.notificationPhones.add(requireNonNull(element, "notificationPhones element"));
      return this;
    }

    /**
     * Adds elements to {@link UserModel#getNotificationPhones() notificationPhones} list.
     * @param elements An array of notificationPhones elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserModel.Builder addNotificationPhones(String... elements) {
      for (String element : elements) {
        this.notificationPhones.add(requireNonNull(element, "notificationPhones element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link UserModel#getNotificationPhones() notificationPhones} list.
     * @param elements An iterable of notificationPhones elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserModel.Builder notificationPhones(Iterable<String> elements) {
      // The list is cleared before adding. A null element therefore leaves it emptied and only
      // partly refilled when NullPointerException is thrown.
      this.notificationPhones.clear();
      return addAllNotificationPhones(elements);
    }

    /**
     * Adds elements to {@link UserModel#getNotificationPhones() notificationPhones} list.
     * @param elements An iterable of notificationPhones elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserModel.Builder addAllNotificationPhones(Iterable<String> elements) {
      // Elements before a null one stay added when NullPointerException is thrown.
      for (String element : elements) {
        this.notificationPhones.add(requireNonNull(element, "notificationPhones element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link UserModel#getMsisdn() msisdn} attribute.
     * @param msisdn The value for msisdn 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserModel.Builder msisdn(String msisdn) {
      this.msisdn = requireNonNull(msisdn, "msisdn");
      return this;
    }

    /**
     * Initializes the value for the {@link UserModel#getEmail() email} attribute.
     * @param email The value for email 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserModel.Builder email(String email) {
      this.email = requireNonNull(email, "email");
      return this;
    }

    /**
     * Initializes the value for the {@link UserModel#getLanguage() language} attribute.
     * @param language The value for language 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserModel.Builder language(String language) {
      this.language = requireNonNull(language, "language");
      return this;
    }

    /**
     * Initializes the value for the {@link UserModel#getResidentialType() residentialType} attribute.
     * @param residentialType The value for residentialType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserModel.Builder residentialType(ResidentialType residentialType) {
      this.residentialType = requireNonNull(residentialType, "residentialType");
      return this;
    }

    /**
     * Builds a new {@link ImmutableUserModel ImmutableUserModel}.
     * @return An immutable instance of UserModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableUserModel build() {
      // Example: with only id set, initBits is 0x2 and the message lists [login].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableUserModel.validate(new ImmutableUserModel(this));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_LOGIN) != 0) attributes.add("login");
      return "Cannot build UserModel, some of required attributes are not set " + attributes;
    }
  }

  /**
   * An inner, not static, class so it can reach ImmutableUserModel.super and call the UserModel
   * defaults. Each optional attribute has a stage. It is UNINITIALIZED until resolved,
   * INITIALIZING while its default runs, and INITIALIZED once a value is stored.
   */
  private final class InitShim {
    private byte nameBuildStage = STAGE_UNINITIALIZED;
    private String name;

    String getName() {
      // Reaching this getter again while its own default is still running means the defaults
      // depend on each other, which would otherwise recurse without end.
      if (nameBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (nameBuildStage == STAGE_UNINITIALIZED) {
        // The stage is set before calling the default so that re-entry is detected. If the default
        // throws, the stage stays INITIALIZING.
        nameBuildStage = STAGE_INITIALIZING;
        this.name = requireNonNull(ImmutableUserModel.super.getName(), "name");
        nameBuildStage = STAGE_INITIALIZED;
      }
      return this.name;
    }

    /**
     * A builder value marks the attribute initialized, so its superclass default is never called.
     */
    void name(String name) {
      this.name = name;
      nameBuildStage = STAGE_INITIALIZED;
    }

    private byte mobilePhoneBuildStage = STAGE_UNINITIALIZED;
    private String mobilePhone;

    String getMobilePhone() {
      if (mobilePhoneBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (mobilePhoneBuildStage == STAGE_UNINITIALIZED) {
        mobilePhoneBuildStage = STAGE_INITIALIZING;
        this.mobilePhone = requireNonNull(ImmutableUserModel.super.getMobilePhone(), "mobilePhone");
        mobilePhoneBuildStage = STAGE_INITIALIZED;
      }
      return this.mobilePhone;
    }

    void mobilePhone(String mobilePhone) {
      this.mobilePhone = mobilePhone;
      mobilePhoneBuildStage = STAGE_INITIALIZED;
    }

    private byte notificationChannelBuildStage = STAGE_UNINITIALIZED;
    private NotificationChannelType notificationChannel;

    NotificationChannelType getNotificationChannel() {
      if (notificationChannelBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (notificationChannelBuildStage == STAGE_UNINITIALIZED) {
        notificationChannelBuildStage = STAGE_INITIALIZING;
        this.notificationChannel = requireNonNull(ImmutableUserModel.super.getNotificationChannel(), "notificationChannel");
        notificationChannelBuildStage = STAGE_INITIALIZED;
      }
      return this.notificationChannel;
    }

    void notificationChannel(NotificationChannelType notificationChannel) {
      this.notificationChannel = notificationChannel;
      notificationChannelBuildStage = STAGE_INITIALIZED;
    }

    private byte msisdnBuildStage = STAGE_UNINITIALIZED;
    private String msisdn;

    String getMsisdn() {
      if (msisdnBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (msisdnBuildStage == STAGE_UNINITIALIZED) {
        msisdnBuildStage = STAGE_INITIALIZING;
        this.msisdn = requireNonNull(ImmutableUserModel.super.getMsisdn(), "msisdn");
        msisdnBuildStage = STAGE_INITIALIZED;
      }
      return this.msisdn;
    }

    void msisdn(String msisdn) {
      this.msisdn = msisdn;
      msisdnBuildStage = STAGE_INITIALIZED;
    }

    private byte emailBuildStage = STAGE_UNINITIALIZED;
    private String email;

    String getEmail() {
      if (emailBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (emailBuildStage == STAGE_UNINITIALIZED) {
        emailBuildStage = STAGE_INITIALIZING;
        this.email = requireNonNull(ImmutableUserModel.super.getEmail(), "email");
        emailBuildStage = STAGE_INITIALIZED;
      }
      return this.email;
    }

    void email(String email) {
      this.email = email;
      emailBuildStage = STAGE_INITIALIZED;
    }

    private byte languageBuildStage = STAGE_UNINITIALIZED;
    private String language;

    String getLanguage() {
      if (languageBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (languageBuildStage == STAGE_UNINITIALIZED) {
        languageBuildStage = STAGE_INITIALIZING;
        this.language = requireNonNull(ImmutableUserModel.super.getLanguage(), "language");
        languageBuildStage = STAGE_INITIALIZED;
      }
      return this.language;
    }

    void language(String language) {
      this.language = language;
      languageBuildStage = STAGE_INITIALIZED;
    }

    private byte residentialTypeBuildStage = STAGE_UNINITIALIZED;
    private ResidentialType residentialType;

    ResidentialType getResidentialType() {
      if (residentialTypeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (residentialTypeBuildStage == STAGE_UNINITIALIZED) {
        residentialTypeBuildStage = STAGE_INITIALIZING;
        this.residentialType = requireNonNull(ImmutableUserModel.super.getResidentialType(), "residentialType");
        residentialTypeBuildStage = STAGE_INITIALIZED;
      }
      return this.residentialType;
    }

    void residentialType(ResidentialType residentialType) {
      this.residentialType = residentialType;
      residentialTypeBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still mid-resolution, which is the chain that formed the cycle. For
     * example, if name's default reads email and email's default reads name, the message lists
     * [name, email].
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (nameBuildStage == STAGE_INITIALIZING) attributes.add("name");
      if (mobilePhoneBuildStage == STAGE_INITIALIZING) attributes.add("mobilePhone");
      if (notificationChannelBuildStage == STAGE_INITIALIZING) attributes.add("notificationChannel");
      if (msisdnBuildStage == STAGE_INITIALIZING) attributes.add("msisdn");
      if (emailBuildStage == STAGE_INITIALIZING) attributes.add("email");
      if (languageBuildStage == STAGE_INITIALIZING) attributes.add("language");
      if (residentialTypeBuildStage == STAGE_INITIALIZING) attributes.add("residentialType");
      return "Cannot build UserModel, attribute initializers form cycle " + attributes;
    }
  }
}

package com.garvovo.mobilebank.domainservices.data.model.common;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.MiniContractModel;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Value class over MessageModel. On every instance made by the builder or a with* method, id,
 * type, from and to are non-null, because those paths reject null for them; the optional
 * attributes may be null.
 */
@SuppressWarnings("all")
public final class ImmutableMessageModel extends MessageModel {
  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;
  /**
   * Exists only while the builder constructor runs. It lets MessageModel default accessors call
   * other accessors before the final fields are assigned. It is transient, so after Java
   * deserialization, where field initializers do not run, it stays null and accessors read the
   * fields.
   */
  private transient volatile InitShim initShim = new InitShim();
  
  private final boolean isPartial;
  private final String id;
  private final MessageType type;
  private final String from;
  private final String to;
  private final String title;
  private final String text;
  private final MiniContractModel contract;
  private final MoneyModel amount;
  private final String historyEventId;

  /**
   * Explicitly set optional values, including null or false, go into the shim before anything is
   * read. A default may call another accessor, so every override must be in place first; otherwise
   * that default would see another default instead of the builder's value.
   */
  private ImmutableMessageModel(ImmutableMessageModel.Builder builder) {
    this.id = builder.id;
    this.type = builder.type;
    this.from = builder.from;
    this.to = builder.to;
    if (builder.isPartialIsSet()) {
      initShim.isPartial(builder.isPartial);
    }
    if (builder.titleIsSet()) {
      initShim.title(builder.title);
    }
    if (builder.textIsSet()) {
      initShim.text(builder.text);
    }
    if (builder.contractIsSet()) {
      initShim.contract(builder.contract);
    }
    if (builder.amountIsSet()) {
      initShim.amount(builder.amount);
    }
    if (builder.historyEventIdIsSet()) {
      initShim.historyEventId(builder.historyEventId);
    }
    // Unset attributes resolve here to the MessageModel defaults. A default that reaches itself
    // through other accessors throws IllegalStateException from the shim.
    this.isPartial = initShim.isPartial();
    this.title = initShim.getTitle();
    this.text = initShim.getText();
    this.contract = initShim.getContract();
    this.amount = initShim.getAmount();
    this.historyEventId = initShim.getHistoryEventId();
    // Must stay last: from here on, accessors return the final fields instead of going through the
    // shim.
    this.initShim = null;
  }

  /**
   * Used by the with* methods. Values are already resolved, so no shim is needed and no default
   * applies; a null optional value stays null.
   */
  private ImmutableMessageModel(
      String id,
      MessageType type,
      String from,
      String to,
      boolean isPartial,
      String title,
      String text,
      MiniContractModel contract,
      MoneyModel amount,
      String historyEventId) {
    this.id = id;
    this.type = type;
    this.from = from;
    this.to = to;
    this.isPartial = isPartial;
    this.title = title;
    this.text = text;
    this.contract = contract;
    this.amount = amount;
    this.historyEventId = historyEventId;
    this.initShim = null;
  }

  // Resolves default attribute values during construction and detects initialization cycles.
  private final class InitShim {
    /**
     * Stage per attribute: 0 means not yet resolved, -1 means its default is being computed, 1
     * means resolved. Reading an attribute at -1 means its default led back to itself.
     */
    private byte isPartialBuildStage = STAGE_UNINITIALIZED;
    private boolean isPartial;

    boolean isPartial() {
      if (isPartialBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isPartialBuildStage == STAGE_UNINITIALIZED) {
        isPartialBuildStage = STAGE_INITIALIZING;
        // Runs while the stage is -1, so a reentrant read is caught above. If the default throws,
        // the stage stays -1 and construction fails.
        this.isPartial = ImmutableMessageModel.super.isPartial();
        isPartialBuildStage = STAGE_INITIALIZED;
      }
      return this.isPartial;
    }

    /**
     * Marks the attribute resolved, so the default is never consulted, even for null or false.
     */
    void isPartial(boolean isPartial) {
      this.isPartial = isPartial;
      isPartialBuildStage = STAGE_INITIALIZED;
    }

    private byte titleBuildStage = STAGE_UNINITIALIZED;
    private String title;

    String getTitle() {
      if (titleBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (titleBuildStage == STAGE_UNINITIALIZED) {
        titleBuildStage = STAGE_INITIALIZING;
        this.title = ImmutableMessageModel.super.getTitle();
        titleBuildStage = STAGE_INITIALIZED;
      }
      return this.title;
    }

    void title(String title) {
      this.title = title;
      titleBuildStage = STAGE_INITIALIZED;
    }

    private byte textBuildStage = STAGE_UNINITIALIZED;
    private String text;

    String getText() {
      if (textBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (textBuildStage == STAGE_UNINITIALIZED) {
        textBuildStage = STAGE_INITIALIZING;
        this.text = ImmutableMessageModel.super.getText();
        textBuildStage = STAGE_INITIALIZED;
      }
      return this.text;
    }

    void text(String text) {
      this.text = text;
      textBuildStage = STAGE_INITIALIZED;
    }

    private byte contractBuildStage = STAGE_UNINITIALIZED;
    private MiniContractModel contract;

    MiniContractModel getContract() {
      if (contractBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (contractBuildStage == STAGE_UNINITIALIZED) {
        contractBuildStage = STAGE_INITIALIZING;
        this.contract = ImmutableMessageModel.super.getContract();
        contractBuildStage = STAGE_INITIALIZED;
      }
      return this.contract;
    }

    void contract(MiniContractModel contract) {
      this.contract = contract;
      contractBuildStage = STAGE_INITIALIZED;
    }

    private byte amountBuildStage = STAGE_UNINITIALIZED;
    private MoneyModel amount;

    MoneyModel getAmount() {
      if (amountBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (amountBuildStage == STAGE_UNINITIALIZED) {
        amountBuildStage = STAGE_INITIALIZING;
        this.amount = ImmutableMessageModel.super.getAmount();
        amountBuildStage = STAGE_INITIALIZED;
      }
      return this.amount;
    }

    void amount(MoneyModel amount) {
      this.amount = amount;
      amountBuildStage = STAGE_INITIALIZED;
    }

    private byte historyEventIdBuildStage = STAGE_UNINITIALIZED;
    private String historyEventId;

    String getHistoryEventId() {
      if (historyEventIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (historyEventIdBuildStage == STAGE_UNINITIALIZED) {
        historyEventIdBuildStage = STAGE_INITIALIZING;
        this.historyEventId = ImmutableMessageModel.super.getHistoryEventId();
        historyEventIdBuildStage = STAGE_INITIALIZED;
      }
      return this.historyEventId;
    }

    void historyEventId(String historyEventId) {
      this.historyEventId = historyEventId;
      historyEventIdBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still at -1. For example, if the title default reads text and the text
     * default reads title, the message ends with "[title, text]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (isPartialBuildStage == STAGE_INITIALIZING) attributes.add("isPartial");
      if (titleBuildStage == STAGE_INITIALIZING) attributes.add("title");
      if (textBuildStage == STAGE_INITIALIZING) attributes.add("text");
      if (contractBuildStage == STAGE_INITIALIZING) attributes.add("contract");
      if (amountBuildStage == STAGE_INITIALIZING) attributes.add("amount");
      if (historyEventIdBuildStage == STAGE_INITIALIZING) attributes.add("historyEventId");
      return "Cannot build MessageModel, attribute initializers form cycle " + attributes;
    }
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public String getId() {
    return id;
  }
  
  /**
   * @return The value of the {@code type} attribute
   */
  @Override
  public MessageType getType() {
    return type;
  }
  
  /**
   * @return The value of the {@code from} attribute
   */
  @Override
  public String getFrom() {
    return from;
  }
  
  /**
   * @return The value of the {@code to} attribute
   */
  @Override
  public String getTo() {
    return to;
  }
  
  /**
   * @return The value of the {@code partial} attribute
   */
  @Override
  public boolean isPartial() {
    // The volatile field is read once into a local. While the shim exists, the value comes from
    // it; afterwards it comes from the field. The other optional accessors follow the same
    // pattern.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isPartial()
        : isPartial;
  }
  
  /**
   * @return The value of the {@code title} attribute
   */
  @Override
  public String getTitle() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getTitle()
        : this.title;
  }
  
  /**
   * @return The value of the {@code text} attribute
   */
  @Override
  public String getText() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getText()
        : this.text;
  }
  
  /**
   * @return The value of the {@code contract} attribute
   */
  @Override
  public MiniContractModel getContract() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getContract()
        : contract;
  }
  
  /**
   * @return The value of the {@code amount} attribute
   */
  @Override
  public MoneyModel getAmount() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getAmount()
        : amount;
  }
  
  /**
   * @return The value of the {@code historyEventId} attribute
   */
  @Override
  public String getHistoryEventId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getHistoryEventId()
        : this.historyEventId;
  }

  /**
   * Copy the current immutable object with a value for the {@link MessageModel#getId() id} attribute.
   * An equal value for the attribute will return the same instance (this).
   * @param value The value for id
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableMessageModel withId(String value) {
    // Null throws NullPointerException with message "id". An equal value returns this without
    // running check() again.
    String newValue = Objects.requireNonNull(value, "id");
    if (this.id.equals(newValue)) return this;
    return validate(new ImmutableMessageModel(newValue, this.type, this.from, this.to, this.isPartial, this.title, this.text, this.contract, this.amount, this.historyEventId));
  }

  /**
   * Copy the current immutable object with a value for the {@link MessageModel#getType() type} attribute.
   * An equal value for the attribute will return the same instance (this).
   * @param value The value for type
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableMessageModel withType(MessageType value) {
    // The identity test skips equals. A null value still fails at the next line, because this.type
    // is never null here.
    if (this.type == value) return this;
    MessageType newValue = Objects.requireNonNull(value, "type");
    if (this.type.equals(newValue)) return this;
    return validate(new ImmutableMessageModel(this.id, newValue, this.from, this.to, this.isPartial, this.title, this.text, this.contract, this.amount, this.historyEventId));
  }

  /**
   * Copy the current immutable object with a value for the {@link MessageModel#getFrom() from} attribute.
   * An equal value for the attribute will return the same instance (this).
   * @param value The value for from
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableMessageModel withFrom(String value) {
    String newValue = Objects.requireNonNull(value, "from");
    if (this.from.equals(newValue)) return this;
    return validate(new ImmutableMessageModel(this.id, this.type, newValue, this.to, this.isPartial, this.title, this.text, this.contract, this.amount, this.historyEventId));
  }

  /**
   * Copy the current immutable object with a value for the {@link MessageModel#getTo() to} attribute.
   * An equal value for the attribute will return the same instance (this).
   * @param value The value for to
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableMessageModel withTo(String value) {
    String newValue = Objects.requireNonNull(value, "to");
    if (this.to.equals(newValue)) return this;
    return validate(new ImmutableMessageModel(this.id, this.type, this.from, newValue, this.isPartial, this.title, this.text, this.contract, this.amount, this.historyEventId));
  }

  /**
   * Copy the current immutable object with a value for the {@link MessageModel#isPartial() isPartial} attribute.
   * A value equal to the present value of the attribute may return {@code this}
   * or another {@code MessageModel} instance with equal value of the attribute.
   * @param value A new value for isPartial
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMessageModel withIsPartial(boolean value) {
    // An unchanged value returns this. Any other value makes a new copy that goes through check().
    if (this.isPartial == value) return this;
    return validate(new ImmutableMessageModel(this.id, this.type, this.from, this.to, value, this.title, this.text, this.contract, this.amount, this.historyEventId));
  }

  /**
   * Copy the current immutable object with a value for the {@link MessageModel#getTitle() title} attribute.
   * An equal value for the attribute will return the same instance (this).
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMessageModel withTitle(String value) {
    // Null is accepted and compared with Objects.equals. A copy made with null keeps null; the ""
    // default of MessageModel does not apply.
    if (Objects.equals(this.title, value)) return this;
    return validate(new ImmutableMessageModel(this.id, this.type, this.from, this.to, this.isPartial, value, this.text, this.contract, this.amount, this.historyEventId));
  }

  /**
   * Copy the current immutable object with a value for the {@link MessageModel#getText() text} attribute.
   * An equal value for the attribute will return the same instance (this).
   * @param value A new value for text
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMessageModel withText(String value) {
    if (Objects.equals(this.text, value)) return this;
    return validate(new ImmutableMessageModel(this.id, this.type, this.from, this.to, this.isPartial, this.title, value, this.contract, this.amount, this.historyEventId));
  }

  /**
   * Copy the current immutable object with a value for the {@link MessageModel#getContract() contract} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for contract
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMessageModel withContract(MiniContractModel value) {
    // Reference comparison only: a distinct but equal contract still yields a new instance.
    if (this.contract == value) return this;
    return validate(new ImmutableMessageModel(this.id, this.type, this.from, this.to, this.isPartial, this.title, this.text, value, this.amount, this.historyEventId));
  }

  /**
   * Copy the current immutable object with a value for the {@link MessageModel#getAmount() amount} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for amount
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMessageModel withAmount(MoneyModel value) {
    if (this.amount == value) return this;
    return validate(new ImmutableMessageModel(this.id, this.type, this.from, this.to, this.isPartial, this.title, this.text, this.contract, value, this.historyEventId));
  }

  /**
   * Copy the current immutable object with a value for the {@link MessageModel#getHistoryEventId() historyEventId} attribute.
   * An equal value for the attribute will return the same instance (this).
   * @param value A new value for historyEventId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMessageModel withHistoryEventId(String value) {
    if (Objects.equals(this.historyEventId, value)) return this;
    return validate(new ImmutableMessageModel(this.id, this.type, this.from, this.to, this.isPartial, this.title, this.text, this.contract, this.amount, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMessageModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Only ImmutableMessageModel instances can be equal. Another MessageModel subclass with the
    // same values is not equal.
    if (this == another) return true;
    return another instanceof ImmutableMessageModel
        && equalTo((ImmutableMessageModel) another);
  }

  /**
   * Required attributes are never null and use equals directly; optional ones use Objects.equals.
   * The attribute set must match hashCode.
   */
  private boolean equalTo(ImmutableMessageModel another) {
    return id.equals(another.id)
        && type.equals(another.type)
        && from.equals(another.from)
        && to.equals(another.to)
        && isPartial == another.isPartial
        && Objects.equals(title, another.title)
        && Objects.equals(text, another.text)
        && Objects.equals(contract, another.contract)
        && Objects.equals(amount, another.amount)
        && Objects.equals(historyEventId, another.historyEventId);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code type}, {@code from}, {@code to}, {@code isPartial}, {@code title}, {@code text}, {@code contract}, {@code amount}, {@code historyEventId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + value and wraps on overflow. For example, after id, h = 5381
    // * 33 + id.hashCode() = 177573 + id.hashCode().
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + type.hashCode();
    h += (h << 5) + from.hashCode();
    h += (h << 5) + to.hashCode();
    h += (h << 5) + Boolean.hashCode(isPartial);
    h += (h << 5) + Objects.hashCode(title);
    h += (h << 5) + Objects.hashCode(text);
    h += (h << 5) + Objects.hashCode(contract);
    h += (h << 5) + Objects.hashCode(amount);
    h += (h << 5) + Objects.hashCode(historyEventId);
    return h;
  }

  /**
   * Prints the immutable value {@code MessageModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MessageModel{"
        + "id=" + id
        + ", type=" + type
        + ", from=" + from
        + ", to=" + to
        + ", isPartial=" + isPartial
        + ", title=" + title
        + ", text=" + text
        + ", contract=" + contract
        + ", amount=" + amount
        + ", historyEventId=" + historyEventId
        + "}";
  }

  /**
   * Every instance from build(), a with* method or deserialization passes through check(). Any
   * exception it throws reaches that caller.
   */
  private static ImmutableMessageModel validate(ImmutableMessageModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link MessageModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MessageModel instance
   */
  public static ImmutableMessageModel copyOf(MessageModel instance) {
    // An immutable instance is returned as is, with no copy and no new check(). A null instance
    // throws NullPointerException at getId().
    if (instance instanceof ImmutableMessageModel) {
      return (ImmutableMessageModel) instance;
    }
    // Every optional attribute is marked set, so the source's values, including null, are kept and
    // MessageModel defaults never apply. A null required value throws NullPointerException.
    return ImmutableMessageModel.builder()
        .id(instance.getId())
        .type(instance.getType())
        .from(instance.getFrom())
        .to(instance.getTo())
        .isPartial(instance.isPartial())
        .title(instance.getTitle())
        .text(instance.getText())
        .contract(instance.getContract())
        .amount(instance.getAmount())
        .historyEventId(instance.getHistoryEventId())
        .build();
  }

  /**
   * Deserialized objects bypass both constructors, so they are checked here. The same object is
   * returned.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableMessageModel ImmutableMessageModel}.
   * <pre>
   * ImmutableMessageModel.builder()
   *    .id(String) // required {@link MessageModel#getId() id}
   *    .type(MessageType) // required {@link MessageModel#getType() type}
   *    .from(String) // required {@link MessageModel#getFrom() from}
   *    .to(String) // required {@link MessageModel#getTo() to}
   *    .isPartial(boolean) // optional {@link MessageModel#isPartial() isPartial}
   *    .title(String) // optional {@link MessageModel#getTitle() title}
   *    .text(String) // optional {@link MessageModel#getText() text}
   *    .contract(com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.MiniContractModel | null) // nullable {@link MessageModel#getContract() contract}
   *    .amount(com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel | null) // nullable {@link MessageModel#getAmount() amount}
   *    .historyEventId(String) // optional {@link MessageModel#getHistoryEventId() historyEventId}
   *    .build();
   * </pre>
   * @return A new ImmutableMessageModel builder
   */
  public static ImmutableMessageModel.Builder builder() {
    return new ImmutableMessageModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMessageModel ImmutableMessageModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Required bits live in initBits and optional bits in optBits. Equal numeric values in the two
     * words do not collide.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_TYPE = 0x2L;
    private static final long INIT_BIT_FROM = 0x4L;
    private static final long INIT_BIT_TO = 0x8L;
    private static final long OPT_BIT_IS_PARTIAL = 0x1L;
    private static final long OPT_BIT_TITLE = 0x2L;
    private static final long OPT_BIT_TEXT = 0x4L;
    private static final long OPT_BIT_CONTRACT = 0x8L;
    private static final long OPT_BIT_AMOUNT = 0x10L;
    private static final long OPT_BIT_HISTORY_EVENT_ID = 0x20L;
    /**
     * 0xf means all four required attributes are unset. Each required setter clears its bit. For
     * example, setting only id and type leaves 0xc, and build() reports [from, to].
     */
    private long initBits = 0xfL;
    /**
     * A set bit means the value was given explicitly, even as null or false. That blocks the
     * MessageModel default in the constructor.
     */
    private long optBits;

    private String id;
    private MessageType type;
    private String from;
    private String to;
    private boolean isPartial;
    private String title;
    private String text;
    private MiniContractModel contract;
    private MoneyModel amount;
    private String historyEventId;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link MessageModel#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for chained invocation
     */
    public final ImmutableMessageModel.Builder id(String id) {
      // Null is rejected here, not at build(). Calling a setter again replaces the value and
      // leaves the bit cleared.
      this.id = Objects.requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link MessageModel#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for chained invocation
     */
    public final ImmutableMessageModel.Builder type(MessageType type) {
      this.type = Objects.requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link MessageModel#getFrom() from} attribute.
     * @param from The value for from 
     * @return {@code this} builder for chained invocation
     */
    public final ImmutableMessageModel.Builder from(String from) {
      this.from = Objects.requireNonNull(from, "from");
      initBits &= ~INIT_BIT_FROM;
      return this;
    }

    /**
     * Initializes the value for the {@link MessageModel#getTo() to} attribute.
     * @param to The value for to 
     * @return {@code this} builder for chained invocation
     */
    public final ImmutableMessageModel.Builder to(String to) {
      this.to = Objects.requireNonNull(to, "to");
      initBits &= ~INIT_BIT_TO;
      return this;
    }

    /**
     * Initializes the value for the {@link MessageModel#isPartial() isPartial} attribute.
     * @param isPartial The value for isPartial 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMessageModel.Builder isPartial(boolean isPartial) {
      this.isPartial = isPartial;
      optBits |= OPT_BIT_IS_PARTIAL;
      return this;
    }

    /**
     * Initializes the value for the {@link MessageModel#getTitle() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMessageModel.Builder title(String title) {
      this.title = title;
      optBits |= OPT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link MessageModel#getText() text} attribute.
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMessageModel.Builder text(String text) {
      this.text = text;
      optBits |= OPT_BIT_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link MessageModel#getContract() contract} attribute.
     * @param contract The value for contract 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMessageModel.Builder contract(MiniContractModel contract) {
      this.contract = contract;
      optBits |= OPT_BIT_CONTRACT;
      return this;
    }

    /**
     * Initializes the value for the {@link MessageModel#getAmount() amount} attribute.
     * @param amount The value for amount 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMessageModel.Builder amount(MoneyModel amount) {
      this.amount = amount;
      optBits |= OPT_BIT_AMOUNT;
      return this;
    }

    /**
     * Initializes the value for the {@link MessageModel#getHistoryEventId() historyEventId} attribute.
     * @param historyEventId The value for historyEventId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMessageModel.Builder historyEventId(String historyEventId) {
      this.historyEventId = historyEventId;
      optBits |= OPT_BIT_HISTORY_EVENT_ID;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMessageModel ImmutableMessageModel}.
     * @return An immutable instance of MessageModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMessageModel build() {
      // Any required attribute still unset fails here, before the constructor or check() runs.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableMessageModel.validate(new ImmutableMessageModel(this));
    }

    private boolean isPartialIsSet() {
      return (optBits & OPT_BIT_IS_PARTIAL) != 0;
    }

    private boolean titleIsSet() {
      return (optBits & OPT_BIT_TITLE) != 0;
    }

    private boolean textIsSet() {
      return (optBits & OPT_BIT_TEXT) != 0;
    }

    private boolean contractIsSet() {
      return (optBits & OPT_BIT_CONTRACT) != 0;
    }

    private boolean amountIsSet() {
      return (optBits & OPT_BIT_AMOUNT) != 0;
    }

    private boolean historyEventIdIsSet() {
      return (optBits & OPT_BIT_HISTORY_EVENT_ID) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_FROM) != 0) attributes.add("from");
      if ((initBits & INIT_BIT_TO) != 0) attributes.add("to");
      return "Cannot build MessageModel, some of required attributes are not set " + attributes;
    }
  }
}

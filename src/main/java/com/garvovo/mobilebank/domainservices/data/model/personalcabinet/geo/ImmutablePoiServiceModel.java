package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable implementation of PoiServiceModel holding seven PoiServiceState attributes, none of
 * them null once construction finishes. Every instance made by the builder, a with method or
 * deserialization passes through validate before it is returned.
 */
@SuppressWarnings("all")
public final class ImmutablePoiServiceModel extends PoiServiceModel {
  private final PoiServiceState cashInRub;
  private final PoiServiceState cashInAmd;
  private final PoiServiceState cashOutRub;
  private final PoiServiceState cashOutAmd;
  private final PoiServiceState cashOutEur;
  private final PoiServiceState cashOutUsd;
  private final PoiServiceState payments;

  // Lazily initialized state.
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;
  private static final byte STAGE_INITIALIZING = -1;
  /**
   * Non-null only while the builder constructor runs. Both constructors set it to null at the end,
   * and after that the getters read the final fields. Being transient, it is never written out by
   * serialization.
   */
  @SuppressWarnings("Immutable")
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Used by the with methods, whose values are already non-null, so no superclass defaults are
   * consulted here.
   */
  private ImmutablePoiServiceModel(
      PoiServiceState cashInRub, 
      PoiServiceState cashInAmd, 
      PoiServiceState cashOutRub, 
      PoiServiceState cashOutAmd, 
      PoiServiceState cashOutEur, 
      PoiServiceState cashOutUsd, 
      PoiServiceState payments) {
    this.cashInRub = cashInRub;
    this.cashInAmd = cashInAmd;
    this.cashOutRub = cashOutRub;
    this.cashOutAmd = cashOutAmd;
    this.cashOutEur = cashOutEur;
    this.cashOutUsd = cashOutUsd;
    this.payments = payments;
    // No shim is needed because every value is already resolved and non-null.
    this.initShim = null;
  }

  /**
   * Attributes set on the builder are pushed into the shim first. Any left unset are then resolved
   * through the superclass getters, which may call other getters of this object and so reach the
   * shim as well.
   */
  private ImmutablePoiServiceModel(Builder builder) {
    if (builder.cashInRub != null) {
      initShim.cashInRub(builder.cashInRub);
    }
    if (builder.cashInAmd != null) {
      initShim.cashInAmd(builder.cashInAmd);
    }
    if (builder.cashOutRub != null) {
      initShim.cashOutRub(builder.cashOutRub);
    }
    if (builder.cashOutAmd != null) {
      initShim.cashOutAmd(builder.cashOutAmd);
    }
    if (builder.cashOutEur != null) {
      initShim.cashOutEur(builder.cashOutEur);
    }
    if (builder.cashOutUsd != null) {
      initShim.cashOutUsd(builder.cashOutUsd);
    }
    if (builder.payments != null) {
      initShim.payments(builder.payments);
    }
    // Each shim getter either returns the builder value or computes the superclass default once. A
    // null default throws NullPointerException naming the attribute.
    this.cashInRub = initShim.getCashInRub();
    this.cashInAmd = initShim.getCashInAmd();
    this.cashOutRub = initShim.getCashOutRub();
    this.cashOutAmd = initShim.getCashOutAmd();
    this.cashOutEur = initShim.getCashOutEur();
    this.cashOutUsd = initShim.getCashOutUsd();
    this.payments = initShim.getPayments();
    // Must come after every field assignment: once this is null the public getters switch to the
    // fields.
    this.initShim = null;
  }

  /**
   * Resolves attribute values during construction and detects superclass defaults that depend on
   * each other in a loop.
   */
  private final class InitShim {
    private byte cashInRubBuildStage = STAGE_UNINITIALIZED;
    private PoiServiceState cashInRub;

    PoiServiceState getCashInRub() {
      // Reaching this getter again while its own default is still being computed means a cycle, so
      // it fails instead of recursing forever.
      if (cashInRubBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cashInRubBuildStage == STAGE_UNINITIALIZED) {
        cashInRubBuildStage = STAGE_INITIALIZING;
        // The superclass getter supplies the default; if it returns null, construction fails here
        // with the attribute name.
        this.cashInRub = requireNonNull(ImmutablePoiServiceModel.super.getCashInRub(), "cashInRub");
        cashInRubBuildStage = STAGE_INITIALIZED;
      }
      return this.cashInRub;
    }

    /**
     * An explicit value marks the attribute resolved, so its superclass default is never called.
     */
    void cashInRub(PoiServiceState cashInRub) {
      this.cashInRub = cashInRub;
      cashInRubBuildStage = STAGE_INITIALIZED;
    }

    private byte cashInAmdBuildStage = STAGE_UNINITIALIZED;
    private PoiServiceState cashInAmd;

    PoiServiceState getCashInAmd() {
      if (cashInAmdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cashInAmdBuildStage == STAGE_UNINITIALIZED) {
        cashInAmdBuildStage = STAGE_INITIALIZING;
        this.cashInAmd = requireNonNull(ImmutablePoiServiceModel.super.getCashInAmd(), "cashInAmd");
        cashInAmdBuildStage = STAGE_INITIALIZED;
      }
      return this.cashInAmd;
    }

    void cashInAmd(PoiServiceState cashInAmd) {
      this.cashInAmd = cashInAmd;
      cashInAmdBuildStage = STAGE_INITIALIZED;
    }

    private byte cashOutRubBuildStage = STAGE_UNINITIALIZED;
    private PoiServiceState cashOutRub;

    PoiServiceState getCashOutRub() {
      if (cashOutRubBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cashOutRubBuildStage == STAGE_UNINITIALIZED) {
        cashOutRubBuildStage = STAGE_INITIALIZING;
        this.cashOutRub = requireNonNull(ImmutablePoiServiceModel.super.getCashOutRub(), "cashOutRub");
        cashOutRubBuildStage = STAGE_INITIALIZED;
      }
      return this.cashOutRub;
    }

    void cashOutRub(PoiServiceState cashOutRub) {
      this.cashOutRub = cashOutRub;
      cashOutRubBuildStage = STAGE_INITIALIZED;
    }

    private byte cashOutAmdBuildStage = STAGE_UNINITIALIZED;
    private PoiServiceState cashOutAmd;

    PoiServiceState getCashOutAmd() {
      if (cashOutAmdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cashOutAmdBuildStage == STAGE_UNINITIALIZED) {
        cashOutAmdBuildStage = STAGE_INITIALIZING;
        this.cashOutAmd = requireNonNull(ImmutablePoiServiceModel.super.getCashOutAmd(), "cashOutAmd");
        cashOutAmdBuildStage = STAGE_INITIALIZED;
      }
      return this.cashOutAmd;
    }

    void cashOutAmd(PoiServiceState cashOutAmd) {
      this.cashOutAmd = cashOutAmd;
      cashOutAmdBuildStage = STAGE_INITIALIZED;
    }

    private byte cashOutEurBuildStage = STAGE_UNINITIALIZED;
    private PoiServiceState cashOutEur;

    PoiServiceState getCashOutEur() {
      if (cashOutEurBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cashOutEurBuildStage == STAGE_UNINITIALIZED) {
        cashOutEurBuildStage = STAGE_INITIALIZING;
        this.cashOutEur = requireNonNull(ImmutablePoiServiceModel.super.getCashOutEur(), "cashOutEur");
        cashOutEurBuildStage = STAGE_INITIALIZED;
      }
      return this.cashOutEur;
    }

    void cashOutEur(PoiServiceState cashOutEur) {
      this.cashOutEur = cashOutEur;
      cashOutEurBuildStage = STAGE_INITIALIZED;
    }

    private byte cashOutUsdBuildStage = STAGE_UNINITIALIZED;
    private PoiServiceState cashOutUsd;

    PoiServiceState getCashOutUsd() {
      if (cashOutUsdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cashOutUsdBuildStage == STAGE_UNINITIALIZED) {
        cashOutUsdBuildStage = STAGE_INITIALIZING;
        this.cashOutUsd = requireNonNull(ImmutablePoiServiceModel.super.getCashOutUsd(), "cashOutUsd");
        cashOutUsdBuildStage = STAGE_INITIALIZED;
      }
      return this.cashOutUsd;
    }

    void cashOutUsd(PoiServiceState cashOutUsd) {
      this.cashOutUsd = cashOutUsd;
      cashOutUsdBuildStage = STAGE_INITIALIZED;
    }

    private byte paymentsBuildStage = STAGE_UNINITIALIZED;
    private PoiServiceState payments;

    PoiServiceState getPayments() {
      if (paymentsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (paymentsBuildStage == STAGE_UNINITIALIZED) {
        paymentsBuildStage = STAGE_INITIALIZING;
        this.payments = requireNonNull(ImmutablePoiServiceModel.super.getPayments(), "payments");
        paymentsBuildStage = STAGE_INITIALIZED;
      }
      return this.payments;
    }

    void payments(PoiServiceState payments) {
      this.payments = payments;
      paymentsBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still in the -1 stage, in declaration order. Example: if the default
     * for cashInRub calls getPayments and the default for payments calls getCashInRub, the message
     * ends with [cashInRub, payments].
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (cashInRubBuildStage == STAGE_INITIALIZING) attributes.add("cashInRub");
      if (cashInAmdBuildStage == STAGE_INITIALIZING) attributes.add("cashInAmd");
      if (cashOutRubBuildStage == STAGE_INITIALIZING) attributes.add("cashOutRub");
      if (cashOutAmdBuildStage == STAGE_INITIALIZING) attributes.add("cashOutAmd");
      if (cashOutEurBuildStage == STAGE_INITIALIZING) attributes.add("cashOutEur");
      if (cashOutUsdBuildStage == STAGE_INITIALIZING) attributes.add("cashOutUsd");
      if (paymentsBuildStage == STAGE_INITIALIZING) attributes.add("payments");
      return "Cannot build PoiServiceModel, attribute initializers form cycle " + attributes;
    }
  }

  /**
   * @return The value of the {@code cashInRub} attribute
   */
  @Override
  public PoiServiceState getCashInRub() {
    // The volatile field is read once into a local so the null test and the call see the same
    // shim.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getCashInRub()
        : this.cashInRub;
  }

  /**
   * @return The value of the {@code cashInAmd} attribute
   */
  @Override
  public PoiServiceState getCashInAmd() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getCashInAmd()
        : this.cashInAmd;
  }

  /**
   * @return The value of the {@code cashOutRub} attribute
   */
  @Override
  public PoiServiceState getCashOutRub() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getCashOutRub()
        : this.cashOutRub;
  }

  /**
   * @return The value of the {@code cashOutAmd} attribute
   */
  @Override
  public PoiServiceState getCashOutAmd() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getCashOutAmd()
        : this.cashOutAmd;
  }

  /**
   * @return The value of the {@code cashOutEur} attribute
   */
  @Override
  public PoiServiceState getCashOutEur() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getCashOutEur()
        : this.cashOutEur;
  }

  /**
   * @return The value of the {@code cashOutUsd} attribute
   */
  @Override
  public PoiServiceState getCashOutUsd() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getCashOutUsd()
        : this.cashOutUsd;
  }

  /**
   * @return The value of the {@code payments} attribute
   */
  @Override
  public PoiServiceState getPayments() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getPayments()
        : this.payments;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PoiServiceModel#getCashInRub() cashInRub} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cashInRub
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePoiServiceModel withCashInRub(PoiServiceState value) {
    // Identity is tested before the null check, so passing the current reference never throws. A
    // value equal to the current one also returns this unchanged, and no new instance is created
    // or validated.
    if (this.cashInRub == value) return this;
    PoiServiceState newValue = requireNonNull(value, "cashInRub");
    if (this.cashInRub.equals(newValue)) return this;
    // The value constructor keeps the other six fields as they are, so only the changed attribute
    // differs. validate still runs check() on the copy.
    return validate(new ImmutablePoiServiceModel(
        newValue,
        this.cashInAmd,
        this.cashOutRub,
        this.cashOutAmd,
        this.cashOutEur,
        this.cashOutUsd,
        this.payments));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PoiServiceModel#getCashInAmd() cashInAmd} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cashInAmd
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePoiServiceModel withCashInAmd(PoiServiceState value) {
    if (this.cashInAmd == value) return this;
    PoiServiceState newValue = requireNonNull(value, "cashInAmd");
    if (this.cashInAmd.equals(newValue)) return this;
    return validate(new ImmutablePoiServiceModel(
        this.cashInRub,
        newValue,
        this.cashOutRub,
        this.cashOutAmd,
        this.cashOutEur,
        this.cashOutUsd,
        this.payments));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PoiServiceModel#getCashOutRub() cashOutRub} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cashOutRub
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePoiServiceModel withCashOutRub(PoiServiceState value) {
    if (this.cashOutRub == value) return this;
    PoiServiceState newValue = requireNonNull(value, "cashOutRub");
    if (this.cashOutRub.equals(newValue)) return this;
    return validate(new ImmutablePoiServiceModel(
        this.cashInRub,
        this.cashInAmd,
        newValue,
        this.cashOutAmd,
        this.cashOutEur,
        this.cashOutUsd,
        this.payments));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PoiServiceModel#getCashOutAmd() cashOutAmd} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cashOutAmd
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePoiServiceModel withCashOutAmd(PoiServiceState value) {
    if (this.cashOutAmd == value) return this;
    PoiServiceState newValue = requireNonNull(value, "cashOutAmd");
    if (this.cashOutAmd.equals(newValue)) return this;
    return validate(new ImmutablePoiServiceModel(
        this.cashInRub,
        this.cashInAmd,
        this.cashOutRub,
        newValue,
        this.cashOutEur,
        this.cashOutUsd,
        this.payments));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PoiServiceModel#getCashOutEur() cashOutEur} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cashOutEur
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePoiServiceModel withCashOutEur(PoiServiceState value) {
    if (this.cashOutEur == value) return this;
    PoiServiceState newValue = requireNonNull(value, "cashOutEur");
    if (this.cashOutEur.equals(newValue)) return this;
    return validate(new ImmutablePoiServiceModel(
        this.cashInRub,
        this.cashInAmd,
        this.cashOutRub,
        this.cashOutAmd,
        newValue,
        this.cashOutUsd,
        this.payments));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PoiServiceModel#getCashOutUsd() cashOutUsd} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cashOutUsd
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePoiServiceModel withCashOutUsd(PoiServiceState value) {
    if (this.cashOutUsd == value) return this;
    PoiServiceState newValue = requireNonNull(value, "cashOutUsd");
    if (this.cashOutUsd.equals(newValue)) return this;
    return validate(new ImmutablePoiServiceModel(
        this.cashInRub,
        this.cashInAmd,
        this.cashOutRub,
        this.cashOutAmd,
        this.cashOutEur,
        newValue,
        this.payments));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PoiServiceModel#getPayments() payments} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for payments
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePoiServiceModel withPayments(PoiServiceState value) {
    if (this.payments == value) return this;
    PoiServiceState newValue = requireNonNull(value, "payments");
    if (this.payments.equals(newValue)) return this;
    return validate(new ImmutablePoiServiceModel(
        this.cashInRub,
        this.cashInAmd,
        this.cashOutRub,
        this.cashOutAmd,
        this.cashOutEur,
        this.cashOutUsd,
        newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePoiServiceModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Only other ImmutablePoiServiceModel instances can compare equal. Another PoiServiceModel
    // implementation with the same values does not.
    if (this == another) return true;
    return another instanceof ImmutablePoiServiceModel
        && equalTo((ImmutablePoiServiceModel) another);
  }

  /**
   * Fields are compared without null checks because construction never leaves one null.
   */
  private boolean equalTo(ImmutablePoiServiceModel another) {
    return cashInRub.equals(another.cashInRub)
        && cashInAmd.equals(another.cashInAmd)
        && cashOutRub.equals(another.cashOutRub)
        && cashOutAmd.equals(another.cashOutAmd)
        && cashOutEur.equals(another.cashOutEur)
        && cashOutUsd.equals(another.cashOutUsd)
        && payments.equals(another.payments);
  }

  /**
   * Computes a hash code from attributes: {@code cashInRub}, {@code cashInAmd}, {@code cashOutRub}, {@code cashOutAmd}, {@code cashOutEur}, {@code cashOutUsd}, {@code payments}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + field hash, starting at 5381, with int overflow wrapping
    // silently. Example: a cashInRub hash of 1 gives 5381 + 172192 + 1 = 177574 after the first
    // step. Reordering the fields changes the result.
    int h = 5381;
    h += (h << 5) + cashInRub.hashCode();
    h += (h << 5) + cashInAmd.hashCode();
    h += (h << 5) + cashOutRub.hashCode();
    h += (h << 5) + cashOutAmd.hashCode();
    h += (h << 5) + cashOutEur.hashCode();
    h += (h << 5) + cashOutUsd.hashCode();
    h += (h << 5) + payments.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PoiServiceModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PoiServiceModel{"
        + "cashInRub=" + cashInRub
        + ", cashInAmd=" + cashInAmd
        + ", cashOutRub=" + cashOutRub
        + ", cashOutAmd=" + cashOutAmd
        + ", cashOutEur=" + cashOutEur
        + ", cashOutUsd=" + cashOutUsd
        + ", payments=" + payments
        + "}";
  }

  /**
   * Runs the check() inherited from PoiServiceModel. Whatever it throws reaches the caller, and
   * the instance is not returned.
   */
  private static ImmutablePoiServiceModel validate(ImmutablePoiServiceModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link PoiServiceModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PoiServiceModel instance
   */
  public static ImmutablePoiServiceModel copyOf(PoiServiceModel instance) {
    // An existing immutable instance is returned as is. Otherwise every getter of the source must
    // return non-null, and a null source throws NullPointerException from the builder.
    if (instance instanceof ImmutablePoiServiceModel) {
      return (ImmutablePoiServiceModel) instance;
    }
    return ImmutablePoiServiceModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Called by Java serialization after reading an instance, so deserialized objects also go
   * through check().
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutablePoiServiceModel ImmutablePoiServiceModel}.
   * <pre>
   * ImmutablePoiServiceModel.builder()
   *    .cashInRub(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PoiServiceState) // {@link PoiServiceModel#getCashInRub() cashInRub}
   *    .cashInAmd(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PoiServiceState) // {@link PoiServiceModel#getCashInAmd() cashInAmd}
   *    .cashOutRub(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PoiServiceState) // {@link PoiServiceModel#getCashOutRub() cashOutRub}
   *    .cashOutAmd(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PoiServiceState) // {@link PoiServiceModel#getCashOutAmd() cashOutAmd}
   *    .cashOutEur(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PoiServiceState) // {@link PoiServiceModel#getCashOutEur() cashOutEur}
   *    .cashOutUsd(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PoiServiceState) // {@link PoiServiceModel#getCashOutUsd() cashOutUsd}
   *    .payments(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PoiServiceState) // {@link PoiServiceModel#getPayments() payments}
   *    .build();
   * </pre>
   * @return A new ImmutablePoiServiceModel builder
   */
  public static ImmutablePoiServiceModel.Builder builder() {
    return new ImmutablePoiServiceModel.Builder();
  }

  /**
   * The attribute name becomes the exception message, which tells which value was missing.
   */
  private static <T> T requireNonNull(T instance, String name) {
    if (instance == null) {
      throw new NullPointerException(name);
    }
    return instance;
  }

  /**
   * Builds instances of type {@link ImmutablePoiServiceModel ImmutablePoiServiceModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * A null field means the attribute was not set, and build then falls back to the superclass
     * default.
     */
    private PoiServiceState cashInRub;
    private PoiServiceState cashInAmd;
    private PoiServiceState cashOutRub;
    private PoiServiceState cashOutAmd;
    private PoiServiceState cashOutEur;
    private PoiServiceState cashOutUsd;
    private PoiServiceState payments;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PoiServiceModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PoiServiceModel instance) {
      // Overwrites all seven attributes, including ones set earlier on this builder.
      requireNonNull(instance, "instance");
      cashInRub(instance.getCashInRub());
      cashInAmd(instance.getCashInAmd());
      cashOutRub(instance.getCashOutRub());
      cashOutAmd(instance.getCashOutAmd());
      cashOutEur(instance.getCashOutEur());
      cashOutUsd(instance.getCashOutUsd());
      payments(instance.getPayments());
      return this;
    }

    /**
     * Initializes the value for the {@link PoiServiceModel#getCashInRub() cashInRub} attribute.
     * @param cashInRub The value for cashInRub 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder cashInRub(PoiServiceState cashInRub) {
      // Null is rejected here, at set time, so build never mistakes an explicit null for an unset
      // attribute.
      this.cashInRub = requireNonNull(cashInRub, "cashInRub");
      return this;
    }

    /**
     * Initializes the value for the {@link PoiServiceModel#getCashInAmd() cashInAmd} attribute.
     * @param cashInAmd The value for cashInAmd 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder cashInAmd(PoiServiceState cashInAmd) {
      this.cashInAmd = requireNonNull(cashInAmd, "cashInAmd");
      return this;
    }

    /**
     * Initializes the value for the {@link PoiServiceModel#getCashOutRub() cashOutRub} attribute.
     * @param cashOutRub The value for cashOutRub 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder cashOutRub(PoiServiceState cashOutRub) {
      this.cashOutRub = requireNonNull(cashOutRub, "cashOutRub");
      return this;
    }

    /**
     * Initializes the value for the {@link PoiServiceModel#getCashOutAmd() cashOutAmd} attribute.
     * @param cashOutAmd The value for cashOutAmd 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder cashOutAmd(PoiServiceState cashOutAmd) {
      this.cashOutAmd = requireNonNull(cashOutAmd, "cashOutAmd");
      return this;
    }

    /**
     * Initializes the value for the {@link PoiServiceModel#getCashOutEur() cashOutEur} attribute.
     * @param cashOutEur The value for cashOutEur 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder cashOutEur(PoiServiceState cashOutEur) {
      this.cashOutEur = requireNonNull(cashOutEur, "cashOutEur");
      return this;
    }

    /**
     * Initializes the value for the {@link PoiServiceModel#getCashOutUsd() cashOutUsd} attribute.
     * @param cashOutUsd The value for cashOutUsd 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder cashOutUsd(PoiServiceState cashOutUsd) {
      this.cashOutUsd = requireNonNull(cashOutUsd, "cashOutUsd");
      return this;
    }

    /**
     * Initializes the value for the {@link PoiServiceModel#getPayments() payments} attribute.
     * @param payments The value for payments 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder payments(PoiServiceState payments) {
      this.payments = requireNonNull(payments, "payments");
      return this;
    }

    /**
     * Builds a new {@link ImmutablePoiServiceModel ImmutablePoiServiceModel}.
     * @return An immutable instance of PoiServiceModel
     */
    public ImmutablePoiServiceModel build() {
      // Construction may call superclass defaults, and validate runs check() on the result; either
      // step can throw.
      return ImmutablePoiServiceModel.validate(new ImmutablePoiServiceModel(this));
    }
  }
}

package com.garvovo.mobilebank.domainservices.data.model.user;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * policyDescription is never null. complexity may be null. isCompliant falls back to the
 * PasswordModel default when the builder leaves it unset.
 */
@SuppressWarnings("all")
public final class ImmutablePasswordModel extends PasswordModel {
    private final boolean hasPassword;
    private final String policyDescription;
    private final boolean isCompliant;
    private final ComplexityModel complexity;

    private ImmutablePasswordModel(Builder builder) {
        this.hasPassword = builder.hasPassword;
        this.policyDescription = builder.policyDescription;
        this.complexity = builder.complexity;
        // super.isCompliant() reaches PasswordModel's default, false. The override below would
        // only read this half-set field.
        this.isCompliant = builder.isCompliantIsSet()
            ? builder.isCompliant
            : super.isCompliant();
    }

    /**
     * Used by the with* copies. It takes isCompliant as given and never applies the default.
     */
    private ImmutablePasswordModel(
            boolean hasPassword,
            String policyDescription,
            boolean isCompliant,
            ComplexityModel complexity) {
        this.hasPassword = hasPassword;
        this.policyDescription = policyDescription;
        this.isCompliant = isCompliant;
        this.complexity = complexity;
    }

    /**
     * @return The value of the {@code hasPassword} attribute
     */
    @Override
    public boolean hasPassword() {
        return hasPassword;
    }

    /**
     * @return The value of the {@code policyDescription} attribute
     */
    @Override
    public String getPolicyDescription() {
        return policyDescription;
    }

    /**
     * @return The value of the {@code isCompliant} attribute
     */
    @Override
    public boolean isCompliant() {
        return isCompliant;
    }

    /**
     * @return The value of the {@code complexity} attribute
     */
    @Override
    public ComplexityModel getComplexity() {
        return complexity;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PasswordModel#hasPassword() hasPassword} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for hasPassword
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePasswordModel withHasPassword(boolean value) {
        if (this.hasPassword == value) return this;
        return validate(new ImmutablePasswordModel(value, this.policyDescription, this.isCompliant, this.complexity));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PasswordModel#getPolicyDescription() policyDescription} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for policyDescription
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePasswordModel withPolicyDescription(String value) {
        String newValue = requireNonNull(value, "policyDescription");
        // Both sides are non-null here, since policyDescription is required and checked on every
        // path.
        if (this.policyDescription.equals(newValue)) return this;
        return validate(new ImmutablePasswordModel(this.hasPassword, newValue, this.isCompliant, this.complexity));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PasswordModel#isCompliant() isCompliant} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for isCompliant
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePasswordModel withIsCompliant(boolean value) {
        if (this.isCompliant == value) return this;
        return validate(new ImmutablePasswordModel(this.hasPassword, this.policyDescription, value, this.complexity));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PasswordModel#getComplexity() complexity} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for complexity
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePasswordModel withComplexity(ComplexityModel value) {
        // Reference comparison only. Null to null returns this. An equal but distinct model still
        // makes a copy.
        if (this.complexity == value) return this;
        return validate(new ImmutablePasswordModel(this.hasPassword, this.policyDescription, this.isCompliant, value));
    }

    /**
     * This instance is equal to all instances of {@code ImmutablePasswordModel} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutablePasswordModel
            && equalTo((ImmutablePasswordModel) another);
    }

    private boolean equalTo(ImmutablePasswordModel another) {
        return hasPassword == another.hasPassword
            && policyDescription.equals(another.policyDescription)
            && isCompliant == another.isCompliant
            && equals(complexity, another.complexity);
    }

    /**
     * Computes a hash code from attributes: {@code hasPassword}, {@code policyDescription}, {@code isCompliant}, {@code complexity}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        // Boolean.hashCode gives 1231 for true and 1237 for false. With hasPassword true, the
        // first step gives 5381 * 33 + 1231 = 178804.
        h += (h << 5) + Boolean.hashCode(hasPassword);
        h += (h << 5) + policyDescription.hashCode();
        h += (h << 5) + Boolean.hashCode(isCompliant);
        // A null complexity contributes 0.
        h += (h << 5) + hashCode(complexity);
        return h;
    }

    /**
     * Prints the immutable value {@code PasswordModel} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PasswordModel{"
            + "hasPassword=" + hasPassword
            + ", policyDescription=" + policyDescription
            + ", isCompliant=" + isCompliant
            + ", complexity=" + complexity
            + "}";
    }

    private static ImmutablePasswordModel validate(ImmutablePasswordModel instance) {
        instance.check();
        return instance;
    }

    /**
     * Creates an immutable copy of a {@link PasswordModel} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable PasswordModel instance
     */
    public static ImmutablePasswordModel copyOf(PasswordModel instance) {
        if (instance instanceof ImmutablePasswordModel) {
            return (ImmutablePasswordModel) instance;
        }
        return ImmutablePasswordModel.builder()
            .from(instance)
            .build();
    }

    private Object readResolve() throws ObjectStreamException {
        // Deserialized instances reach check() only here.
        return validate(this);
    }

    /**
     * Creates a builder for {@link ImmutablePasswordModel ImmutablePasswordModel}.
     * <pre>
     * ImmutablePasswordModel.builder()
     *    .hasPassword(boolean) // required {@link PasswordModel#hasPassword() hasPassword}
     *    .policyDescription(String) // required {@link PasswordModel#getPolicyDescription() policyDescription}
     *    .isCompliant(boolean) // optional {@link PasswordModel#isCompliant() isCompliant}
     *    .complexity(ComplexityModel | null) // nullable {@link PasswordModel#getComplexity() complexity}
     *    .build();
     * </pre>
     * @return A new ImmutablePasswordModel builder
     */
    public static ImmutablePasswordModel.Builder builder() {
        return new ImmutablePasswordModel.Builder();
    }

    /**
     * Builds instances of type {@link ImmutablePasswordModel ImmutablePasswordModel}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        private static final long INIT_BIT_HAS_PASSWORD = 0x1L;
        private static final long INIT_BIT_POLICY_DESCRIPTION = 0x2L;
        /**
         * This is a bit of optBits, not initBits. Its equal value 0x1 does not clash with
         * INIT_BIT_HAS_PASSWORD.
         */
        private static final long OPT_BIT_IS_COMPLIANT = 0x1L;
        /**
         * hasPassword and policyDescription start unset (0x1 | 0x2). An optional or nullable
         * attribute has no required bit.
         */
        private long initBits = 0x3L;
        private long optBits;

        private boolean hasPassword;
        private String policyDescription;
        private boolean isCompliant;
        private ComplexityModel complexity;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code PasswordModel} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(PasswordModel instance) {
            requireNonNull(instance, "instance");
            hasPassword(instance.hasPassword());
            policyDescription(instance.getPolicyDescription());
            // Always copied, so the source's value wins over the default even when it is false.
            isCompliant(instance.isCompliant());
            ComplexityModel complexityValue = instance.getComplexity();
            // A null complexity from the source is skipped, so it does not overwrite a value set
            // earlier on this builder.
            if (complexityValue != null) {
                complexity(complexityValue);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link PasswordModel#hasPassword() hasPassword} attribute.
         * @param hasPassword The value for hasPassword 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder hasPassword(boolean hasPassword) {
            this.hasPassword = hasPassword;
            initBits &= ~INIT_BIT_HAS_PASSWORD;
            return this;
        }

        /**
         * Initializes the value for the {@link PasswordModel#getPolicyDescription() policyDescription} attribute.
         * @param policyDescription The value for policyDescription 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder policyDescription(String policyDescription) {
            this.policyDescription = requireNonNull(policyDescription, "policyDescription");
            initBits &= ~INIT_BIT_POLICY_DESCRIPTION;
            return this;
        }

        /**
         * Initializes the value for the {@link PasswordModel#isCompliant() isCompliant} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link PasswordModel#isCompliant() isCompliant}.</em>
         * @param isCompliant The value for isCompliant 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder isCompliant(boolean isCompliant) {
            this.isCompliant = isCompliant;
            // Marks the value as set, so build() uses it instead of PasswordModel's default.
            optBits |= OPT_BIT_IS_COMPLIANT;
            return this;
        }

        /**
         * Initializes the value for the {@link PasswordModel#getComplexity() complexity} attribute.
         * @param complexity The value for complexity (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder complexity(ComplexityModel complexity) {
            // No bit is tracked. Leaving it unset or passing null both build with a null
            // complexity.
            this.complexity = complexity;
            return this;
        }

        /**
         * Builds a new {@link ImmutablePasswordModel ImmutablePasswordModel}.
         * @return An immutable instance of PasswordModel
         * @throws IllegalStateException if any required attributes are missing
         */
        public ImmutablePasswordModel build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            // The builder itself is passed so the constructor can tell an unset isCompliant from
            // an explicit one.
            return ImmutablePasswordModel.validate(new ImmutablePasswordModel(this));
        }

        private boolean isCompliantIsSet() {
            return (optBits & OPT_BIT_IS_COMPLIANT) != 0;
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_HAS_PASSWORD) != 0) attributes.add("hasPassword");
            if ((initBits & INIT_BIT_POLICY_DESCRIPTION) != 0) attributes.add("policyDescription");
            return "Cannot build PasswordModel, some of required attributes are not set " + attributes;
        }
    }

    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    private static int hashCode(Object obj) {
        // Null hashes to 0, matching the null-aware equals below.
        return obj != null ? obj.hashCode() : 0;
    }

    private static boolean equals(Object a, Object b) {
        // Two nulls are equal. A null never equals a non-null.
        return a == b || (a != null && a.equals(b));
    }
}

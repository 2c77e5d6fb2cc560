package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable account value. id, owner and favoriteCurrency are never null once built.
 * favoriteCurrency falls back to the superclass default when the builder leaves it unset.
 */
public final class ImmutablePersonalAccountModel extends PersonalAccountModel {
    private final String id;
    private final UserModel owner;
    private final String favoriteCurrency;

    /**
     * Used only by build(). A null builder.favoriteCurrency means the attribute was not set.
     */
    private ImmutablePersonalAccountModel(Builder builder) {
        this.id = builder.id;
        this.owner = builder.owner;
        if (builder.favoriteCurrency != null) {
            this.favoriteCurrency = builder.favoriteCurrency;
        } else {
            // Must call super, not this. The overriding getter would return this object's field,
            // which is still unassigned here. A null default fails with
            // NullPointerException("favoriteCurrency").
            this.favoriteCurrency = requireNonNull(super.getFavoriteCurrency(), "favoriteCurrency");
        }
    }

    /**
     * Used by the with-methods. It skips the default lookup because every value passed in is
     * already non-null.
     */
    private ImmutablePersonalAccountModel(
            String id,
            UserModel owner,
            String favoriteCurrency) {
        this.id = id;
        this.owner = owner;
        this.favoriteCurrency = favoriteCurrency;
    }

    /**
     * @return The value of the {@code id} attribute
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * @return The value of the {@code owner} attribute
     */
    @Override
    public UserModel getOwner() {
        return owner;
    }

    /**
     * @return The value of the {@code favoriteCurrency} attribute
     */
    @Override
    public String getFavoriteCurrency() {
        return favoriteCurrency;
    }

    /**
     * Copy the current immutable object with a different {@code id} attribute value.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePersonalAccountModel withId(String value) {
        // The null check comes first, so withId(null) throws rather than comparing.
        String newValue = requireNonNull(value, "id");
        if (this.id.equals(newValue)) return this;
        return validate(new ImmutablePersonalAccountModel(
                newValue,
                this.owner,
                this.favoriteCurrency));
    }

    /**
     * Copy the current immutable object with a different {@code owner} attribute value.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for owner
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePersonalAccountModel withOwner(UserModel value) {
        // The reference check comes before the null check. owner is never null, so null still
        // reaches requireNonNull and throws. An equal but distinct owner produces a new copy.
        if (this.owner == value) return this;
        UserModel newValue = requireNonNull(value, "owner");
        return validate(new ImmutablePersonalAccountModel(this.id, newValue, this.favoriteCurrency));
    }

    /**
     * Copy the current immutable object with a different {@code favoriteCurrency} attribute value.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for favoriteCurrency
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePersonalAccountModel withFavoriteCurrency(String value) {
        String newValue = requireNonNull(value, "favoriteCurrency");
        if (this.favoriteCurrency.equals(newValue)) return this;
        return validate(new ImmutablePersonalAccountModel(this.id, this.owner, newValue));
    }

    /**
     * This instance is equal to all instances of {@code ImmutablePersonalAccountModel} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        if (!(another instanceof ImmutablePersonalAccountModel)) return false;
        ImmutablePersonalAccountModel model = (ImmutablePersonalAccountModel) another;
        return equalTo(model);
    }

    /**
     * Safe to dereference every field because construction rejects nulls. Owner equality depends
     * on UserModel.equals.
     */
    private boolean equalTo(ImmutablePersonalAccountModel model) {
        return id.equals(model.id)
                && owner.equals(model.owner)
                && favoriteCurrency.equals(model.favoriteCurrency);
    }

    /**
     * Computes a hash code from attributes: {@code id}, {@code owner}, {@code favoriteCurrency}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Same h = 33 * h + component scheme as the equals fields. Overflow wraps. With id "a"
        // (hash 97) the first step gives 172192 + 5381 + 97 = 177670.
        int h = 172192;
        h += 5381 + this.id.hashCode();
        h += (h << 5) + this.owner.hashCode();
        h += (h << 5) + this.favoriteCurrency.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code PersonalAccountModel} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // Embeds owner through its own toString.
        return "PersonalAccountModel{"
                + "id=" + id
                + ", owner=" + owner
                + ", favoriteCurrency=" + favoriteCurrency
                + '}';
    }

    private static ImmutablePersonalAccountModel validate(ImmutablePersonalAccountModel instance) {
        instance.check();
        return instance;
    }

    /**
     * Creates an immutable copy of a {@link PersonalAccountModel} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable PersonalAccountModel instance
     */
    public static ImmutablePersonalAccountModel copyOf(PersonalAccountModel instance) {
        // A null instance reaches from() and throws NullPointerException("instance").
        if (instance instanceof ImmutablePersonalAccountModel) {
            return (ImmutablePersonalAccountModel) instance;
        }
        return ImmutablePersonalAccountModel.builder()
                .from(instance)
                .build();
    }

    /**
     * Re-validates instances restored by deserialization.
     */
    private Object readResolve() throws ObjectStreamException {
        // Deserialized objects skip both constructors. The favoriteCurrency default is not applied
        // here; only check() runs.
        return validate(this);
    }

    /**
     * Creates a builder for {@link ImmutablePersonalAccountModel ImmutablePersonalAccountModel}.
     * <pre>
     * ImmutablePersonalAccountModel.builder()
     *    .id(String) // required {@link PersonalAccountModel#getId() id}
     *    .owner(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.UserModel) // required {@link PersonalAccountModel#getOwner() owner}
     *    .favoriteCurrency(String) // optional {@link PersonalAccountModel#getFavoriteCurrency() favoriteCurrency}
     *    .build();
     * </pre>
     * @return A new ImmutablePersonalAccountModel builder
     */
    public static ImmutablePersonalAccountModel.Builder builder() {
        return new ImmutablePersonalAccountModel.Builder();
    }

    /**
     * Builds instances of type {@link ImmutablePersonalAccountModel ImmutablePersonalAccountModel}.
     * Initialize attributes and then invoke the {@link #build()} method to create an immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * favoriteCurrency has no bit because it is optional. A null field is what marks it unset.
         */
        private static final long INIT_BIT_ID = 0x1L;
        private static final long INIT_BIT_OWNER = 0x2L;
        private long initBits = 0x3L;

        private String id;
        private UserModel owner;
        private String favoriteCurrency;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code PersonalAccountModel} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(PersonalAccountModel instance) {
            requireNonNull(instance, "instance");

            id(instance.getId());
            owner(instance.getOwner());
            // Copies favoriteCurrency unconditionally. A source returning null throws here instead
            // of falling back to the default.
            favoriteCurrency(instance.getFavoriteCurrency());
            return this;
        }

        /**
         * Initializes the value for the {@link PersonalAccountModel#getId() id} attribute.
         * @param id The value for id
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder id(String id) {
            this.id = requireNonNull(id, "id");
            initBits &= ~INIT_BIT_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link PersonalAccountModel#getOwner() owner} attribute.
         * @param owner The value for owner
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder owner(UserModel owner) {
            this.owner = requireNonNull(owner, "owner");
            initBits &= ~INIT_BIT_OWNER;
            return this;
        }

        /**
         * Initializes the value for the {@link PersonalAccountModel#getFavoriteCurrency() favoriteCurrency} attribute.
         * @param favoriteCurrency The value for favoriteCurrency
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder favoriteCurrency(String favoriteCurrency) {
            // Clears no init bit. Calling this only avoids the superclass default.
            this.favoriteCurrency = requireNonNull(favoriteCurrency, "favoriteCurrency");
            return this;
        }

        /**
         * Builds a new {@link ImmutablePersonalAccountModel ImmutablePersonalAccountModel}.
         * @return An immutable instance of PersonalAccountModel
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutablePersonalAccountModel build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            // Passes the builder itself so the constructor can apply the favoriteCurrency default.
            return ImmutablePersonalAccountModel.validate(new ImmutablePersonalAccountModel(this));
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
            if ((initBits & INIT_BIT_OWNER) != 0) attributes.add("owner");
            return "Cannot build PersonalAccountModel, some of required attributes are not set " + attributes;
        }
    }

    private static <T> T requireNonNull(T object, String msg) {
        if (object == null) throw new NullPointerException(msg);
        return object;
    }
}

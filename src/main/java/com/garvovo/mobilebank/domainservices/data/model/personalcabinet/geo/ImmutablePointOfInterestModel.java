package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import java.io.ObjectStreamException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public final class ImmutablePointOfInterestModel extends PointOfInterestModel {
    /**
     * Per-attribute build stages used by InitShim. STAGE_INITIALIZING marks a default that is
     * being computed, so a re-entrant request for that same attribute is reported as a cycle
     * instead of recursing.
     */
    private static final byte STAGE_INITIALIZED = 1;
    private static final byte STAGE_INITIALIZING = -1;
    private static final byte STAGE_UNINITIALIZED = 0;
    /**
     * Non-null only while the builder constructor runs. Until then the getters for additionInfo,
     * importantInfo, schedule, rating and isDeleted read through this shim, so a default computed
     * by the superclass getter sees explicit builder values and the other lazily computed
     * defaults. It is set to null at the end of each constructor so later calls read the final
     * fields.
     */
    private transient volatile InitShim initShim = new InitShim();
    private final String id;
    private final PointOfInterestType type;
    private final String title;
    private final String city;
    private final String region;
    private final GeoPointModel location;
    private final String address;
    private final SubwayStationModel subwayStation;
    private final String additionInfo;
    private final String importantInfo;
    private final String schedule;
    private final float rating;
    private final Timestamp createdAt;
    private final Timestamp modifiedAt;
    private final boolean isDeleted;
    private final PoiServiceModel services;

    /**
     * Required fields are assigned before any default is computed, because a superclass default
     * initializer that calls getTitle() or another required getter would otherwise see null.
     */
    private ImmutablePointOfInterestModel(Builder builder) {
        this.id = builder.id;
        this.type = builder.type;
        this.title = builder.title;
        this.city = builder.city;
        this.region = builder.region;
        this.location = builder.location;
        this.address = builder.address;
        this.subwayStation = builder.subwayStation;
        this.createdAt = builder.createdAt;
        this.modifiedAt = builder.modifiedAt;
        this.services = builder.services;
        // Explicit builder values are pushed into the shim first and marked initialized. Their
        // superclass default initializer is then never called, and other defaults that read them
        // get the builder value.
        if (builder.additionInfo != null) {
            this.initShim.additionInfo(builder.additionInfo);
        }
        if (builder.importantInfo != null) {
            this.initShim.importantInfo(builder.importantInfo);
        }
        if (builder.schedule != null) {
            this.initShim.schedule(builder.schedule);
        }
        // Rating and isDeleted are primitives and cannot signal absence with null, so the
        // builder's optBits decide whether the builder value or the superclass default is used.
        if (builder.ratingIsSet()) {
            this.initShim.rating(builder.rating);
        }
        if (builder.isDeletedIsSet()) {
            this.initShim.isDeleted(builder.isDeleted);
        }
        // Each shim getter either returns the pushed value or computes the superclass default on
        // first use. The shim rejects a null default for the three strings, so these fields are
        // never null after this constructor.
        this.additionInfo = this.initShim.getAdditionInfo();
        this.importantInfo = this.initShim.getImportantInfo();
        this.schedule = this.initShim.getSchedule();
        this.rating = this.initShim.getRating();
        this.isDeleted = this.initShim.isDeleted();
        // Must come last. Once it is null the getters switch from the shim to the fields assigned
        // above.
        this.initShim = null;
    }

    /**
     * Used by the with* copy methods, which already hold every final value. No defaults are
     * computed here. The field initializer still created a shim, so it is cleared immediately.
     */
    private ImmutablePointOfInterestModel(String id, PointOfInterestType type, String title, String city, String region, GeoPointModel location, String address, SubwayStationModel subwayStation, String additionInfo, String importantInfo, String schedule, float rating, Timestamp createdAt, Timestamp modifiedAt, boolean isDeleted, PoiServiceModel services) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.city = city;
        this.region = region;
        this.location = location;
        this.address = address;
        this.subwayStation = subwayStation;
        this.additionInfo = additionInfo;
        this.importantInfo = importantInfo;
        this.schedule = schedule;
        this.rating = rating;
        this.createdAt = createdAt;
        this.modifiedAt = modifiedAt;
        this.isDeleted = isDeleted;
        this.services = services;
        this.initShim = null;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public PointOfInterestType getType() {
        return this.type;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getCity() {
        return this.city;
    }

    @Override
    public String getRegion() {
        return this.region;
    }

    @Override
    public GeoPointModel getLocation() {
        return this.location;
    }

    @Override
    public String getAddress() {
        return this.address;
    }

    @Override
    public SubwayStationModel getSubwayStation() {
        return this.subwayStation;
    }

    /**
     * During construction this may trigger the superclass default initializer. Afterwards it only
     * returns the stored field.
     */
    @Override
    public String getAdditionInfo() {
        InitShim initShim = this.initShim;
        return initShim != null
            ? initShim.getAdditionInfo()
            : this.additionInfo;
    }

    @Override
    public String getImportantInfo() {
        InitShim initShim = this.initShim;
        return initShim != null
            ? initShim.getImportantInfo()
            : this.importantInfo;
    }

    @Override
    public String getSchedule() {
        InitShim initShim = this.initShim;
        return initShim != null
            ? initShim.getSchedule()
            : this.schedule;
    }

    @Override
    public float getRating() {
        InitShim initShim = this.initShim;
        return initShim != null
            ? initShim.getRating()
            : this.rating;
    }

    @Override
    public Timestamp getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public Timestamp getModifiedAt() {
        return this.modifiedAt;
    }

    @Override
    public boolean isDeleted() {
        InitShim initShim = this.initShim;
        return initShim != null
            ? initShim.isDeleted()
            : this.isDeleted;
    }

    @Override
    public PoiServiceModel getServices() {
        return this.services;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PointOfInterestModel#getId() id} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePointOfInterestModel withId(String value) {
        String newValue = requireNonNull(value, "id");
        if (this.id.equals(newValue)) return this;
        return validate(new ImmutablePointOfInterestModel(newValue, this.type, this.title, this.city, this.region, this.location, this.address, this.subwayStation, this.additionInfo, this.importantInfo, this.schedule, this.rating, this.createdAt, this.modifiedAt, this.isDeleted, this.services));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PointOfInterestModel#getType() type} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for type
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePointOfInterestModel withType(PointOfInterestType value) {
        // Identity is checked first, so passing the current instance returns this without the null
        // check or equals call.
        if (this.type == value) return this;
        PointOfInterestType newValue = requireNonNull(value, "type");
        if (this.type.equals(newValue)) return this;
        return validate(new ImmutablePointOfInterestModel(this.id, newValue, this.title, this.city, this.region, this.location, this.address, this.subwayStation, this.additionInfo, this.importantInfo, this.schedule, this.rating, this.createdAt, this.modifiedAt, this.isDeleted, this.services));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PointOfInterestModel#getTitle() title} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for title
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePointOfInterestModel withTitle(String value) {
        String newValue = requireNonNull(value, "title");
        if (this.title.equals(newValue)) return this;
        return validate(new ImmutablePointOfInterestModel(this.id, this.type, newValue, this.city, this.region, this.location, this.address, this.subwayStation, this.additionInfo, this.importantInfo, this.schedule, this.rating, this.createdAt, this.modifiedAt, this.isDeleted, this.services));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PointOfInterestModel#getCity() city} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for city
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePointOfInterestModel withCity(String value) {
        String newValue = requireNonNull(value, "city");
        if (this.city.equals(newValue)) return this;
        return validate(new ImmutablePointOfInterestModel(this.id, this.type, this.title, newValue, this.region, this.location, this.address, this.subwayStation, this.additionInfo, this.importantInfo, this.schedule, this.rating, this.createdAt, this.modifiedAt, this.isDeleted, this.services));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PointOfInterestModel#getRegion() region} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for region
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePointOfInterestModel withRegion(String value) {
        String newValue = requireNonNull(value, "region");
        if (this.region.equals(newValue)) return this;
        return validate(new ImmutablePointOfInterestModel(this.id, this.type, this.title, this.city, newValue, this.location, this.address, this.subwayStation, this.additionInfo, this.importantInfo, this.schedule, this.rating, this.createdAt, this.modifiedAt, this.isDeleted, this.services));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PointOfInterestModel#getLocation() location} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for location
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePointOfInterestModel withLocation(GeoPointModel value) {
        if (this.location == value) return this;
        GeoPointModel newValue = requireNonNull(value, "location");
        return validate(new ImmutablePointOfInterestModel(this.id, this.type, this.title, this.city, this.region, newValue, this.address, this.subwayStation, this.additionInfo, this.importantInfo, this.schedule, this.rating, this.createdAt, this.modifiedAt, this.isDeleted, this.services));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PointOfInterestModel#getAddress() address} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for address
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePointOfInterestModel withAddress(String value) {
        String newValue = requireNonNull(value, "address");
        if (this.address.equals(newValue)) return this;
        return validate(new ImmutablePointOfInterestModel(this.id, this.type, this.title, this.city, this.region, this.location, newValue, this.subwayStation, this.additionInfo, this.importantInfo, this.schedule, this.rating, this.createdAt, this.modifiedAt, this.isDeleted, this.services));
    }

    /**
     * Copy the current immutable object by setting a value for the nullable {@link PointOfInterestModel#getSubwayStation() subwayStation} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for subwayStation
     * @return A modified copy of {@code this} object
     */
    public final ImmutablePointOfInterestModel withSubwayStation(SubwayStationModel value) {
        if (this.subwayStation == value) return this;
        SubwayStationModel newValue = value;
        return validate(new ImmutablePointOfInterestModel(this.id, this.type, this.title, this.city, this.region, this.location, this.address, newValue, this.additionInfo, this.importantInfo, this.schedule, this.rating, this.createdAt, this.modifiedAt, this.isDeleted, this.services));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PointOfInterestModel#getAdditionInfo() additionInfo} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for additionInfo
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePointOfInterestModel withAdditionInfo(String value) {
        String newValue = requireNonNull(value, "additionInfo");
        if (this.additionInfo.equals(newValue)) return this;
        return validate(new ImmutablePointOfInterestModel(this.id, this.type, this.title, this.city, this.region, this.location, this.address, this.subwayStation, newValue, this.importantInfo, this.schedule, this.rating, this.createdAt, this.modifiedAt, this.isDeleted, this.services));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PointOfInterestModel#getImportantInfo() importantInfo} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for importantInfo
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePointOfInterestModel withImportantInfo(String value) {
        String newValue = requireNonNull(value, "importantInfo");
        if (this.importantInfo.equals(newValue)) return this;
        return validate(new ImmutablePointOfInterestModel(this.id, this.type, this.title, this.city, this.region, this.location, this.address, this.subwayStation, this.additionInfo, newValue, this.schedule, this.rating, this.createdAt, this.modifiedAt, this.isDeleted, this.services));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PointOfInterestModel#getSchedule() schedule} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for schedule
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePointOfInterestModel withSchedule(String value) {
        String newValue = requireNonNull(value, "schedule");
        if (this.schedule.equals(newValue)) return this;
        return validate(new ImmutablePointOfInterestModel(this.id, this.type, this.title, this.city, this.region, this.location, this.address, this.subwayStation, this.additionInfo, this.importantInfo, newValue, this.rating, this.createdAt, this.modifiedAt, this.isDeleted, this.services));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PointOfInterestModel#getRating() rating} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for rating
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePointOfInterestModel withRating(float value) {
        // Float.floatToIntBits folds every NaN to one bit pattern, so all NaN ratings count as the
        // same value.
        if (Float.floatToIntBits(this.rating) == Float.floatToIntBits(value)) return this;
        return validate(new ImmutablePointOfInterestModel(this.id, this.type, this.title, this.city, this.region, this.location, this.address, this.subwayStation, this.additionInfo, this.importantInfo, this.schedule, value, this.createdAt, this.modifiedAt, this.isDeleted, this.services));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PointOfInterestModel#getCreatedAt() createdAt} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for createdAt
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePointOfInterestModel withCreatedAt(Timestamp value) {
        if (this.createdAt == value) return this;
        Timestamp newValue = requireNonNull(value, "createdAt");
        return validate(new ImmutablePointOfInterestModel(this.id, this.type, this.title, this.city, this.region, this.location, this.address, this.subwayStation, this.additionInfo, this.importantInfo, this.schedule, this.rating, newValue, this.modifiedAt, this.isDeleted, this.services));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PointOfInterestModel#getModifiedAt() modifiedAt} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for modifiedAt
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePointOfInterestModel withModifiedAt(Timestamp value) {
        if (this.modifiedAt == value) return this;
        Timestamp newValue = requireNonNull(value, "modifiedAt");
        return validate(new ImmutablePointOfInterestModel(this.id, this.type, this.title, this.city, this.region, this.location, this.address, this.subwayStation, this.additionInfo, this.importantInfo, this.schedule, this.rating, this.createdAt, newValue, this.isDeleted, this.services));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PointOfInterestModel#isDeleted() isDeleted} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for isDeleted
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePointOfInterestModel withIsDeleted(boolean value) {
        if (this.isDeleted == value) return this;
        return validate(new ImmutablePointOfInterestModel(this.id, this.type, this.title, this.city, this.region, this.location, this.address, this.subwayStation, this.additionInfo, this.importantInfo, this.schedule, this.rating, this.createdAt, this.modifiedAt, value, this.services));
    }

    /**
     * Copy the current immutable object by setting a value for the nullable {@link PointOfInterestModel#getServices() services} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for services
     * @return A modified copy of {@code this} object
     */
    public final ImmutablePointOfInterestModel withServices(PoiServiceModel value) {
        if (this.services == value) return this;
        PoiServiceModel newValue = value;
        return validate(new ImmutablePointOfInterestModel(this.id, this.type, this.title, this.city, this.region, this.location, this.address, this.subwayStation, this.additionInfo, this.importantInfo, this.schedule, this.rating, this.createdAt, this.modifiedAt, this.isDeleted, newValue));
    }

    /**
     * This instance is equal to all instances of {@code ImmutablePointOfInterestModel} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutablePointOfInterestModel
            && equalTo((ImmutablePointOfInterestModel) another);
    }

    /**
     * Required attributes and the three string attributes with defaults are never null after
     * construction, so they use plain equals. Only subwayStation and services go through the
     * null-safe helper.
     */
    private boolean equalTo(ImmutablePointOfInterestModel another) {
        return this.id.equals(another.id)
            && this.type.equals(another.type)
            && this.title.equals(another.title)
            && this.city.equals(another.city)
            && this.region.equals(another.region)
            && this.location.equals(another.location)
            && this.address.equals(another.address)
            && equals(this.subwayStation, another.subwayStation)
            && this.additionInfo.equals(another.additionInfo)
            && this.importantInfo.equals(another.importantInfo)
            && this.schedule.equals(another.schedule)
            && Float.floatToIntBits(this.rating) == Float.floatToIntBits(another.rating)
            && this.createdAt.equals(another.createdAt)
            && this.modifiedAt.equals(another.modifiedAt)
            && this.isDeleted == another.isDeleted
            && equals(this.services, another.services);
    }

    /**
     * Computes a hash code from attributes: {@code id}, {@code type}, {@code title}, {@code city}, {@code region}, {@code location}, {@code address}, {@code subwayStation}, {@code additionInfo}, {@code importantInfo}, {@code schedule}, {@code rating}, {@code createdAt}, {@code modifiedAt}, {@code isDeleted}, {@code services}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Each step computes h = h * 33 + attributeHash, because h + (h << 5) equals 33 * h. For
        // example, after the first step h is 5381 * 33 + id.hashCode() = 177573 + id.hashCode().
        // Overflow simply wraps in int arithmetic.
        int h = 5381;
        h += (h << 5) + this.id.hashCode();
        h += (h << 5) + this.type.hashCode();
        h += (h << 5) + this.title.hashCode();
        h += (h << 5) + this.city.hashCode();
        h += (h << 5) + this.region.hashCode();
        h += (h << 5) + this.location.hashCode();
        h += (h << 5) + this.address.hashCode();
        // A null subwayStation contributes 0 through the static helper.
        h += (h << 5) + hashCode(this.subwayStation);
        h += (h << 5) + this.additionInfo.hashCode();
        h += (h << 5) + this.importantInfo.hashCode();
        h += (h << 5) + this.schedule.hashCode();
        // Uses the raw float bits so the hash agrees with the bit-based comparison in equalTo.
        h += (h << 5) + Float.floatToIntBits(this.rating);
        h += (h << 5) + this.createdAt.hashCode();
        h += (h << 5) + this.modifiedAt.hashCode();
        // Uses the same constants as Boolean.hashCode: 1231 for true and 1237 for false.
        h += (h << 5) + (this.isDeleted ? 1231 : 1237);
        h += (h << 5) + hashCode(this.services);
        return h;
    }

    /**
     * Prints the immutable value {@code PointOfInterestModel} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // Prints the abstract type name rather than the implementation class. Null nullable
        // attributes appear as "null".
        return "PointOfInterestModel"
            + "{" + "id=" + this.id
            + ", type=" + this.type
            + ", title=" + this.title
            + ", city=" + this.city
            + ", region=" + this.region
            + ", location=" + this.location
            + ", address=" + this.address
            + ", subwayStation=" + this.subwayStation
            + ", additionInfo=" + this.additionInfo
            + ", importantInfo=" + this.importantInfo
            + ", schedule=" + this.schedule
            + ", rating=" + this.rating
            + ", createdAt=" + this.createdAt
            + ", modifiedAt=" + this.modifiedAt
            + ", isDeleted=" + this.isDeleted
            + ", services=" + this.services
            + "}";
    }

    /**
     * Every path that yields a new instance passes through here so check() runs on it: build(),
     * every with* copy and readResolve. A returned this skips it because that object was already
     * checked.
     */
    private static ImmutablePointOfInterestModel validate(ImmutablePointOfInterestModel instance) {
        instance.check();
        return instance;
    }

    /**
     * Creates an immutable copy of a {@link PointOfInterestModel} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable PointOfInterestModel instance
     */
    public static ImmutablePointOfInterestModel copyOf(PointOfInterestModel instance) {
        // Returns the same object without copying, so the result may be identical (==) to the
        // argument.
        if (instance instanceof ImmutablePointOfInterestModel) {
            return (ImmutablePointOfInterestModel) instance;
        }
        // Otherwise every accessor of the source is read once through Builder.from. A missing
        // required value makes build() throw IllegalStateException, and a null non-nullable value
        // throws NullPointerException.
        return ImmutablePointOfInterestModel.builder()
            .from(instance)
            .build();
    }

    /**
     * Deserialization bypasses both constructors, so check() is re-run here on the restored
     * instance. The transient initShim is not restored, and the getters read the deserialized
     * fields.
     */
    private Object readResolve() throws ObjectStreamException {
        return validate(this);
    }

    /**
     * Creates a builder for {@link ImmutablePointOfInterestModel ImmutablePointOfInterestModel}.
     * <pre>
     * ImmutablePointOfInterestModel.builder()
     *    .id(String) // required {@link PointOfInterestModel#getId() id}
     *    .type(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType) // required {@link PointOfInterestModel#getType() type}
     *    .title(String) // required {@link PointOfInterestModel#getTitle() title}
     *    .city(String) // required {@link PointOfInterestModel#getCity() city}
     *    .region(String) // required {@link PointOfInterestModel#getRegion() region}
     *    .location(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoPointModel) // required {@link PointOfInterestModel#getLocation() location}
     *    .address(String) // required {@link PointOfInterestModel#getAddress() address}
     *    .subwayStation(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.SubwayStationModel | null) // nullable {@link PointOfInterestModel#getSubwayStation() subwayStation}
     *    .additionInfo(String) // optional {@link PointOfInterestModel#getAdditionInfo() additionInfo}
     *    .importantInfo(String) // optional {@link PointOfInterestModel#getImportantInfo() importantInfo}
     *    .schedule(String) // optional {@link PointOfInterestModel#getSchedule() schedule}
     *    .rating(float) // optional {@link PointOfInterestModel#getRating() rating}
     *    .createdAt(java.sql.Timestamp) // required {@link PointOfInterestModel#getCreatedAt() createdAt}
     *    .modifiedAt(java.sql.Timestamp) // required {@link PointOfInterestModel#getModifiedAt() modifiedAt}
     *    .isDeleted(boolean) // optional {@link PointOfInterestModel#isDeleted() isDeleted}
     *    .services(com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PoiServiceModel | null) // nullable {@link PointOfInterestModel#getServices() services}
     *    .build();
     * </pre>
     * @return A new ImmutablePointOfInterestModel builder
     */
    public static ImmutablePointOfInterestModel.Builder builder() {
        return new ImmutablePointOfInterestModel.Builder();
    }

    /**
     * Throws with the attribute name as the message so the failing attribute can be identified.
     */
    private static <T> T requireNonNull(T object, String name) {
        if (object == null) {
            throw new NullPointerException(name);
        }
        return object;
    }

    /**
     * Null-safe hash used for the nullable attributes. Null maps to 0.
     */
    private static int hashCode(Object object) {
        return object != null ? object.hashCode() : 0;
    }

    /**
     * Null-safe equality. Two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean equals(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    /**
     * Builds instances of type {@link ImmutablePointOfInterestModel ImmutablePointOfInterestModel}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * One bit per required attribute, 0x1 through 0x100, nine bits in all. A setter clears its
         * bit and build() requires all nine to be cleared.
         */
        private static final long INIT_BIT_ID = 0x1L;
        private static final long INIT_BIT_TYPE = 0x2L;
        private static final long INIT_BIT_TITLE = 0x4L;
        private static final long INIT_BIT_CITY = 0x8L;
        private static final long INIT_BIT_REGION = 0x10L;
        private static final long INIT_BIT_LOCATION = 0x20L;
        private static final long INIT_BIT_ADDRESS = 0x40L;
        private static final long INIT_BIT_CREATED_AT = 0x80L;
        private static final long INIT_BIT_MODIFIED_AT = 0x100L;
        /**
         * Separate bit set for the primitive optional attributes. A set bit means the builder
         * value overrides the superclass default.
         */
        private static final long OPT_BIT_RATING = 0x1L;
        private static final long OPT_BIT_IS_DELETED = 0x2L;
        /**
         * 0x1ff is the nine required bits all set, meaning nothing has been provided yet.
         */
        private long initBits = 0x1ffL;
        private long optBits;

        private String id;
        private PointOfInterestType type;
        private String title;
        private String city;
        private String region;
        private GeoPointModel location;
        private String address;
        private SubwayStationModel subwayStation;
        private String additionInfo;
        private String importantInfo;
        private String schedule;
        private float rating;
        private Timestamp createdAt;
        private Timestamp modifiedAt;
        private boolean isDeleted;
        private PoiServiceModel services;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code PointOfInterestModel} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(PointOfInterestModel instance) {
            // Required attributes and the three optional strings are copied unconditionally. A
            // source returning null for any of them throws NullPointerException from the matching
            // setter.
            requireNonNull(instance, "instance");
            id(instance.getId());
            type(instance.getType());
            title(instance.getTitle());
            city(instance.getCity());
            region(instance.getRegion());
            location(instance.getLocation());
            address(instance.getAddress());
            // Nullable attributes are copied only when present, so a null in the source does not
            // clear a value already set on this builder.
            SubwayStationModel subwayStationValue = instance.getSubwayStation();
            if (subwayStationValue != null) {
                subwayStation(subwayStationValue);
            }
            additionInfo(instance.getAdditionInfo());
            importantInfo(instance.getImportantInfo());
            schedule(instance.getSchedule());
            // Rating and isDeleted are always copied and marked set. The superclass default
            // initializer is then never consulted for a builder filled by from().
            rating(instance.getRating());
            createdAt(instance.getCreatedAt());
            modifiedAt(instance.getModifiedAt());
            isDeleted(instance.isDeleted());
            PoiServiceModel servicesValue = instance.getServices();
            if (servicesValue != null) {
                services(servicesValue);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link PointOfInterestModel#getId() id} attribute.
         * @param id The value for id 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder id(String id) {
            // Setting the same attribute twice keeps the last value. Clearing an already cleared
            // bit changes nothing.
            this.id = requireNonNull(id, "id");
            initBits &= ~INIT_BIT_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link PointOfInterestModel#getType() type} attribute.
         * @param type The value for type 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder type(PointOfInterestType type) {
            this.type = requireNonNull(type, "type");
            initBits &= ~INIT_BIT_TYPE;
            return this;
        }

        /**
         * Initializes the value for the {@link PointOfInterestModel#getTitle() title} attribute.
         * @param title The value for title 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder title(String title) {
            this.title = requireNonNull(title, "title");
            initBits &= ~INIT_BIT_TITLE;
            return this;
        }

        /**
         * Initializes the value for the {@link PointOfInterestModel#getCity() city} attribute.
         * @param city The value for city 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder city(String city) {
            this.city = requireNonNull(city, "city");
            initBits &= ~INIT_BIT_CITY;
            return this;
        }

        /**
         * Initializes the value for the {@link PointOfInterestModel#getRegion() region} attribute.
         * @param region The value for region 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder region(String region) {
            this.region = requireNonNull(region, "region");
            initBits &= ~INIT_BIT_REGION;
            return this;
        }

        /**
         * Initializes the value for the {@link PointOfInterestModel#getLocation() location} attribute.
         * @param location The value for location 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder location(GeoPointModel location) {
            this.location = requireNonNull(location, "location");
            initBits &= ~INIT_BIT_LOCATION;
            return this;
        }

        /**
         * Initializes the value for the {@link PointOfInterestModel#getAddress() address} attribute.
         * @param address The value for address 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder address(String address) {
            this.address = requireNonNull(address, "address");
            initBits &= ~INIT_BIT_ADDRESS;
            return this;
        }

        /**
         * Initializes the nullable value {@link PointOfInterestModel#getSubwayStation() subwayStation} to subwayStation.
         * @param subwayStation The value for subwayStation
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder subwayStation(SubwayStationModel subwayStation) {
            this.subwayStation = subwayStation;
            return this;
        }

        /**
         * Initializes the value for the {@link PointOfInterestModel#getAdditionInfo() additionInfo} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link PointOfInterestModel#getAdditionInfo() additionInfo}.</em>
         * @param additionInfo The value for additionInfo 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder additionInfo(String additionInfo) {
            this.additionInfo = requireNonNull(additionInfo, "additionInfo");
            return this;
        }

        /**
         * Initializes the value for the {@link PointOfInterestModel#getImportantInfo() importantInfo} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link PointOfInterestModel#getImportantInfo() importantInfo}.</em>
         * @param importantInfo The value for importantInfo 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder importantInfo(String importantInfo) {
            this.importantInfo = requireNonNull(importantInfo, "importantInfo");
            return this;
        }

        /**
         * Initializes the value for the {@link PointOfInterestModel#getSchedule() schedule} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link PointOfInterestModel#getSchedule() schedule}.</em>
         * @param schedule The value for schedule 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder schedule(String schedule) {
            this.schedule = requireNonNull(schedule, "schedule");
            return this;
        }

        /**
         * Initializes the value for the {@link PointOfInterestModel#getRating() rating} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link PointOfInterestModel#getRating() rating}.</em>
         * @param rating The value for rating 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder rating(float rating) {
            this.rating = rating;
            optBits |= OPT_BIT_RATING;
            return this;
        }

        /**
         * Initializes the value for the {@link PointOfInterestModel#getCreatedAt() createdAt} attribute.
         * @param createdAt The value for createdAt 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder createdAt(Timestamp createdAt) {
            this.createdAt = requireNonNull(createdAt, "createdAt");
            initBits &= ~INIT_BIT_CREATED_AT;
            return this;
        }

        /**
         * Initializes the value for the {@link PointOfInterestModel#getModifiedAt() modifiedAt} attribute.
         * @param modifiedAt The value for modifiedAt 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder modifiedAt(Timestamp modifiedAt) {
            this.modifiedAt = requireNonNull(modifiedAt, "modifiedAt");
            initBits &= ~INIT_BIT_MODIFIED_AT;
            return this;
        }

        /**
         * Initializes the value for the {@link PointOfInterestModel#isDeleted() isDeleted} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link PointOfInterestModel#isDeleted() isDeleted}.</em>
         * @param isDeleted The value for isDeleted 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder isDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
            optBits |= OPT_BIT_IS_DELETED;
            return this;
        }

        /**
         * Initializes the nullable value {@link PointOfInterestModel#getServices() services} to services.
         * @param services The value for services
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder services(PoiServiceModel services) {
            this.services = services;
            return this;
        }

        /**
         * Builds a new {@link ImmutablePointOfInterestModel ImmutablePointOfInterestModel}.
         * @return An immutable instance of PointOfInterestModel
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutablePointOfInterestModel build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return ImmutablePointOfInterestModel.validate(new ImmutablePointOfInterestModel(this));
        }

        /**
         * True only after rating(...) was called, either directly or through from().
         */
        private boolean ratingIsSet() {
            return (optBits & OPT_BIT_RATING) != 0;
        }

        private boolean isDeletedIsSet() {
            return (optBits & OPT_BIT_IS_DELETED) != 0;
        }

        /**
         * Missing names are listed in bit order. For example, initBits 0x81 (id and createdAt
         * unset) yields "[id, createdAt]".
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
            if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
            if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
            if ((initBits & INIT_BIT_CITY) != 0) attributes.add("city");
            if ((initBits & INIT_BIT_REGION) != 0) attributes.add("region");
            if ((initBits & INIT_BIT_LOCATION) != 0) attributes.add("location");
            if ((initBits & INIT_BIT_ADDRESS) != 0) attributes.add("address");
            if ((initBits & INIT_BIT_CREATED_AT) != 0) attributes.add("createdAt");
            if ((initBits & INIT_BIT_MODIFIED_AT) != 0) attributes.add("modifiedAt");
            return "Cannot build PointOfInterestModel, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Inner class, so it can reach the superclass default getters through
     * ImmutablePointOfInterestModel.super. It lives only during the builder constructor, and each
     * attribute is resolved at most once.
     */
    private final class InitShim {
        private byte additionInfoBuildStage = STAGE_UNINITIALIZED;
        private String additionInfo;

        String getAdditionInfo() {
            // Re-entering a getter whose default is still being computed means the superclass
            // initializers depend on each other in a loop. Failing here prevents unbounded
            // recursion.
            if (additionInfoBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (additionInfoBuildStage == STAGE_UNINITIALIZED) {
                additionInfoBuildStage = STAGE_INITIALIZING;
                // Inside a superclass default, calls to other getters still reach this shim,
                // because initShim is non-null during construction. Those calls may compute
                // further defaults on the way.
                this.additionInfo = requireNonNull(ImmutablePointOfInterestModel.super.getAdditionInfo(), "additionInfo");
                additionInfoBuildStage = STAGE_INITIALIZED;
            }
            // After the first resolution the cached value is returned, so the superclass
            // initializer runs at most once per build.
            return this.additionInfo;
        }

        /**
         * An explicit value marks the stage initialized, so the superclass default is never
         * computed for this attribute.
         */
        void additionInfo(String additionInfo) {
            this.additionInfo = additionInfo;
            additionInfoBuildStage = STAGE_INITIALIZED;
        }

        private byte importantInfoBuildStage = STAGE_UNINITIALIZED;
        private String importantInfo;

        String getImportantInfo() {
            if (importantInfoBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (importantInfoBuildStage == STAGE_UNINITIALIZED) {
                importantInfoBuildStage = STAGE_INITIALIZING;
                this.importantInfo = requireNonNull(ImmutablePointOfInterestModel.super.getImportantInfo(), "importantInfo");
                importantInfoBuildStage = STAGE_INITIALIZED;
            }
            return this.importantInfo;
        }

        void importantInfo(String importantInfo) {
            this.importantInfo = importantInfo;
            importantInfoBuildStage = STAGE_INITIALIZED;
        }

        private byte scheduleBuildStage = STAGE_UNINITIALIZED;
        private String schedule;

        String getSchedule() {
            if (scheduleBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (scheduleBuildStage == STAGE_UNINITIALIZED) {
                scheduleBuildStage = STAGE_INITIALIZING;
                this.schedule = requireNonNull(ImmutablePointOfInterestModel.super.getSchedule(), "schedule");
                scheduleBuildStage = STAGE_INITIALIZED;
            }
            return this.schedule;
        }

        void schedule(String schedule) {
            this.schedule = schedule;
            scheduleBuildStage = STAGE_INITIALIZED;
        }

        private byte ratingBuildStage = STAGE_UNINITIALIZED;
        private float rating;

        float getRating() {
            if (ratingBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (ratingBuildStage == STAGE_UNINITIALIZED) {
                ratingBuildStage = STAGE_INITIALIZING;
                // Primitive default with no null check. Whatever the superclass returns is kept as
                // is.
                this.rating = ImmutablePointOfInterestModel.super.getRating();
                ratingBuildStage = STAGE_INITIALIZED;
            }
            return this.rating;
        }

        void rating(float rating) {
            this.rating = rating;
            ratingBuildStage = STAGE_INITIALIZED;
        }

        private byte isDeletedBuildStage = STAGE_UNINITIALIZED;
        private boolean isDeleted;

        boolean isDeleted() {
            if (isDeletedBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (isDeletedBuildStage == STAGE_UNINITIALIZED) {
                isDeletedBuildStage = STAGE_INITIALIZING;
                this.isDeleted = ImmutablePointOfInterestModel.super.isDeleted();
                isDeletedBuildStage = STAGE_INITIALIZED;
            }
            return this.isDeleted;
        }

        void isDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
            isDeletedBuildStage = STAGE_INITIALIZED;
        }

        /**
         * Names every attribute whose stage is still INITIALIZING. For example, if the schedule
         * default reads getAdditionInfo() and that default reads getSchedule(), the message lists
         * "[additionInfo, schedule]".
         */
        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<>();
            if (additionInfoBuildStage == STAGE_INITIALIZING) attributes.add("additionInfo");
            if (importantInfoBuildStage == STAGE_INITIALIZING) attributes.add("importantInfo");
            if (scheduleBuildStage == STAGE_INITIALIZING) attributes.add("schedule");
            if (ratingBuildStage == STAGE_INITIALIZING) attributes.add("rating");
            if (isDeletedBuildStage == STAGE_INITIALIZING) attributes.add("isDeleted");
            return "Cannot build PointOfInterestModel, attribute initializers form cycle " + attributes;
        }
    }
}

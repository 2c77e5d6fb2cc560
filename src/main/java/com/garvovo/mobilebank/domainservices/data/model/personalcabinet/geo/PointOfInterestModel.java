/*
 * Describes a point of interest read from JSON. It carries identity, title, type, map location,
 * city, region, address, nearest subway station, services, free-text details, rating, a deletion
 * flag and timestamps. Each accessor has a Gson @SerializedName whose key comes from the private
 * JsonKeys constants, so the JSON field names are kept in one place. Most accessors are abstract;
 * five have fixed defaults in this class.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

import java.sql.Timestamp;

public abstract class PointOfInterestModel extends AbstractImmutableModel {

    // **********************************************************************
    // Constants
    // **********************************************************************

    private interface JsonKeys {
        /**
         * These are compile-time string constants, which lets them be used as annotation values
         * below; changing one changes the JSON key that the matching accessor binds to.
         */
        String ID = "id";
        String TITLE = "title";
        String TYPE = "type";
        String LOCATION = "location";
        String CITY = "city";
        String REGION = "region";
        String ADDRESS = "address";
        String SUBWAY_STATION = "subwayStation";
        String SERVICES = "services";
        String SCHEDULE = "schedule";
        String IMPORTANT_INFO = "importantInfo";
        String ADDITIONAL_INFO = "additionalInfo";
        String RATING = "rating";
        String DELETED = "deleted";
        String CREATED_AT = "createdAt";
        String MODIFIED_AT = "modifiedAt";
    }

    // **********************************************************************
    // Own methods
    // **********************************************************************

    @SerializedName(JsonKeys.ID)
    public abstract String getId();

    @SerializedName(JsonKeys.TITLE)
    public abstract String getTitle();

    /**
     * Points whose type is kUndefined are dropped by
     * PointOfInterestModelContainer.updatePointsList before any merge.
     */
    @SerializedName(JsonKeys.TYPE)
    public abstract PointOfInterestType getType();

    @SerializedName(JsonKeys.LOCATION)
    public abstract GeoPointModel getLocation();

    @SerializedName(JsonKeys.CITY)
    public abstract String getCity();

    @SerializedName(JsonKeys.REGION)
    public abstract String getRegion();

    @SerializedName(JsonKeys.ADDRESS)
    public abstract String getAddress();

    @SerializedName(JsonKeys.SUBWAY_STATION)
    public abstract SubwayStationModel getSubwayStation();

    @SerializedName(JsonKeys.SERVICES)
    public abstract PoiServiceModel getServices();

    /**
     * Free-text fields default to an empty string, not null, when a subclass does not override
     * them.
     */
    @SerializedName(JsonKeys.SCHEDULE)
    public String getSchedule() { return ""; }

    @SerializedName(JsonKeys.IMPORTANT_INFO)
    public String getImportantInfo() { return ""; }

    /**
     * The getter name differs from its JSON key, which is additionalInfo.
     */
    @SerializedName(JsonKeys.ADDITIONAL_INFO)
    public String getAdditionInfo() { return ""; }

    /**
     * Rating defaults to 0 when not overridden, and that cannot be told apart from a real zero
     * rating.
     */
    @SerializedName(JsonKeys.RATING)
    public float getRating() { return 0; }

    /**
     * Defaults to false; PointOfInterestModelContainer.updatePointsList reads this flag to choose
     * removal over update for a point.
     */
    @SerializedName(JsonKeys.DELETED)
    public boolean isDeleted() { return false; }

    @SerializedName(JsonKeys.CREATED_AT)
    public abstract Timestamp getCreatedAt();

    @SerializedName(JsonKeys.MODIFIED_AT)
    public abstract Timestamp getModifiedAt();
}

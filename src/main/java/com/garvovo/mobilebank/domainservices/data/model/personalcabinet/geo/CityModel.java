/*
 * Describes a city record that is read from and written to JSON: an identifier, a name, a point
 * location, a bounding area, creation and modification timestamps, and a deleted flag. Each
 * accessor carries its JSON key from the private JsonKeys constants, and subclasses supply the
 * concrete values.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

import java.sql.Timestamp;

public abstract class CityModel extends AbstractImmutableModel {

  // region Methods: JSON attributes

  @SerializedName(JsonKeys.ID)
  public abstract String getId();

  @SerializedName(JsonKeys.NAME)
  public abstract String getName();

  @SerializedName(JsonKeys.LOCATION)
  public abstract GeoPointModel getLocation();

  @SerializedName(JsonKeys.AREA)
  public abstract GeoAreaModel getArea();

  @SerializedName(JsonKeys.CREATED_AT)
  public abstract Timestamp getCreatedAt();

  @SerializedName(JsonKeys.MODIFIED_AT)
  public abstract Timestamp getModifiedAt();

  /**
   * This accessor is not abstract, so a subclass that does not override it reports false, and the
   * adapter writes that value under "deleted".
   */
  @SerializedName(JsonKeys.DELETED)
  public boolean isDeleted() { return false; }

  // endregion
  // region Json keys

  private interface JsonKeys {
    String ID = "id";
    String NAME = "name";
    String LOCATION = "location";
    String AREA = "area";
    String CREATED_AT = "createdAt";
    String MODIFIED_AT = "modifiedAt";
    String DELETED = "deleted";
  }

  // endregion
}

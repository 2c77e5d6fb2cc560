/*
 * Describes one geographic object: its kind from GeoObjectType, short and full names, a point
 * location, a bounding area and country fields, plus optional administrative and address details.
 * The seven core accessors are abstract, while the four optional ones return an empty string by
 * default, so subclasses need not supply them.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class GeoObjectModel extends AbstractImmutableModel {

  // region Methods: JSON attributes

  @SerializedName(JsonKeys.TYPE)
  public abstract GeoObjectType getType();

  @SerializedName(JsonKeys.NAME)
  public abstract String getName();

  @SerializedName(JsonKeys.FULL_NAME)
  public abstract String getFullName();

  @SerializedName(JsonKeys.LOCATION)
  public abstract GeoPointModel getLocation();

  @SerializedName(JsonKeys.AREA)
  public abstract GeoAreaModel getArea();

  @SerializedName(JsonKeys.COUNTRY)
  public abstract String getCountry();

  @SerializedName(JsonKeys.COUNTRY_NAME)
  public abstract String getCountryName();

  /**
   * Returns "" rather than null when no administrative area is set, so callers can use the value
   * without a null check; the next three accessors work the same way.
   */
  @SerializedName(JsonKeys.ADMINISTRATIVE_AREA)
  public String getAdministrativeArea() { return ""; }

  @SerializedName(JsonKeys.SUB_ADMINISTRATIVE_AREA)
  public String getSubAdministrativeArea() { return ""; }

  @SerializedName(JsonKeys.LOCALITY_NAME)
  public String getLocalityName() { return ""; }

  @SerializedName(JsonKeys.ADDRESS)
  public String getAddress() { return ""; }

  // endregion
  // region Json keys

  private interface JsonKeys {
    String TYPE = "type";
    String NAME = "name";
    String FULL_NAME = "fullName";
    String LOCATION = "location";
    String AREA = "area";
    String ADDRESS = "address";
    String COUNTRY = "country";
    String COUNTRY_NAME = "countryName";
    String ADMINISTRATIVE_AREA = "administrativeArea";
    String SUB_ADMINISTRATIVE_AREA = "subAdministrativeArea";
    String LOCALITY_NAME = "localityName";
  }

  // endregion
}

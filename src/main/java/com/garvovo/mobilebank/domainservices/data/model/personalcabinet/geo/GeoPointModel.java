/*
 * Holds one coordinate pair as latitude and longitude doubles, keyed "lat" and "lng" in JSON.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class GeoPointModel extends AbstractImmutableModel {

  @Override
  public String toString() {
    // For latitude 55.5 and longitude 37.25 this yields "lat/lng: (55.5,37.25)", with no space
    // after the comma.
    return "lat/lng: (" + getLatitude() + "," + getLongitude() + ")";
  }

  // region Methods: JSON attributes

  @SerializedName(JsonKeys.LATITUDE)
  public abstract double getLatitude();

  @SerializedName(JsonKeys.LONGITUDE)
  public abstract double getLongitude();

  // endregion
  // region Json keys

  private interface JsonKeys {
    String LATITUDE = "lat";
    String LONGITUDE = "lng";
  }

  // endregion
}

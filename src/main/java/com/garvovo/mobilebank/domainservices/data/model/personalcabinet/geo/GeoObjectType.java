/*
 * Lists the kinds of geographic object, from house up to country, plus metro and an undefined
 * kind; the SerializedName on each constant gives its JSON string, so "street" maps to kStreet.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;

public enum GeoObjectType {

  @SerializedName(JsonKeys.HOUSE)     kHouse,
  @SerializedName(JsonKeys.STREET)    kStreet,
  @SerializedName(JsonKeys.DISTRICT)  kDistrict,
  @SerializedName(JsonKeys.AREA)      kArea,
  @SerializedName(JsonKeys.PROVINCE)  kProvince,
  @SerializedName(JsonKeys.COUNTRY)   kCountry,
  @SerializedName(JsonKeys.METRO)     kMetro,
  @SerializedName(JsonKeys.UNDEFINED) kUndefined;

  // region Json keys

  private interface JsonKeys {
    String HOUSE = "house";
    String STREET = "street";
    String DISTRICT = "district";
    String AREA = "area";
    String PROVINCE = "province";
    String COUNTRY = "country";
    String METRO = "metro";
    /**
     * kUndefined maps to this URN-style value rather than to a short word like the other
     * constants.
     */
    String UNDEFINED = "urn:garvovo:shared:state.UNDEFINED";
  }

  // endregion
}

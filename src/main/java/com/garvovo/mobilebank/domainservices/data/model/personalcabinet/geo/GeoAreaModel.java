/*
 * Describes a rectangular area by two corner points, south-west and north-east, each a
 * GeoPointModel.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class GeoAreaModel extends AbstractImmutableModel {

  // region Methods: JSON attributes

  @SerializedName(JsonKeys.SOUTH_WEST)
  public abstract GeoPointModel getSouthWest();

  /**
   * The accessor is named getNorthEast, but its JSON key is "nordEast", and the adapter uses that
   * key for both reading and writing.
   */
  @SerializedName(JsonKeys.NORD_EAST)
  public abstract GeoPointModel getNorthEast();

  // endregion
  // region Json keys

  private interface JsonKeys {
    String SOUTH_WEST = "southWest";
    String NORD_EAST = "nordEast";
  }

  // endregion
}

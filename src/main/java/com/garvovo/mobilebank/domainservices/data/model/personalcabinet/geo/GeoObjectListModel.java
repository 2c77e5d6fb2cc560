/*
 * Wraps a list of GeoObjectModel entries stored under the JSON key "items"; the adapter for this
 * type accepts an array, a single object or null there.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

import java.util.List;

public abstract class GeoObjectListModel extends AbstractImmutableModel {

  // region Methods: JSON attributes

  @SerializedName(JsonKeys.ITEMS)
  public abstract List<GeoObjectModel> getItems();

  // endregion
  // region Json keys

  private interface JsonKeys {
    String ITEMS = "items";
  }

  // endregion
}

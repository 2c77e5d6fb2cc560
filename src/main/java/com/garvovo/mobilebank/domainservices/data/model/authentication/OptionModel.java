/*
 * Declares a read-only name/value option whose two abstract getters carry the JSON keys "name" and
 * "value", kept as constants in JsonKeys.
 */
package com.garvovo.mobilebank.domainservices.data.model.authentication;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class OptionModel extends AbstractImmutableModel {

  // Public Methods

  @SerializedName(JsonKeys.NAME)
  public abstract String getName();

  @SerializedName(JsonKeys.VALUE)
  public abstract String getValue();

  // JSON keys

  private interface JsonKeys {
    String NAME = "name";
    String VALUE = "value";
  }
}

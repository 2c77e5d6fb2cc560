package com.garvovo.mobilebank.domainservices.data.model.authentication;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

/**
 * An error entry of an authentication response: an optional name and code, and a value.
 */
public abstract class ErrorModel extends AbstractImmutableModel {

  // Public Methods

  @SerializedName(JsonKeys.NAME)
  public abstract String getName();

  @SerializedName(JsonKeys.CODE)
  public abstract String getCode();

  @SerializedName(JsonKeys.VALUE)
  public abstract String getValue();

  // JSON keys

  private interface JsonKeys {
    String NAME = "name";
    String CODE = "code";
    String VALUE = "value";
  }
}

/*
 * Generic base for models that hold a list of validatable items; subclasses fix the element type
 * T, and the getter is tagged with the JSON key "items".
 */
package com.garvovo.mobilebank.domainservices.data.model.common;

import com.google.gson.annotations.SerializedName;
import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

import java.util.List;

public abstract class BaseListModel<T extends ValidatableModel> extends AbstractImmutableModel {

  // Public Methods

  @SerializedName("items")
  public abstract List<T> getItems();

}

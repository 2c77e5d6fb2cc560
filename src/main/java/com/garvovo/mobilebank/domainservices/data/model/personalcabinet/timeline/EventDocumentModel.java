/*
 * Abstract document model with a type and a display name, each getter tagged with a SerializedName
 * key from the private JsonKeys constants.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.timeline;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

public abstract class EventDocumentModel extends AbstractImmutableModel {

  @SerializedName(EventDocumentModel.JsonKeys.TYPE)
  public abstract EventDocumentType getType();

  @SerializedName(EventDocumentModel.JsonKeys.DISPLAY_NAME)
  public abstract String getDisplayName();


  private interface JsonKeys {
    String TYPE = "type";
    String DISPLAY_NAME = "displayName";
  }
}

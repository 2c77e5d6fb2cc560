/*
 * Abstract shape of a template group for JSON exchange: each getter carries a SerializedName key
 * taken from the private JsonKeys constants, and subclasses must supply the id, name, creation
 * timestamp and color.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.template;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

import java.sql.Timestamp;

public abstract class TemplateGroupModel extends AbstractImmutableModel {

  @SerializedName(TemplateGroupModel.JsonKeys.ID)
  public abstract String getId();

  @SerializedName( TemplateGroupModel.JsonKeys.NAME)
  public abstract String getName();

  @SerializedName( TemplateGroupModel.JsonKeys.CREATED_DATE)
  public abstract Timestamp getCreatedDate();

  @SerializedName( TemplateGroupModel.JsonKeys.COLOR)
  public abstract String getColor();

  /**
   * Concrete with a default of 0, so an implementation may leave the order unset.
   */
  @SerializedName( TemplateGroupModel.JsonKeys.ORDER_ID)
  public int getOrderId() {
    return 0;
  }

  private interface JsonKeys {
    String ID = "id";
    String NAME = "name";
    String CREATED_DATE = "createdDate";
    String COLOR = "color";
    String ORDER_ID = "orderId";
  }
}

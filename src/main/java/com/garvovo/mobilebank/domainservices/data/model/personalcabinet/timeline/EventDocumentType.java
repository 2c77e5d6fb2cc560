/*
 * Kinds of event document; Gson reads and writes each constant as its SerializedName string from
 * JsonKeys, not as the constant's own name.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.timeline;

import com.google.gson.annotations.SerializedName;

public enum EventDocumentType {
  @SerializedName(JsonKeys.RECEIPT)
  kReceipt,
  @SerializedName(JsonKeys.TRANSFER)
  kTransfer,
  @SerializedName(JsonKeys.UNDEFINED)
  kUndefined;


  private interface JsonKeys {
    String RECEIPT = "receipt";
    String TRANSFER = "transfer";
    String UNDEFINED = "urn:garvovo:shared:state.UNDEFINED";
  }
}

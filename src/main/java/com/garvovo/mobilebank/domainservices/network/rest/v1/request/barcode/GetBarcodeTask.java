/*
 * Fetches a barcode as a JSON object: callExecute sends a GET to the barcode route, built from the
 * request entity's URI plus purpose, preset and contract id, and a shared
 * VendorJsonObjectConverter turns the raw response bytes into a JsonObject. Tasks are made through
 * the nested Builder, which holds the three values, checks them after the base checks and passes
 * itself to the task constructor. newBuilder goes the other way and seeds a Builder from an
 * existing task.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.barcode;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.BarcodeRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class GetBarcodeTask extends VendorJsonAbstractTask<VoidBody, JsonObject> {

  // region Constants

  private static final CallResultConverter<byte[], JsonObject> CONVERTER =
    new VendorJsonObjectConverter();

  // endregion

  // region Business Methods

  @Override
  protected HttpResult callExecute() {
    // Argument order matters: purpose comes before preset and contract id here, which differs from
    // the order the fields are declared in.
    HttpRoute route = BarcodeRoute.BARCODE(requestEntity().uri(), mPurpose, mPreset, mContractId);

    return newClient().get(newRequestEntity(route));
  }

  @Override
  protected CallResult<JsonObject> onSuccess(CallResult<byte[]> result) {
    return CONVERTER.convert(result);
  }

  // endregion

  // region Builder

  @Override
  protected TaskBuilder<VoidBody, JsonObject> newBuilder() {
    return new Builder(this);
  }

  public static class Builder extends AbstractTask.Builder<VoidBody, JsonObject, Builder> {

    // region Fields

    private String mContractId;
    private String mPurpose;
    private String mPreset;

    // endregion

    // region Builder Methods

    public Builder() {
      super();
    }

    /**
     * Copies all three values from the task, so a builder obtained through newBuilder builds an
     * equivalent task unless a setter changes one of them.
     */
    public Builder(GetBarcodeTask task) {
      super(task);

      mContractId = task.mContractId;
      mPurpose = task.mPurpose;
      mPreset = task.mPreset;
    }

    public Builder contractId(String contractId) {
      mContractId = contractId;
      return this;
    }

    public Builder purpose(String purpose) {
      mPurpose = purpose;
      return this;
    }

    public Builder preset(String preset) {
      mPreset = preset;
      return this;
    }

    @Override
    protected void checkInvalidState() {
      // The base checks run first; then each of the three values is passed to Guard with a message
      // naming it.
      super.checkInvalidState();

      Guard.notNull(mContractId, "contractId == null");
      Guard.notNull(mPurpose, "purpose == null");
      Guard.notNull(mPreset, "preset == null");
    }

    @Override
    protected Task<VoidBody, JsonObject> newTask() {
      return new GetBarcodeTask(this);
    }

    // endregion
  }

  // endregion

  // region Fields

  private String mContractId;
  private String mPurpose;
  private String mPreset;

  // endregion

  // region Lifecycle

  public GetBarcodeTask(Builder builder) {
    super(builder);

    mContractId = builder.mContractId;
    mPurpose = builder.mPurpose;
    mPreset = builder.mPreset;
  }

  // endregion
}

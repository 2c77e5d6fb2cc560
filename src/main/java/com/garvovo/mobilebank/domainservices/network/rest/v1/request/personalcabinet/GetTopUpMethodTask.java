/*
 * Loads one top-up method for a contract as a JSON object. The builder holds a contract id and a
 * method id and checks both for null. Its newTask passes the builder to the public constructor,
 * which copies both ids. callExecute places the base URI and the two ids into
 * TopUpMethodRoute.TOPUP and sends a GET. onSuccess parses the response bytes with a shared
 * VendorJsonObjectConverter, the same converter class the payment tools and menu tasks use.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.TopUpMethodRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class GetTopUpMethodTask extends VendorJsonAbstractTask<VoidBody, JsonObject> {

  // Properties

  private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();
  private String mContractId;
  private String mMethodId;

  // Implementation

  public GetTopUpMethodTask(Builder builder) {
    super(builder);
    mContractId = builder.mContractId;
    mMethodId = builder.mMethodId;
  }

  @Override
  protected HttpResult callExecute() {
    // The contract id comes before the method id in this call; both are strings, so swapping them
    // would still compile.
    HttpRoute route = TopUpMethodRoute.TOPUP(requestEntity().uri(), mContractId, mMethodId);
    return newClient().get(newRequestEntity(route));
  }

  @Override
  protected CallResult<JsonObject> onSuccess(CallResult<byte[]> callResult) {
    return CONVERTER.convert(callResult);
  }

  @Override
  protected TaskBuilder<VoidBody, JsonObject> newBuilder() {
    // Copies both ids into a new builder, so a derived task keeps the same contract and method.
    return new Builder(this);
  }

  // Builder implementation

  public static class Builder extends AbstractTask.Builder<VoidBody, JsonObject, Builder> {

    private String mContractId;
    private String mMethodId;

    public Builder() {
    }

    public Builder(GetTopUpMethodTask task) {
      super(task);
      mContractId = task.mContractId;
      mMethodId = task.mMethodId;
    }

    public Builder contractId(String contractId) {
      mContractId = contractId;
      return this;
    }

    public Builder methodId(String methodId) {
      mMethodId = methodId;
      return this;
    }

    @Override
    protected void checkInvalidState() {
      super.checkInvalidState();
      // Both ids are checked with Guard.notNull after the inherited checks, each with its own
      // message naming the missing field.
      Guard.notNull(mContractId, "contractId == null");
      Guard.notNull(mMethodId, "methodId == null");
    }

    @Override
    protected Task<VoidBody, JsonObject> newTask() {
      return new GetTopUpMethodTask(this);
    }
  }
}

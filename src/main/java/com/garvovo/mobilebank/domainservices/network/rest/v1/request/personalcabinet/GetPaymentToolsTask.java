/*
 * Loads payment tools for a template as a JSON object. The builder holds the template id and
 * checks it for null. Its newTask passes the builder to the public constructor, which copies the
 * id. callExecute builds PaymentToolsRoute.PAYMENT_TOOLS from the base URI and the template id and
 * sends a GET. onSuccess parses the response bytes with a VendorJsonObjectConverter shared by
 * every instance.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.PaymentToolsRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class GetPaymentToolsTask extends VendorJsonAbstractTask<VoidBody, JsonObject> {

  // Properties

  private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();
  private String mTemplateId;

  // Implementation

  public GetPaymentToolsTask(Builder builder) {
    super(builder);
    mTemplateId = builder.mTemplateId;
  }

  @Override
  protected HttpResult callExecute() {
    // The template id is the only task-specific value in the request; the body type is VoidBody.
    HttpRoute route = PaymentToolsRoute.PAYMENT_TOOLS(requestEntity().uri(), mTemplateId);
    return newClient().get(newRequestEntity(route));
  }

  @Override
  protected CallResult<JsonObject> onSuccess(CallResult<byte[]> callResult) {
    return CONVERTER.convert(callResult);
  }

  @Override
  protected TaskBuilder<VoidBody, JsonObject> newBuilder() {
    // Declared to return TaskBuilder, but hands back this class's Builder with the template id
    // already copied.
    return new Builder(this);
  }

  // Builder implementation

  public static class Builder extends AbstractTask.Builder<VoidBody, JsonObject, Builder> {

    private String mTemplateId;

    public Builder() {
    }

    public Builder(GetPaymentToolsTask task) {
      super(task);
      mTemplateId = task.mTemplateId;
    }

    public Builder templateId(String templateId) {
      mTemplateId = templateId;
      return this;
    }

    @Override
    protected void checkInvalidState() {
      super.checkInvalidState();
      // Uses Guard.notNull here, where the receipt and statement tasks use Guard.notEmpty for
      // their string values.
      Guard.notNull(mTemplateId, "templateId == null");
    }

    @Override
    protected Task<VoidBody, JsonObject> newTask() {
      return new GetPaymentToolsTask(this);
    }
  }
}

/*
 * Posts a receipt request for a timeline event, addressed by an event id, a template id and an
 * email, and reduces the result to Void. The builder gathers the three values, requires each to be
 * non-empty, and passes itself to the protected constructor, which copies them into final fields.
 * callExecute puts the base URI and all three values into TimeLineRoute.SEND_EVENT_RECEIPT and
 * posts. Like GetEventReceiptTask, it wraps the inherited client config in a
 * ShortCircuitHttpClientConfigWrapper, but it adds no custom headers.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.config.ShortCircuitHttpClientConfigWrapper;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.TimeLineRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.config.HttpClientConfig;
import com.garvovo.networkingapi.network.rest.converter.VoidConverter;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public final class SendEventReceiptTask extends VendorJsonAbstractTask<JsonBody, Void> {

  // Properties

  private static final CallResultConverter<byte[], Void> VOID_CONVERTER = new VoidConverter();
  private final String mEventId;
  private final String mTemplateId;
  private final String mEmail;

  // Implementation

  protected SendEventReceiptTask(Builder builder) {
    super(builder);

    mEventId = builder.mEventId;
    mTemplateId = builder.mTemplateId;
    mEmail = builder.mEmail;
  }

  @Override
  protected HttpResult callExecute() {
    // The order is event id, template id, email. All three are strings, so a swapped order would
    // still compile.
    HttpRoute route = TimeLineRoute.SEND_EVENT_RECEIPT(requestEntity().uri(), mEventId, mTemplateId, mEmail);
    return newClient().post(newRequestEntity(route));
  }

  @Override
  protected CallResult<Void> onSuccess(CallResult<byte[]> callResult) {
    return VOID_CONVERTER.convert(callResult);
  }

  @Override
  protected HttpClientConfig httpClientConfig() {
    // A fresh wrapper around the inherited config is made on each call.
    return new ShortCircuitHttpClientConfigWrapper(super.httpClientConfig());
  }

  @Override
  protected Builder newBuilder() {
    // Copies all three values, so a rebuilt task posts the same request.
    return new Builder(this);
  }

  // Builder implementation

  public static class Builder extends AbstractTask.Builder<JsonBody, Void, Builder> {

    private String mEventId;
    private String mEmail;
    private String mTemplateId;

    public Builder() {
    }

    public Builder(SendEventReceiptTask task) {
      super(task);
      mEventId = task.mEventId;
      mEmail = task.mEmail;
      mTemplateId = task.mTemplateId;
    }

    public Builder eventId(String eventId) {
      mEventId = eventId;
      return this;
    }

    public Builder templateId(String templateId) {
      mTemplateId = templateId;
      return this;
    }

    public Builder email(String email) {
      mEmail = email;
      return this;
    }

    @Override
    protected void checkInvalidState() {
      super.checkInvalidState();

      // All three values go through Guard.notEmpty after the inherited checks; each message names
      // the field that failed.
      Guard.notEmpty(mEventId, "eventId is empty");
      Guard.notEmpty(mEmail, "email is empty");
      Guard.notEmpty(mTemplateId, "templateId is empty");

    }

    @Override
    protected Task<JsonBody, Void> newTask() {
      return new SendEventReceiptTask(this);
    }
  }
}

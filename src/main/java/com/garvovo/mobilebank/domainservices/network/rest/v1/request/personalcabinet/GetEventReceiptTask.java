/*
 * Fetches a receipt for a timeline event as a String, selected by an event id and a template id.
 * The builder gathers both ids and requires each to be non-empty. It then passes itself to the
 * protected constructor, which copies the ids into final fields. callExecute puts the base URI and
 * both ids into TimeLineRoute.GET_EVENT_RECEIPT and issues a GET. The task wraps the inherited
 * client config in a ShortCircuitHttpClientConfigWrapper and merges a static Accept header for the
 * vendor HTML media type into the inherited headers; onSuccess turns the bytes into a String.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.config.ShortCircuitHttpClientConfigWrapper;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.TimeLineRoute;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.config.HttpClientConfig;
import com.garvovo.networkingapi.network.rest.converter.StringConverter;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public final class GetEventReceiptTask extends VendorAbstractTask<VoidBody, String> {

  // Properties

  private static final HttpHeaders CUSTOM_HTTP_HEADERS = HttpHeaders.readOnlyHttpHeaders(new HttpHeaders() {{
    add("Accept", "application/vnd.jaldaro.v1+html");
  }});

  private static final CallResultConverter<byte[], String> CONVERTER = new StringConverter();
  private final String mEventId;
  private final String mTemplateId;

  // Implementation

  protected GetEventReceiptTask(Builder builder) {
    super(builder);
    mEventId = builder.mEventId;
    mTemplateId = builder.mTemplateId;
  }

  @Override
  protected HttpResult callExecute() {
    HttpRoute route = TimeLineRoute.GET_EVENT_RECEIPT(requestEntity().uri(), mEventId, mTemplateId);
    return newClient().get(newRequestEntity(route));
  }

  @Override
  protected HttpClientConfig httpClientConfig() {
    // A new wrapper is created on each call around whatever config the superclass returns;
    // SendEventReceiptTask does the same.
    return new ShortCircuitHttpClientConfigWrapper(super.httpClientConfig());
  }

  @Override
  protected HttpHeaders httpHeaders() {
    // The static custom headers are passed first and the inherited headers second. Unlike
    // GetAmpisStatementTask, no new header set is built per call.
    return HttpHeaders.mergeHttpHeaders(CUSTOM_HTTP_HEADERS, super.httpHeaders());
  }

  @Override
  protected CallResult<String> onSuccess(CallResult<byte[]> callResult) {
    return CONVERTER.convert(callResult);
  }

  @Override
  protected Builder newBuilder() {
    return new Builder(this);
  }

  // Builder implementation

  public static class Builder extends AbstractTask.Builder<VoidBody, String, Builder> {

    private String mEventId;
    private String mTemplateId;

    public Builder() {
    }

    /**
     * Copies both ids so a task rebuilt from this builder asks for the same receipt.
     */
    public Builder(GetEventReceiptTask task) {
      super(task);
      mEventId = task.mEventId;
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

    @Override
    protected void checkInvalidState() {
      super.checkInvalidState();

      // Both ids are checked with Guard.notEmpty after the inherited checks; each message names
      // the field that failed.
      Guard.notEmpty(mEventId, "eventId is empty");
      Guard.notEmpty(mTemplateId, "templateId is empty");

    }

    @Override
    protected Task<VoidBody, String> newTask() {
      return new GetEventReceiptTask(this);
    }
  }
}

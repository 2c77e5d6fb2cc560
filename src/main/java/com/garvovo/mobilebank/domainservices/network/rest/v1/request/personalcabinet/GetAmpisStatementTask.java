/*
 * Downloads an Ampis statement as raw bytes with a GET request. The builder has no fields of its
 * own, so the task is configured only through the inherited builder state. callExecute builds the
 * route from the base URI alone. httpHeaders adds an Accept header for the vendor PDF media type
 * on top of the inherited headers. onSuccess hands the bytes to a shared PassThroughConverter.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet;

import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.AmpisStatementRoute;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.converter.PassThroughConverter;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class GetAmpisStatementTask extends VendorAbstractTask<VoidBody, byte[]> {

  // Properties

  private static final CallResultConverter<byte[], byte[]> CONVERTER = new PassThroughConverter();

  // Implementation

  protected GetAmpisStatementTask(Builder builder) {
    super(builder);
  }

  @Override
  protected HttpResult callExecute() {
    // No parameters beyond the base URI go into the route.
    HttpRoute route = AmpisStatementRoute.GET(requestEntity().uri());
    return newClient().get(newRequestEntity(route));
  }

  @Override
  protected CallResult<byte[]> onSuccess(CallResult<byte[]> result) {
    return CONVERTER.convert(result);
  }

  @Override
  protected HttpHeaders httpHeaders() {
    // A new header set is built on every call and then merged with whatever the superclass
    // returns.
    HttpHeaders httpHeaders = new HttpHeaders();
    httpHeaders.add("Accept", "application/vnd.jaldaro.v1+pdf");
    return HttpHeaders.mergeHttpHeaders(httpHeaders, super.httpHeaders());
  }

  @Override
  protected Builder newBuilder() {
    // The builder has no extra fields, so the copy carries only the inherited state.
    return new Builder(this);
  }

  // Builder implementation

  public static class Builder extends AbstractTask.Builder<VoidBody, byte[], GetAmpisStatementTask.Builder> {

    public Builder() {
    }

    public Builder(GetAmpisStatementTask task) {
      super(task);
    }

    @Override
    protected Task<VoidBody, byte[]> newTask() {
      return new GetAmpisStatementTask(this);
    }
  }
}

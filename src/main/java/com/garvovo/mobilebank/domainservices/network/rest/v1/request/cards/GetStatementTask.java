/*
 * Downloads a card statement as raw bytes: callExecute builds the statement route from the request
 * entity's URI, the contract id and the start and end dates, and issues a GET. The request carries
 * an Accept header for a versioned PDF media type, merged with the parent's headers. The response
 * bytes go through a shared PassThroughConverter, so the result type stays byte[]. The nested
 * Builder collects the three strings, checks them and constructs the task, while newBuilder copies
 * a task's values back into a Builder.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.cards;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.StatementRoute;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.converter.PassThroughConverter;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class GetStatementTask extends VendorAbstractTask<VoidBody, byte[]> {

  // region Constants

  private static final CallResultConverter<byte[], byte[]> CONVERTER = new PassThroughConverter();

  // endregion

  // region Business Methods

  @Override
  protected HttpResult callExecute() {
    HttpRoute route = StatementRoute.GET(requestEntity().uri(),
      mContractId, mStartDate, mEndDate);

    return newClient().get(newRequestEntity(route));
  }

  @Override
  protected CallResult<byte[]> onSuccess(CallResult<byte[]> result) {
    return CONVERTER.convert(result);
  }

  @Override
  protected HttpHeaders httpHeaders() {
    // A fresh HttpHeaders object is made on each call, and only that object is modified here
    // before the merge.
    HttpHeaders httpHeaders = new HttpHeaders();
    httpHeaders.add("Accept", "application/vnd.jaldaro.v1+pdf");
    // The parent's headers are fetched through super on every call, so any headers the parent
    // supplies are combined with the Accept header rather than dropped.
    return HttpHeaders.mergeHttpHeaders(httpHeaders, super.httpHeaders());
  }

  // endregion

  // region Builder

  @Override
  protected Builder newBuilder() {
    return new Builder(this);
  }

  public static class Builder extends AbstractTask.Builder<VoidBody, byte[], Builder> {

    // region Builder Methods

    public Builder() {
      super();
    }

    public Builder(GetStatementTask task) {
      super(task);

      mContractId = task.mContractId;
      mStartDate = task.mStartDate;
      mEndDate = task.mEndDate;
    }

    public Builder contractId(String contractId) {
      mContractId = contractId;
      return this;
    }

    public Builder startDate(String startDate) {
      mStartDate = startDate;
      return this;
    }

    public Builder endDate(String endDate) {
      mEndDate = endDate;
      return this;
    }

    @Override
    protected void checkInvalidState() {
      super.checkInvalidState();

      // After the base checks, the contract id, start date and end date each go through
      // Guard.notEmpty with a message naming the field.
      Guard.notEmpty(mContractId, "contractId is empty");
      Guard.notEmpty(mStartDate, "startDate is empty");
      Guard.notEmpty(mEndDate, "endDate is empty");
    }

    @Override
    protected Task<VoidBody, byte[]> newTask() {
      return new GetStatementTask(this);
    }

    // endregion

    // region Fields

    private String mContractId;
    private String mStartDate;
    private String mEndDate;

    // endregion
  }

  // endregion

  // region Fields

  private final String mContractId;
  private final String mStartDate;
  private final String mEndDate;

  // endregion

  // region Lifecycle

  protected GetStatementTask(Builder builder) {
    super(builder);

    mContractId = builder.mContractId;
    mStartDate = builder.mStartDate;
    mEndDate = builder.mEndDate;
  }

  // endregion
}

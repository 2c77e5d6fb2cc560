/*
 * Asks the server to email a card statement: callExecute builds the statement email route from the
 * request entity's URI, the contract id, the start and end dates and the address, and sends it as
 * a POST. A successful response is reduced to a Void result by a shared VoidConverter, so the call
 * result carries no payload. For this task alone, the HTTP client config from the parent is
 * wrapped in ShortCircuitHttpClientConfigWrapper. The nested Builder collects the four strings,
 * validates them and creates the task, while newBuilder seeds a Builder from this task's values.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.cards;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.config.ShortCircuitHttpClientConfigWrapper;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.StatementRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.config.HttpClientConfig;
import com.garvovo.networkingapi.network.rest.converter.VoidConverter;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class EmailStatementTask extends VendorJsonAbstractTask<JsonBody, Void> {

  // region Constants

  private static final VoidConverter CONVERTER = new VoidConverter();

  // endregion

  // region Business Methods

  @Override
  protected HttpResult callExecute() {
    HttpRoute route = StatementRoute.EMAIL(requestEntity().uri(), mContractId, mStartDate, mEndDate, mEmail);

    // Uses POST, and every parameter is already part of the route built above.
    return newClient().post(newRequestEntity(route));
  }

  @Override
  protected CallResult<Void> onSuccess(CallResult<byte[]> result) {
    return CONVERTER.convert(result);
  }

  @Override
  protected HttpClientConfig httpClientConfig() {
    // The parent's configuration is handed to the wrapper rather than discarded or rebuilt.
    HttpClientConfig config =  super.httpClientConfig();

    return new ShortCircuitHttpClientConfigWrapper(config);
  }

  // endregion

  // region Builder

  @Override
  protected Builder newBuilder() {
    return new Builder(this);
  }

  public static class Builder extends AbstractTask.Builder<JsonBody, Void, Builder> {

    // region Builder Methods

    public Builder() {
      super();
    }

    public Builder(EmailStatementTask task) {
      super(task);

      mContractId = task.mContractId;
      mStartDate = task.mStartDate;
      mEndDate = task.mEndDate;
      mEmail = task.mEmail;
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

    public Builder email(String email) {
      mEmail = email;
      return this;
    }

    @Override
    protected void checkInvalidState() {
      super.checkInvalidState();

      // After the base checks, each of the four strings goes through Guard.notEmpty with a message
      // naming it.
      Guard.notEmpty(mContractId, "contractId is empty");
      Guard.notEmpty(mStartDate, "startDate is empty");
      Guard.notEmpty(mEndDate, "endDate is empty");
      Guard.notEmpty(mEmail, "email is empty");
    }

    @Override
    protected Task<JsonBody, Void> newTask() {
      return new EmailStatementTask(this);
    }

    // endregion

    // region Fields

    private String mContractId;
    private String mStartDate;
    private String mEndDate;
    private String mEmail;

    // endregion
  }

  // endregion

  // region Fields

  private final String mContractId;
  private final String mStartDate;
  private final String mEndDate;
  private final String mEmail;

  // endregion

  // region Lifecycle

  protected EmailStatementTask(Builder builder) {
    super(builder);

    // The fields are final, so a built task's parameters cannot change; a different statement
    // needs a new task, for example one built from a Builder seeded by newBuilder with only
    // startDate changed.
    mContractId = builder.mContractId;
    mStartDate = builder.mStartDate;
    mEndDate = builder.mEndDate;
    mEmail = builder.mEmail;
  }

  // endregion
}

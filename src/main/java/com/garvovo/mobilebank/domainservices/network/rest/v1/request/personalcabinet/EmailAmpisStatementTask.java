/*
 * Posts a request whose route comes from AmpisStatementRoute.EMAIL and an email address, and
 * reduces the result to Void. The builder collects the email and checks it. Its newTask passes the
 * builder to the protected constructor, which copies the email into a final field. callExecute
 * combines the base URI with that email and posts the route. onSuccess turns the raw byte result
 * into CallResult<Void> through a converter shared by every instance.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.AmpisStatementRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.converter.VoidConverter;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class EmailAmpisStatementTask extends VendorJsonAbstractTask<JsonBody, Void> {

  // Properties

  private static final VoidConverter CONVERTER = new VoidConverter();
  private final String mEmail;

  // Implementation

  protected EmailAmpisStatementTask(Builder builder) {
    super(builder);
    mEmail = builder.mEmail;
  }

  @Override
  protected HttpResult callExecute() {
    // The email is carried by the route built here and is not placed into a body by this method.
    HttpRoute route = AmpisStatementRoute.EMAIL(requestEntity().uri(), mEmail);
    return newClient().post(newRequestEntity(route));
  }

  @Override
  protected CallResult<Void> onSuccess(CallResult<byte[]> result) {
    return CONVERTER.convert(result);
  }

  @Override
  protected Builder newBuilder() {
    // Copies this task's state, including the email, into a fresh builder, so a derived task keeps
    // the same address.
    return new Builder(this);
  }

  // Builder implementation

  public static class Builder extends AbstractTask.Builder<JsonBody, Void, EmailAmpisStatementTask.Builder> {

    private String mEmail;

    public Builder() {
    }

    public Builder(EmailAmpisStatementTask task) {
      super(task);
      mEmail = task.mEmail;
    }

    public EmailAmpisStatementTask.Builder email(String email) {
      mEmail = email;
      return this;
    }

    @Override
    protected void checkInvalidState() {
      super.checkInvalidState();
      // Only the email is checked here, with Guard.notEmpty, after the inherited builder checks
      // have run.
      Guard.notEmpty(mEmail, "email is empty");
    }

    @Override
    protected Task<JsonBody, Void> newTask() {
      return new EmailAmpisStatementTask(this);
    }
  }
}

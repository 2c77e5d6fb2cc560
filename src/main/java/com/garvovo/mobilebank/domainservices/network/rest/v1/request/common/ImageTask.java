/*
 * Downloads an image and decodes it into an Android Bitmap: callExecute issues a GET on the
 * configuration route, built from the request entity's URI alone. An Accept header for JPEG or PNG
 * is merged with the parent's headers, and ImageConverter turns the response bytes into the
 * Bitmap. The Builder adds no fields or checks of its own, so a task carries only what the base
 * builder holds.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.common;

import android.graphics.Bitmap;

import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.ConfigurationRoute;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.converter.ImageConverter;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class ImageTask extends VendorAbstractTask<VoidBody, Bitmap> {

  // region Constants

  private static final CallResultConverter<byte[], Bitmap> CONVERTER = new ImageConverter();
  /**
   * Built once through an anonymous HttpHeaders subclass whose initializer adds the Accept value,
   * then wrapped by readOnlyHttpHeaders; it is protected so subclasses can reuse it.
   */
  protected static final HttpHeaders DEFAULT_HTTP_HEADERS = HttpHeaders.readOnlyHttpHeaders(new HttpHeaders() {{
    add("Accept", "image/jpeg, image/png");
  }});

  // endregion

  // region Business Methods

  @Override
  protected HttpResult callExecute() {
    HttpRoute route = ConfigurationRoute.CONFIGURATION(requestEntity().uri());
    return newClient().get(newRequestEntity(route));
  }

  @Override
  protected HttpHeaders httpHeaders() {
    return HttpHeaders.mergeHttpHeaders(DEFAULT_HTTP_HEADERS, super.httpHeaders());
  }

  @Override
  protected CallResult<Bitmap> onSuccess(CallResult<byte[]> result) {
    return CONVERTER.convert(result);
  }

  // endregion

  // region Builder

  @Override
  protected Builder newBuilder() {
    return new Builder(this);
  }

  public static class Builder extends AbstractTask.Builder<VoidBody, Bitmap, Builder> {

    // region Builder Methods

    public Builder() {
      super();
    }

    /**
     * Only the base state is copied, because ImageTask has no fields of its own.
     */
    public Builder(ImageTask task) {
      super(task);
    }

    @Override
    protected Task<VoidBody, Bitmap> newTask() {
      return new ImageTask(this);
    }

    // endregion
  }

  // endregion

  // region Lifecycle

  protected ImageTask(Builder builder) {
    super(builder);
  }

  // endregion
}

/*
 * Requests menu data as a JSON object. The request is shaped by a transfer flag, a parent id, a
 * query string, optional ids and top and skip counts. The builder collects these and requires a
 * non-null parent id and query. Its newTask passes the builder to the public constructor, which
 * copies every value. callExecute hands all six values plus the base URI to MenuRoute.MENU and
 * sends a GET. onSuccess parses the response with a shared VendorJsonObjectConverter.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.MenuRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class MenuTask extends VendorJsonAbstractTask<VoidBody, JsonObject> {

  // Properties

  private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();
  private boolean mIsTransfer;
  private String mParentId;
  /**
   * Stays 0 when top is never set on the builder, as does mSkip; both reach MenuRoute.MENU as they
   * are.
   */
  private int mTop;
  private int mSkip;
  private String mQuery;
  /**
   * Null when ids was never called on the builder; after a call to ids it holds either a copy or
   * an empty list.
   */
  private Collection<String> mIds;

  // Implementation

  public MenuTask(Builder builder) {
    super(builder);

    mIsTransfer = builder.mIsTransfer;
    mParentId = builder.mParentId;
    mTop = builder.mTop;
    mSkip = builder.mSkip;
    mQuery = builder.mQuery;
    mIds = builder.mIds;
  }

  @Override
  protected HttpResult callExecute() {
    // Values are passed by position. mTop comes before mSkip here, although the builder declares
    // its skip setter before top.
    HttpRoute route = MenuRoute.MENU(requestEntity().uri(), mIsTransfer, mParentId, mTop, mSkip, mQuery, mIds);
    return newClient().get(newRequestEntity(route));
  }

  @Override
  protected CallResult<JsonObject> onSuccess(CallResult<byte[]> callResult) {
    return CONVERTER.convert(callResult);
  }

  @Override
  protected TaskBuilder<VoidBody, JsonObject> newBuilder() {
    return new Builder(this);
  }

  // Builder implementation

  public static class Builder extends AbstractTask.Builder<VoidBody, JsonObject, Builder> {

    private boolean mIsTransfer;
    private String mParentId;
    private int mTop;
    private int mSkip;
    private String mQuery;
    private Collection<String> mIds;

    public Builder() {
    }

    /**
     * Copies each value from the task; mIds is taken as the same collection reference, not copied
     * again.
     */
    public Builder(MenuTask task) {
      super(task);

      mIsTransfer = task.mIsTransfer;
      mParentId = task.mParentId;
      mTop = task.mTop;
      mSkip = task.mSkip;
      mQuery = task.mQuery;
      mIds = task.mIds;
    }

    public Builder isTransfer(boolean isTransfer) {
      mIsTransfer = isTransfer;
      return this;
    }

    public Builder parentId(String parentId) {
      mParentId = parentId;
      return this;
    }

    public Builder skip(int skip) {
      mSkip = skip;
      return this;
    }

    public Builder top(int top) {
      mTop = top;
      return this;
    }

    public Builder query(String query) {
      mQuery = query;
      return this;
    }

    /**
     * Copies the given collection into a new ArrayList, so later changes to the caller's
     * collection do not reach the task. A null argument is stored as an empty list. For example,
     * ids(null) gives an empty list, while never calling ids leaves mIds null.
     */
    public Builder ids(Collection<String> ids) {
      if (ids != null) {
        mIds = new ArrayList<>(ids);
      }
      else {
        mIds = Collections.emptyList();
      }
      return this;
    }

    @Override
    protected void checkInvalidState() {
      super.checkInvalidState();
      // Only parentId and query are required; the flag, top, skip and ids may stay at their
      // defaults.
      Guard.notNull(mParentId, "parentId == null");
      Guard.notNull(mQuery, "query == null");
    }

    @Override
    protected Task<VoidBody, JsonObject> newTask() {
      return new MenuTask(this);
    }
  }
}

/*
 * Loads pages of menu items for the personal cabinet, with one manager per base URI and cookie
 * string. A public request method builds MenuRequestParameters for the page asked for, wraps the
 * caller's callback with parameters for the following page, and hands both to the inherited
 * request machinery, which in turn calls performRequest. performRequest turns the parameters into
 * a MenuTask with top and skip values and enqueues it. The response handler turns the JSON into a
 * MenuResponsePage or an error and reports it through handleResponse, handleError or handleCancel.
 * Pages filtered by ids are kept out of the database.
 */
package com.jaldaro.mobilebank.app.manager.menu;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.base.BasePagingQueryManager;
import com.jaldaro.mobilebank.app.manager.base.BaseRequestManager;
import com.jaldaro.mobilebank.app.manager.base.ICallback;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.MenuTask;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuItemModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuModel;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.io.InvalidResponseException;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuManager
        extends BasePagingQueryManager<MenuItemModel, MenuResponsePage, MenuRequestParameters> {

  // Private Constants
  private static final String DB_MENU_GROUP_NAME = "NEW_MENU_MANAGER";

  // Class Members
  private static final String TAG = MenuManager.class.getSimpleName();

  /**
   * Read from resources once per instance; it is stored in every parameters object and is also the
   * basis of each task's top and skip.
   */
  private final int mPageSize = Application.getContext().getResources().getInteger(R.integer.menu_page_size);

  // Public Methods
  public static MenuManager instance(String baseUri, String cookies) {
    // Managers are cached under this key, so calls with the same base URI and cookie string return
    // the same object, while a change in either gives a new manager with its own database group.
    String dbGroupName = baseUri + "#" + cookies;
    MenuManager menuManager = SingletonHolder.HOLDER_INSTANCES.get(dbGroupName);
    if (menuManager == null) {
      menuManager = new MenuManager(baseUri, cookies);
      SingletonHolder.HOLDER_INSTANCES.put(dbGroupName, menuManager);
    }
    return menuManager;
  }

  /**
   * A non-empty ids list restricts the menu to those items and, through shouldSaveResult, keeps
   * the page out of the database.
   */
  public int requestGeneralMenuPage(String parentId, String query, int pageNumber, ICallback<MenuResponsePage> callback, List<String> ids) {
    return requestMenuPage(parentId, query, pageNumber, callback, false, ids);
  }
  public int requestGeneralMenuPage(String parentId, String query, int pageNumber, ICallback<MenuResponsePage> callback) {
    return requestMenuPage(parentId, query, pageNumber, callback, false, Collections.emptyList());
  }

  /**
   * Same as the general variant but with the transfer flag set; the flag goes into both the task
   * and the database key, so transfer and general menus are stored apart.
   */
  public int requestTransfersMenuPage(String parentId, String query, int pageNumber, ICallback<MenuResponsePage> callback) {
    return requestMenuPage(parentId, query, pageNumber, callback, true, Collections.emptyList());
  }

  // Protected Methods
  @Override
  protected boolean shouldSaveResult(ManagerRequest request, MenuResponsePage responsePage) {
    // Starts from the base decision and can only turn it off, never on.
    boolean shouldSaveResult = super.shouldSaveResult(request, responsePage);

    // Do not persist to DB if ids was specified
    if (request.getParameters().getIds().isEmpty() == false) {
      // MenuRequestParameters.getDbKey adds the parent id and transfer flag but not the ids, so a
      // filtered page would otherwise be stored under the same key as the unfiltered menu.
      shouldSaveResult = false;
    }

    return shouldSaveResult;
  }

  // Private Methods
  private int requestMenuPage(String parentId, String query, int pageNumber, ICallback<MenuResponsePage> callback, boolean isTranfser, List<String> ids) {
    // Create request parameters
    MenuRequestParameters parameters = new MenuRequestParameters(pageNumber, mPageSize, query, isTranfser, parentId, ids);

    // Create a callback that is used for pre-fetching next page
    if (null != callback) {
      // Create request parameters for next page
      MenuRequestParameters nextPageParameters = new MenuRequestParameters(pageNumber + 1, mPageSize, query, isTranfser, parentId, ids);

      // Create callback for pre-fetching
      callback = new ForwardQueryCallback(nextPageParameters, callback);
    }

    // Perform request
    return request(callback, parameters);
  }

  private MenuManager(String baseUri, String cookies) {
    // The group name repeats the instance() key behind a fixed prefix, so each base URI and cookie
    // pair gets its own storage group.
    super(DB_MENU_GROUP_NAME + '#' + baseUri + '#' + cookies, baseUri);
  }

  @Override
  protected void performRequest(ManagerRequest request) {
    // The URI and cookies for the call come from the current personal cabinet context when the
    // request runs, not from the values given to the constructor.
    PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
    HttpCookie[] cookies = context.getCookies();
    MenuRequestParameters parameters = request.getParameters();

    RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
        .uri(context.getUri())
        .headers(DefaultHttpHeaders.newHeaders())
        .cookieStore(new InMemoryCookieStore(cookies))
        .build();

    // The same tag is logged below and set on the task, so a logged call can be matched to its
    // task.
    String tag = FragmentUtils.newTag(request);

    // Calculate skip
    int skip = parameters.getPageNumber() * mPageSize;

    // Page numbers start at zero: with a page size of 20, page 0 skips 0 items and page 3 skips
    // 60, and top is always the manager's page size.
    Task task = new MenuTask.Builder()
        .parentId(parameters.getParentId())
        .isTransfer(parameters.isTransfer())
        .top(mPageSize)
        .skip(skip)
        .query(parameters.getQuery())
        .ids(parameters.getIds())
        .tag(tag)
        .requestEntity(requestEntity)
        .build();

    CallbackDecorator<VoidBody, JsonObject> responseHandler = new CallbackDecorator<VoidBody, JsonObject>() {
      @Override
      public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> responseEntity) {
        super.onSuccess(call, responseEntity);
        // Parsing runs inside the success callback, so a malformed body makes makeResponsePage
        // throw InvalidResponseException here instead of reaching handleResponse.
        handleResponse(request, makeResponsePage(request, responseEntity.body()));
      }
      @Override
      public void onFailure(Call<VoidBody> call, RestApiError error) {
        super.onFailure(call, error);
        handleError(request, ErrorAlertParamsFactory.makeParamsHolder(error));
      }
      @Override
      public void onCancel(Call<VoidBody> call) {
        // Cancellation goes straight to the manager's handleCancel without calling the decorator's
        // own onCancel.
        handleCancel(request);
      }
    };

    Logger.d(this.getClass().getSimpleName(), "Performing: " + tag);
    TaskQueue.enqueue(task, new QuietPersonalCabinetTaskCallback(responseHandler, context));
  }

  // Private Methods
  private MenuResponsePage makeResponsePage(ManagerRequest request, JsonObject response) {
    try {
      MenuModel menuModel = new MenuModel(response);

      MenuRequestParameters parameters = request.getParameters();
      // The page is the last when the items before it plus the items in it reach the server's
      // total: page size 20, page 2, 5 items and a total of 45 give 40 + 5 >= 45, which is true.
      boolean isTheLastPage = (parameters.getPageSize() * parameters.getPageNumber() + menuModel.getCount() >= menuModel.getTotalCount());
      long timestamp = System.currentTimeMillis();
      int pageNumber = request.getParameters().getPageNumber();

      return new MenuResponsePage(menuModel.getItems(), pageNumber, timestamp, isTheLastPage, menuModel.getSuppressedFeatures());
    } catch (Exception e) {
      // Any exception while building the model or the page is rethrown with the whole response
      // serialized to JSON in the message.
      throw new InvalidResponseException("ALARM! Unexpected response: " + DataMapper.toJson(response), e);
    }
  }

  // Inner Types
  public static class SingletonHolder {
    /**
     * Shared by every caller of instance(), keyed by baseUri + "#" + cookies; nothing here removes
     * entries.
     */
    public static Map<String, MenuManager> HOLDER_INSTANCES = new HashMap<>();
  }
}

/*
 * Fetches one top-up method for a contract from the personal cabinet backend and returns it as a
 * TopUpMethodModel. Both performRequest variants build a request entity from the current
 * PersonalCabinetContext: its URI, default headers, and a cookie store seeded with the session
 * cookies. Each wraps that entity in a GetTopUpMethodTask and enqueues it on TaskQueue behind a
 * QuietPersonalCabinetTaskCallback. The static variant is bound to a fragment, uses the fragment's
 * dialog manager and only logs failures. The instance variant reports success, failure and cancel
 * to an ICallback.
 */
package com.jaldaro.mobilebank.app.manager;

import com.annimon.stream.function.Consumer;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.base.ICallback;
import com.jaldaro.mobilebank.network.handler.personalcabinet.PersonalCabinetCallback;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.fragment.BaseApplicationFragment;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.GetTopUpMethodTask;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.io.InvalidResponseException;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

/**
 * Reached only through instance(); the private constructor keeps other code from creating more
 * instances.
 */
public class TopUpMethodRequestManager {

    private static final String TAG = TopUpMethodRequestManager.class.getSimpleName();

    // region Singleton methods

    public static TopUpMethodRequestManager instance() {
        // The holder class is initialised on the first call, so the single instance is created
        // lazily, and JVM class initialisation runs that creation once.
        return SingletonHolder.INSTANCE;
    }

    private TopUpMethodRequestManager() {

    }

    private static class SingletonHolder {
        static TopUpMethodRequestManager INSTANCE = new TopUpMethodRequestManager();
    }

    // endregion Singleton methods

    // region Methods

    /**
     * @param fragment         Вызывающий фрагмент
     * @param contractId       С какого счета переводим
     * @param methodId         Идентификатор метода пополнения
     * @param responseConsumer Способ возврата ответа на вызывающую сторону
     * @deprecated Лучше использовать
     * {@link #performRequest(String, String, ICallback)}
     */
    @Deprecated
    public static void performRequest(BaseApplicationFragment fragment,
                                      String contractId, String methodId, Consumer<TopUpMethodModel> responseConsumer) {
        // The context is read when the call is made, so the request carries whatever URI and
        // cookies the session holds at that moment.
        PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
        HttpCookie[] cookies = personalCabinetContext.getCookies();
        // Each request gets its own InMemoryCookieStore built from the session's cookie array.
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(personalCabinetContext.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();
        final Task<VoidBody, JsonObject> task = new GetTopUpMethodTask.Builder()
                .tag(fragment.getUniqueTag())
                .contractId(contractId)
                .methodId(methodId)
                .requestEntity(requestEntity)
                .build();

        PersonalCabinetCallback<VoidBody, JsonObject> personalCallback = new PersonalCabinetCallback<VoidBody, JsonObject>(
                personalCabinetContext, fragment.getDialogManager()) {

            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {
                // The base callback's success handling runs before the body is parsed.
                super.onSuccess(call, response);

                JsonObject jsonResponse = response.body();

                try {
                    // A JsonValidationException from building the model is logged and rethrown as
                    // InvalidResponseException with the full response text, so malformed data
                    // never reaches the consumer.
                    responseConsumer.accept(new TopUpMethodModel(jsonResponse, true));

                } catch (JsonValidationException e) {
                    Logger.e(TAG, e);
                    throw new InvalidResponseException("ALARM! Unexpected response: " + jsonResponse.toString(), e);
                }
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);
                // On failure the consumer is never called; only the base callback's handling and
                // this log run.
                Logger.e(TAG, error.getCause());
            }
        };

        // The fragment-bound callback is wrapped once more in a quiet callback, and this variant
        // passes true as a third argument that the instance variant omits.
        TaskQueue.enqueue(task, new QuietPersonalCabinetTaskCallback<>(
                personalCallback, personalCabinetContext), true);
    }

    /**
     * Загрузка информации о методе
     *
     * @param contractId Идентификатор карты/счета, с которого происходит платеж
     * @param methodId   Идентификатор способа пополнения
     * @param callback   Колбэк результата
     */
    public void performRequest(String contractId, String methodId,
                               ICallback<TopUpMethodModel> callback) {
        PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
        HttpCookie[] cookies = personalCabinetContext.getCookies();
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(personalCabinetContext.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();
        // With no fragment to take a tag from, the task tag is derived from the request entity.
        String tag = FragmentUtils.newTag(requestEntity);
        final Task<VoidBody, JsonObject> task = new GetTopUpMethodTask.Builder()
                .tag(tag)
                .contractId(contractId)
                .methodId(methodId)
                .requestEntity(requestEntity)
                .build();

        // This callback is itself a quiet callback, and it is wrapped in a second quiet callback
        // when enqueued.
        QuietPersonalCabinetTaskCallback<VoidBody, JsonObject> quietCallback
                = new QuietPersonalCabinetTaskCallback<VoidBody, JsonObject>(personalCabinetContext) {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> entity) {
                super.onSuccess(call, entity);

                JsonObject response = entity.body();

                try {
                    // The same validation rule holds here: invalid JSON is logged and rethrown,
                    // and handleResponse is not called.
                    callback.handleResponse(new TopUpMethodModel(response, true));

                } catch (JsonValidationException e) {
                    Logger.e(TAG, e);
                    throw new InvalidResponseException("ALARM! Unexpected response: "
                            + response.toString(), e);
                }
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);
                // The error is converted into alert parameters, so the caller decides how to show
                // it.
                callback.handleError(ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                super.onCancel(call);
                // Cancellation is passed on, so the caller can clear any pending state.
                callback.handleCancel();
            }
        };

        TaskQueue.enqueue(task, new QuietPersonalCabinetTaskCallback<>(
                quietCallback, personalCabinetContext));
    }

    // endregion Methods

}

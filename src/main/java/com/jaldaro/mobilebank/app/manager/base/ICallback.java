package com.jaldaro.mobilebank.app.manager.base;

import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;

/**
 * Outcome callback for manager requests. After one of these fires, the callback is removed from
 * the manager.
 */
public interface ICallback<T> {

    /**
     * Данные загружены и переданы
     *
     * @param response Результат запроса
     */
    void handleResponse(T response);

    /**
     * Запрос был отменен
     */
    void handleCancel();

    /**
     * Произошла ошибка во время запроса
     *
     * @param errorParams Параметры вывода ошибки
     */
    void handleError(ErrorAlertParamsHolder errorParams);
}

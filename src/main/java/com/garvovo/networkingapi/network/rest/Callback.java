package com.garvovo.networkingapi.network.rest;

import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

/**
 * Receives the outcome of a call. onShouldExecute is asked first; when it answers true, exactly one
 * of onSuccess, onFailure and onCancel follows.
 *
 * @param <Ti> the request body type.
 * @param <To> the response body type.
 */
public interface Callback<Ti, To> {

    /**
     * Asked before the request is sent; false drops the call and no other method is called.
     */
    boolean onShouldExecute(Call<Ti> call);

    void onSuccess(Call<Ti> call, ResponseEntity<To> entity);

    void onFailure(Call<Ti> call, RestApiError error);

    /**
     * The call was cancelled before its outcome was delivered.
     */
    void onCancel(Call<Ti> call);
}

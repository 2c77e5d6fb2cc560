package com.garvovo.networkingapi.network.rest;

import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

/**
 * A callback that passes every call on to the callback it wraps, if any. Subclasses override the
 * methods they care about and call super to keep the wrapped callback informed. Without a wrapped
 * callback, onShouldExecute answers true and the other methods do nothing.
 */
public class CallbackDecorator<Ti, To> implements Callback<Ti, To> {

    private final Callback<Ti, To> mCallback;

    public CallbackDecorator() {
        this(null);
    }

    public CallbackDecorator(Callback<Ti, To> callback) {
        mCallback = callback;
    }

    @Override
    public boolean onShouldExecute(Call<Ti> call) {
        return mCallback == null || mCallback.onShouldExecute(call);
    }

    @Override
    public void onSuccess(Call<Ti> call, ResponseEntity<To> entity) {
        if (mCallback != null) {
            mCallback.onSuccess(call, entity);
        }
    }

    @Override
    public void onFailure(Call<Ti> call, RestApiError error) {
        if (mCallback != null) {
            mCallback.onFailure(call, error);
        }
    }

    @Override
    public void onCancel(Call<Ti> call) {
        if (mCallback != null) {
            mCallback.onCancel(call);
        }
    }
}

/*
 * Receives each new value of a form field of type T.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata.listeners;

public interface IMetadataValueChangedListener<T>
{
    void onValueChanged(T value);
}

/*
 * Adds range or format checking and explicit valid or invalid reporting to a value-change
 * listener.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata.listeners;

public interface IMetadataValidatingValueChangedListener<T> extends IMetadataValueChangedListener<T>
{
    boolean validate(T inputData);
    void notifyIsInvalid();
    void notifyIsValid();
}

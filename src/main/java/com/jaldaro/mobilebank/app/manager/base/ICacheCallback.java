/*
 * Extends ICallback with a hook for a cached value delivered before any fetch, and one signalling
 * that the cache is fresh and no fetch follows.
 */
package com.jaldaro.mobilebank.app.manager.base;

public interface ICacheCallback<T> extends ICallback<T> {

    void handleCache(T cacheModel);

    void handleSame();
}

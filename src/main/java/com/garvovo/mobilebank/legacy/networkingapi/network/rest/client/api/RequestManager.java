/*
 * Provides one shared RequestManager through the holder class, which creates it when instance()
 * first reads SHARED_INSTANCE. cancelRequestsWithTag has an empty body.
 */
package com.garvovo.mobilebank.legacy.networkingapi.network.rest.client.api;

@Deprecated
public final class RequestManager
{
    /**
     * Returns the RequestManager singleton instance.
     */
    @Deprecated
	public static RequestManager instance()
	{
        return SingletonHolder.SHARED_INSTANCE;
	}
	
	private RequestManager() {
	}

    @Deprecated
    public void cancelRequestsWithTag(String tag)
    {
    }

    public static class SingletonHolder
    {
        public static final RequestManager SHARED_INSTANCE = new RequestManager();
    }
}

/*
 * Unchecked exception that carries only a message, so it can be thrown without a throws clause.
 */
package com.garvovo.mobilebank.legacy.networkingapi.network.rest.client.api.response.error.exception;

@Deprecated
public class RedirectionError extends RuntimeException
{
    public RedirectionError(String message)
    {
        super(message);
    }
}

/*
 * Unchecked exception with a message and an optional underlying cause, which is then kept for the
 * stack trace.
 */
package com.garvovo.mobilebank.legacy.networkingapi.network.rest.io;

@Deprecated
public class InvalidResponseException extends RuntimeException
{
	private static final long serialVersionUID = 3231839583281318743L;
	
	public InvalidResponseException(String message)
	{
		super(message);
    }

    public InvalidResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}

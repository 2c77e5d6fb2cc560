package com.garvovo.android.managers.callback;

/**
 * Receives the outcome of a request: a response, an error or a cancellation.
 */
public interface ICallback<T> {

	/** On completed request */
	void handleResponse(T response);

	/** On error */
	void handleError(IErrorAlertParamsHolder params);

	/** On canceled request */
	void handleCancel();
}

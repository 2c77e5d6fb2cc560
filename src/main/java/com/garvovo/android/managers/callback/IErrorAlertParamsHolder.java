package com.garvovo.android.managers.callback;

import android.content.Context;

/**
 * This interface is used to show error as alert to user.
 */
public interface IErrorAlertParamsHolder {
	/**
	 * Builds the alert text only once a Context is available.
	 */
	IErrorAlertParams resolve(Context context);
}

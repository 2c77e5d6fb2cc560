/*
 * Final subclass of FeedbackPresenter, built only through getInstance_. It keeps the latest
 * Context passed to it, and rebind swaps that context and reruns the empty init_ hook.
 */
package com.jaldaro.mobilebank.mvp.presenter.contacts;

import android.content.Context;

public final class FeedbackPresenter_ extends FeedbackPresenter {

	// Fields

	private Context context_;

	// Constructors

	private FeedbackPresenter_(Context context) {
		context_ = context;
		init_();
	}

	// Factory Methods

	public static FeedbackPresenter_ getInstance_(Context context) {
		return new FeedbackPresenter_(context);
	}

	// Methods

	public void rebind(Context context) {
		context_ = context;
		init_();
	}

	private void init_() {
	}

} // class FeedbackPresenter_

/*
 * Builds a TopUpMethodPresenter bound to an Android context and fills its operation presenter from
 * StartOperationPresenter_; rebind swaps the context and fetches the operation presenter again,
 * replacing the previous reference.
 */
package com.jaldaro.mobilebank.mvp.presenter.cards;

import android.content.Context;

import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter_;

public final class TopUpMethodPresenter_
		  extends TopUpMethodPresenter
{
	private Context context_;

	private TopUpMethodPresenter_(Context context)
	{
		context_ = context;
		init_();
	}

	public static TopUpMethodPresenter_ getInstance_(Context context)
	{
		return new TopUpMethodPresenter_(context);
	}

	private void init_()
	{
		mOperationPresenter = StartOperationPresenter_.getInstance_(context_);
	}

	public void rebind(Context context)
	{
		context_ = context;
		init_();
	}
}

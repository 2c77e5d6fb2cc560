/*
 * Builds a TopUpMethodsListPresenter bound to an Android context and fills its operation presenter
 * from StartOperationPresenter_; rebind swaps the context and repeats that, replacing the previous
 * operation presenter reference.
 */
package com.jaldaro.mobilebank.mvp.presenter.cards;

import android.content.Context;

import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter_;

public final class TopUpMethodsListPresenter_
		  extends TopUpMethodsListPresenter
{
	private Context context_;

	private TopUpMethodsListPresenter_(Context context)
	{
		context_ = context;
		init_();
	}

	public static TopUpMethodsListPresenter_ getInstance_(Context context)
	{
		return new TopUpMethodsListPresenter_(context);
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

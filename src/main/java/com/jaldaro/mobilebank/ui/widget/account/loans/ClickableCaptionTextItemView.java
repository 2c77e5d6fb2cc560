/*
 * Caption text row that is clickable and pads its container. Horizontal padding comes from the
 * viewPadding attribute, in pixels with a default of 0, and vertical padding from a dimension
 * resource. Both are applied in onInit after mContainerLayout is bound.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jaldaro.mobilebank.R;

public class ClickableCaptionTextItemView extends CaptionTextItemView {

	LinearLayout mContainerLayout;

	/**
	 * This field has no initializer, so the value read during the base constructor survives.
	 */
	private int mViewPadding;

	public static ClickableCaptionTextItemView newView(Context context) {
		return ClickableCaptionTextItemView_.build(context);
	}

	public ClickableCaptionTextItemView(Context context) {
		super(context);
		setClickable(true);
	}

	public ClickableCaptionTextItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public ClickableCaptionTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClickable(true);
	}

	@Override
	protected void processAttributes(Context context, AttributeSet attrs) {
		super.processAttributes(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClickableCaptionTextItemView);
		mViewPadding = a.getDimensionPixelOffset(R.styleable.ClickableCaptionTextItemView_viewPadding, 0);
		a.recycle();
	}

	@Override
	protected void onInit() {
		super.onInit();
		// Horizontal padding comes from the attribute, vertical padding from resources
		int padding = getResources().getDimensionPixelSize(R.dimen.padding_small);
		// Replaces any padding the layout gave the container.
		mContainerLayout.setPadding(mViewPadding, padding, mViewPadding, padding);
	}
}

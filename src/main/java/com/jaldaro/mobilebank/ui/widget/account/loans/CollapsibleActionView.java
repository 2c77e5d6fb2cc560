/*
 * Collapsible view, built on BaseCollapsibleActionView, with a pressable bottom area labeled by an
 * action caption. The caption comes from an attribute or from setActionCaption. The bottom area is
 * shown only when a click listener exists, except in the layout editor, where a non-empty caption
 * also shows it. Setting a listener also changes whether the view counts as collapsible.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

public class CollapsibleActionView extends BaseCollapsibleActionView {
	protected View mBottomPressableArea;
	protected TextView mActionCaptionLabel;

	// Attributes
	private String mActionCaption;
	/**
	 * Null means there is no bottom action, and the bottom area is then hidden.
	 */
	private OnClickListener mBottomClickListener;

	public static CollapsibleActionView newView(Context context) {
		return CollapsibleActionView_.build(context);
	}

	public CollapsibleActionView(Context context) {
		super(context);
	}

	public CollapsibleActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CollapsibleActionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onInitInterface() {
		super.onInitInterface();
		mActionCaptionLabel.setText(mActionCaption);
		// Hidden when there is no listener, unless in edit mode with a non-empty caption. E.g.
		// with no listener and the caption "Pay", the editor shows the area for preview, while on
		// a device it stays hidden.
		if (mBottomClickListener == null && (!isInEditMode() || TextUtils.isEmpty(mActionCaption))) {
			mBottomPressableArea.setVisibility(GONE);
		} else {
			mBottomPressableArea.setVisibility(VISIBLE);
			mBottomPressableArea.setOnClickListener(mBottomClickListener);
		}
	}

	@Override
	protected void initFromAttributes(Context context, AttributeSet attrs) {
		super.initFromAttributes(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CollapsibleActionView);
		mActionCaption = a.getString(R.styleable.CollapsibleActionView_actionCaption);
		a.recycle();
	}

	public void setOnBottomClickListener(OnClickListener listener) {
		mBottomClickListener = listener;
		// Collapsible when there is a description or a listener; clearing the listener when there
		// is no description makes the view non-collapsible.
		mCollapsible = !TextUtils.isEmpty(getDescription()) || (mBottomClickListener != null);
		configureVisibilityAccordingToCollapsibility();
		// Null until the views are bound; onInitInterface then applies the stored listener.
		if (mBottomPressableArea != null) {
			mBottomPressableArea.setVisibility(mBottomClickListener == null ? GONE : VISIBLE);
			mBottomPressableArea.setOnClickListener(mBottomClickListener);
		}
	}

	public void setActionCaption(String caption) {
		mActionCaption = caption;
		// Before mInitiated is set, the caption is only stored for onInitInterface.
		if (mInitiated)
			mActionCaptionLabel.setText(mActionCaption);

	}
}

/*
 * Base for labeled rows: reads caption text, caption color and caption/divider visibility from XML
 * attributes, keeps them in fields, and pushes them onto views that a subclass binds. Each
 * constructor runs processAttributes before any child view exists. A subclass then assigns
 * mCaptionView and both divider views and calls onInit, which applies the stored values and sets
 * mInitialized. Setters called before that only update fields, and onInit picks the values up
 * later; after it, they also change the views directly.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

public abstract class CaptionItemViewWithDividers extends LinearLayout {
	// Views
	protected TextView mCaptionView;
	protected View mTopDividerView;
	protected View mBottomDividerView;

	// Attributes
	private CharSequence mCaption;
	/**
	 * -1 marks that no caption color was given, so onInit keeps the color from the layout.
	 */
	private int mCaptionColor;
	private boolean mShowCaption = true;
	private boolean mShowTopDivider = false;
	private boolean mShowBottomDivider = false;

	// States
	protected boolean mInitialized = false;

	public CaptionItemViewWithDividers(Context context) {
		this(context, null);
	}

	public CaptionItemViewWithDividers(Context context, AttributeSet attrs) {
		super(context, attrs);
		processAttributes(context, attrs);
	}

	public CaptionItemViewWithDividers(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		processAttributes(context, attrs);
	}

	/**
	 * Runs from this class's constructor, before subclass field initializers run, so an override
	 * must store its results only in fields that have no initializer, or the initializer
	 * overwrites them. The values read here replace the field defaults declared above.
	 */
	protected void processAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CaptionItemViewWithDividers);
		mCaption = a.getString(R.styleable.CaptionItemViewWithDividers_caption);
		mCaptionColor = a.getColor(R.styleable.CaptionItemViewWithDividers_captionColor, -1);
		mShowCaption = a.getBoolean(R.styleable.CaptionItemViewWithDividers_showCaption, true);
		mShowBottomDivider = a.getBoolean(R.styleable.CaptionItemViewWithDividers_showBottomDivider, false);
		mShowTopDivider = a.getBoolean(R.styleable.CaptionItemViewWithDividers_showTopDivider, false);
		a.recycle();
	}

	/**
	 * Precondition: mCaptionView, mTopDividerView and mBottomDividerView must already be assigned.
	 * A null caption becomes "" so the text view never receives null.
	 */
	protected void onInit() {
		if (mCaption == null) {
			mCaption = "";
		}
		mInitialized = true;
		mCaptionView.setText(mCaption);
		if (mCaptionColor != -1)
			mCaptionView.setTextColor(mCaptionColor);
		mCaptionView.setVisibility(mShowCaption ? VISIBLE : GONE);
		mTopDividerView.setVisibility(mShowTopDivider ? VISIBLE : GONE);
		mBottomDividerView.setVisibility(mShowBottomDivider ? VISIBLE : GONE);
	}

	public void setCaption(CharSequence caption) {
		mCaption = caption;
		// An empty or null caption hides the caption view and overrides the showCaption attribute;
		// e.g. setCaption("") before binding leaves mShowCaption false, so onInit later hides the
		// view.
		mShowCaption = !TextUtils.isEmpty(mCaption);
		if (mInitialized){
			mCaptionView.setText(mCaption);
			mCaptionView.setVisibility(mShowCaption ? VISIBLE : GONE);
		}
	}

	public void setShowTopDivider(boolean showTopDivider) {
		mShowTopDivider = showTopDivider;
		if (mInitialized)
			mTopDividerView.setVisibility(mShowTopDivider ? VISIBLE : GONE);
	}

	public void setShowBottomDivider(boolean showBottomDivider) {
		mShowBottomDivider = showBottomDivider;
		if (mInitialized)
			mBottomDividerView.setVisibility(mShowBottomDivider ? VISIBLE : GONE);
	}
}

/*
 * Caption row with a single text value beneath it. It reads the item text and a flag that drops
 * the text's bottom margin, and applies both in onInit once mTextView is bound. Callers can then
 * change the text, add a left icon, or set a color chosen from input hints.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;

import java.util.Collection;

public class CaptionTextItemView extends CaptionItemViewWithDividers {
	// Views
	protected TextView mTextView;

	// Attributes
	private CharSequence mText;
	/**
	 * mText and this field have no initializers, so values set by processAttributes during the
	 * base constructor are kept.
	 */
	private boolean mDisableTextBottomMargin;

	public static CaptionTextItemView newView(Context context) {
		return CaptionTextItemView_.build(context);
	}

	public CaptionTextItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public CaptionTextItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public CaptionTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
	}

	@Override
	protected void processAttributes(Context context, AttributeSet attrs) {
		super.processAttributes(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CaptionTextItemView);
		mText = a.getString(R.styleable.CaptionTextItemView_itemText);
		mDisableTextBottomMargin = a.getBoolean(R.styleable.CaptionTextItemView_disableTextBottomMargin, false);
		a.recycle();
	}

	@Override
	protected void onInit() {
		super.onInit();
		if (mText == null) {
			mText = "";
		}
		// A null text was turned into "" just above, so setText never receives null.
		mTextView.setText(mText);

		if (mDisableTextBottomMargin) {
			// Only the bottom margin becomes 0; left, top and right keep the layout's values. The
			// cast assumes the layout params carry margins.
			ViewGroup.MarginLayoutParams params = (MarginLayoutParams) mTextView.getLayoutParams();
			params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
			mTextView.setLayoutParams(params);
		}
	}

	public void setText(CharSequence text) {
		mText = text;
		// Before binding, the text is only stored, and onInit shows it later.
		if (mInitialized)
			mTextView.setText(mText);
	}

	/**
	 * Acts on mTextView at once and is not stored, so it needs the view to be bound already.
	 */
	public void setTextLeftIcon(int resid){
		mTextView.setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
	}

	public void setTextLeftIcon(Drawable drawable){
		mTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	public void setHints(Collection<InputTypeModel.Hint> hints) {
		if (hints == null) {
			return;
		}
		// Green wins when both kGood and kBad are present. A non-null collection with neither,
		// including an empty one, gives gray, and a null collection leaves the color unchanged.
		if (hints.contains(InputTypeModel.Hint.kGood)) {
			mTextView.setTextColor(getResources().getColor(R.color.text_green_dark));
		} else if (hints.contains(InputTypeModel.Hint.kBad)) {
			mTextView.setTextColor(getResources().getColor(R.color.text_crimson_dark));
		} else {
			mTextView.setTextColor(getResources().getColor(R.color.text_gray_dark));
		}
	}
}

/*
 * Clickable vertical row with only a caption and dividers. Its one-argument constructor goes
 * through the two-argument one, so attributes are read and orientation and clickability are set
 * exactly once.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;

public class ClickableItemView extends CaptionItemViewWithDividers {

	public static ClickableItemView newView(Context context) {
		return ClickableItemView_.build(context);
	}

	public ClickableItemView(Context context) {
		this(context, null);
	}

	public ClickableItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setClickable(true);
	}

	public ClickableItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
		setClickable(true);
	}
}

/*
 * Card that shows a count of important events as a plural-aware caption. newView returns an
 * ImportantEventCountView_, which inflates the layout and assigns mImportantEventCountView before
 * setEventCount can be used.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.common.BaseAppCardView;

public class ImportantEventCountView extends BaseAppCardView {
	private static final String TAG = ImportantEventCountView.class.getSimpleName();

	/**
	 * The caption text view, assigned by the subclass after inflation. It is null on an instance
	 * that was never inflated.
	 */
	protected TextView mImportantEventCountView;

	public static ImportantEventCountView newView(Context context) {
		return ImportantEventCountView_.build(context);
	}

	public ImportantEventCountView(Context context) {
		super(context);
	}

	public ImportantEventCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImportantEventCountView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setEventCount(int eventCount) {
		// The count both selects the plural form and fills the placeholder. A count of 1 and a
		// count of 5 can pick different wordings, depending on the locale's plural rules.
		String caption = getResources().getQuantityString(R.plurals.label_important_event_count, eventCount, eventCount);
		mImportantEventCountView.setText(caption);
	}
}

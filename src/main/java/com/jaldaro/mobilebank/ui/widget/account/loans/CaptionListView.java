/*
 * Row that shows a caption above a vertical list of text lines, with one inflated item layout per
 * entry. setItems copies the entries and a text size. Lines are built only once onInit has run, so
 * items set earlier are kept and drawn when the views are bound. Each redraw clears the container
 * first.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import java.util.ArrayList;
import java.util.List;

public class CaptionListView extends CaptionItemViewWithDividers {
	// Views
	protected ViewGroup mListContainer;

	// Attributes
	private float mItemTextSize;

	// Internals
	private List<CharSequence> mItemList = new ArrayList<>();

	// States
	private boolean mInitialized = false;

	public static CaptionListView newView(Context context) {
		return CaptionListView_.build(context);
	}

	public CaptionListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public CaptionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public CaptionListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
	}

	@Override
	protected void processAttributes(Context context, AttributeSet attrs) {
		super.processAttributes(context, attrs);
		// getDimension returns pixels, which is why displayList applies the size with
		// COMPLEX_UNIT_PX; a size passed to setItems is read as pixels too.
		mItemTextSize = context.getResources().getDimension(R.dimen.text_body);
	}

	@Override
	protected void onInit() {
		super.onInit();
		// This class keeps its own mInitialized, separate from the base-class flag, and sets it
		// only after super.onInit has set up the caption and dividers.
		mInitialized = true;
		if (!mItemList.isEmpty())
			displayList();
	}

	public void setItems(List<? extends CharSequence> items) {
		setItems(items, mItemTextSize);
	}

	public void setItems(List<? extends CharSequence> items, float textSize) {
		// Because of the copy, later changes to the caller's list don't show; a null list throws
		// NullPointerException here.
		mItemList = new ArrayList<>(items);
		mItemTextSize = textSize;
		if (mInitialized) {
			displayList();
		}
	}

	private void displayList() {
		// Clearing first makes repeated calls replace the rows instead of appending to them; an
		// empty list leaves the container empty.
		mListContainer.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (CharSequence item : mItemList) {
			View itemLayout = inflater.inflate(R.layout.__drm__layout_caption_list_item, mListContainer, false);
			TextView labelView = (TextView) itemLayout.findViewById(R.id.label_text);
			labelView.setText(item);
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemTextSize);
			mListContainer.addView(itemLayout);
		}
	}
}

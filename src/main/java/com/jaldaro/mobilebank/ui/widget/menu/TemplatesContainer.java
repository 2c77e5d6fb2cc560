/*
 * Shows the favourite templates as a vertical list of DrawerItemView rows and reports which one
 * was tapped. showItems filters and sorts the models, stores the callback and refreshes the rows.
 * Rows are reused across calls: missing ones are created, surplus ones are hidden, and each row's
 * click listener carries its own model.
 */
package com.jaldaro.mobilebank.ui.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jaldaro.mobilebank.util.TemplateAlphabetComparator;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemplatesContainer extends LinearLayout {

  // region Nested types

  public interface OnTemplateClickListener {

    void onTemplateClick(TemplateModel templateModel);
  }

  // endregion Nested types

  // region Fields

  private List<TemplateModel> mItemList = new ArrayList<TemplateModel>();

  /**
   * Read at click time by every row's listener, so a later showItems call also redirects clicks on
   * rows set up earlier.
   */
  private OnTemplateClickListener mTemplateClickListener;

  // endregion Fields

  // region Constructors

  public TemplatesContainer(Context context) {
    this(context, null);
  }

  public TemplatesContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(LinearLayout.VERTICAL);
  }

  public TemplatesContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setOrientation(LinearLayout.VERTICAL);
  }

  // endregion Constructors

  // region Implementation

  protected void onInit() {
  }

  public void showItems(List<TemplateModel> templateModelList, OnTemplateClickListener templateClickListener) {
    // Works on a new list of favourites, so sorting never reorders the caller's list. A null list
    // would fail in the loop.
    mItemList = filterFavourite(templateModelList);

    Collections.sort(mItemList, new TemplateAlphabetComparator());

    mTemplateClickListener = templateClickListener;

    displayList();
  }

  private List<TemplateModel> filterFavourite(List<TemplateModel> templateModelList) {
    List<TemplateModel> filtered = new ArrayList<TemplateModel>();

    for (TemplateModel templateModel : templateModelList) {
      if (templateModel.isFavorite()) {
        filtered.add(templateModel);
      }
    }

    return filtered;
  }

  private void displayList() {
    // Добавить недостающие виджеты
    while (getChildCount() < mItemList.size()) {
      // Example: with 2 existing rows and 5 favourites, three rows are added here; with 5 rows and
      // 2 favourites, none are added.
      DrawerItemView view = DrawerItemView.newView(getContext());
      addView(view);
    }

    // Проставить тексты
    int childCount = getChildCount();
    for (int i = 0; i < childCount; ++i) {
      // Every child must be a DrawerItemView, because this cast assumes that only rows added by
      // this method are present.
      DrawerItemView view = (DrawerItemView) getChildAt(i);

      if (i < mItemList.size()) {
        view.setCaption(mItemList.get(i).getName());
        view.setVisibility(VISIBLE);
        view.setOnClickListener(new OnTemplateViewClickListener(mItemList.get(i)));
      } else {
        // Surplus rows are hidden rather than removed, so a later, longer list can reuse them.
        // With 5 rows and 2 favourites, rows 2 to 4 end up GONE.
        view.setVisibility(GONE);
      }
    }

    invalidate();
  }

  // endregion Implementation

  // region Internal types

  private class OnTemplateViewClickListener implements View.OnClickListener {

    // region Fields

    private TemplateModel mTemplateModel;

    // endregion Fields

    // region Constructors

    private OnTemplateViewClickListener(TemplateModel templateModel) {
      mTemplateModel = templateModel;
    }

    // endregion Constructors

    // region Implementation

    @Override
    public void onClick(View view) {
      // When showItems was given no listener, taps are ignored.
      if (mTemplateClickListener != null) {
        mTemplateClickListener.onTemplateClick(mTemplateModel);
      }
    }

    // endregion Implementation
  }

  // endregion Internal types
}

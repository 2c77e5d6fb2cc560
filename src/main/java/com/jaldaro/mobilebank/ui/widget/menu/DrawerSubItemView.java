/*
 * A drawer row for submenu entries. Its caption logic comes from DrawerItemView, and this type
 * selects the submenu layout that DrawerSubItemView_ inflates.
 */
package com.jaldaro.mobilebank.ui.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jaldaro.mobilebank.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.__mak__layout_submenu_list_view)
public class DrawerSubItemView extends DrawerItemView {

  /**
   * Returns a DrawerSubItemView_ that has already been inflated and bound, so caption setters
   * write to the views immediately.
   */
  public static DrawerSubItemView newView(Context context) {
    return DrawerSubItemView_.build(context);
  }

  // region Constructors

  public DrawerSubItemView(Context context) {
    super(context);

    setOrientation(LinearLayout.VERTICAL);

    init();
  }

  public DrawerSubItemView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init();

    processAttributes(context, attrs);
  }

  public DrawerSubItemView(Context context, final AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    init();

    processAttributes(context, attrs);
  }

  // endregion Constructors
}

/*
 * A drawer menu row that uses DrawerItemView's caption handling, attribute reading and init steps
 * unchanged, and only differs in the layout resource it is bound to.
 */
package com.jaldaro.mobilebank.ui.widget.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.jaldaro.mobilebank.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.__drm__layout_inverted_menu_list_view)
public class DrawerHeaderItemView extends DrawerItemView {

  // region DrawerItemView inherit members

  public static DrawerHeaderItemView newView(Context context) {
    // Hides the parent's newView and returns a DrawerHeaderItemView_, which has already inflated
    // the header layout and bound its caption views, so setCaption works at once.
    return DrawerHeaderItemView_.build(context);
  }

  // endregion DrawerItemView inherit members

  // region Constructors

  public DrawerHeaderItemView(Context context) {
    super(context);
  }

  public DrawerHeaderItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DrawerHeaderItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  // endregion Constructors
}

/*
 * RelativeLayout base that, from each constructor, sets the shared transparent item background,
 * makes the view clickable and applies padding_medium on every side.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jaldaro.mobilebank.R;

public abstract class BaseRelativeSectionItemView extends RelativeLayout {

  // Constructors
  public BaseRelativeSectionItemView(Context context) {
    super(context);
    configure(context);
  }

  public BaseRelativeSectionItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    configure(context);
  }

  public BaseRelativeSectionItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    configure(context);
  }

  // Private Methods
  private void configure(Context context) {
    setBackgroundResource(R.drawable.__drm__bg_screen_item_transparent);
    // Clickable so the view takes touches even without a click listener.
    setClickable(true);
    int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_medium);
    // Set after the background, since a background drawable with padding would otherwise override
    // these values.
    setPadding(padding, padding, padding, padding);
  }
}

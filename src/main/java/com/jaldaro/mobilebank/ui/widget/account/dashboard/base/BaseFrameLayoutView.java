/*
 * Base frame layout that sends click listeners and ids on to the view held in mLayoutRootView,
 * which a subclass must assign before either setter is called.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Fast and easy implementation of layout using FrameLayout
 *
 */
public abstract class BaseFrameLayoutView extends FrameLayout {

  // Properties
  protected View mLayoutRootView;

  // Constructors
  public BaseFrameLayoutView(Context context) {
    super(context);
  }

  public BaseFrameLayoutView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseFrameLayoutView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  // Interface
  @Override
  public void setOnClickListener(View.OnClickListener listener) {
    // The listener goes on the root view instead of this frame, so clicks on the root view trigger
    // it.
    mLayoutRootView.setOnClickListener(listener);
  }

  @Override
  public void setId(int id) {
    // Sets the id on both this frame and the root view so the two stay equal.
    super.setId(id);
    mLayoutRootView.setId(id);
  }
}

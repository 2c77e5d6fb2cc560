/*
 * Adds layout inflation and view binding to MenuSelectorView so that its view fields exist before
 * any of its own logic runs. Each constructor registers the view as a listener on its own
 * notifier. onFinishInflate inflates the caption-menu layout into the view once and fires that
 * notifier, which calls onViewChanged. onViewChanged looks up the child views by id, assigns them
 * to the inherited fields, attaches the menu-item click handler and finally calls onInit. The
 * build factories call onFinishInflate themselves, so a view created in code is populated the same
 * way as one inflated from XML.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.wallet.MenuItemView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuSelectorView_ extends MenuSelectorView implements HasViews, OnViewChangedListener {

  /**
   * Makes inflation happen at most once: a second onFinishInflate call skips inflating and binding
   * and only reaches the super call.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public MenuSelectorView_(Context context) {
      super(context);
      init_();
  }

  public MenuSelectorView_(Context context, AttributeSet attrs) {
      super(context, attrs);
      init_();
  }

  public MenuSelectorView_(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init_();
  }

  public static MenuSelectorView build(Context context, AttributeSet attrs, int defStyleAttr) {
      MenuSelectorView_ instance = new MenuSelectorView_(context, attrs, defStyleAttr);
      // A view built in code gets no onFinishInflate callback from the framework, so without this
      // call its fields would stay null.
      instance.onFinishInflate();
      return instance;
  }

  @Override
  public void onFinishInflate() {
      if (!alreadyInflated_) {
          alreadyInflated_ = true;
          // Passing this as the root attaches the inflated children directly to this view, so the
          // findViewById lookups below can reach them.
          inflate(getContext(), R.layout.__drm__layout_caption_menu_selector_view, this);
          // Calls onViewChanged on this view, the only listener registered on this notifier in the
          // shown code, now that the children exist.
          onViewChangedNotifier_.notifyViewChanged(this);
      }
      super.onFinishInflate();
  }

  private void init_() {
      // Installs this view's own notifier as the current one while registering, so the listener is
      // added to onViewChangedNotifier_; the previous notifier is then put back for whoever
      // installed it.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings({ "unchecked"})
  @Override
  public <T extends View> T internalFindViewById(int id) {
      // The cast is unchecked; if the view found has a different type, the ClassCastException
      // appears where the result is assigned.
      return (T) findViewById(id);
  }

  public static MenuSelectorView build(Context context, AttributeSet attrs) {
      MenuSelectorView_ instance = new MenuSelectorView_(context, attrs);
      instance.onFinishInflate();
      return instance;
  }

  public static MenuSelectorView build(Context context) {
      MenuSelectorView_ instance = new MenuSelectorView_(context);
      instance.onFinishInflate();
      return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mCaptionView = hasViews.internalFindViewById(R.id.label_caption);
    mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
    mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
    mDescriptionView = hasViews.internalFindViewById(R.id.label_comment);
    mErrorView = hasViews.internalFindViewById(R.id.label_error);
    mMenuView = hasViews.internalFindViewById(R.id.widget_menu_item);
    // The click handler is attached only when the layout contains the menu item id; otherwise
    // clicks are never routed to onMenuItemClick.
    if (mMenuView != null) {
      mMenuView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View source) {
          MenuSelectorView_.this.onMenuItemClick();
        }
      });
    }
    // onInit comes last, so it can rely on every field above being assigned, or null if its id is
    // missing from the layout.
    onInit();
  }

}

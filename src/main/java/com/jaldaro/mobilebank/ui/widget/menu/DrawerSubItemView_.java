/*
 * Gives DrawerSubItemView its submenu layout and binds the caption and sub caption views inside
 * it. A constructor registers the instance on its private notifier. When onFinishInflate first
 * runs, it inflates the layout and fires the notifier, which calls onViewChanged to look up the
 * views and call onInit. Views built through the static build methods get onFinishInflate called
 * right after construction, since no inflater calls it for them.
 */
package com.jaldaro.mobilebank.ui.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrawerSubItemView_ extends DrawerSubItemView implements HasViews, OnViewChangedListener {

  /**
   * Set on the first onFinishInflate call so that a second call skips both inflation and
   * rebinding.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public DrawerSubItemView_(Context context) {
    super(context);
    init_();
  }

  public DrawerSubItemView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public DrawerSubItemView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public static DrawerSubItemView build(Context context) {
    DrawerSubItemView_ instance = new DrawerSubItemView_(context);
    // Calling onFinishInflate here is what inflates the layout and binds the views before the
    // instance is returned.
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.__mak__layout_submenu_list_view, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The previous notifier is restored right after registration, so only this instance's notifier
    // holds the listener.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings({"unchecked"})
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static DrawerSubItemView build(Context context, AttributeSet attrs) {
    DrawerSubItemView_ instance = new DrawerSubItemView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static DrawerSubItemView build(Context context, AttributeSet attrs, int defStyle) {
    DrawerSubItemView_ instance = new DrawerSubItemView_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // onInit must run after both lookups, because it copies stored caption texts into these
    // fields' views.
    mCaptionTextView = (TextView) hasViews.internalFindViewById(R.id.label_caption);
    mSubCaptionTextView = (TextView) hasViews.internalFindViewById(R.id.label_sub_caption);
    onInit();
  }
}

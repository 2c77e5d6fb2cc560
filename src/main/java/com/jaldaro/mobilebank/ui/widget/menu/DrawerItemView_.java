/*
 * Turns DrawerItemView into a working view. It inflates the menu row layout into itself, binds the
 * caption and sub caption views, and then runs onInit so that stored texts appear. Binding is
 * driven by a notifier owned by each instance: every constructor registers with it, and
 * onFinishInflate fires it. The build factories call onFinishInflate directly because views
 * created in code do not receive that callback.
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

public final class DrawerItemView_ extends DrawerItemView implements HasViews, OnViewChangedListener {

  /**
   * Ensures that repeated onFinishInflate calls neither inflate a second copy of the row layout
   * nor bind the views again.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public DrawerItemView_(Context context) {
    super(context);
    init_();
  }

  public DrawerItemView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public DrawerItemView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public static DrawerItemView build(Context context) {
    DrawerItemView_ instance = new DrawerItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.__mak__layout_menu_list_view, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    // Runs even when inflation was skipped, so LinearLayout's own finish-inflate handling still
    // happens on every call.
    super.onFinishInflate();
  }

  private void init_() {
    // Registers this instance on its own notifier, then restores the notifier that was current
    // before, leaving it unchanged.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings({"unchecked"})
  public <T extends View> T internalFindViewById(int id) {
    // Lets listeners find child views of this instance by id, cast to whatever type the caller
    // assigns the result to.
    return (T) findViewById(id);
  }

  public static DrawerItemView build(Context context, AttributeSet attrs) {
    DrawerItemView_ instance = new DrawerItemView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static DrawerItemView build(Context context, AttributeSet attrs, int defStyle) {
    DrawerItemView_ instance = new DrawerItemView_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Views are bound before onInit runs, because onInit writes pending texts into them and sets
    // the flag that the setters check.
    mCaptionTextView = (TextView) hasViews.internalFindViewById(R.id.label_caption);
    mSubCaptionTextView = (TextView) hasViews.internalFindViewById(R.id.label_sub_caption);
    onInit();
  }
}

/*
 * Makes DrawerHeaderItemView usable from code or XML by inflating its layout into itself and
 * binding its two caption text views. Each constructor registers the instance as a listener on a
 * notifier owned by that instance. onFinishInflate then inflates the layout once and fires that
 * notifier, which calls onViewChanged to look up the text views and run onInit. The build
 * factories create an instance and call onFinishInflate themselves, because a view created with
 * new gets no finish-inflate callback from an inflater.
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

public final class DrawerHeaderItemView_ extends DrawerHeaderItemView
        implements HasViews, OnViewChangedListener {

  /**
   * Set on the first onFinishInflate so the layout is inflated and the views are bound only once,
   * even if onFinishInflate is called more than once.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public DrawerHeaderItemView_(Context context) {
    super(context);
    init_();
  }

  public DrawerHeaderItemView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public DrawerHeaderItemView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public static DrawerHeaderItemView build(Context context) {
    DrawerHeaderItemView_ instance = new DrawerHeaderItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.__drm__layout_inverted_menu_list_view, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Makes this instance's notifier current only long enough to register with it, then puts the
    // previous one back so other views' registrations are not routed here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings({"unchecked"})
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static DrawerHeaderItemView build(Context context, AttributeSet attrs) {
    DrawerHeaderItemView_ instance = new DrawerHeaderItemView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static DrawerHeaderItemView build(Context context, AttributeSet attrs, int defStyle) {
    DrawerHeaderItemView_ instance = new DrawerHeaderItemView_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both text views are looked up before onInit, which writes any pending caption texts into
    // them; with the order reversed, onInit would reach null fields.
    mCaptionTextView = (TextView) hasViews.internalFindViewById(R.id.label_caption);
    mSubCaptionTextView = (TextView) hasViews.internalFindViewById(R.id.label_sub_caption);
    onInit();
  }
}

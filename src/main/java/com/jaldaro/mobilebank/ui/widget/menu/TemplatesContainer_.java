/*
 * Connects TemplatesContainer to the view-binding callbacks. It has no layout of its own, so
 * onFinishInflate only fires the instance's notifier, whose onViewChanged runs the container's
 * empty onInit hook. Each constructor registers the instance with that notifier, and the build
 * factories call onFinishInflate themselves for containers made in code.
 */
package com.jaldaro.mobilebank.ui.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TemplatesContainer_ extends TemplatesContainer implements HasViews, OnViewChangedListener {

  /**
   * Limits the notification to one, even if onFinishInflate is called both by build and again
   * later.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public TemplatesContainer_(Context context) {
    super(context);
    init_();
  }

  public TemplatesContainer_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public TemplatesContainer_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public static TemplatesContainer build(Context context) {
    TemplatesContainer_ instance = new TemplatesContainer_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // This instance's notifier is made current only for this registration, and the earlier one is
    // put back untouched.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings({"unchecked"})
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static TemplatesContainer build(Context context, AttributeSet attrs) {
    TemplatesContainer_ instance = new TemplatesContainer_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static TemplatesContainer build(Context context, AttributeSet attrs, int defStyle) {
    TemplatesContainer_ instance = new TemplatesContainer_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // No views are bound here; onInit is the only step, and in TemplatesContainer it does nothing.
    onInit();
  }
}

/*
 * Adds layout inflation and view binding to MetadataGroupHeaderView. Each constructor registers
 * the view as a listener on its own notifier. The first onFinishInflate call inflates the header
 * layout into the view and fires the notifier, which calls onViewChanged. onViewChanged assigns
 * the two spacers and the title to the inherited fields. Unlike the other bound views here, it
 * attaches no click handlers and calls no onInit, since the parent defines none. The build
 * factories call onFinishInflate themselves, so the setters can be used as soon as build returns.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MetadataGroupHeaderView_ extends MetadataGroupHeaderView implements HasViews, OnViewChangedListener {

  /**
   * Limits inflation to the first onFinishInflate call, so the children are never added twice.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public MetadataGroupHeaderView_(Context context) {
      super(context);
      init_();
  }

  public MetadataGroupHeaderView_(Context context, AttributeSet attrs) {
      super(context, attrs);
      init_();
  }

  public MetadataGroupHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init_();
  }

  public static MetadataGroupHeaderView build(Context context) {
      MetadataGroupHeaderView_ instance = new MetadataGroupHeaderView_(context);
      // A view built in code gets no framework onFinishInflate; without this call the fields would
      // stay null.
      instance.onFinishInflate();
      return instance;
  }

  @Override
  public void onFinishInflate() {
      if (!alreadyInflated_) {
          alreadyInflated_ = true;
          // Inflates with this as the parent, so the header children hang directly under the
          // LinearLayout set up in the parent constructor.
          inflate(getContext(), R.layout.__drm__layout_metadata_group_header, this);
          onViewChangedNotifier_.notifyViewChanged(this);
      }
      super.onFinishInflate();
  }

  private void init_() {
      // Registers on onViewChangedNotifier_ by making it current for the moment of registration,
      // then restores the previous notifier.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings({ "unchecked"})
  @Override
  public <T extends View> T internalFindViewById(int id) {
      // The cast is unchecked; a wrong type fails with ClassCastException at the assignment.
      return (T) findViewById(id);
  }

  public static MetadataGroupHeaderView build(Context context, AttributeSet attrs) {
      MetadataGroupHeaderView_ instance = new MetadataGroupHeaderView_(context, attrs);
      instance.onFinishInflate();
      return instance;
  }

  public static MetadataGroupHeaderView build(Context context, AttributeSet attrs, int defStyleAttr) {
      MetadataGroupHeaderView_ instance = new MetadataGroupHeaderView_(context, attrs, defStyleAttr);
      instance.onFinishInflate();
      return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mTopPaddingView = hasViews.internalFindViewById(R.id.view_top_padding);
    mBottomPaddingView = hasViews.internalFindViewById(R.id.view_bottom_padding);
    // This is the final step; if an id is missing from the layout, its field stays null and the
    // matching setter throws.
    mTitleText = hasViews.internalFindViewById(R.id.label_title);
  }

}

/*
 * Adds layout inflation and view binding to MetadataCarouselView. Each constructor registers the
 * view as a listener on its own notifier. onFinishInflate inflates the carousel layout into the
 * view once and fires that notifier, which calls onViewChanged. onViewChanged assigns the
 * indicator, scroll view and the two text views to the inherited fields and then calls onInit. The
 * build factories call onFinishInflate directly, so views created in code end up in the same state
 * as views inflated from XML. No click handlers are attached here.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MetadataCarouselView_ extends MetadataCarouselView implements HasViews, OnViewChangedListener {

  /**
   * Makes inflation happen at most once, so a second onFinishInflate call adds no duplicate
   * children.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public MetadataCarouselView_(Context context) {
      super(context);
      init_();
  }

  public MetadataCarouselView_(Context context, AttributeSet attrs) {
      super(context, attrs);
      init_();
  }

  public MetadataCarouselView_(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init_();
  }

  public static MetadataCarouselView build(Context context, AttributeSet attrs) {
      MetadataCarouselView_ instance = new MetadataCarouselView_(context, attrs);
      // A view built in code receives no framework onFinishInflate, so this call is what inflates
      // the layout and binds the fields.
      instance.onFinishInflate();
      return instance;
  }

  @Override
  public void onFinishInflate() {
      if (!alreadyInflated_) {
          alreadyInflated_ = true;
          // With this as the root, the children become direct descendants that the later lookups
          // can find.
          inflate(getContext(), R.layout.__drm__carousel_view, this);
          // Triggers onViewChanged on this view, which binds the fields and runs onInit.
          onViewChangedNotifier_.notifyViewChanged(this);
      }
      super.onFinishInflate();
  }

  private void init_() {
      // Installs the view's own notifier as current only while registering, so the listener is
      // added to onViewChangedNotifier_; the previous notifier is then restored.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings({ "unchecked"})
  @Override
  public <T extends View> T internalFindViewById(int id) {
      // The cast is unchecked; a type mismatch surfaces as a ClassCastException where the result
      // is assigned.
      return (T) findViewById(id);
  }

  public static MetadataCarouselView build(Context context) {
      MetadataCarouselView_ instance = new MetadataCarouselView_(context);
      instance.onFinishInflate();
      return instance;
  }

  public static MetadataCarouselView build(Context context, AttributeSet attrs, int defStyleAttr) {
      MetadataCarouselView_ instance = new MetadataCarouselView_(context, attrs, defStyleAttr);
      instance.onFinishInflate();
      return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mIndicator = hasViews.internalFindViewById(R.id.widget_indicator);
    mDiscreteScrollView = hasViews.internalFindViewById(R.id.carousel_picker);
    mTextView = hasViews.internalFindViewById(R.id.label_element_text);
    mTitleView = hasViews.internalFindViewById(R.id.label_element_title);
    // Runs only after all four fields are assigned; any id missing from the layout leaves its
    // field null.
    onInit();
  }

}

/*
 * Adds layout inflation and view binding to PoiSelectorView. Each constructor registers the view
 * as a listener on its own notifier. The first onFinishInflate call inflates the POI selector
 * layout into the view and fires the notifier, which calls onViewChanged. onViewChanged assigns
 * the caption, dividers, description, error label, item row, placeholder, map container, map and
 * blocker to the inherited fields. It then routes clicks on the row and the placeholder to
 * onSelectFromListClick, and clicks on the addresses-on-map label to onSelectOnMapClick. onInit
 * comes last, so its setEmpty call and its map setup find the views in place. The build factories
 * call onFinishInflate directly so that instances created in code are bound too.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.yandex.mapkit.ui.adapter.public_service.geo.PointOfInterestItemView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PoiSelectorView_ extends PoiSelectorView implements HasViews, OnViewChangedListener {

  /**
   * Ensures the layout is inflated and bound only on the first onFinishInflate call.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public PoiSelectorView_(Context context) {
      super(context);
      init_();
  }

  public PoiSelectorView_(Context context, AttributeSet attrs) {
      super(context, attrs);
      init_();
  }

  public PoiSelectorView_(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init_();
  }

  public static PoiSelectorView build(Context context, AttributeSet attrs, int defStyleAttr) {
      PoiSelectorView_ instance = new PoiSelectorView_(context, attrs, defStyleAttr);
      // A view constructed in code gets no framework onFinishInflate, so this call is what
      // inflates and binds it.
      instance.onFinishInflate();
      return instance;
  }

  @Override
  public void onFinishInflate() {
      if (!alreadyInflated_) {
          alreadyInflated_ = true;
          // Attaches the inflated children directly to this view so that the id lookups in
          // onViewChanged can find them.
          inflate(getContext(), R.layout.__drm__layout_caption_poi_selector_view, this);
          onViewChangedNotifier_.notifyViewChanged(this);
      }
      super.onFinishInflate();
  }

  private void init_() {
      // Makes onViewChangedNotifier_ current only for the registration call, then restores the
      // previous notifier.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings({ "unchecked"})
  @Override
  public <T extends View> T internalFindViewById(int id) {
      // The cast is unchecked; a mismatched view type fails with ClassCastException where the
      // result is assigned.
      return (T) findViewById(id);
  }

  public static PoiSelectorView build(Context context, AttributeSet attrs) {
      PoiSelectorView_ instance = new PoiSelectorView_(context, attrs);
      instance.onFinishInflate();
      return instance;
  }

  public static PoiSelectorView build(Context context) {
      PoiSelectorView_ instance = new PoiSelectorView_(context);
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
    mPoiView = hasViews.internalFindViewById(R.id.widget_poi);
    mEmptyPoiView = hasViews.internalFindViewById(R.id.widget_empty_poi);
    mMapContainer = hasViews.internalFindViewById(R.id.layout_map_container);
    mMapView = hasViews.internalFindViewById(R.id.widget_map);
    mBlockerView = hasViews.internalFindViewById(R.id.widget_map_blocker);
    // This label is not kept in a field; it is looked up only to attach its click handler.
    View view_action_addresses_on_map = hasViews.internalFindViewById(R.id.label_action_addresses_on_map);
    if (mPoiView != null) {
      mPoiView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PoiSelectorView_.this.onSelectFromListClick();
        }
      });
    }
    // The empty placeholder leads to the same list selection as the filled row, so both states
    // open the same picker.
    if (mEmptyPoiView != null) {
      mEmptyPoiView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PoiSelectorView_.this.onSelectFromListClick();
        }
      });
    }
    // The only route that reports isFromList as false.
    if (view_action_addresses_on_map != null) {
      view_action_addresses_on_map.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PoiSelectorView_.this.onSelectOnMapClick();
        }
      });
    }
    // Must come after every assignment above, because PoiSelectorView.onInit uses the row, the
    // placeholder, the map and the blocker.
    onInit();
  }

}

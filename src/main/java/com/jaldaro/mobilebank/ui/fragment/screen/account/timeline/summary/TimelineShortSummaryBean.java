/*
 * Drives the short summary strip. A caller sets one of three screen states and passes (share,
 * colour string) pairs, which are turned into coloured bar-chart segments. The view fields are
 * bound before onInit runs, and onInit resolves the two fallback colours from resources. Taps on
 * the summary or on the loading panel go to Runnables supplied by the owner. The loading container
 * doubles as the retry target, and it is made clickable only in the ERROR state.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.view.timeline.IShortSummaryView;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.ViewById;

import java.util.Collections;
import java.util.List;

@EBean
public class TimelineShortSummaryBean implements IShortSummaryView {
  private static final String TAG = TimelineShortSummaryBean.class.getSimpleName();


  // Fields

  @ViewById(R.id.layout_loading_indicator)
  View mProgressContainer;

  @ViewById(R.id.layout_short_summary)
  View mSummaryContainer;

  @ViewById(R.id.widget_hbar_chart)
  SimpleHorizontalBarChart mBarChart;

  @ViewById(R.id.progress_network_loading)
  View mLoadingIndicator;

  @ViewById(R.id.image_error)
  View mErrorIndicator;

  @ViewById(R.id.label_loading)
  TextView mLoadingLabel;

  private Runnable mSummaryClickListener;

  private Runnable mErrorClickListener;

  private int mDefaultCategoryColor;
  private int mEmptyCategoryColor;


  // Methods

  @AfterViews
  void onInit() {
    // The colours are read through mProgressContainer's context, so this must run only after the
    // views are bound. Both colours are resolved once and reused by showShortSummary.
    mDefaultCategoryColor = ContextCompat.getColor(mProgressContainer.getContext(), R.color.legend_default_category_color);
    mEmptyCategoryColor = ContextCompat.getColor(mProgressContainer.getContext(), R.color.timeline_summary_no_data_color);
  }

  @Override
  public void setScreenState(ScreenState screenState) {
    Logger.e(TAG, "" + screenState);

    // NORMAL only swaps the two containers. It leaves the spinner, error image and label as the
    // previous state set them.
    switch (screenState) {
      case NORMAL:
        mProgressContainer.setVisibility(View.GONE);
        mSummaryContainer.setVisibility(View.VISIBLE);
        break;

      case LOADING:
        // Clicks are disabled while loading, so a tap cannot fire the error listener until the
        // request ends in ERROR.
        mProgressContainer.setClickable(false);
        mProgressContainer.setVisibility(View.VISIBLE);
        mSummaryContainer.setVisibility(View.GONE);
        mLoadingIndicator.setVisibility(View.VISIBLE);
        mErrorIndicator.setVisibility(View.GONE);
        mLoadingLabel.setText(R.string.label_loading);
        break;

      case ERROR:
        // In ERROR the container becomes clickable. A tap then reaches onIndicatorClick and runs
        // the error listener, which matches the tap-to-retry label set below.
        mProgressContainer.setClickable(true);
        mProgressContainer.setVisibility(View.VISIBLE);
        mSummaryContainer.setVisibility(View.GONE);
        mLoadingIndicator.setVisibility(View.GONE);
        mErrorIndicator.setVisibility(View.VISIBLE);
        mLoadingLabel.setText(R.string.label_loading_error_tap_to_retry);
        break;
    }
  }

  @Override
  public void showShortSummary(List<Pair<Float, String>> shortSummaryItems) {
    List<Pair<Float, Integer>> data = Stream.of(shortSummaryItems)
      .map(source -> {
        // A null or empty colour string falls back to the default category colour. Any other
        // string goes to Color.parseColor, which throws IllegalArgumentException on text it cannot
        // parse. For example, (0.3, "#FF0000") and (0.7, "") become (0.3, red) and (0.7, default
        // colour).
        int color = StringUtils.isEmpty(source.second) ? mDefaultCategoryColor : Color.parseColor(source.second);
        return new Pair<>(source.first, color);
      }).collect(Collectors.toList());


    // With no items, a single segment of weight 1 in the no-data colour is drawn, so the chart
    // still shows a bar rather than nothing.
    if (data.isEmpty()) {
      data = Collections.singletonList(new Pair<>(1f, mEmptyCategoryColor));
    }

    mBarChart.setData(data);
  }

  // Listeners

  public void setSummaryClickListener(Runnable listener) {
    // Passing null clears the listener, and onSummaryClick then does nothing.
    mSummaryClickListener = listener;
  }

  public void setErrorClickListener(Runnable listener) {
    mErrorClickListener = listener;
  }

  @Click(R.id.layout_short_summary)
  void onSummaryClick() {
    if (mSummaryClickListener != null) {
      mSummaryClickListener.run();
    }
  }

  @Click(R.id.layout_loading_indicator)
  void onIndicatorClick() {
    if (mErrorClickListener != null) {
      mErrorClickListener.run();
    }
  }

}

/*
 * Subclass that inflates the big card layout into itself and binds BigCardInfoView's child view
 * fields. Each build method constructs an instance and calls onFinishInflate directly; that call
 * inflates once and notifies onViewChanged, which looks up the views and routes menu button clicks
 * to onContextMenuButtonClick. init_ registers the instance as the listener on its own notifier
 * during construction.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BigCardInfoView_ extends BigCardInfoView
    implements HasViews, OnViewChangedListener {

  /**
   * Stops a second inflation when onFinishInflate runs more than once, for example from build and
   * again from a framework call.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public BigCardInfoView_(Context context) {
    super(context);
    init_();
  }

  public BigCardInfoView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public BigCardInfoView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public static BigCardInfoView build(Context context) {
    BigCardInfoView_ instance = new BigCardInfoView_(context);
    // A view created in code does not receive onFinishInflate from XML inflation, so without this
    // call the layout would never be inflated and every view field would stay null.
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.layout_dashboard_category_big_card_item, this);
      // The notification follows inflation so that the lookups in onViewChanged find the new
      // children.
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Swapping in this instance's notifier makes the registration below land on it, and restoring
    // the previous notifier afterwards leaves the shared static state as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
        replaceNotifier(onViewChangedNotifier_);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(
        this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The lookup that onViewChanged uses to resolve each id against this view's children.
    return findViewById(id);
  }

  public static BigCardInfoView build(Context context, AttributeSet attrs) {
    BigCardInfoView_ instance = new BigCardInfoView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static BigCardInfoView build(Context context, AttributeSet attrs, int defStyleAttr) {
    BigCardInfoView_ instance = new BigCardInfoView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mShadowImage = hasViews.internalFindViewById(R.id.image_overlay_shadow);
    mCardIconImage = hasViews.internalFindViewById(R.id.image_card_icon);
    mMoneyDisplayText = hasViews.internalFindViewById(R.id.label_money_display);
    mNameAndExpiryDate = hasViews.internalFindViewById(R.id.label_card_name_and_expiry_date);
    mCardLastDigitsText = hasViews.internalFindViewById(R.id.label_card_last_digits);
    mIsDebitText = hasViews.internalFindViewById(R.id.label_is_debit);
    mContextMenuButton = hasViews.internalFindViewById(R.id.btn_context_menu);
    // The click handler is wired only when the layout contains the button, which avoids a null
    // dereference.
    if (mContextMenuButton != null) {
      mContextMenuButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          BigCardInfoView_.this.onContextMenuButtonClick(view);
        }
      });
    }
  }

}

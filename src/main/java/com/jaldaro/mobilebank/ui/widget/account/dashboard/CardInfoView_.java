/*
 * Subclass that inflates the compact card item layout into itself and binds CardInfoView's view
 * fields, including the name, money and menu button fields it inherits. Each build method
 * constructs an instance and calls onFinishInflate; that call inflates once, then notifies
 * onViewChanged to look up the children and route menu button clicks to onContextMenuButtonClick.
 * Until that binding runs, setContent cannot be used because the fields are still null.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardInfoView_ extends CardInfoView
    implements HasViews, OnViewChangedListener {

  /**
   * Ensures the layout is inflated only once, even if onFinishInflate is invoked again later.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public CardInfoView_(Context context) {
    super(context);
    init_();
  }

  public CardInfoView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public CardInfoView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public static CardInfoView build(Context context) {
    CardInfoView_ instance = new CardInfoView_(context);
    // A view built in code never gets onFinishInflate from XML inflation, so this call is what
    // inflates the layout and binds the fields.
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.layout_dashboard_category_card_item, this);
      // This runs after inflation so the lookups in onViewChanged can find the children.
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // This instance's notifier is installed only for the registration below and then swapped back,
    // so the previously active static notifier is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
        replaceNotifier(onViewChangedNotifier_);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(
        this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static CardInfoView build(Context context, AttributeSet attrs) {
    CardInfoView_ instance = new CardInfoView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static CardInfoView build(Context context, AttributeSet attrs, int defStyleAttr) {
    CardInfoView_ instance = new CardInfoView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // mNameText, mMoneyDisplayText and mContextMenuButton are inherited fields, and the rest
    // belong to CardInfoView; an id missing from the layout leaves its field null.
    mNameText = hasViews.internalFindViewById(R.id.label_contract_name);
    mMoneyDisplayText = hasViews.internalFindViewById(R.id.label_money_display);
    mContextMenuButton = hasViews.internalFindViewById(R.id.btn_context_menu);
    mCardDetailsText = hasViews.internalFindViewById(R.id.label_card_details);
    mCardIconImage = hasViews.internalFindViewById(R.id.image_card_icon);
    mGeneralStateText = hasViews.internalFindViewById(R.id.label_state_general);
    mPaymentStateText = hasViews.internalFindViewById(R.id.label_state_payment);
    mBlockInfo = hasViews.internalFindViewById(R.id.label_card_block_info);
    mDividerView = hasViews.internalFindViewById(R.id.view_divider_line);
    // Only a present menu button gets a click handler.
    if (mContextMenuButton != null) {
      mContextMenuButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          CardInfoView_.this.onContextMenuButtonClick(view);
        }
      });
    }
  }

}

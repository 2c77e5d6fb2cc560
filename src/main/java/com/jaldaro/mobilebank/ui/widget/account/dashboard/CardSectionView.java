/*
 * Dashboard section that lists cards, marked deprecated. The base class drives it through the
 * overridden hooks: getItemView supplies one CardInfoView per card, card taps open card details,
 * header taps open the card list, and the caption and icon ids label the section. The
 * four-argument setItems can append an add-card button after the cards, with a divider when cards
 * exist. The extended-state flag is read each time getItemView creates a view.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.account.cards.root.LeafCardsActivity;
import com.jaldaro.mobilebank.ui.activity.account.loans.root.LeafScrollLoansActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.CardListFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.CardsRootFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CardInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.BaseSectionView;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.IContentShowingView;
import com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions.NewCardPaymentToolView;

import java.util.List;

@Deprecated
public class CardSectionView extends BaseSectionView<CardInfoModel> {

  // State

  private boolean mShowExtendedState = true;


  // Construction

  public CardSectionView(Context context) {
    super(context);
  }

  public CardSectionView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CardSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  // BaseSectionView<CardInfoModel> overrides

  public void setShowExtendedState(boolean showExtendedState) {
    // Only item views created after this call pick up the new value, because getItemView reads the
    // flag when it builds each view.
    mShowExtendedState = showExtendedState;
  }

  @Override
  public void setItems(List<CardInfoModel> items, boolean ignoreIcon) {
    // Delegates with no add button text or listener, so nothing is appended after the cards.
    setItems(items, ignoreIcon, null, null);
  }

  @SuppressWarnings("WeakerAccess")
  public void setItems(List<CardInfoModel> items, boolean ignoreIcon, String addButtonText,
                       OnClickListener addButtonOnClickListener) {
    // The base class fills the container first, so the divider and add button are always appended
    // after the card rows.
    super.setItems(items, ignoreIcon);
    // Check if add button listener is specified
    if (addButtonOnClickListener != null) {
      // Check if items list is not empty
      if (!items.isEmpty()) {
        // Prepare divider params
        final int dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider_height);
        // The divider is inset by medium padding on both sides and added only when cards exist, so
        // an empty list has no leading line above the button.
        final int dividerMargin = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        final LinearLayout.LayoutParams dividerParams = new LinearLayout
            .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        dividerParams.setMargins(dividerMargin, 0, dividerMargin, 0);

        // Create divider
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.divider_color));

        // Add divider
        mCategoryItemsContainer.addView(divider, dividerParams);
      }

      // Create and add add button
      final NewCardPaymentToolView addButton = NewCardPaymentToolView.newView(getContext());
      // The add row is configured as a plain action: not checkable, with no arrow, and with a
      // transparent item background.
      addButton.setCheckable(false);
      addButton.showArrow(false);
      addButton.setCaption(addButtonText);
      addButton.setOnClickListener(addButtonOnClickListener);
      addButton.setBackgroundResource(R.drawable.__drm__bg_screen_item_transparent);
      mCategoryItemsContainer.addView(addButton);


      // Hide empty category title if needed
      mEmptyCategoryIndicator.setVisibility(View.GONE);
    }
  }


  @Override
  protected void fillHeader() {
    super.fillHeader();
    // The section header hides the money total for cards.
    setHeaderMoneyVisibility(false);
  }

  @Override
  protected IContentShowingView<CardInfoModel> getItemView() {
    // Create card item to display in section
    CardInfoView cardInfoView = CardInfoView.newView(getContext());
    // This passes the section's flag to each new row, which controls whether CardInfoView
    // evaluates and shows card state text.
    cardInfoView.setShowExtendedStatus(mShowExtendedState);
    return cardInfoView;
  }

  @Override
  protected OnSectionItemClickListener<CardInfoModel> getSectionItemClickListener() {
    // Return section items click listener
    return (model, view) -> {

      // Create data bundle and open contract details
      final Bundle data = CardsRootFragment.newExtras(model.getContractId(), model.getCardId());
      // Card details open with both the contract id and the card id of the tapped model.
      LeafCardsActivity.actionStart(getContext(), CardsRootFragment.class, data);
    };
  }

  @Override
  protected View.OnClickListener getHeaderClickListener() {
    // Return section header click listener
    return v -> {
      // The full card list opens with an empty bundle, through the scroll loans leaf activity.
      final Bundle extras = new Bundle();
      LeafScrollLoansActivity.actionStart(getContext(), CardListFragment.class, extras);
    };
  }

  @Override
  protected int getCaptionId() {
    // Return section caption id
    return R.string.label_section_caption_cards;
  }

  @Override
  protected int getIconId() {
    // Return section icon id
    return R.drawable.ic_section_cards;
  }

}

/*
 * Subclasses LoanInfoContractFragment to supply what its annotations ask for: inflating the
 * layout, binding each annotated view field by id, and attaching click listeners that call the
 * parent's handlers. A per-instance OnViewChangedNotifier links the lifecycle steps: this object
 * registers with it in onCreate, and onViewCreated fires it, which calls onViewChanged(this) to
 * look views up in contentView_ through internalFindViewById. onDestroyView clears contentView_
 * and the bound fields. A nested builder creates instances carrying an arguments bundle.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.SuperRateInfoView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanInfoContractFragment_ extends LoanInfoContractFragment
    implements HasViews, OnViewChangedListener
{

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static registration inside init_ attaches to whichever notifier is current, so this
    // instance's notifier is swapped in first and the previous one is restored after
    // super.onCreate, so later registrations by other objects go to it and not here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null when there is no content view or no view with that id, so callers must handle
    // null.
    View view = contentView_ == null ? null : contentView_.findViewById(id);
    return (T) view;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the parent takes precedence; the layout is inflated only when the parent
    // returns null, with attachToRoot false because the fragment manager adds the returned view
    // itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.__drm__fragment_loan_info_contract, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Base-class header fields are cleared along with this class's own, so no field keeps a view
    // from the destroyed hierarchy.
    mScreenHeader = null;
    mUserDefinedNameContainer = null;
    mUserDefinedNameText = null;
    mEditButton = null;
    mContractLoadingProgress = null;
    mUpdateIndicator = null;
    mContractStateText = null;
    mContractNameText = null;
    mContractDateText = null;
    mApprovedLimitText = null;
    mWithdrawnLimitText = null;
    mInitialInterestRateText = null;
    mCurrentInterestRateText = null;
    mSuperRateWidget = null;
    mSuperRateWidgetContainer = null;
    mActionShowContractLayout = null;
    mExtendedViewContainer = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The parent's onViewCreated runs first, while the fields are still unbound; binding and
    // listeners follow in this notification.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Binds base-class and own fields alike; an id missing from the layout leaves its field null.
    mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
    mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
    mUserDefinedNameText = (TextView) hasViews.internalFindViewById(R.id.label_user_defined_name);
    mEditButton = hasViews.internalFindViewById(R.id.button_edit);
    mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
    mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
    mContractStateText = (TextView) hasViews.internalFindViewById(R.id.label_contract_state);
    mContractNameText = (TextView) hasViews.internalFindViewById(R.id.label_contract_name);
    mContractDateText = (TextView) hasViews.internalFindViewById(R.id.label_contract_date);
    mApprovedLimitText = (TextView) hasViews.internalFindViewById(R.id.label_approved_limit);
    mWithdrawnLimitText = (TextView) hasViews.internalFindViewById(R.id.label_withdrawn_limit);
    mInitialInterestRateText = (TextView) hasViews.internalFindViewById(R.id.label_initial_interest_rate);
    mCurrentInterestRateText = (TextView) hasViews.internalFindViewById(R.id.label_current_interest_rate);
    mSuperRateWidget = (SuperRateInfoView) hasViews.internalFindViewById(R.id.widget_superrate_info);
    mSuperRateWidgetContainer = (ViewGroup) hasViews.internalFindViewById(R.id.layout_superrate_widget_container);
    mActionShowContractLayout = hasViews.internalFindViewById(R.id.layout_action_show_contract_online);
    mExtendedViewContainer = hasViews.internalFindViewById(R.id.layout_extended_views_container);
    // The share button is looked up only to attach its listener and is not kept in a field.
    View view_button_share_contract = hasViews.internalFindViewById(R.id.button_share_contract);
    if (mEditButton != null) {
      mEditButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LoanInfoContractFragment_.this.onEditButtonClick();
        }
      });
    }
    if (view_button_share_contract != null) {
      view_button_share_contract.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LoanInfoContractFragment_.this.onShareContractClicked(view);
        }
      });
    }
    if (mActionShowContractLayout != null) {
      mActionShowContractLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LoanInfoContractFragment_.this.onShowContractOnlineClicked(view);
        }
      });
    }
    if (mSuperRateWidget != null) {
      mSuperRateWidget.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LoanInfoContractFragment_.this.onShowSuperRateInfoClick(view);
        }
      });
    }
    // The no-argument hook runs only after every field above is bound and every listener attached.
    onViewChanged();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1337 is forwarded to onEditResult after the parent has seen the result; any
    // other code is handled by super alone.
    switch (requestCode) {
      case 1337:
      onEditResult(resultCode, data);
      break;
      default:
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LoanInfoContractFragment> {

    @Override
    public LoanInfoContractFragment build() {
      LoanInfoContractFragment_ fragment_ = new LoanInfoContractFragment_();
      // args is the bundle filled through FragmentBuilder before build; the object returned is
      // this subclass although the declared type is the parent.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}

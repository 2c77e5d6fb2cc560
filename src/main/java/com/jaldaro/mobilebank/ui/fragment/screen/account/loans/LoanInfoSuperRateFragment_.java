/*
 * Subclasses LoanInfoSuperRateFragment to inflate its layout, bind the annotated view fields by id
 * and route clicks to its handlers. onCreate registers this instance with its own
 * OnViewChangedNotifier; onViewCreated then fires that notifier, whose callback onViewChanged
 * looks each view up in contentView_ through internalFindViewById. Views are dropped again in
 * onDestroyView, and the nested builder makes instances carrying an arguments bundle.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.SuperRateInfoView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanInfoSuperRateFragment_ extends LoanInfoSuperRateFragment
    implements HasViews, OnViewChangedListener
{

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener inside init_ is static and targets the current notifier, so
    // this instance's notifier is made current for that call and for super.onCreate, then the
    // previous one is put back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Null when the content view is gone or lacks the id; the listener setup below checks for
    // that.
    View view = contentView_ == null ? null : contentView_.findViewById(id);
    return (T) view;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated only if the parent produced no view; attachToRoot is false since the
    // fragment adds the returned view itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.__drm__fragment_loan_info_superrate, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Header fields declared in the base class are cleared together with this screen's own, so
    // none refer to the destroyed hierarchy.
    mScreenHeader = null;
    mUserDefinedNameContainer = null;
    mUserDefinedNameText = null;
    mEditButton = null;
    mContractLoadingProgress = null;
    mUpdateIndicator = null;
    mContractStateText = null;
    mSuperRateView = null;
    mWhatDoIGetContainer = null;
    mLoanSuperRateDescription = null;
    mNoOverdueConditionIndicatorImage = null;
    mPaymentCountConditionIndicatorImage = null;
    mPaymentCountConditionText = null;
    mActionShowDetailsOnlineContainer = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fields are still unbound during the parent's onViewCreated; they are filled only when this
    // notification runs.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The first seven fields belong to the base class; each cast matches the declared field type.
    mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
    mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
    mUserDefinedNameText = (TextView) hasViews.internalFindViewById(R.id.label_user_defined_name);
    mEditButton = hasViews.internalFindViewById(R.id.button_edit);
    mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
    mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
    mContractStateText = (TextView) hasViews.internalFindViewById(R.id.label_contract_state);
    mSuperRateView = (SuperRateInfoView) hasViews.internalFindViewById(R.id.widget_superrate_info);
    mWhatDoIGetContainer = hasViews.internalFindViewById(R.id.layout_what_i_get_container);
    mLoanSuperRateDescription = (TextView) hasViews.internalFindViewById(R.id.label_superrate_description);
    mNoOverdueConditionIndicatorImage = (ImageView) hasViews.internalFindViewById(R.id.image_no_overdue_condition);
    mPaymentCountConditionIndicatorImage = (ImageView) hasViews.internalFindViewById(R.id.image_payment_count_condition);
    mPaymentCountConditionText = (TextView) hasViews.internalFindViewById(R.id.label_payment_count_condition_long);
    mActionShowDetailsOnlineContainer = (ViewGroup) hasViews.internalFindViewById(R.id.layout_action_show_details_online);
    // Only the edit button and the online-details row get click listeners, each only when its view
    // was found.
    if (mEditButton != null) {
      mEditButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LoanInfoSuperRateFragment_.this.onEditButtonClick();
        }
      });
    }
    if (mActionShowDetailsOnlineContainer != null) {
      mActionShowDetailsOnlineContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LoanInfoSuperRateFragment_.this.onShowOnlineInfo(view);
        }
      });
    }
    // Called last, once every field is bound.
    onViewChanged();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Code 1337 goes to onEditResult; the parent's onActivityResult has already run for every
      // code.
      case 1337:
      onEditResult(resultCode, data);
      break;
      default:
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LoanInfoSuperRateFragment> {

    @Override
    public LoanInfoSuperRateFragment build() {
      // Builds this subclass with the arguments collected by the builder while returning the
      // parent type.
      LoanInfoSuperRateFragment_ fragment_ = new LoanInfoSuperRateFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}

/*
 * Extends OperationFragment with the view binding, click and switch listeners, saved-state
 * handling and activity-result routing that AndroidAnnotations expects. The lifecycle drives it in
 * order. onCreate registers this fragment on its own OnViewChangedNotifier and restores saved
 * fields, onCreateView supplies or inflates the layout, onViewCreated fires the notifier so
 * onViewChanged looks up every view and wires listeners, and onDestroyView nulls those references
 * again. The viewDestroyed_ flag is false only between onCreateView and onDestroyView, which lets
 * processConfirmationButtonState ignore calls that arrive without a view. FragmentBuilder_ creates
 * instances carrying arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.operation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.timeline.MetadataGroupView;
import com.jaldaro.mobilebank.ui.widget.common.OtpBean_;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.VerificationModel;

import java.util.Date;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OperationFragment_
    extends OperationFragment
    implements HasViews, OnViewChangedListener {

  /**
   * Each instance has its own notifier, and onCreate makes it the current one only while init_ and
   * the parent's onCreate run, so registration lands on it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  /**
   * Starts true, so processConfirmationButtonState is ignored until onCreateView has run, and
   * becomes true again after each onDestroyView; volatile makes each write visible to other
   * threads at once.
   */
  private volatile boolean viewDestroyed_ = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is swapped back after super.onCreate, so registrations made in between
    // go to this fragment's notifier and the static current notifier is left as it was found.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so that mOtpBean and the restored fields are already set when the
    // parent's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Null before onCreateView and after onDestroyView, so lookups in those windows yield null
    // instead of throwing.
    if (contentView_ == null) {
      return null;
    }
    // Unchecked cast to the caller's expected type, so a mismatch surfaces as a ClassCastException
    // where the result is assigned.
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the parent wins, and only a null result falls back to inflating the
    // layout, with attachToRoot false because the fragment manager adds the view itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.__drm__fragment_operation, container, false);
    }
    viewDestroyed_ = false;
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing every bound view lets the old hierarchy be released while the fragment instance
    // lives on, for example on the back stack; onViewChanged binds them again for the next view.
    contentView_ = null;
    mScreenHeader = null;
    mUserDefinedNameContainer = null;
    mUserDefinedNameText = null;
    mEditButton = null;
    mContractLoadingProgress = null;
    mUpdateIndicator = null;
    mContractStateText = null;
    mMetadataContainer = null;
    mSmsConfirmationLayout = null;
    mFinalScreenLayout = null;
    mResultImage = null;
    mResultText = null;
    mConfirmationButtonLayout = null;
    mTemplatedSwitchContainer = null;
    mTemplatedSwitch = null;
    mSkipButton = null;
    viewDestroyed_ = true;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // OtpBean_.getInstance_ is given the host activity, which is available here because onCreate
    // runs after the fragment is attached.
    mOtpBean = OtpBean_.getInstance_(getActivity());
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Dispatches to onViewChanged with this fragment as HasViews, so every lookup goes through
    // internalFindViewById against contentView_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
    mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
    mUserDefinedNameText = (TextView) hasViews.internalFindViewById(R.id.label_user_defined_name);
    mEditButton = hasViews.internalFindViewById(R.id.button_edit);
    mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
    mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
    mContractStateText = (TextView) hasViews.internalFindViewById(R.id.label_contract_state);
    mMetadataContainer = (MetadataGroupView) hasViews.internalFindViewById(R.id.widget_metadata_container);
    mSmsConfirmationLayout = (ViewGroup) hasViews.internalFindViewById(R.id.layout_sms_confirmation);
    mFinalScreenLayout = (ViewGroup) hasViews.internalFindViewById(R.id.layout_operation_state);
    mResultImage = (ImageView) hasViews.internalFindViewById(R.id.image_operation_state);
    mResultText = (TextView) hasViews.internalFindViewById(R.id.label_operation_state_description);
    mConfirmationButtonLayout = (ViewGroup) hasViews.internalFindViewById(R.id.layout_confirmation_button_container);
    mTemplatedSwitchContainer = (LinearLayout) hasViews.internalFindViewById(R.id.layout_templated_switch);
    mTemplatedSwitch = (CompoundButton) hasViews.internalFindViewById(R.id.widget_templated_switch);
    mSkipButton = (Button) hasViews.internalFindViewById(R.id.button_skip);
    {
      // A listener is attached only when the layout contains the view, so a layout without that id
      // simply has no handler; the two blocks below follow the same rule.
      View view = hasViews.internalFindViewById(R.id.button_edit);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            OperationFragment_.this.onEditButtonClick();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.button_skip);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            OperationFragment_.this.onClickSkip();
          }
        });
      }
    }
    {
      // Fires on every change of checked state, including one made by setChecked in code, and
      // passes the new state as flag.
      View view = hasViews.internalFindViewById(R.id.widget_templated_switch);
      if (view != null) {
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
            OperationFragment_.this.onSaveTemplateSwitchStateChanged(flag);
          }
        });
      }
    }
    // The parent's no-argument hook runs last, after every field and listener is in place.
    onViewChanged();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Each key equals the field name and must match the string read back in
    // restoreSavedInstanceState_; a key changed on one side only makes the restore fall back to a
    // default.
    outState.putParcelable("mOperation", mOperation);
    outState.putBoolean("mInVerificationMode", mInVerificationMode);
    // Dates are stored as Serializable, and a null Date is stored and restored as null.
    outState.putSerializable("mNextCodeResendTime", mNextCodeResendTime);
    outState.putSerializable("mCodeExpiryTime", mCodeExpiryTime);
    outState.putParcelable("mVerificationModel", mVerificationModel);
    outState.putString("mContactRequestPath", mContactRequestPath);
    outState.putBoolean("mHasBackConfirmation", mHasBackConfirmation);
    outState.putBoolean("mHasCancelConfirmation", mHasCancelConfirmation);
    outState.putInt("mStep", mStep);
    outState.putInt("mParentTab", mParentTab);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // A fresh creation passes null, which leaves the fields at whatever OperationFragment
    // initialises them to.
    if (savedInstanceState == null) {
      return;
    }
    mOperation = ((OperationModel) savedInstanceState.getParcelable("mOperation"));
    // Keys absent from the bundle give Bundle defaults: false for booleans, 0 for ints and null
    // for objects.
    mInVerificationMode = savedInstanceState.getBoolean("mInVerificationMode");
    mNextCodeResendTime = ((Date) savedInstanceState.getSerializable("mNextCodeResendTime"));
    mCodeExpiryTime = ((Date) savedInstanceState.getSerializable("mCodeExpiryTime"));
    mVerificationModel = ((VerificationModel) savedInstanceState.getParcelable("mVerificationModel"));
    mContactRequestPath = savedInstanceState.getString("mContactRequestPath");
    mHasBackConfirmation = savedInstanceState.getBoolean("mHasBackConfirmation");
    mHasCancelConfirmation = savedInstanceState.getBoolean("mHasCancelConfirmation");
    mStep = savedInstanceState.getInt("mStep");
    mParentTab = savedInstanceState.getInt("mParentTab");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes are matched exactly, and any other code reaches only the parent's handler; for
    // example requestCode 1001 goes to onSelectItemResult with the raw resultCode and data.
    switch (requestCode) {
      case 1000:
          onSelectContactResult(resultCode, data);
          break;
      case 1001:
          onSelectItemResult(resultCode, data);
          break;
      case 1337:
          onEditResult(resultCode, data);
          break;
    }
  }

  @Override
  void processConfirmationButtonState(final boolean enabled) {
    // Drops the call while no view exists, because the bound view fields are null at that point.
    if (viewDestroyed_) {
      return;
    }
    super.processConfirmationButtonState(enabled);
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, OperationFragment> {

    @Override
    public OperationFragment build() {
      // Always builds this subclass, so the fragment gets its bindings and state handling, and its
      // arguments are whatever the builder collected.
      OperationFragment_ fragment_ = new OperationFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}

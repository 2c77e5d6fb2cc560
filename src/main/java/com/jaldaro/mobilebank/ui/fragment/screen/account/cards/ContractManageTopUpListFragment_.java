/*
 * Binds ContractManageTopUpListFragment to its layout and views. onCreate swaps in a per-fragment
 * OnViewChangedNotifier while init_ registers this fragment as a listener and fetches the
 * TopUpMethodsListPresenter_ instance. onCreateView supplies the root view, and onViewCreated
 * fires onViewChanged, which looks views up by id into the base class fields and hooks the edit
 * button. onDestroyView drops the root and every bound field. builder() returns a FragmentBuilder_
 * whose build creates this subclass with the collected arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.cards.TopUpMethodsListPresenter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContractManageTopUpListFragment_ extends ContractManageTopUpListFragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installing this fragment's own notifier first makes the registerOnViewChangedListener call
    // inside init_ attach to it; the previous notifier is put back after super.onCreate so later
    // registrations elsewhere are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Yields null before onCreateView or after onDestroyView, so lookups in onViewChanged leave
    // fields null instead of throwing.
    return (contentView_ == null)? null : contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the parent class takes precedence; the fixed layout is inflated only when
    // the parent returns null, with attachToRoot false because the fragment manager adds the view
    // itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);

    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.__drm__fragment_cc_manage_topuplist, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the root and all view fields after super lets the old view hierarchy be released
    // while the fragment object itself stays alive.
    contentView_ = null;
    mScreenHeader = null;
    mUserDefinedNameContainer = null;
    mUserDefinedNameText = null;
    mEditButton = null;
    mContractLoadingProgress = null;
    mUpdateIndicator = null;
    mContractStateText = null;
    mTopUpMethodsContainer = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mPresenter = TopUpMethodsListPresenter_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding runs here because contentView_ is only set once onCreateView has returned.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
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
    mTopUpMethodsContainer = (ViewGroup) hasViews.internalFindViewById(R.id.layout_top_up_methods_container);
    // The button may be absent from the layout, so a listener is attached only when found; clicks
    // forward to onEditButtonClick.
    if (mEditButton != null) {
      mEditButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ContractManageTopUpListFragment_.this.onEditButtonClick();
        }
      });
    }
    // The no-argument hook on the base class runs only after every field above is assigned.
    onViewChanged();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1337 is routed, to onEditResult; any other code gets just the super
    // handling.
    switch (requestCode) {
      case 1337: {
        onEditResult(resultCode, data);
        break;
      }
      default: {
        break;
      }
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ContractManageTopUpListFragment> {

    @Override
    public ContractManageTopUpListFragment build() {
      // Instantiates the subclass rather than the base, so the view binding above applies to
      // fragments made through the builder.
      ContractManageTopUpListFragment_ fragment_ = new ContractManageTopUpListFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}

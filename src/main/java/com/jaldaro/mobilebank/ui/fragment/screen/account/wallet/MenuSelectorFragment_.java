/*
 * Connects MenuSelectorFragment to its views and lifecycle. onCreate registers this fragment on
 * its own OnViewChangedNotifier and restores three saved fields. onCreateView inflates the menu
 * layout when the parent returns no view. onViewCreated then fires onViewChanged, which looks up
 * each view field by id, hooks up the edit button and calls the parameterless onViewChanged.
 * onDestroyView drops the view references and sets viewDestroyed_, which the notifyDataChanged and
 * setActiveGroup overrides check, so data refreshes and group changes are dropped while no view
 * exists. The nested builder creates this subclass with its arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.common.DelayedSearchView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuSelectorFragment_ extends MenuSelectorFragment
        implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  /**
   * Starts true, so calls made before onCreateView are ignored too.
   */
  private volatile boolean viewDestroyed_ = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The fragment's notifier is installed only for init_, so the registration lands on it; the
    // previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T extends View> T internalFindViewById(int id) {
    View view = contentView_;
    // Null before onCreateView and after onDestroyView, so lookups then yield null.
    if (view == null) {
      return null;
    }
    return (T) view.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.__drm__fragment_menu, container, false);
    }
    viewDestroyed_ = false;
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping every view reference lets the destroyed view hierarchy be released while the
    // fragment itself lives on.
    contentView_ = null;
    mScreenHeader = null;
    mUserDefinedNameContainer = null;
    mUserDefinedNameText = null;
    mEditButton = null;
    mContractLoadingProgress = null;
    mUpdateIndicator = null;
    mContractStateText = null;
    mListView = null;
    mSearchWidget = null;
    viewDestroyed_ = true;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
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
    mListView = (ListView) hasViews.internalFindViewById(R.id.widget_list);
    mSearchWidget = (DelayedSearchView) hasViews.internalFindViewById(R.id.layout_search_widget);
    // The layout may not contain an edit button, so the listener is attached only when one is
    // found.
    if (mEditButton != null) {
      mEditButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MenuSelectorFragment_.this.onEditButtonClick();
        }
      });
    }
      onViewChanged();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The keys match restoreSavedInstanceState_; when a key is missing the values read back as 0,
    // null and false.
    outState.putInt("mIconSize", mIconSize);
    outState.putString("mEndpointTag", mEndpointTag);
    outState.putBoolean("mIsTransfer", mIsTransfer);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    mIconSize = savedInstanceState.getInt("mIconSize");
    mEndpointTag = savedInstanceState.getString("mEndpointTag");
    mIsTransfer = savedInstanceState.getBoolean("mIsTransfer");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Only request code 1337 is routed to onEditResult; other results are left to the parent's
      // handling.
      case 1337:
        onEditResult(resultCode, data);
        break;
      default:
        break;
    }
  }

  void notifyDataChanged() {
    if (!viewDestroyed_) {
      super.notifyDataChanged();
    }
  }

  protected void setActiveGroup(NodeGroup group, boolean isTransfer) {
    // After onDestroyView mSearchWidget is null, and the base setActiveGroup calls setVisibility
    // on it, so the call is dropped; the change is lost, not deferred.
    if (!viewDestroyed_) {
      super.setActiveGroup(group, isTransfer);
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MenuSelectorFragment> {

    @Override
    public MenuSelectorFragment build() {
      // Builds this subclass so the view bindings above apply, even though the declared type is
      // MenuSelectorFragment.
      MenuSelectorFragment_ fragment_ = new MenuSelectorFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}

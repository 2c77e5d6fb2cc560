/*
 * Displays a list of contract models in a swipe-to-refresh RecyclerView and acts as the view that
 * a presenter drives with screen states, model lists, errors and blocking progress. The presenter
 * is attached in onStart and detached in onStop, so it can reach this view only between those
 * calls. onInitInterface wires the swipe layout, item decoration, layout manager and adapter, but
 * returns before any of that when the session context is invalid or expired or no user is signed
 * in. Row taps go to the presenter's onContractClick, and pull-to-refresh goes to its refreshData.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.mvp.presenter.dashboard.ArchivePresenter;
import com.jaldaro.mobilebank.mvp.view.dashboard.IContractListView;
import com.jaldaro.mobilebank.ui.activity.account.cards.LeafProductRootActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.info.ContractInfoContainerFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.ContractInfoModel;
import com.google.android.material.snackbar.Snackbar;
import com.garvovo.android.managers.callback.IErrorAlertParams;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;

import java.util.List;

public class ArchiveFragment extends BasePersonalCabinetFragment
    implements SwipeRefreshLayout.OnRefreshListener, IContractListView, BaseFragment.ActivityTitleProvider {

  // -- Fields --------------------------------------------------------------------------------- //

  private static final String TAG = ArchiveFragment.class.getSimpleName();

  // -- Injection ------------------------------------------------------------------------------ //

  ArchivePresenter mPresenter;

  // -- Declaration ---------------------------------------------------------------------------- //

  SwipeRefreshLayout mSwipeLayout;

  RecyclerView mRecyclerView;

  /**
   * Shown in place of the list while a full load runs; setContractListsVisibility always gives it
   * the opposite visibility to the recycler view.
   */
  View mLoadingIndicatorContainer;

  View mLoadingIndicator;

  View mErrorIndicator;

  TextView mLoadingLabel;

  TextView mEmptyLabel;

  private LinearLayoutManager mLayoutManager;

  /**
   * Created in onInitInterface, so it stays null until that method gets past its session guard.
   */
  private ContractRecyclerAdapter mRecyclerAdapter;

  // -- Operations ----------------------------------------------------------------------------- //

  @Override
  public void setScreenState(final ScreenState screenState) {
    Logger.d(TAG, "Screen state " + screenState);
    // Full loading hides the list behind the spinner and label, partial loading keeps the current
    // list on screen under the swipe spinner, and normal clears the spinner; the error image is
    // hidden in all three states.
    switch (screenState) {
      case kFullLoading: {
        // The isRefreshing check skips queuing a redundant call when the spinner is already
        // running, for example after a user swipe; posting defers the change until the view's
        // message queue runs it.
        if (!mSwipeLayout.isRefreshing()) {
          mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(true));
        }

        setContractListsVisibility(false);
        mLoadingIndicator.setVisibility(View.VISIBLE);
        mErrorIndicator.setVisibility(View.GONE);

        mLoadingLabel.setText(R.string.alert_please_wait);

        break;
      }
      case kPartialLoading: {
        if (!mSwipeLayout.isRefreshing()) {
          mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(true));
        }

        setContractListsVisibility(true);
        mLoadingIndicator.setVisibility(View.GONE);
        mErrorIndicator.setVisibility(View.GONE);

        break;
      }
      case kNormal: {
        // Unlike the loading states, this stops the spinner immediately rather than posting.
        mSwipeLayout.setRefreshing(false);

        setContractListsVisibility(true);
        mLoadingIndicator.setVisibility(View.GONE);
        mErrorIndicator.setVisibility(View.GONE);

        break;
      }
    }
  }

  @Override
  public void showContractDetails(final Pair<List<ContractInfoModel>, Integer> args) {
    // The pair holds the model list and the index of the chosen item; both are packed into the
    // extras for the detail container, which opens inside a new LeafProductRootActivity.
    final Bundle extras = ContractInfoContainerFragment.newExtras(args);
    LeafProductRootActivity.actionStart(getContext(), ContractInfoContainerFragment.class, extras);
  }

  @Override
  public void showErrorAlertDialog(final IErrorAlertParamsHolder errorAlertParamsHolder) {
    // The message is resolved against the host activity and shown as a short Snackbar on the
    // fragment's root view rather than in a dialog.
    final IErrorAlertParams alert = errorAlertParamsHolder.resolve(getActivity());
    Snackbar.make(getView(), alert.getMessage(), Snackbar.LENGTH_SHORT).show();
  }

  @Override
  public void showContractModelList(final List<BaseContractInfoModel> models) {
    // An empty list swaps the recycler view for the empty label; the adapter still receives the
    // empty list, so stale rows are cleared either way.
    if (models.isEmpty()) {
      mRecyclerView.setVisibility(View.GONE);
      mEmptyLabel.setVisibility(View.VISIBLE);
    } else {
      mRecyclerView.setVisibility(View.VISIBLE);
      mEmptyLabel.setVisibility(View.GONE);
    }
    
    mRecyclerAdapter.setModels(models);
  }

  @Override
  public void showBlockingProgress() {
    getDialogManager().showRequestProgress();
  }

  @Override
  public void hideBlockingProgress() {
    // Dismisses whatever dialog the manager currently has active, not only the progress dialog
    // shown above.
    getDialogManager().dismissActiveDialog();
  }

  @Override
  protected void onInitInterface(Intent intent, Bundle args, Bundle savedInstanceState) {
    super.onInitInterface(intent, args, savedInstanceState);

    // Returning here leaves the swipe listener, layout manager and adapter unset.
    if (ContextManager.instance().isInvalid() || ContextManager.isSessionExpired()
        || !getNetworkContext().isUserSignedIn()) {
      // If no user is signed in or the context is not valid
      return;
    }

    mSwipeLayout.setOnRefreshListener(this);
    final int cs_1 = ContextCompat.getColor(getContext(), R.color.app_primary);
    final int cs_2 = ContextCompat.getColor(getContext(), R.color.app_error);
    // Passing the two colours twice makes the refresh spinner alternate primary, error, primary,
    // error.
    mSwipeLayout.setColorSchemeColors(cs_1, cs_2, cs_1, cs_2);


    final Resources resources = getResources();
    // The decoration receives the plain card view-type id and the overlay padding converted to
    // whole pixels.
    final int cardInlineMargin = resources.getDimensionPixelSize(R.dimen.card_overlay_padding);
    final int cardCardId = R.id.id_view_type_contract_list_card_view;
    final OverlayCardsItemDecoration overlayItemDecoration =
        new OverlayCardsItemDecoration(cardCardId, cardInlineMargin);
    mRecyclerView.addItemDecoration(overlayItemDecoration);

    mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    mRecyclerView.setLayoutManager(mLayoutManager);

    mRecyclerAdapter = new ContractRecyclerAdapter();
    // Taps go straight to the presenter; the hide and transfer listeners are set to null, so
    // onBindViewHolder clears those per-row callbacks.
    mRecyclerAdapter.setClickListener(mPresenter::onContractClick);
    mRecyclerAdapter.setContractHideListener(null);
    mRecyclerAdapter.setContractTransferListener(null);

    mRecyclerView.setAdapter(mRecyclerAdapter);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Pairing attach here with detach in onStop limits presenter updates to the started part of
    // the fragment's lifecycle.
    mPresenter.attachView(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    mPresenter.detachView(this);
  }

  @Override
  public String getActivityTitle() {
    return getString(R.string.label_archive);
  }

  @Override
  public void onRefresh() {
    mPresenter.refreshData();
  }

  /**
   * Toggles the list and the loading container as a pair so that exactly one of them is visible.
   */
  private void setContractListsVisibility(final boolean visible) {
    mRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);

    mLoadingIndicatorContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
  }
}

/*
 * Acts as the view for a dashboard presenter and an Ampis statement download presenter: they push
 * loading states, contract lists, advice, planned expenses and footer button permissions into it,
 * and it routes user actions back to them or opens other screens. onInitInterface builds the
 * swipe-to-refresh list, its decorations and its adapter, but only for a valid, unexpired,
 * signed-in session; the presenter callbacks that touch the adapter or layout manager depend on
 * that setup having run. The view is attached to both presenters only between onStart and onStop.
 * The adapter owns the rows and footer; this class forwards data and listeners to it.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.events.operations.ShowTimeLineTabEvent;
import com.jaldaro.mobilebank.mvp.presenter.dashboard.AmpisStatementDownloadPresenter;
import com.jaldaro.mobilebank.mvp.presenter.dashboard.DashboardPresenter;
import com.jaldaro.mobilebank.mvp.view.dashboard.IAmpisStatementDownloadView;
import com.jaldaro.mobilebank.mvp.view.dashboard.IContractListView;
import com.jaldaro.mobilebank.mvp.view.dashboard.IDashboardView;
import com.jaldaro.mobilebank.ui.activity.account.cards.LeafProductRootActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.info.ContractInfoContainerFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.pension_statement.AmpisStatementErrorFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.pension_statement.AmpisStatementFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.ContractInfoModel;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.google.android.material.snackbar.Snackbar;
import com.garvovo.android.managers.callback.IErrorAlertParams;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ServiceMappingModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DashboardFragment extends BasePersonalCabinetFragment
        implements SwipeRefreshLayout.OnRefreshListener, IDashboardView, IAmpisStatementDownloadView
{
    // MARK: Logging

    private static final String TAG = DashboardFragment.class.getSimpleName();

    // MARK: Views

    SwipeRefreshLayout mSwipeLayout;

    RecyclerView mRecyclerView;

    TextView mAdviceTextView;

    TextView mPlannedExpenseTextView;

    View mLoadingIndicatorContainer;

    View mLoadingIndicator;

    View mErrorIndicator;

    TextView mLoadingLabel;

    // MARK: Presenters

    DashboardPresenter mPresenter;

    AmpisStatementDownloadPresenter mAmpisStatementDownloadPresenter;

    // MARK: Fields

    private LinearLayoutManager mLayoutManager;
    private DashboardRecyclerAdapter mDashboardRecyclerAdapter;
    private RecyclerView.ItemDecoration mBottomMarginDecoration;

    private DateFormat mPlannedExpenseDateFormatter;

    // MARK: Implemented Interfaces

    // MARK: IDashboardView

    @Override
    public void setScreenState(IContractListView.ScreenState state) {
        Logger.d(TAG, "Screen state " + state);

        // kNormal shows the list and stops the swipe spinner; kPartialLoading keeps the list
        // visible and runs the spinner; kFullLoading replaces the list with the loading container,
        // its progress view and a please-wait label. The error view is hidden in all three.
        switch (state) {
            case kNormal: {
                // setRefreshing is posted, so it runs from the view's message queue after the
                // current pass instead of immediately; the other two states do the same.
                mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(false));
                setContractListsVisibility(true);

                mLoadingIndicator.setVisibility(View.GONE);
                mErrorIndicator.setVisibility(View.GONE);
                break;
            }

            case kPartialLoading: {
                // The isRefreshing check skips a redundant post when the spinner is already
                // running, for example after a swipe started it.
                if (!mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(true));
                }
                setContractListsVisibility(true);

                mLoadingIndicator.setVisibility(View.GONE);
                mErrorIndicator.setVisibility(View.GONE);
                break;
            }

            case kFullLoading: {
                if (mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(false));
                }
                setContractListsVisibility(false);

                // Advice is hidden only in this state; kNormal and kPartialLoading leave it as
                // showAdvice last set it.
                mAdviceTextView.setVisibility(View.GONE);
                mLoadingIndicator.setVisibility(View.VISIBLE);
                mErrorIndicator.setVisibility(View.GONE);
                mLoadingLabel.setText(R.string.alert_please_wait);
                break;
            }
        }
    }

    @Override
    public void showImportantEventCount(int importantEventCount) {
        // Ensure the advice text view is not visible
        mAdviceTextView.setVisibility(View.GONE);

        // Keep the list at the top if it was already there
        boolean scrollUpIfNeeded = mLayoutManager.findFirstVisibleItemPosition() == 0;
        // The position is read before the adapter update, since the update can change what sits at
        // position 0; if the user had scrolled away, the list stays where it is.
        mDashboardRecyclerAdapter.setImportantEventCount(importantEventCount);
        if (scrollUpIfNeeded) {
            mLayoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void showAdvice(CharSequence advice) {
        // Advice and the important-event count exclude each other: this zeroes the count, and
        // showImportantEventCount hides the advice. A null or empty advice hides the text view.
        mDashboardRecyclerAdapter.setImportantEventCount(0);
        mAdviceTextView.setText(advice);
        mAdviceTextView.setVisibility(TextUtils.isEmpty(advice)
                ? View.GONE
                : View.VISIBLE);
    }

    @Override
    public void showPlannedExpenses(Date estimateDate, MoneyModel money) {
        // The formatter is built once, on first use, with the view locale; "d MMMM" gives an
        // unpadded day and the full month name, so the 5th of March prints as "5 March" in an
        // English locale.
        if (null == mPlannedExpenseDateFormatter) {
            Locale locale = LocaleUtils.getViewLocale(getContext());
            mPlannedExpenseDateFormatter = new SimpleDateFormat("d MMMM", locale);
        }
        // No separator is inserted between the label and the date; ": " then precedes the amount
        // formatted with the money's currency code.
        CharSequence estimate = TextUtils.concat(
                getString(R.string.label_planned_expenses),
                mPlannedExpenseDateFormatter.format(estimateDate),
                ": ",
                CommonUtils.formatMoney(money.getAmount(), money.getCurrencyCode()));

        mPlannedExpenseTextView.setVisibility(View.VISIBLE);
        mPlannedExpenseTextView.setText(estimate);
    }

    @Override
    public void hidePlannedExpenses() {
        mPlannedExpenseTextView.setVisibility(View.GONE);
    }

    @Override
    public void allowCardOrder(boolean isAllowed, String buttonTitle) {
        // Handle ORDER CARD Button
        if (isAllowed) {
            // The listener wraps the presenter call so a tap starts a kNewCard order;
            // allowLoanOrder does the same with kNewLoan.
            mDashboardRecyclerAdapter.setOrderCardParams(
                    buttonTitle,
                    () -> {
                        mPresenter.startOrder(ServiceMappingModel.Type.kNewCard);
                    }
            );
        } else {
            // When not allowed, a null title and null listener are sent, so the adapter has no
            // title or action to offer.
            mDashboardRecyclerAdapter.setOrderCardParams(null, null);
        }
    }

    @Override
    public void allowLoanOrder(boolean isAllowed, String buttonTitle) {
        // Handle ORDER LOAN Button
        if (isAllowed) {
            mDashboardRecyclerAdapter.setOrderLoanParams(
                    buttonTitle,
                    () -> {
                        mPresenter.startOrder(ServiceMappingModel.Type.kNewLoan);
                    }
            );
        } else {
            mDashboardRecyclerAdapter.setOrderLoanParams(null, null);
        }
    }

    @Override
    public void allowAmpisStatement(boolean isAllowed) {
        if (isAllowed) {
            // A tap goes to the statement download presenter, not to the dashboard presenter.
            mDashboardRecyclerAdapter.allowStatement(() ->
                    mAmpisStatementDownloadPresenter.downloadStatement());
        } else {
            mDashboardRecyclerAdapter.disableStatement();
        }

    }

    @Override
    public void startProductOrderOperation(OperationModel operationModel) {
        // Opens the same screen with the same flag as startTransferWithContract, differing only in
        // the contract id passed.
        final Bundle bundle = OperationFragment.newExtras("", operationModel, false);
        LeafHolderActivity.actionStart(getActivity(), OperationFragment.class, bundle);
    }

    // MARK: IDashboardView and IAmpisStatementDownloadView

    @Override
    public void startTransferWithContract(final String contractId,
                                          OperationModel operationModel) {
        final Bundle bundle = OperationFragment.newExtras(contractId, operationModel, false);
        LeafHolderActivity.actionStart(getActivity(), OperationFragment.class, bundle);
    }

    @Override
    public void startAmpisStatement() {
        LeafHolderActivity.actionStart(getActivity(), AmpisStatementFragment.class);
    }

    @Override
    public void showStartOperationError() {
        Toast.makeText(
                getContext(),
                R.string.label_starting_service_error,
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public void showContractDetails(final Pair<List<ContractInfoModel>, Integer> selectedContract) {
        final Bundle bundle = ContractInfoContainerFragment.newExtras(selectedContract);
        // Contract details open in LeafProductRootActivity, while operations open in
        // LeafHolderActivity.
        LeafProductRootActivity.actionStart(getContext(), ContractInfoContainerFragment.class, bundle);
    }

    @Override
    public void showContractModelList(final List<BaseContractInfoModel> baseContractInfoModels) {
        mDashboardRecyclerAdapter.setContracts(baseContractInfoModels);
    }

    @Override
    public void showBlockingProgress() {
        // Uses the base class dialog manager; hideBlockingProgress dismisses whichever dialog is
        // active, not only this progress.
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public void shareStatementFile(File file) {
        // FileProvider turns the local file into a content URI under the given authority, which
        // must match a provider declared in the app manifest or getUriForFile throws.
        Uri fileUri = FileProvider.getUriForFile(getContext(), "am.vtb.mobilebank.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, "application/pdf");
        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen viewer read the content URI, and
        // FLAG_ACTIVITY_NO_HISTORY keeps that viewer off the back stack once the user leaves it;
        // setFlags replaces any flags already on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser lets the user pick among apps that can view PDFs, under a titled prompt.
        startActivity(Intent.createChooser(intent, getResources().getText(R.string.label_ampis_statement_open_intent)));
    }

    @Override
    public void showAmpisError(IErrorAlertParamsHolder holder) {
        // Title and message are resolved against the context and passed on as plain strings, so
        // any text styling in them is lost on the error screen.
        IErrorAlertParams params = holder.resolve(getContext());
        final Bundle bundle = AmpisStatementErrorFragment.newExtras(
                params.getTitle().toString(),
                params.getMessage().toString());
        LeafProductRootActivity.actionStart(getContext(), AmpisStatementErrorFragment.class, bundle);
    }

    // MARK: IErrorAlertable

    @Override
    public void showErrorAlertDialog(IErrorAlertParamsHolder holder) {
        IErrorAlertParams params = holder.resolve(getActivity());
        // Despite the method name, general errors appear as a short Snackbar with the message
        // only; the title is not shown, and the fragment's view must exist.
        Snackbar.make(getView(), params.getMessage(), Snackbar.LENGTH_SHORT).show();
    }

    // MARK: Base Methods

    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onInitInterface(intent, arguments, savedInstanceState);

        // Setup custom object fields

        if (!ContextManager.instance().isInvalid() && !ContextManager.isSessionExpired()) {
            if (getNetworkContext().isUserSignedIn()) {
                mSwipeLayout.setOnRefreshListener(this);
                // The spinner cycles through four colours, alternating primary and error.
                mSwipeLayout.setColorSchemeColors(
                        ContextCompat.getColor(getContext(), R.color.app_primary),
                        ContextCompat.getColor(getContext(), R.color.app_error),
                        ContextCompat.getColor(getContext(), R.color.app_primary),
                        ContextCompat.getColor(getContext(), R.color.app_error)
                );

                int margin = getResources().getDimensionPixelSize(R.dimen.card_overlay_padding);
                // Applies the overlay decoration to the contract-list card view type, with
                // card_overlay_padding as its margin.
                mRecyclerView.addItemDecoration(new OverlayCardsItemDecoration(
                        R.id.id_view_type_contract_list_card_view,
                        margin));

                // Kept in a field so onClickShowHidden can remove and replace exactly this
                // decoration; it starts in the state where hidden contracts are not shown.
                mBottomMarginDecoration = makeItemDecoration(false);
                mRecyclerView.addItemDecoration(mBottomMarginDecoration);

                mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                mRecyclerView.setLayoutManager(mLayoutManager);

                mDashboardRecyclerAdapter = new DashboardRecyclerAdapter();
                // Contract taps go straight to the presenter; the other callbacks pass through
                // this fragment's onClick methods.
                mDashboardRecyclerAdapter.setContractClickListener(mPresenter::onContractClick);
                mDashboardRecyclerAdapter.setOnEventClickListener(this::onClickShowTimeline);
                mDashboardRecyclerAdapter.setOnShowArchiveListener(this::onClickShowArchive);
                mDashboardRecyclerAdapter.setOnShowHiddenListener(this::onClickShowHidden);
                mDashboardRecyclerAdapter.setContractHideListener(this::onClickHideContract);
                mDashboardRecyclerAdapter.setContractTransferListener(this::onClickTransfer);
                mRecyclerView.setAdapter(mDashboardRecyclerAdapter);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Attach/Detach the View
        mPresenter.attachView(this);
        // Attached after the dashboard presenter and, in onStop, detached before it, so the two
        // are released in reverse order.
        mAmpisStatementDownloadPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Attach/Detach the View
        mAmpisStatementDownloadPresenter.detachView(this);
        mPresenter.detachView(this);
    }

    // MARK: Actions
    public void onClickShowTimeline() {
        // The timeline tab is requested through the application event bus, so this fragment needs
        // no reference to whatever shows the tab.
        Application.getEventBus().post(new ShowTimeLineTabEvent());
    }

    public void onClickShowArchive() {
        LeafHolderActivity.actionStart(getContext(), ArchiveFragment.class, null);
    }

    public void onClickShowHidden(final boolean isShow, final int hiddenContractCount) {
        // The old decoration is removed first; adding the new one alone would apply both margins
        // at once.
        mRecyclerView.removeItemDecoration(mBottomMarginDecoration);
        mBottomMarginDecoration = makeItemDecoration(isShow);
        mRecyclerView.addItemDecoration(mBottomMarginDecoration);
        if (isShow) {
            // Only showing hidden contracts moves the list. Example: isShow true with 3 hidden
            // gives the dashboard_bottom_margin decoration and a scroll to position 3; isShow
            // false gives padding_extra_huge and keeps the current scroll.
            mLayoutManager.scrollToPosition(hiddenContractCount);
        }
    }

    public void onClickHideContract(final String contractId, final boolean isHide) {
        mPresenter.setContractHidden(contractId, isHide);
    }

    public void onClickTransfer(final String contractId) {
        mPresenter.transferWithContract(contractId);
    }

    @Override
    public void onRefresh() {
        // Reload is delegated to the presenter; within this class the spinner stops only through
        // setScreenState with kNormal or kFullLoading.
        mPresenter.refreshDashboard();
    }

    private void setContractListsVisibility(final boolean isVisible) {
        // The list and the loading container are always opposite: one is visible and the other
        // gone.
        mRecyclerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mLoadingIndicatorContainer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    private RecyclerView.ItemDecoration makeItemDecoration(final boolean containsArchiveHiddenView) {
        // true selects dashboard_bottom_margin and false padding_extra_huge; the pixel size goes
        // in as the second argument of vertical, with 0 as the first.
        int marginDimen = getResources().getDimensionPixelSize(containsArchiveHiddenView
                ? R.dimen.dashboard_bottom_margin
                : R.dimen.padding_extra_huge);
        return MarginAroundListDecoration.vertical(0, marginDimen);
    }

    // MARK: Special Methods

    @Override
    protected void replaceDrawerMenuIfRequired() {
        // No need to replace the drawer menu.
    }

    /**
     * Both hooks are overridden as empty so the base class behaviour does not run on this screen;
     * for an expired session onInitInterface simply skips building the list.
     */
    @Override
    protected void restartApplicationIfSessionExpired() {
        // There is no need to restart the application.
    }
}

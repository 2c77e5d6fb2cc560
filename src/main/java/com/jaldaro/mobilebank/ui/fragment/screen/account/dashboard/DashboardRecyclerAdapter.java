/*
 * Builds one dashboard list out of two contract adapters plus fixed rows: an optional
 * important-event row at the top, the visible contracts, a footer with archive, order-card,
 * order-loan and statement actions, then, when hidden contracts exist, a show-hidden button
 * followed by the hidden contracts while they are expanded. getViewType maps every position to a
 * row kind, working out the boundaries from the event count, the two inner adapters' sizes and the
 * mShowHidden flag. Contract rows are forwarded to the matching inner adapter, with the position
 * shifted by that adapter's first row. Setters store listeners and labels in fields and notify
 * only the affected row, while the show-hidden button flips the flag and reports the whole list as
 * changed.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.ImportantEventCountView;
import com.jaldaro.mobilebank.util.common.ClickableViewHolder;
import com.jaldaro.mobilebank.util.common.InnerAdapterObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Row layout example with no important events and three visible and two hidden contracts,
 * expanded: visible contracts at 0 to 2, footer at 3, show-hidden button at 4, hidden contracts at
 * 5 and 6, for an item count of 7. With a positive event count every row shifts down by one and
 * row 0 becomes the event row.
 */
public class DashboardRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // region types

    public interface IOnEventClickListener {
        void onEventCountClick();
    }

    public interface IOnShowArchiveListener {
        void onShowArchiveClick();
    }

    public interface IOnShowHiddenListener {
        /**
         * Called after mShowHidden has flipped, so isShowHidden is the new state; scrollPosition
         * is the row computed in onBindViewHolder, never past the last row.
         */
        void onShowHiddenClick(boolean isShowHidden, int scrollPosition);
    }

    public interface IOnOrderCardListener {
        void onOrderCardClick();
    }

    public interface IOnOrderLoanListener {
        void onOrderLoanClick();
    }

    public interface IOnStatementListener {
        void onStatementClick();
    }

    // endregion

    // region values

    private enum ViewType {
        /**
         * Logical row kinds used internally; getItemViewType maps the fixed ones to resource ids,
         * while contract rows report the inner adapter's own view type instead.
         */
        kEventView,
        kVisibleContract,
        kHiddenContract,
        kShowHiddenContractView,
        kFooter
    }

    // endregion

    // region data

    private final ContractRecyclerAdapter mVisibleContractsAdapter;
    /**
     * Holds the contracts whose isHidden() is true; its rows are listed only while mShowHidden is
     * set, but its size alone decides whether the show-hidden button row exists.
     */
    private final ContractRecyclerAdapter mHiddenContractsAdapter;

    /**
     * A positive value puts the event row at position 0; zero or negative values remove it.
     */
    private int mImportantEventCount = 0;

    private String mOrderCardServiceName;

    /**
     * Flipped only by the show-hidden button; starts collapsed.
     */
    private boolean mShowHidden = false;

    private String mOrderLoanServiceName;

    @Nullable
    private IOnEventClickListener mOnEventClickListener;
    @Nullable
    private IOnShowArchiveListener mOnShowArchiveListener;
    @Nullable
    private IOnShowHiddenListener mOnShowHiddenListener;
    @Nullable
    private IOnStatementListener mOnStatementListener;
    /**
     * Set together with mOnStatementListener by allowStatement and disableStatement, and passed to
     * the footer on each bind.
     */
    private boolean mIsStatementAllowed;

    @Nullable
    private IOnOrderCardListener mOnOrderCardListener;

    @Nullable
    private IOnOrderLoanListener mOnOrderLoanListener;

    // endregion

    // region constructor

    public DashboardRecyclerAdapter() {
        // Stable IDs need getItemId to give each row a lasting id: the fixed rows use constant
        // negative values and contract rows take the inner adapters' ids.
        setHasStableIds(true);

        mVisibleContractsAdapter = new ContractRecyclerAdapter();
        // Each inner adapter gets its own InnerAdapterObserver built with this outer adapter, so
        // model changes made in setContracts are observed from here.
        mVisibleContractsAdapter.registerAdapterDataObserver(new InnerAdapterObserver(this));

        mHiddenContractsAdapter = new ContractRecyclerAdapter();
        mHiddenContractsAdapter.registerAdapterDataObserver(new InnerAdapterObserver(this));
    }

    // endregion

    // region public methods

    public void setContractClickListener(@Nullable ContractRecyclerAdapter.IOnContractClickListener mOnContractClickListener) {
        // Both adapters get the same listener so visible and hidden contract rows react alike.
        mVisibleContractsAdapter.setClickListener(mOnContractClickListener);
        mHiddenContractsAdapter.setClickListener(mOnContractClickListener);
    }

    public void setContractHideListener(@Nullable ContractRecyclerAdapter.IOnContractHideClickListener contractHideListener) {
        mVisibleContractsAdapter.setContractHideListener(contractHideListener);
        mHiddenContractsAdapter.setContractHideListener(contractHideListener);
    }

    public void setContractTransferListener(@Nullable ContractRecyclerAdapter.IOnContractTransferClickListener transferListener) {
        mVisibleContractsAdapter.setContractTransferListener(transferListener);
        mHiddenContractsAdapter.setContractTransferListener(transferListener);
    }

    public void setContracts(@NonNull List<BaseContractInfoModel> mContracts) {
        List<BaseContractInfoModel> hiddenContracts = new ArrayList<>();
        List<BaseContractInfoModel> visibleContracts = new ArrayList<>();

        // Splits by isHidden, keeping input order within each group; an empty list empties both
        // adapters, which also removes the show-hidden button row.
        for (BaseContractInfoModel currentContract : mContracts) {
            if (currentContract.isHidden()) {
                hiddenContracts.add(currentContract);
            } else {
                visibleContracts.add(currentContract);
            }
        }

        // No row is notified here directly; changes surface through the observers registered in
        // the constructor.
        mVisibleContractsAdapter.setModels(visibleContracts);
        mHiddenContractsAdapter.setModels(hiddenContracts);
    }

    public void setOnEventClickListener(@Nullable IOnEventClickListener mOnEventClickListener) {
        this.mOnEventClickListener = mOnEventClickListener;
    }

    public void setImportantEventCount(int mImportantEventCount) {
        // The event row exists only for a positive count, so only crossing zero inserts or removes
        // row 0: 0 to 3 inserts, 3 to 5 changes, 5 to 0 removes, and 0 to 0 or any pair of
        // non-positive values notifies nothing.
        boolean wasVisible = this.mImportantEventCount > 0;
        boolean shouldBeVisible = mImportantEventCount > 0;

        // The field is stored before notifying so getItemCount already gives the new row count
        // when the RecyclerView reacts.
        this.mImportantEventCount = mImportantEventCount;

        if (shouldBeVisible && !wasVisible) {
            notifyItemInserted(0);
        }

        if (shouldBeVisible && wasVisible) {
            notifyItemChanged(0);
        }

        if (!shouldBeVisible && wasVisible) {
            notifyItemRemoved(0);
        }
    }

    public void setOnShowArchiveListener(@Nullable IOnShowArchiveListener mOnShowArchiveListener) {
        this.mOnShowArchiveListener = mOnShowArchiveListener;
    }

    public void setOnShowHiddenListener(@Nullable IOnShowHiddenListener mOnShowHiddenListener) {
        this.mOnShowHiddenListener = mOnShowHiddenListener;
    }

    public void setOrderCardParams(String mOrderCardServiceName,
            @Nullable IOnOrderCardListener mOnOrderCardListener) {
        this.mOrderCardServiceName = mOrderCardServiceName;
        this.mOnOrderCardListener = mOnOrderCardListener;
        // The footer follows the visible contracts, so its position is recomputed from the current
        // sizes on each call.
        notifyItemChanged(footerPosition());
    }

    public void setOrderLoanParams(String mOrderLoanServiceName, @Nullable IOnOrderLoanListener listener) {
        this.mOrderLoanServiceName = mOrderLoanServiceName;
        this.mOnOrderLoanListener = listener;
        notifyItemChanged(footerPosition());
    }

    public void allowStatement(@NonNull IOnStatementListener listener) {
        setOnStatementListener(true, listener);
    }

    public void disableStatement() {
        setOnStatementListener(false, null);
    }

    /**
     * Keeps the flag and listener in step: allowStatement sets both, disableStatement clears both,
     * and the footer is rebound with the new flag.
     */
    private void setOnStatementListener(boolean isStatementAllowed,
            @Nullable IOnStatementListener statementListener) {
        mIsStatementAllowed = isStatementAllowed;
        mOnStatementListener = statementListener;
        notifyItemChanged(footerPosition());
    }

    // endregion

    // region override methods

    @Override
    public long getItemId(int position) {
        // The three fixed rows return constant negative ids; contract rows return the inner
        // adapter's id at the shifted index.
        ViewType viewType = getViewType(position);
        switch (viewType) {
            case kEventView: return -11L;
            case kVisibleContract: return mVisibleContractsAdapter.getItemId(position - visibleAdapterFirstPosition());
            case kHiddenContract: return mHiddenContractsAdapter.getItemId(position - hiddenAdapterFirstPosition());
            case kShowHiddenContractView: return -12L;
            case kFooter: return -13L;
            default: throw new IllegalStateException("Unknown viewType: " + viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ViewType viewType = getViewType(position);
        switch (viewType) {
            case kEventView: return R.id.id_view_type_dashboard_event_view;
            // The position is shifted to the inner adapter's index: with the event row shown, row
            // 1 is visible index 0.
            case kVisibleContract: return mVisibleContractsAdapter.getItemViewType(position - visibleAdapterFirstPosition());
            case kHiddenContract: return mHiddenContractsAdapter.getItemViewType(position - hiddenAdapterFirstPosition());
            case kShowHiddenContractView: return R.id.id_view_type_dashboard_show_hidden_button;
            case kFooter: return R.id.id_view_type_dashboard_footer;
            default: throw new IllegalStateException("Unknown viewType: " + viewType);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case R.id.id_view_type_dashboard_event_view: {
                ImportantEventCountView eventCountView = ImportantEventCountView.newView(parent.getContext());
                ImportantEventViewHolder eventViewHolder = new ImportantEventViewHolder(eventCountView);
                // The click itself is wired in onBindViewHolder through
                // setOnItemViewClickListener.
                eventViewHolder.setCanClick(true);
                viewHolder = eventViewHolder;
                break;
            }
            case R.id.id_view_type_dashboard_footer: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.__drm__layout_dashboard_footer, parent, false);
                // Replaces the inflated layout's params with full width and content height.
                view.setLayoutParams(makeLayoutParams());
                viewHolder = new DashboardFooterViewHolder(view);
                break;
            }
            case R.id.id_view_type_dashboard_show_hidden_button: {
                View showHiddenButton = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.__drm__layout_dashboard_show_hidden_control, parent, false);
                showHiddenButton.setLayoutParams(makeLayoutParams());
                viewHolder = new ShowHiddenControlViewHolder(showHiddenButton);
                break;
            }
            default:
                // Any other type is a contract row; both inner adapters are
                // ContractRecyclerAdapter instances, so the hidden one also builds holders that
                // end up bound as visible rows.
                viewHolder = mHiddenContractsAdapter.onCreateViewHolder(parent, viewType);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewType viewType = getViewType(position);
        switch (viewType) {
            case kEventView: {
                ImportantEventViewHolder eventViewHolder = (ImportantEventViewHolder)viewHolder;
                eventViewHolder.bind(mImportantEventCount);
                // Listeners are attached on every bind and read the field at click time, so a
                // listener set later takes effect without a rebind, and a null listener makes the
                // click do nothing.
                eventViewHolder.setOnItemViewClickListener((view, itemPosition) -> {
                    if (mOnEventClickListener != null) {
                        mOnEventClickListener.onEventCountClick();
                    }
                });
                break;
            }
            case kVisibleContract:
                // The holder came from a contract adapter's onCreateViewHolder, so it is cast to
                // the type that adapter binds.
                mVisibleContractsAdapter.onBindViewHolder((ClickableViewHolder)viewHolder, position - visibleAdapterFirstPosition());
                break;
            case kHiddenContract:
                mHiddenContractsAdapter.onBindViewHolder((ClickableViewHolder)viewHolder, position - hiddenAdapterFirstPosition());
                break;
            case kShowHiddenContractView:
                ((ShowHiddenControlViewHolder)viewHolder).bind((view) -> {
                    // Toggle first, so the listener receives the new state. The position passed is
                    // one past the first hidden row, capped at the last row: 6 in the class example.
                    toggleHiddenContractVisibility();

                    if (mOnShowHiddenListener != null) {
                        mOnShowHiddenListener.onShowHiddenClick(mShowHidden,
                                Math.min(hiddenAdapterFirstPosition() + 1, getItemCount() - 1));
                    }
                }, mShowHidden);
                break;
            case kFooter: {
                DashboardFooterViewHolder footerViewHolder = (DashboardFooterViewHolder)viewHolder;
                // The footer is rebound whenever any of its labels, flags or listeners change,
                // since each setter notifies footerPosition().
                footerViewHolder.setArchiveClickListener((view) -> {
                   if (mOnShowArchiveListener != null) {
                       mOnShowArchiveListener.onShowArchiveClick();
                   }
                });
                footerViewHolder.setOrderCardParams(mOrderCardServiceName, (view) -> {
                    if (mOnOrderCardListener != null) {
                        mOnOrderCardListener.onOrderCardClick();
                    }
                });
                footerViewHolder.setOrderLoanParams(mOrderLoanServiceName, (view) -> {
                    if (mOnOrderLoanListener != null) {
                        mOnOrderLoanListener.onOrderLoanClick();
                    }
                });
                footerViewHolder.setAmpisStatementButton(mIsStatementAllowed, (view -> {
                    if (mOnStatementListener != null) {
                        mOnStatementListener.onStatementClick();
                    }
                }));
                break;
            }
            default:
                throw new IllegalStateException("Unknown viewType: " + viewType);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the event row, the visible contracts, the show-hidden button when any hidden
        // contract exists, the hidden contracts only while expanded, and the footer; two events,
        // three visible and two hidden collapsed give 1 + 3 + 1 + 0 + 1 = 6.
        int count = (mImportantEventCount > 0 ? 1 : 0) + mVisibleContractsAdapter.getItemCount();

        if (mHiddenContractsAdapter.getItemCount() > 0) {
            count++;
        }

        if (mShowHidden) {
            count += mHiddenContractsAdapter.getItemCount();
        }
        count++;
        return count;
    }

    // endregion

    // region private methods

    private void toggleHiddenContractVisibility() {
        mShowHidden = !mShowHidden;
        // The whole set is reported changed because expanding or collapsing adds or removes a run
        // of rows and also changes the button's state.
        notifyDataSetChanged();
    }

    private RecyclerView.LayoutParams makeLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private ViewType getViewType(int position) {
        // Checks run in this order and the ranges don't overlap: the hidden range starts two past
        // the footer, after the button, so testing it before the footer and button is harmless. A
        // position outside every range throws, with the sizes used in the message.
        if (isImportantEventView(position)) {
            return ViewType.kEventView;
        }

        if (isFromVisibleAdapter(position)) {
            return ViewType.kVisibleContract;
        }

        if (isFromHiddenAdapter(position)) {
            return ViewType.kHiddenContract;
        }

        if (isFooterView(position)) {
            return ViewType.kFooter;
        }

        if (isShowHiddenButton(position)) {
            return ViewType.kShowHiddenContractView;
        }

        throw new IllegalStateException("Failed to detect viewType for position "  + position +
                ";important event count: " + mImportantEventCount +
                ";visible list size: " + mVisibleContractsAdapter.getItemCount() +
                ";hidden list size: " + mHiddenContractsAdapter.getItemCount() +
                ";show hidden adapter: " + mShowHidden +
                ";size: " + getItemCount());
    }

    private boolean isFromVisibleAdapter(int position) {
        final int visibleAdapterFirstPosition = visibleAdapterFirstPosition();
        return position >= visibleAdapterFirstPosition &&
                position < visibleAdapterFirstPosition + mVisibleContractsAdapter.getItemCount();
    }

    private boolean isFromHiddenAdapter(int position) {
        // Collapsed hidden contracts take no rows, so no position maps to them.
        if (!mShowHidden) {
            return false;
        }

        final int hiddenAdapterFirstPosition = hiddenAdapterFirstPosition();
        return position >= hiddenAdapterFirstPosition &&
                position < hiddenAdapterFirstPosition + mHiddenContractsAdapter.getItemCount();
    }

    private boolean isImportantEventView(int position) {
        return mImportantEventCount > 0 && position == 0;
    }

    private boolean isFooterView(int position) {
        return position == footerPosition();
    }

    private boolean isShowHiddenButton(int position) {
        if (mHiddenContractsAdapter.getItemCount() == 0) {
            return false;
        }

        // The button follows the footer directly and exists whenever there is at least one hidden
        // contract, expanded or not.
        return position == footerPosition() + 1;
    }

    private int visibleAdapterFirstPosition() {
        // Shifts every later row by one when the event row is shown.
        return mImportantEventCount > 0 ? 1 : 0;
    }

    private int footerPosition() {
        return visibleAdapterFirstPosition() +  mVisibleContractsAdapter.getItemCount();
    }

    private int hiddenAdapterFirstPosition() {
        final int firstPosition = footerPosition() + 1;
        // When hidden contracts exist, footer + 1 is the show-hidden button, so they start at
        // footer + 2; with none, footer + 1 is returned, but the hidden range is then empty and
        // never matches.
        return mHiddenContractsAdapter.getItemCount() > 0 ? firstPosition + 1: firstPosition;
    }

    // endregion
}

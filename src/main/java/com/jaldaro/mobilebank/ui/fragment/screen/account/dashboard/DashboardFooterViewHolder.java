/*
 * Shows the dashboard list's footer: an archive button plus three optional buttons for ordering a
 * card, ordering a loan and getting a statement, with a caption view above them. Each optional
 * setter either shows its button with the given listener or hides it, and records that choice in a
 * shared set of enabled types. After every change the caption is shown only while that set is
 * non-empty, so it follows all three buttons together without the setters knowing about each
 * other.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class DashboardFooterViewHolder extends RecyclerView.ViewHolder {

    // MARK: Construction

    public DashboardFooterViewHolder(View itemView) {
        super(itemView);

        // Setup fields

        mShowArchiveButton = itemView.findViewById(R.id.button_show_archive);
        mOrderCardButton = itemView.findViewById(R.id.button_order_card);
        mOrderLoanButton = itemView.findViewById(R.id.button_order_loan);
        mAmpisStatementButton = itemView.findViewById(R.id.button_ampis_statement);
        mAddHeaderView = itemView.findViewById(R.id.label_add_caption);

        // Every setter below dereferences these views without a check, so each lookup is passed to
        // Guard.notNull once, here at construction.
        Guard.notNull(mShowArchiveButton);
        Guard.notNull(mOrderCardButton);
        Guard.notNull(mOrderLoanButton);
        Guard.notNull(mAmpisStatementButton);
        Guard.notNull(mAddHeaderView);
    }

    // MARK: Public Methods

    public void setArchiveClickListener(@Nullable View.OnClickListener listener) {
        mShowArchiveButton.setOnClickListener(listener);
    }

    public void setOrderCardParams(@Nullable String buttonTitle, @Nullable View.OnClickListener buttonOnClickListener) {
        // Only a non-empty title shows the button; a null or empty title hides it and drops kCard,
        // whatever listener is passed.
        if (StringUtils.isNotEmpty(buttonTitle)) {
            // The title is upper-cased with the default locale before display.
            mOrderCardButton.setText(buttonTitle.toUpperCase());
            mOrderCardButton.setOnClickListener(buttonOnClickListener);
            mOrderCardButton.setVisibility(View.VISIBLE);
            mOrderServiceTypes.add(OrderServiceType.kCard);
        } else {
            mOrderCardButton.setVisibility(View.GONE);
            mOrderServiceTypes.remove(OrderServiceType.kCard);
        }
        // The set keeps entries from earlier calls on this holder, so each setter touches only its
        // own type. Example: card shown and loan and statement hidden gives {kCard} and a visible
        // caption; a later setOrderCardParams(null, null) empties the set and hides the caption.
        handleHeaderVisibility(mOrderServiceTypes);
    }

    public void setOrderLoanParams(@Nullable String buttonTitle, @Nullable View.OnClickListener buttonOnClickListener) {
        if (StringUtils.isNotEmpty(buttonTitle)) {
            mOrderLoanButton.setText(buttonTitle.toUpperCase());
            mOrderLoanButton.setOnClickListener(buttonOnClickListener);
            mOrderLoanButton.setVisibility(View.VISIBLE);
            mOrderServiceTypes.add(OrderServiceType.kLoan);
        } else {
            mOrderLoanButton.setVisibility(View.GONE);
            mOrderServiceTypes.remove(OrderServiceType.kLoan);
        }
        handleHeaderVisibility(mOrderServiceTypes);
    }

    public void setAmpisStatementButton(boolean isEnabled, @Nullable View.OnClickListener buttonOnClickListener) {
        // Unlike the two order buttons, this one keeps the text from its layout and is shown or
        // hidden by the flag alone.
        if (isEnabled) {
            mAmpisStatementButton.setOnClickListener(buttonOnClickListener);
            mAmpisStatementButton.setVisibility(View.VISIBLE);
            mOrderServiceTypes.add(OrderServiceType.kStatement);
        } else {
            mAmpisStatementButton.setVisibility(View.GONE);
            mOrderServiceTypes.remove(OrderServiceType.kStatement);
        }
        handleHeaderVisibility(mOrderServiceTypes);
    }

    // MARK: Private Methods

    private void handleHeaderVisibility(Set<OrderServiceType> orderServiceTypes) {
        // The archive button is not counted: with all three optional buttons hidden, the caption
        // is hidden even though the archive button stays.
        int headerVisibility = orderServiceTypes.isEmpty() ? View.GONE : View.VISIBLE;
        mAddHeaderView.setVisibility(headerVisibility);
    }

    // MARK: Private

    private final View mAddHeaderView;
    private final Button mShowArchiveButton;
    private final Button mOrderCardButton;
    private final Button mOrderLoanButton;
    private final Button mAmpisStatementButton;

    private enum OrderServiceType {
        kCard,
        kLoan,
        kStatement
    }

    /**
     * Records which optional buttons are currently visible; handleHeaderVisibility reads only
     * whether it is empty.
     */
    private final Set<OrderServiceType> mOrderServiceTypes = new HashSet<>();

}

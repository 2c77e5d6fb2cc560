/*
 * Extends the generic timeline item binding with an amount, sign, color, status and icon for
 * payment events. bind first runs the parent binding, which clears amount, status and amount color
 * and sets the icon from the getDefaultIcon override below. It then writes the amount and, for
 * operations, the status and a fallback description. Operation amounts are made absolute, so the
 * sign comes only from a prefix chosen by operation type.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.viewholder;

import android.text.TextUtils;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.FormattedEventModelWrapper;
import com.jaldaro.mobilebank.ui.widget.account.timeline.TimeLineEventView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.StatusModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.EventType;

/*
 * View holder for implementing timeline items representing payments and related events.
 */
public class TimeLinePaymentItemViewHolder extends TimeLineItemViewHolder {

    /**
     * CONSTRUCTORS
     */

    public TimeLinePaymentItemViewHolder(TimeLineEventView itemView) {
        super(itemView);
    }

    @Override
    public void bind(FormattedEventModelWrapper eventModel) {
        // This must run first, because the parent resets amount, status and color, and the calls
        // below overwrite those defaults.
        super.bind(eventModel);

        MoneyModel amount = eventModel.getAmount();

        // Show formatted amount value with sign symbol
        String amountPrefix = "";

        if (eventModel.getEventType() == EventType.kOperation) {
            // For example, -1500 becomes 1500; a debit then shows "- " before the formatted 1500,
            // with no double minus.
            amount = stripSigns(amount);

            // kDebitCredit and any other type keep an empty prefix and the null color set by the
            // parent.
            switch (eventModel.getOperationType()) {
                case kCredit:
                    getItemView().setAmountColor(R.color.payment_green);
                    amountPrefix = "+ ";
                    break;
                case kDebit:
                    amountPrefix = "- ";
                    break;
            }
        }

        CharSequence amountText = CommonUtils.formatMoney(amount.getAmount(),
                amount.getCurrencyCode(), false);

        // Non-operation events show the amount with its original sign and no prefix.
        getItemView().setAmount(TextUtils.concat(amountPrefix, amountText));

        if (eventModel.getEventType() == EventType.kOperation) {

            // Get transaction status information
            StatusModel status = eventModel.getStatus();

            // Update status view information
            getItemView().setEventBackground(R.drawable.bg_event_blue);
            getItemView().setStatus(status.getId());

            // Set operation status if no description exists when timeline event is operation
            if (StringUtils.isEmpty(eventModel.getDescription())
                    || status.getId() == StatusModel.Type.kRejected ) {
                // A rejected status replaces even a non-empty description, so the status text is
                // shown instead.
                getItemView().setDescription(status.getDescription());
            }
        }

        else if (StringUtils.isEmpty(eventModel.getDescription())) {
            // Non-operation events without a description show neither a description nor a status
            // mark.
            getItemView().setDescription(null);
            getItemView().setStatus(null);
        } else {
            // Initialize view for timeline events different from operation
            getItemView().setStatus(StatusModel.Type.kCompleted);
        }
    }

    /**
     * Builds a new model rather than changing the given one, so the event's own amount keeps its
     * sign.
     */
    private MoneyModel stripSigns(MoneyModel moneyModel) {
        long amount = moneyModel.getAmount();
        String currencyCode = moneyModel.getCurrencyCode();
        amount = Math.abs(amount);
        moneyModel = new MoneyModel(amount, currencyCode);
        return moneyModel;
    }

    /**
     * Returns icon resource to display on top-left corner of timeline element.
     * @return {@link R.drawable} resource identifier
     */

    @Override
    protected int getDefaultIcon(FormattedEventModelWrapper eventModel) {
        // The parent's bind calls this before any image request; non-operation events keep the
        // generic default icon.
        if (eventModel.getEventType() != EventType.kOperation) {
            return super.getDefaultIcon(eventModel);
        }

        switch (eventModel.getOperationType()) {
            case kDebit: return R.drawable.ic_vector_timeline_event_operation_debit;
            case kCredit: return R.drawable.ic_vector_timeline_event_operation_credit;
            case kDebitCredit: return R.drawable.ic_vector_timeline_event_operation_debitcredit;
        }

        // Operation types outside the three cases above get the generic operation icon.
        return R.drawable.ic_vector_timeline_event_operation_default;
    }
}

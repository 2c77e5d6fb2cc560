package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.viewholder;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.FormattedEventModelWrapper;
import com.jaldaro.mobilebank.ui.widget.account.timeline.TimeLineEventView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentState;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ScheduledPaymentModelWrapper;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.StatusModel;

import java.util.Date;

/*
 * View holder for implementing timeline items representing scheduled payments and related events.
 */
public class TimeLineScheduledPaymentItemViewHolder extends TimeLineItemViewHolder {

    /**
     * CONSTRUCTORS
     */

    public TimeLineScheduledPaymentItemViewHolder(TimeLineEventView itemView) {
        super(itemView);
    }

    @Override
    public void bind(FormattedEventModelWrapper eventModel) {
        super.bind(eventModel);

        // Update amount information with new payment information
        MoneyModel payment = eventModel.getAmount();

        // Show formatted amount value
        CharSequence amountText = CommonUtils.formatMoney(payment.getAmount(),
                payment.getCurrencyCode(), false);

        getItemView().setAmount(amountText);

        // Update payment status and status view information
        PaymentState paymentState = ScheduledPaymentModelWrapper.resolveState(
                eventModel.getTerm(), new Date());

        getItemView().setStatus(getStatusForPaymentState(paymentState));

        // Update description with payment status text if necessary
        if (StringUtils.isEmpty(eventModel.getDescription())) {
            int statusTextResId = getStatusText(paymentState);

            // -1 means the state has no label (paid), so the description set by the base class
            // stays.
            if (statusTextResId != -1) {
                getItemView().setDescription(statusTextResId);
            }
        }

        // A present status that isn't completed replaces the time text from the base class with
        // the payment term. Otherwise the time text stays.
        if (eventModel.getStatus() != null
                && eventModel.getStatus().getId() != StatusModel.Type.kCompleted) {
            getItemView().setAmountComment(eventModel.getTerm());
        }
    }

    /**
     * Returns payment status to display in colored circle drawn around timeline element icon.
     * @param paymentState payment state to retrieve display status for
     * @return payment status to display in colored circle drawn around timeline element icon
     */

    private StatusModel.Type getStatusForPaymentState(PaymentState paymentState) {
        StatusModel.Type statusModel;

        switch (paymentState) {
            case kDue:
            case kOncoming:
                statusModel = StatusModel.Type.kProcessing;
                break;

            case kPaid:
                statusModel = StatusModel.Type.kCompleted;
                break;

            case kOverdue:
                statusModel = StatusModel.Type.kRejected;
                break;

            case kMissed:
            case kExcluded:
            default:
                statusModel = null;
        }

        return statusModel;
    }

    /**
     * Returns payment status text to display in timeline element description field.
     * @param paymentState payment state to retrieve display status for
     * @return payment status text resource identifier
     */

    private int getStatusText(PaymentState paymentState) {
        int statusTextResId;

        switch (paymentState) {
            case kDue:
                statusTextResId = R.string.label_payment_state_due;
                break;

            case kOncoming:
                statusTextResId = R.string.label_payment_state_oncoming;
                break;

            case kOverdue:
                statusTextResId = R.string.label_payment_state_overdue;
                break;

            case kMissed:
                statusTextResId = R.string.label_payment_state_missed;
                break;

            case kExcluded:
                statusTextResId = R.string.label_payment_state_excluded;
                break;

            case kPaid:
            default:
                statusTextResId = -1;
        }

        return statusTextResId;
    }

    /**
     * Returns icon resource to display on top-left corner of timeline element.
     * @return {@link R.drawable} resource identifier
     */

    @Override
    protected int getDefaultIcon(FormattedEventModelWrapper eventModel) {
        return R.drawable.ic_vector_timeline_event_scheduled_payment;
    }
}

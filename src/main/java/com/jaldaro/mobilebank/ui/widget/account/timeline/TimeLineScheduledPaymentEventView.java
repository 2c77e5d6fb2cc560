/*
 * Renders a scheduled payment row: caption, title and description, plus a payment-state badge with
 * a prefixed amount, and pay and overflow controls when a payment service id is present. setModel
 * stores the payment state and decides which sections are visible, then configureTextColors
 * colours the amount and description from that stored state. The badge background and prefix come
 * from two switches over PaymentState that throw for any state they do not list, so setModel
 * reaches them only for defined states. The pay button and both overflow menu items show the same
 * work-in-progress alert.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.dialog.DialogFragmentManager;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.FormattedEventModelWrapper;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentState;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.MiniContractModel;

@Deprecated
public class TimeLineScheduledPaymentEventView extends BaseTimeLineEventView {

    protected TextView mPaymentStateLabel;

    protected TextView mPaymentAmountLabel;

    protected View mBottomControlsLayout;

    protected LinearLayout mOverflowContainerLayout;

    protected LinearLayout mPaymentInfoLayout;

    /**
     * The state of the last model, read by configureTextColors after setModel has stored it.
     */
    private PaymentState mPaymentState;

    public static TimeLineScheduledPaymentEventView newView(Context context) {
        return TimeLineScheduledPaymentEventView_.build(context);
    }

    public TimeLineScheduledPaymentEventView(Context context) {
        super(context);
    }

    public TimeLineScheduledPaymentEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLineScheduledPaymentEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setModel(FormattedEventModelWrapper eventModel) {
        setCaption(eventModel.getCaption());
        setTitle(eventModel.getTitle());
        setDescription(eventModel.getDescription());

        PaymentState paymentState = eventModel.getScheduledPaymentState();
        MiniContractModel contractModel = eventModel.getContractModel();
        String paymentServiceId = eventModel.getPaymentServiceId();

        mPaymentState = paymentState;

        // Payment info shows only for a defined state on a contract that is not a card; this check
        // also keeps kUndefined away from the throwing switches.
        if ((paymentState != PaymentState.kUndefined) && (contractModel != null) && (contractModel.getType() != ContractModel.ContractType.kCard)) {
            mPaymentInfoLayout.setVisibility(View.VISIBLE);

            mPaymentStateLabel.setBackgroundResource(getDrawableId(paymentState));
            // Only overdue badges carry text, an exclamation mark; every other state relies on its
            // background alone.
            mPaymentStateLabel.setText((paymentState == PaymentState.kOverdue) ? "!" : "");

            CharSequence paymentAmount = getResources().getString(getPaymentPrefixId(paymentState, paymentServiceId));
            // && binds tighter than ||, so the amount is appended for kDue, for kOncoming, or for
            // kOverdue with a service id. Overdue without a service id shows just the overdue
            // label, and paid, missed and excluded show only their prefix.
            if (paymentState == PaymentState.kDue || (paymentState == PaymentState.kOverdue) && !TextUtils.isEmpty(paymentServiceId) ||
                    paymentState == PaymentState.kOncoming) {
                MoneyModel compulsoryPayment = eventModel.getAmount();
                paymentAmount = TextUtils.concat(paymentAmount,
                        CommonUtils.formatMoney(compulsoryPayment.getAmount(), compulsoryPayment.getCurrencyCode(), false));
            }

            mPaymentAmountLabel.setText(paymentAmount);
        } else {
            mPaymentInfoLayout.setVisibility(View.GONE);
        }

        // The controls appear only with a service id, and within them the overflow menu is hidden
        // for overdue payments.
        if (!TextUtils.isEmpty(paymentServiceId)) {
            mBottomControlsLayout.setVisibility(View.VISIBLE);
            mOverflowContainerLayout.setVisibility((mPaymentState != PaymentState.kOverdue) ? View.VISIBLE : View.GONE);
        } else {
            mBottomControlsLayout.setVisibility(View.GONE);
        }

        // Runs even when payment info is hidden, so the description still gets its state colour.
        configureTextColors();
    }

    /**
     * Overdue makes the amount and description red. Paid makes the amount green and the
     * description light gray. Any other state, kUndefined included, makes the amount dark gray and
     * the description light gray.
     */
    private void configureTextColors() {
        int redColor = getResources().getColor(R.color.text_red_dark);
        int greenColor = getResources().getColor(R.color.text_green_dark);
        int darkGrayColor = getResources().getColor(R.color.text_gray_dark);
        int lightGrayColor = getResources().getColor(R.color.text_gray_light);

        if (mPaymentState == PaymentState.kOverdue) {
            mPaymentAmountLabel.setTextColor(redColor);
            mDescriptionLabel.setTextColor(redColor);
        } else if (mPaymentState == PaymentState.kPaid) {
            mPaymentAmountLabel.setTextColor(greenColor);
            mDescriptionLabel.setTextColor(lightGrayColor);
        } else {
            mPaymentAmountLabel.setTextColor(darkGrayColor);
            mDescriptionLabel.setTextColor(lightGrayColor);
        }
    }

    private int getDrawableId(PaymentState state) {
        switch (state) {
            case kPaid:
                return R.drawable.__drm__bg_green;
            case kDue:
                return R.drawable.__drm__ic_rect_white_with_red_border;
            case kOverdue:
                return R.drawable.__drm__bg_red;
            case kOncoming:
                return R.drawable.__drm__ic_rect_white_with_gray_border;
            case kMissed:
                return R.drawable.__drm__ic_rect_gray;
            case kExcluded:
                return R.drawable.__drm__ic_rect_white_with_gray_border_crossed;
            default:
                throw new IllegalArgumentException("No drawable for state " + state);
        }
    }

    /**
     * An overdue payment with a service id reads as urgent to pay; one without a service id reads
     * as merely overdue.
     */
    private int getPaymentPrefixId(PaymentState state, String paymentServiceId) {
        switch (state) {
            case kPaid:
                return R.string.label_payed;
            case kDue:
                return R.string.label_pay;
            case kOverdue:
                return TextUtils.isEmpty(paymentServiceId) ? R.string.label_overdue : R.string.label_pay_urgently;
            case kOncoming:
                return R.string.label_pay;
            case kMissed:
                return R.string.label_passed;
            case kExcluded:
                return R.string.label_payment_state_excluded;
            default:
                throw new IllegalArgumentException("No caption for state " + state);
        }
    }

    /**
     * Called from the pay button listener that the subclass's onViewChanged sets.
     */
    protected void onPayClicked(View v) {
        showUnimplementedDialog();
    }

    /**
     * The popup is anchored to the tapped button. Both known items show the alert and report the
     * click as handled; any other id returns false.
     */
    protected void onOverflowClicked(View v) {
        PopupMenu popup = new PopupMenu(getContext(), v);
        popup.inflate(R.menu.__drm__menu_popup_payment_options);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_item_skip:
                        showUnimplementedDialog();
                        return true;
                    case R.id.menu_item_change_payment_date:
                        showUnimplementedDialog();
                        return true;
                    default:
                        return false;
                }
            }
        });

        popup.show();
    }

    private void showUnimplementedDialog() {
        // The view's context must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentActivity activity = (FragmentActivity) getContext();
        DialogFragmentManager dialogFragmentManager = new DialogFragmentManager(activity);
        dialogFragmentManager.showAlertDialog(R.string.title_alert_work_in_progress, R.string.alert_work_in_progress);
    }
}

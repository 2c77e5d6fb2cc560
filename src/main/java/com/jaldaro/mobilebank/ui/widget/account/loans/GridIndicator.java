/*
 * Draws a payment schedule as a grid of fixed-height cells, one per PaymentState, inside
 * mPaymentScheduleLayout. updateWidget rebuilds the grid. It splits the states into horizontal
 * rows of a resource-defined length and pads the last row with kUndefined cells. For each cell it
 * inflates a layout chosen by getDrawableId. onInit sets vertical orientation and, in the layout
 * editor, fills the grid with sample states. Both need mPaymentScheduleLayout bound first, as
 * GridIndicator_ does.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jaldaro.mobilebank.R;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentState;

public class GridIndicator extends LinearLayout
{

    protected LinearLayout mPaymentScheduleLayout;

    public GridIndicator(Context context) {
        this(context, null);
    }

    public GridIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onInit() {
        setOrientation(VERTICAL);

        if (isInEditMode()) {
            updateWidget(new PaymentState[] { PaymentState.kPaid, PaymentState.kPaid, PaymentState.kMissed,
                PaymentState.kPaid, PaymentState.kOverdue, PaymentState.kPaid, PaymentState.kDue,
                PaymentState.kOncoming, PaymentState.kExcluded });
        }
    }

    public void updateWidget(PaymentState[] schedule) {
        updateWidget(schedule, null, null);
    }

    @Deprecated
    public void updateWidget(PaymentState[] schedule, String scheduleDate, String scheduleVersion) {
        int squareSize = getResources().getDimensionPixelSize(R.dimen.padding_huge);
        int cellMargin = Math.round(getResources().getDimension(R.dimen.margin_payment_schedule_cell));

        // Init layout parameters
        LayoutParams layoutParams = new LayoutParams(0, squareSize, 1);
        layoutParams.setMargins(cellMargin, cellMargin, cellMargin, cellMargin);

        // Treat missing schedule as empty
        if (schedule == null) {
            schedule = new PaymentState[0];
        }

        // Get count of items per line
        int itemsPerLine = getResources().getInteger(R.integer.payment_schedule_items_per_line);
        // Number of lines which should be added
        int lineCount = (schedule.length / itemsPerLine) + ((schedule.length % itemsPerLine) != 0 ? 1 : 0);

        // Clear old data
        mPaymentScheduleLayout.removeAllViews();

        // Fill layout
        int itemIndex = 0;
        // itemIndex runs across all rows and is never reset, so row i starts at state i *
        // itemsPerLine.
        for (int i = 0; i < lineCount; ++i) {
            // Add new line
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(HORIZONTAL);
            // Fill each line
            for (int j = 0; j < itemsPerLine; ++j, ++itemIndex) {
                // Add 'incorrect' state, if we don't have enough data
                PaymentState customState = itemIndex < schedule.length ? schedule[itemIndex] : PaymentState.kUndefined;
                int drawableId = getDrawableId(customState);
                // Inflated without a parent, so the XML layout params of the cell's root are not
                // applied. The shared params set below decide its size.
                View paymentScheduleCell = View.inflate(getContext(), drawableId, null);
                // Add created view to linearLayout
                paymentScheduleCell.setLayoutParams(layoutParams);
                linearLayout.addView(paymentScheduleCell);
            }
            // Add line
            mPaymentScheduleLayout.addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private int getDrawableId(PaymentState state) {
        // Maps states to cell layouts, not drawables. kMissed shares the oncoming cell, while
        // kExcluded, kUndefined and any other state use the undefined cell. A null array element
        // throws NullPointerException at this switch.
        switch (state) {
            case kPaid:
                return R.layout.cell_payment_schedule_cell_paid;

            case kOverdue:
                return R.layout.cell_payment_schedule_cell_overdue;

            case kMissed:
            case kOncoming:
                return R.layout.cell_payment_schedule_cell_oncoming;

            case kDue:
                return R.layout.cell_payment_schedule_cell_due;

            default:
                return R.layout.cell_payment_schedule_cell_undefined;
        }
    }

}

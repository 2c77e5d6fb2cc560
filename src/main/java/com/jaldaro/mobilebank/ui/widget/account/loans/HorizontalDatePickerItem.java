/*
 * Shows one loan payment as a vertical pair of texts: the day number above the month name. Both
 * TextViews are created in code by init. Every change to payment state or selection goes through
 * applyLook, which resets the background and both text colours from the current pair. The selected
 * look always overrides the state look, and a deselected item goes back to the state background
 * and the theme text colour.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentState;

/**
 * One payment of a loan schedule in the horizontal date strip: day number over the short month
 * name, on a background that tells the payment state (the same ones the timeline uses for
 * scheduled payments). The selected payment is drawn crimson with white text.
 */
public class HorizontalDatePickerItem extends LinearLayout {

    // Fields

    private TextView mDayText;
    private TextView mMonthText;

    /**
     * Starts as kUndefined, which getStateBackground sends through its default branch, so a new
     * item has a background before any state is set.
     */
    private PaymentState mPaymentState = PaymentState.kUndefined;
    /**
     * The day text's theme colour at creation, used for both texts whenever the item is not
     * selected, so deselecting undoes the white.
     */
    private int mNormalTextColor;

    // Static methods

    public static HorizontalDatePickerItem build(Context context) {
        return new HorizontalDatePickerItem(context);
    }

    // Constructors

    public HorizontalDatePickerItem(Context context) {
        super(context);
        init(context);
    }

    public HorizontalDatePickerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // Public methods

    public void setDay(int day) {
        // A String, because setText(int) would read the number as a resource id.
        mDayText.setText(String.valueOf(day));
    }

    public void setMonthName(String name) {
        mMonthText.setText(name);
    }

    public void setPaymentState(PaymentState state) {
        // Null becomes kUndefined because a switch on a null enum throws NullPointerException in
        // getStateBackground.
        mPaymentState = (state == null) ? PaymentState.kUndefined : state;
        applyLook();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Called after super so isSelected() already reports the new value.
        applyLook();
    }

    // Private methods

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mDayText = new TextView(context);
        mDayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mDayText.setGravity(Gravity.CENTER);
        addView(mDayText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mMonthText = new TextView(context);
        mMonthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mMonthText.setGravity(Gravity.CENTER);
        addView(mMonthText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Read before applyLook touches the colour, so it holds the theme default and not a colour
        // this class set.
        mNormalTextColor = mDayText.getCurrentTextColor();
        applyLook();
    }

    private void applyLook() {
        final int textColor;
        // For example, a selected kPaid item is crimson rather than green, and it turns green
        // again once deselected.
        if (isSelected()) {
            setBackgroundResource(R.drawable.__drm__ic_rect_crimson);
            textColor = getResources().getColor(android.R.color.white);
        } else {
            setBackgroundResource(getStateBackground(mPaymentState));
            textColor = mNormalTextColor;
        }
        mDayText.setTextColor(textColor);
        mMonthText.setTextColor(textColor);
    }

    private static int getStateBackground(PaymentState state) {
        // kDue and kOverdue share one drawable; kOncoming, kUndefined and any other constant reach
        // the default.
        switch (state) {
            case kPaid:
                return R.drawable.__drm__ic_rect_green;
            case kDue:
            case kOverdue:
                return R.drawable.__drm__ic_rect_white_with_red_border;
            case kMissed:
                return R.drawable.__drm__ic_rect_gray;
            case kExcluded:
                return R.drawable.__drm__ic_rect_white_with_gray_border_crossed;
            case kOncoming:
            default:
                return R.drawable.__drm__ic_rect_white_with_gray_border;
        }
    }
}

/*
 * A single day cell for a horizontal payment date picker, showing a day number and a month name
 * with selected, disabled and checked looks. Enabled and selected state are kept apart:
 * setSelectedAlt records selection even while the cell is disabled, and setEnabled(true) reapplies
 * it. The default text colour is read from the layout once the subclass has bound the views, and
 * it is used to restore unselected cells.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

public class NewPaymentDateHorizontalDatePickerItem extends RelativeLayout {
    // Methods

    public static NewPaymentDateHorizontalDatePickerItem build(Context context) {
        return NewPaymentDateHorizontalDatePickerItem_.build(context);
    }

    // Lifecycle

    public NewPaymentDateHorizontalDatePickerItem(Context context) {
        super(context);
    }

    public NewPaymentDateHorizontalDatePickerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewPaymentDateHorizontalDatePickerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Properties

    private int mNormalTextColor;
    /**
     * Selection remembered across disable and enable cycles.
     */
    private boolean mSelected;

    protected TextView mDayText;

    protected TextView mMonthText;

    protected ViewGroup mDateContainer;

    protected ImageView mDateCheckedMark;


    // Methods

    protected void afterLayoutInflated() {
        // Must run before any deselection; otherwise the restored colour would be 0, which is
        // transparent.
        mNormalTextColor = mDayText.getCurrentTextColor();
    }

    public void setDay(int day) {
        // Written as a plain decimal number, so 7 shows as "7".
        mDayText.setText("" + day);
    }

    public void setMonthName(String name) {
        mMonthText.setText(name);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabled styling overrides selection; the stored selection is not changed here.
        super.setEnabled(enabled);

        if (enabled) {
            setSelectedAlt(mSelected);
        } else {
            mDateContainer.setBackgroundResource(R.drawable.__drm__ic_rect_light_gray_with_thick_gray_border_dashed);
            int color = getContext().getResources().getColor(R.color.hint_foreground);
            mDayText.setTextColor(color);
            mMonthText.setTextColor(color);
        }
    }

    public void setSelectedAlt(boolean isSelected) {
        mSelected = isSelected;

        // While the cell is disabled only the flag is updated, so the disabled look stays until
        // setEnabled(true).
        if (!isEnabled()) {
            return;
        }

        if (isSelected) {
            mDateContainer.setBackgroundResource(R.drawable.__drm__ic_rect_crimson);
            int color = getResources().getColor(android.R.color.white);
            mDayText.setTextColor(color);
            mMonthText.setTextColor(color);
        } else {
            mDateContainer.setBackgroundResource(R.drawable.__drm__ic_rect_white_with_thick_gray_border);
            mDayText.setTextColor(mNormalTextColor);
            mMonthText.setTextColor(mNormalTextColor);
        }
    }

    public void setChecked(boolean isChecked) {
        // INVISIBLE rather than GONE keeps the mark's space, so the cell layout does not shift.
        mDateCheckedMark.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
    }
}

/*
 * Displays one row of the limit detail list: a formatted amount, a state label, and an icon and
 * amount colour chosen by the row type. The two grey colours are read in onInit, which runs after
 * the layout is bound. setType should therefore only be called on instances made through newView
 * or inflation.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

public class LimitStateItemView extends FrameLayout {

    // region Types
    // ---------------------------------------------------------------------------------------------

    public enum Type {
        kAvailable,
        kUsed,
        kHistory
    }

    // endregion


    // region Fields
    // ---------------------------------------------------------------------------------------------

    protected View mTopDividerView;

    protected ImageView mPointImage;

    protected ImageView mRestoreImage;

    protected TextView mAmountText;

    protected TextView mStateText;

    /**
     * Zero until onInit runs, so setType on a view that was never bound would set its text colour
     * to 0.
     */
    private int mDarkGrayTextColor;
    private int mLightGrayTextColor;

    // endregion


    // region Methods
    // ---------------------------------------------------------------------------------------------

    public static LimitStateItemView newView(Context context) {
        return LimitStateItemView_.build(context);
    }

    public LimitStateItemView(Context context) {
        super(context);
    }

    public LimitStateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitStateItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called at the end of LimitStateItemView_.onViewChanged; it uses the Resources.getColor(int)
     * overload, which takes no theme.
     */
    protected void onInit() {
        mDarkGrayTextColor = getResources().getColor(R.color.text_gray_dark);
        mLightGrayTextColor = getResources().getColor(R.color.text_gray_light);
    }

    public void setAmount(CharSequence text) {
        mAmountText.setText(text);
    }

    public void setState(CharSequence text) {
        mStateText.setText(text);
    }

    /**
     * Each branch sets both icons' visibility, so a row can be switched from one type to another
     * and keep a consistent look. A null type throws NullPointerException at the switch.
     */
    public void setType(Type type) {
        switch (type) {
            case kAvailable:
                mPointImage.setVisibility(VISIBLE);
                mPointImage.setImageResource(R.drawable.__drm__ic_circle_light_blue);
                mRestoreImage.setVisibility(GONE);

                mAmountText.setTextColor(mDarkGrayTextColor);
                break;

            case kUsed:
                mPointImage.setVisibility(VISIBLE);
                mPointImage.setImageResource(R.drawable.__drm__ic_circle_orange);
                mRestoreImage.setVisibility(GONE);

                mAmountText.setTextColor(mDarkGrayTextColor);
                break;

            // History rows hide the point and show the restore image; the point's drawable from an
            // earlier type stays set but is not visible.
            case kHistory:
                mPointImage.setVisibility(GONE);
                mRestoreImage.setVisibility(VISIBLE);

                mAmountText.setTextColor(mLightGrayTextColor);
                break;
        }
    }

    // endregion
}

/*
 * Shows one payment tool as a padded row with an amount label, an icon and a highlighted state for
 * when it is both checkable and checked. Each constructor runs the parent setup first, then
 * applies a ripple background and medium padding on all sides. setCheckable and setChecked pass
 * the new value, together with the remembered other flag, to updateCheckedState before storing it.
 * That order lets updateCheckedState compare the old combined state with the new one and touch the
 * background only when it changes. setDisabled greys the caption and amount text and fades the
 * icon.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.ViewUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

@SuppressWarnings("WeakerAccess")
public abstract class BaseBalancePaymentToolView extends BasePaymentToolView {

    //region Fields

    // @formatter:off
    private boolean mIsCheckable = false;
    /**
     * Last values given to setCheckable and setChecked; updateCheckedState reads them as the
     * previous state, so they are written only after it runs.
     */
    private boolean mIsChecked   = false;
    TextView mAmountText;
    protected ImageView mIconView;
    private int mPaddingSize;
    // @formatter:on

    //endregion


    //region Constructors

    public BaseBalancePaymentToolView(Context context) {
        super(context);
        configure(context);
    }

    public BaseBalancePaymentToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    public BaseBalancePaymentToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure(context);
    }

    //endregion


    //region Methods

    private void configure(Context context) {
        // @formatter:off

        ViewUtils.setRippleBackground(this);

        // Kept in a field because the same padding is reapplied each time updateCheckedState swaps
        // the background.
        mPaddingSize = context.getResources().getDimensionPixelSize(R.dimen.padding_medium);
        // A background drawable can replace the view's padding, so padding is set after the ripple
        // background.
        setPadding(mPaddingSize, mPaddingSize, mPaddingSize, mPaddingSize);

        // @formatter:on
    }

    /**
     * Both text labels get the same colour: light gray when disabled, dark gray otherwise.
     */
    public void setDisabled(boolean disabled) {
        // @formatter:off
        int id = disabled ? R.color.text_gray_light : R.color.text_gray_dark;

        mCaptionText.setTextColor(ContextCompat.getColor(getContext(), id));
        mAmountText.setTextColor(ContextCompat.getColor(getContext(), id));

        if (disabled) {
            int overlayColor = ContextCompat.getColor(getContext(), R.color.gray_overlay_semitransparent);
            // DST_IN keeps the icon's own colours but multiplies them by the overlay colour's
            // alpha, so the icon looks faded rather than tinted.
            mIconView.setColorFilter(overlayColor, PorterDuff.Mode.DST_IN);
        } else {
            mIconView.clearColorFilter();
        }

        // @formatter:on
    }

    @Override
    public void setCheckable(boolean checkable) {
        super.setCheckable(checkable);
        // @formatter:off
        updateCheckedState(
            checkable,
            mIsChecked
        );
        // Stored after updateCheckedState so the call still compares against the previous
        // checkable flag.
        mIsCheckable = checkable;
        // @formatter:on
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // @formatter:off
        updateCheckedState(
            mIsCheckable,
            checked
        );
        // Stored after updateCheckedState so the call still compares against the previous checked
        // flag.
        mIsChecked = checked;
        // @formatter:on
    }

    public void setAmount(MoneyModel money) {
        // Compared by identity with the EMPTY sentinel; the amount label is hidden only for that
        // exact instance.
        if (money != MoneyModel.EMPTY) {
            CharSequence money_str = CommonUtils.formatMoney(money.getAmount(), money.getCurrencyCode(), false);

            mAmountText.setText(money_str);
            mAmountText.setVisibility(View.VISIBLE);
        } else {
            mAmountText.setVisibility(View.GONE);
        }
    }

    /**
     * Intentionally empty.
     */
    public void setIsChild(boolean isChild) {
        // Do nothing
    }

    /**
     * The highlighted state is checkable && checked. For example, with checkable already true,
     * setChecked(true) moves it from 0 to 1 and applies the medium background; a second
     * setChecked(true) finds 1 == 1 and changes nothing.
     */
    private void updateCheckedState(boolean checkable, boolean checked) {
        // - Check if the state changed
        if ((checkable && checked ? 1 : 0) != (mIsCheckable && mIsChecked ? 1 : 0)) {

            // @formatter:off
            if (checkable && checked) {
                // Highlighted: a flat medium background with no ripple.
                setBackgroundResource(R.color.background_medium);

            } else {
                // Any other state goes back to the ripple background that configure set up.
                ViewUtils.setRippleBackground(this);
            }
            // @formatter:on

            setPadding(mPaddingSize, mPaddingSize, mPaddingSize, mPaddingSize);
        }
    }

    //endregion

}

/*
 * A money-entry field built on CaptionEditView that adds quick-add buttons, a seek bar bounded by
 * a min and max, and a breakdown of amount, commission and total. One of three modes is active at
 * a time (breakdown, track or none). Each mode setter stores its flags and then reruns setEnabled
 * with the current enabled state, which is the one place that decides which child views are shown.
 * validateValue extends the base check: in breakdown mode it switches commission and total between
 * stored values and placeholders, and in track mode it keeps the seek bar position in step with
 * the typed amount, while user drags on the seek bar write back into the edit field.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.MoneyUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CaptionMoneyEditView extends CaptionEditView {

    private static final String TAG = CaptionMoneyEditView.class.getSimpleName();

    // Visual Components
    protected ViewGroup mCommissionAndSumGroup;
    protected TextView mAmountCaptionText;
    protected TextView mAmountText;
    protected TextView mCommissionCaptionText;
    protected TextView mCommissionText;
    protected TextView mTotalCaptionText;
    protected TextView mTotalText;
    protected ViewGroup mMoneyButtonContainer;
    protected ProgressBar mCommissionProgress;
    protected ViewGroup mSeekbarCaptionsContainer;
    protected TextView mSeekbarStartText;
    protected TextView mSeekbarEndText;
    protected SeekBar mAmountSeekbar;

    // Static Members

    public static CaptionMoneyEditView newView(Context context) {
        // Returns the CaptionMoneyEditView_ subclass, whose build inflates the layout and assigns
        // the view fields declared above in its onViewChanged.
        return CaptionMoneyEditView_.build(context);
    }

    // Members
    private boolean mSumBreakdownModeEnabled = false;
    private boolean mTrackModeEnabled = false;
    private int mTextColorLight;
    private int mTextColorDark;
    private String mCurrency;
    /**
     * mMin, mMax and mStep are in hundredths of the unit typed in the edit field: the seek bar
     * handler divides by 100 and validateValue multiplies by 100.
     */
    private long mMin;
    private long mMax;
    private long mStep;
    /**
     * Writes at most two decimals and drops trailing zeros, so 30.5f becomes "30.5" and 30f
     * becomes "30"; a comma separator from the default locale is turned back into a dot by
     * tryTextToDecimal.
     */
    private DecimalFormat mFormat = new DecimalFormat("#.##");

    private CharSequence mCommission;
    private CharSequence mTotal;
    private CharSequence mEmptyCommission;
    private CharSequence mEmptyTotal;

    // Constructors

    public CaptionMoneyEditView(Context context) {
        super(context);
    }

    public CaptionMoneyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptionMoneyEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Public Methods

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        mMoneyButtonContainer.setVisibility(enabled && !mTrackModeEnabled ? VISIBLE : GONE);

        if (!enabled) {
            // When editing ends, the typed text without spaces is formatted with the current
            // currency into the read-only label, which the breakdown branch below copies into the
            // amount line.
            String sum = CommonUtils.removeWhiteSpaces(mEdit.getText().toString());
            mReadOnlyText.setText(CommonUtils.formatMoney(sum, mCurrency, false));
        }

        mCommissionAndSumGroup.setVisibility(mSumBreakdownModeEnabled ? VISIBLE : GONE);
        // In breakdown mode the read-only label is always hidden: while enabled the caption shows
        // and the amount line is hidden, while disabled the amount caption and text show instead,
        // so disabling with "1 500" typed moves the formatted value into mAmountText.
        if(mSumBreakdownModeEnabled) {
            mCaptionView.setVisibility(enabled ? VISIBLE : GONE);
            mAmountText.setText(mReadOnlyText.getText());
            mReadOnlyText.setVisibility(GONE);
            mAmountCaptionText.setVisibility(enabled ? GONE : VISIBLE);
            mAmountText.setVisibility(enabled ? GONE : VISIBLE);
        } else {
            mCaptionView.setVisibility(VISIBLE);
            mReadOnlyText.setVisibility(enabled ? GONE : VISIBLE);
        }

        mSeekbarCaptionsContainer.setVisibility(enabled && mTrackModeEnabled ? VISIBLE : GONE);
        mAmountSeekbar.setVisibility(enabled && mTrackModeEnabled ? VISIBLE : GONE);
    }

    public void setCurrency(String symbol) {
        // Only stored; setEnabled(false) and setTrackMode read it when formatting, and the seek
        // bar end labels keep the currency current at setTrackMode time, so set it first.
        mCurrency = symbol;
    }

    @Override
    public void setCaption(CharSequence text) {
        super.setCaption(text);
        mAmountCaptionText.setText(text);
    }

    public void setSumBreakdownMode() {
        mSumBreakdownModeEnabled = true;
        mTrackModeEnabled = false;
        this.setEnabled(isEnabled());
    }

    public void setTrackMode(long min, long max, long step) {
        mMin = min;
        mMax = max;
        mStep = step;
        // The seek bar counts steps from min: min 1000, max 50000, step 500 gives a max of (50000
        // - 1000) / 500 = 98. A zero step makes this long division throw ArithmeticException.
        mAmountSeekbar.setMax((int) ((mMax - mMin) / mStep));

        mSeekbarStartText.setText(MoneyUtils.formatMoney(min, mCurrency, false));
        mSeekbarEndText.setText(MoneyUtils.formatMoney(max, mCurrency, false));

        mSumBreakdownModeEnabled = false;
        mTrackModeEnabled = true;
        this.setEnabled(isEnabled());
    }

    public void setNoMode() {
        mSumBreakdownModeEnabled = false;
        mTrackModeEnabled = false;
        this.setEnabled(isEnabled());
    }

    /**
     * While a commission is recalculated the spinner replaces the amount, commission and total
     * texts; validateValue leaves commission and total untouched while the spinner is visible.
     */
    public void showProgress() {
        mCommissionProgress.setVisibility(View.VISIBLE);
        mAmountText.setVisibility(View.GONE);
        mCommissionText.setVisibility(View.GONE);
        mTotalText.setVisibility(View.GONE);
    }

    public void hideProgress() {
        mCommissionProgress.setVisibility(View.INVISIBLE);
        mAmountText.setVisibility(View.VISIBLE);
        mCommissionText.setVisibility(View.VISIBLE);
        mTotalText.setVisibility(View.VISIBLE);
    }

    public void setCommission(CharSequence commission) {
        if(TextUtils.isEmpty(commission)) {
            mCommissionText.setVisibility(View.GONE);
            mCommissionCaptionText.setVisibility(View.GONE);
        } else {
            mCommissionText.setVisibility(View.VISIBLE);
            mCommissionCaptionText.setVisibility(View.VISIBLE);
            mCommissionText.setText(commission);
            mCommission = commission;
        }
    }

    public void setTotal(CharSequence total) {
        mTotalText.setText(total);
        if(TextUtils.isEmpty(total)) {
            mTotalCaptionText.setVisibility(View.GONE);
            mTotalText.setVisibility(View.GONE);
        } else {
            mTotalCaptionText.setVisibility(View.VISIBLE);
            mTotalText.setVisibility(View.VISIBLE);
            mTotalText.setText(total);
            mTotal = total;
        }
    }

    // Protected Methods

    protected void onAddAmountButtonFocus(View button, boolean hasFocus) {
        if(hasFocus) {
            onAddAmountButtonClick(button);
        }
    }

    @Override
    protected void onAddAmountButtonClick(View button) {
        int sum = 0;

        switch (button.getId()) {
            case R.id.button_add_ten:
                sum = 10;
                break;

            case R.id.button_add_hundred:
                sum = 100;
                break;

            case R.id.button_add_thousand:
                sum = 1000;
                break;
        }

        if(sum != 0) {
            // The current text is parsed and the button amount added, so "95" with the hundred
            // button gives 195, which is rewritten through CommonUtils.formatMoney with no
            // currency and the cursor moved to the end.
            BigDecimal value = tryTextToDecimal(mEdit.getText());
            BigDecimal addedSum = new BigDecimal(sum);
            value = value.add(addedSum);

            String strValue = CommonUtils.formatMoney(value.toString(), -1f, "", false).toString();
            mEdit.setText(strValue);
            mEdit.setSelection(mEdit.getText().length());
        }
    }

    protected void onAmountSeekBarChange(int progress, boolean fromUser) {
        // Only user drags are handled; setProgress calls from validateValue arrive with fromUser
        // false and are dropped here, so they never rewrite the text.
        if (!fromUser) return;

        // Inverse of the mapping in setTrackMode: with min 1000 and step 500, progress 4 gives
        // (500 * 4 + 1000) / 100 = 30.0, written as "30".
        float amount = (mStep * progress + mMin) / 100f;
        mEdit.setText(mFormat.format(amount));
    }

    @Override
    public void setDescription(CharSequence description) {
        super.setDescription(description);

        if(mDescriptionView.getVisibility() != VISIBLE) {
            mCommissionCaptionText.setTypeface(null, Typeface.NORMAL);
            mCommissionText.setTypeface(null, Typeface.NORMAL);
            mCommissionCaptionText.setTextColor(mTextColorLight);
            mCommissionText.setTextColor(mTextColorLight);
        }
    }

    public void setEmptyCommission(CharSequence emptyCommission) {
        mEmptyCommission = emptyCommission;
    }

    public void setEmptyTotal(CharSequence emptyTotal) {
        mEmptyTotal = emptyTotal;
    }

    @Override
    protected void onInit() {
        super.onInit();

        Resources res = getResources();
        mTextColorLight = res.getColor(R.color.text_gray_light);
        mTextColorDark = res.getColor(R.color.text_gray_dark);
    }

    @Override
    protected void onShowCommentClicked() {
        super.onShowCommentClicked();
        boolean isDescriptionVisible = mDescriptionView.getVisibility() == VISIBLE;

        // Visibility is read after the base handler has run; a visible description makes the
        // commission row bold and dark and hides the show-description button.
        if(isDescriptionVisible) {
            mCommissionCaptionText.setTypeface(null, Typeface.BOLD);
            mCommissionText.setTypeface(null, Typeface.BOLD);
            mCommissionCaptionText.setTextColor(mTextColorDark);
            mCommissionText.setTextColor(mTextColorDark);

            mShowDescriptionButton.setVisibility(View.GONE);
        } else {
            mCommissionCaptionText.setTypeface(null, Typeface.NORMAL);
            mCommissionText.setTypeface(null, Typeface.NORMAL);
            mCommissionCaptionText.setTextColor(mTextColorLight);
            mCommissionText.setTextColor(mTextColorLight);
        }
    }

    @Override
    protected boolean validateValue(CharSequence sum) {
        boolean result = super.validateValue(sum);

        // Commission and total follow the amount's validity only in breakdown mode and only when
        // no recalculation spinner is shown.
        if(mSumBreakdownModeEnabled && mCommissionProgress.getVisibility() != View.VISIBLE) {
            setCommissionAndTotalVisibility(result);
        }

        if(mTrackModeEnabled) {
            BigDecimal limitedSum = tryTextToDecimal(sum).multiply(new BigDecimal(100)); // Note: convert to copecks
            BigDecimal max = new BigDecimal(mMax);
            BigDecimal min = new BigDecimal(mMin);
            boolean isSumValid = limitedSum != null && limitedSum.compareTo(max) <= 0 && limitedSum.compareTo(min) >= 0;

            // Out of range pins the seek bar to its last position above max or to 0 below min, and
            // fails validation even if the base check passed; with max 50000, "600" gives 60000
            // and the last position.
            if(!isSumValid) {
                int seekbarProgress = 0;
                if(limitedSum != null) seekbarProgress = limitedSum.compareTo(max) > 0 ? mAmountSeekbar.getMax() : 0;
                mAmountSeekbar.setProgress(seekbarProgress);
                result = false;
            } else {
                // In range, the position rounds to the nearest step: "31.30" gives 3130, (3130 -
                // 1000) / 500 = 4.26, so progress 4.
                float progress = (float) (limitedSum.longValue() - mMin) / mStep;
                mAmountSeekbar.setProgress(Math.round(progress));
            }
        }

        return result;
    }

    // Private Methods

    private void setCommissionAndTotalVisibility(boolean commissionValid) {
        mCommissionText.setText(commissionValid ? mCommission : mEmptyCommission);
        mTotalText.setText(commissionValid ? mTotal : mEmptyTotal);
    }

    private BigDecimal tryTextToDecimal(CharSequence sum) {
        // Spaces are removed and a comma becomes a dot; an empty string or trailing dot gets a 0
        // appended, so "" parses as 0 and "1 234," as 1234.0. Other non-numeric text makes the
        // BigDecimal constructor throw NumberFormatException.
        String sumString = CommonUtils.removeWhiteSpaces(sum.toString());
        sumString = sumString.replace(',', '.');
        if (sumString.endsWith(".") || TextUtils.isEmpty(sumString)) sumString += "0";

        return new BigDecimal(sumString);
    }

}

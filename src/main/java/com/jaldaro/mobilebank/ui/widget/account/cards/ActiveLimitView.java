/*
 * Editable limit row with an amount field, an optional seek bar in steps of 10, a donut showing
 * used versus limit, and an error caption. The field, the seek bar and the donut are kept in step
 * through one path. User edits pass a number filter and then reach processAmountChange, which
 * moves the seek bar, redraws the donut and reports the amount to the callback. User seek-bar
 * moves write progress × 10 into the field, which re-enters that path. setLimitAmount must run
 * before editing, since it supplies the currency, the used amount and the seek-bar maximum.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.MoneyUtils;
import com.jaldaro.mobilebank.util.NumberInputFilter;
import com.garvovo.androidcommons.util.ParseUtils;

public class ActiveLimitView extends LinearLayout {
    // region Nested Types

    public interface ILimitViewCallback {
        void onAmountTooLong(String id, boolean hasTooLongNumber);
        void onAmountChanged(String id, long newAmount);
        void onDetailClick(String id);
        void onDeleteClick(String id);
    }

    // endregion

    // region Constants

    private static final int SEEKBAR_MIN_CHANGE = 10;
    /**
     * Upper bound on a typed amount (10^15). A larger or unparsable value is replaced by this one.
     */
    private static final long MAX_ALLOWED_SUM = 1000000000000000l;

    // endregion

    // region Factory Methods

    public static ActiveLimitView newView(Context context) {
        return ActiveLimitView_.build(context);
    }

    // endregion

    // region Constructors

    public ActiveLimitView(Context context) {
        super(context);
    }

    public ActiveLimitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActiveLimitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // endregion

    // region Public API

    @SuppressWarnings("unused")
    protected void onInit() {
        // onInit runs only after the child view fields are bound, because every line here touches
        // them.
        mEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        NumberInputFilter filter = new NumberInputFilter(0);
        mEdit.setFilters(new InputFilter[] { filter });
        // The same NumberInputFilter object acts both as the input filter and as the watcher that
        // the wrapper delegates to.
        mEdit.addTextChangedListener(new TextWatcherWrapper(filter));

        mGrayColor = getResources().getColor(R.color.text_gray_dark);
        mRedColor = getResources().getColor(R.color.text_red_dark);

        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        // Until setLimitAmount receives a positive maximum, the seek bar and its captions stay
        // hidden and the delete button is shown.
        configureRestrictedControls(false);
    }

    public void setLimitViewCallback(String itemId, ILimitViewCallback limitViewCallback) {
        mId = itemId;
        mLimitViewCallback = limitViewCallback;
    }


    public void setLimitName(CharSequence name) {
        mCaptionText.setText(name);
    }

    public void setReadonly(boolean readonly) {
        if (readonly) {
            // The read-only label is rebuilt from the field's current text, so edits made while
            // the row was editable carry over.
            mText.setText(CommonUtils.formatMoney(mEdit.getText().toString(), mCurrency, true));
        }

        mText.setVisibility(readonly ? VISIBLE : GONE);
        mActiveControlsContainer.setVisibility(readonly ? GONE : VISIBLE);
    }

    public void setLimitAmount(long amount, long usedAmount, long maxAmount, String currency) {
        mUsedLimitAmount = usedAmount;
        mCurrency = currency;
        mCurrencyText.setText(MoneyUtils.getCurrencySign(mCurrency));

        mEdit.setText(Long.toString(amount));
        mText.setText(CommonUtils.formatMoney(amount * 100, mCurrency, false));

        mSeekbarStartText.setText(CommonUtils.formatMoney(0L, mCurrency, false));
        mCustomMax = maxAmount;
        // The seek bar counts in steps of SEEKBAR_MIN_CHANGE: a maximum of 5000 gives a bar max of
        // 500, and an amount of 1230 gives progress 123.
        mAmountSeekbar.setMax((int) (mCustomMax / SEEKBAR_MIN_CHANGE));
        // Clamped to Integer.MAX_VALUE so that amounts beyond int range do not wrap to a negative
        // progress.
        mAmountSeekbar.setProgress((int) Math.min(amount / SEEKBAR_MIN_CHANGE, Integer.MAX_VALUE));
        mSeekbarEndText.setText(CommonUtils.formatMoney(mCustomMax * 100, mCurrency, false));

        // A positive maximum enables the seek bar and hides delete. A maximum of 0 or less shows
        // delete and leaves the amount unbounded.
        configureRestrictedControls(maxAmount > 0);

        setDonutValue(usedAmount, amount);
    }

    public void setShowDonut(boolean showDonut) {
        mDonut.setVisibility(showDonut ? VISIBLE : GONE);
    }

    public void setValueCorrect() {
        mCaptionText.setTextColor(mGrayColor);
        mErrorText.setText("");
        mErrorText.setVisibility(GONE);
    }

    public void setValueIncorrect(CharSequence errorMessage) {
        mCaptionText.setTextColor(mRedColor);
        // An empty message still turns the caption red but hides the error line; the resource-id
        // overload does the same for id 0.
        if (!TextUtils.isEmpty(errorMessage)) {
            mErrorText.setVisibility(VISIBLE);
            mErrorText.setText(errorMessage);
        } else {
            mErrorText.setVisibility(GONE);
        }
    }

    public void setValueIncorrect(int resId) {
        mCaptionText.setTextColor(mRedColor);

        if (0 != resId) {
            mErrorText.setVisibility(VISIBLE);
            mErrorText.setText(resId);
        } else {
            mErrorText.setVisibility(GONE);
        }
    }

    // endregion

    // region Auxiliary Subroutines

    protected void onDetailClick() {
        if (mLimitViewCallback != null) {
            mLimitViewCallback.onDetailClick(mId);
        }
    }

    protected void onDeleteClick() {
        if (mLimitViewCallback != null) {
            mLimitViewCallback.onDeleteClick(mId);
        }
    }

    protected void onAmountSeekBarChange(int progress, boolean fromUser) {
        // Programmatic setProgress calls from processAmountChange arrive with fromUser false and
        // are ignored, which stops the field and the seek bar from updating each other in a loop.
        if (!fromUser) {
            return;
        }

        // Setting the text fires the text watcher, so processAmountChange runs with the snapped
        // value, for example progress 37 becomes 370.
        mEdit.setText(Long.toString(progress * SEEKBAR_MIN_CHANGE));
    }

    /**
     * The only caller shown passes true for both flags, so the callback is always notified here.
     */
    private void processAmountChange(boolean isTypingChange, boolean shouldNotifyAboutLongNumber) {
        long newAmount;

        String amountString = CommonUtils.removeWhiteSpaces(mEdit.getText().toString());
        if (amountString.isEmpty()) {
            // An empty field is treated as 0 rather than as a parse failure.
            amountString = "0";
        }

        newAmount = ParseUtils.parseLong(amountString, -1L);
        // A parse failure (-1) or a value above 10^15 stops processing here. The corrective text
        // is posted 10 ms later instead of being set inside the watcher callback, and that new
        // text triggers processing again with the valid maximum, with the cursor moved to the end.
        if ((-1 == newAmount) || (newAmount > MAX_ALLOWED_SUM)) {
            // Проверка на граничное значение вводимой суммы
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEdit.setText(Long.toString(MAX_ALLOWED_SUM));
                    mEdit.setSelection(mEdit.getText().length());
                }
            }, 10L);
            return;
        }

        int newProgress = (int) Math.min(newAmount / SEEKBAR_MIN_CHANGE, Integer.MAX_VALUE);

        mAmountSeekbar.setProgress(newProgress);

        // The donut is drawn against the clamped amount. With a max of 5000 and 7000 typed, it
        // uses 5000.
        if (mCustomMax > 0) {
            setDonutValue(mUsedLimitAmount, Math.min(newAmount, mCustomMax));
        } else {
            setDonutValue(mUsedLimitAmount, newAmount);
        }

        // Over the maximum, the callback gets the maximum as the amount plus
        // onAmountTooLong(true): typing 7000 against 5000 reports 5000, yet the field keeps
        // showing 7000.
        if (mCustomMax > 0 && newAmount > mCustomMax) {
            if (mLimitViewCallback != null && isTypingChange) {
                mLimitViewCallback.onAmountChanged(mId, mCustomMax);
            }

            if (mLimitViewCallback != null && shouldNotifyAboutLongNumber) {
                mLimitViewCallback.onAmountTooLong(mId, true);
            }
        } else {
            if (mLimitViewCallback != null && isTypingChange) {
                mLimitViewCallback.onAmountChanged(mId, newAmount);
            }
        }
    }

    private void configureRestrictedControls(boolean isVisible) {
        mSeekbarCaptionsContainer.setVisibility(isVisible ? VISIBLE : GONE);
        mAmountSeekbar.setVisibility(isVisible ? VISIBLE : GONE);

        mDeleteButton.setVisibility(isVisible ? GONE : VISIBLE);
    }

    /**
     * The result is in degrees (0–360), not a percentage. Usage above the limit is capped at a
     * full circle.
     */
    private void setDonutValue(long currentUsedAmount, long limitAmount) {
        int percentage;

        if (limitAmount == 0) {
            // With a zero limit, nothing used shows an empty ring and any usage shows a full one.
            percentage = (currentUsedAmount == 0 ? 0 : 360);
        } else {
            // For example, 250 used of a 1000 limit gives round(250 × 360 / 1000) = 90.
            percentage = Math.round(Math.min(currentUsedAmount, limitAmount) * 360.0f / (float) limitAmount);
        }

        mDonut.setPosition(percentage);
    }

    // endregion

    // region UI Elements

    protected TextView mCaptionText;

    protected View mActiveControlsContainer;

    protected EditText mEdit;

    protected TextView mText;

    protected TextView mCurrencyText;

    protected DonutView mDonut;

    protected View mDeleteButton;

    protected TextView mErrorText;

    protected ViewGroup mSeekbarCaptionsContainer;

    protected TextView mSeekbarStartText;

    protected TextView mSeekbarEndText;

    protected SeekBar mAmountSeekbar;

    // endregion

    // region Fields

    private String mId;
    private ILimitViewCallback mLimitViewCallback;
    private String mCurrency;
    private long mUsedLimitAmount;
    private long mCustomMax;

    private int mGrayColor;
    private int mRedColor;

    // endregion

    //region Auxiliary Classes

    private class TextWatcherWrapper implements TextWatcher {
        private TextWatcher mWrappedWatcher;

        public TextWatcherWrapper(TextWatcher wrappedWatcher) {
            super();

            mWrappedWatcher = wrappedWatcher;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            mWrappedWatcher.beforeTextChanged(charSequence, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            mWrappedWatcher.onTextChanged(charSequence, start, before, count);
        }

        @SuppressWarnings("unused")
        @Override
        public void afterTextChanged(Editable editable) {
            String superEdit = editable.toString();

            mWrappedWatcher.afterTextChanged(editable);

            // If the filter rewrote the text, that edit fires the watchers again, and the amount
            // is processed on that later pass instead.
            if (superEdit.equals(editable.toString())) {
                // The wrapped filter left the text unchanged
                processAmountChange(true, true);
            }
        }
    }

    //endregion

}

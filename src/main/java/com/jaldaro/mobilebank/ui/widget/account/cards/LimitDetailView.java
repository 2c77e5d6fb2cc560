/*
 * Builds the detail card for one spending limit: a donut sized by the share used, the limit
 * amount, a restore or restored area, and a list of state rows. The view fields are bound only
 * after the layout is inflated through LimitDetailView_, so callers should create it with newView
 * before calling any setter. setLimitAmounts appends the available row and, when something is
 * used, the used row. setHistory then appends one row per history item, and taps are passed to the
 * optional callback.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.limits.LimitHistoryItemModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class LimitDetailView extends FrameLayout {

    // region Types
    // ---------------------------------------------------------------------------------------------

    public interface ILimitDetailViewCallback {

        /**
         * Reached from onCloseClick when the close button is tapped, and only if a callback has
         * been set.
         */
        void onCloseClick();

        /**
         * Reached from onRestoreClick, which both the restore button and the restore container
         * trigger.
         */
        void onRestoreClick();
    }

    // endregion


    // region Fields
    // ---------------------------------------------------------------------------------------------

    protected View mRestoreContainer;

    protected View mRestoredContainer;

    protected TextView mAvailablePercentText;

    protected ViewGroup mLimitStateContainer;


    protected TextView mTitleText;

    protected TextView mAmountText;

    protected DonutView mDonut;

    protected View mRestoreButton;

    protected View mDividerView;

    /**
     * Stays null until setLimitViewCallback is called; the event methods check it, so taps before
     * then do nothing.
     */
    private ILimitDetailViewCallback mLimitViewCallback;

    // endregion


    // region Methods
    // ---------------------------------------------------------------------------------------------

    public static LimitDetailView newView(Context context) {
        // Goes through LimitDetailView_.build so the layout is inflated and the protected fields
        // are bound; an instance made with the plain constructors keeps them null, and the setters
        // below would throw NullPointerException.
        return LimitDetailView_.build(context);
    }

    public LimitDetailView(Context context) {
        super(context);
    }

    public LimitDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLimitViewCallback(ILimitDetailViewCallback callback) {
        mLimitViewCallback = callback;
    }

    public void setLimitName(CharSequence title) {
        mTitleText.setText(title);
    }

    public void setLimitAmounts(long limit, long used, long restored, String currencyCode) {
        // The donut position is in the range 0..360, not 0..100, and used is capped at limit
        // first; for example limit 1000 and used 250 give round(360 * 250 / 1000) = 90, and used
        // 1500 gives 360.
        int percent = Math.round(360f * Math.min(used, limit) / limit);

        mAmountText.setText(CommonUtils.formatMoney(limit, currencyCode, false));

        mDonut.setPosition(percent);

        // True only when nothing of the limit has been used; a negative used also counts as not
        // optimal.
        boolean availableIsOptimal = (used == 0);

        // Restore controls show only when something is used and nothing has been restored yet; the
        // same condition hides the restored container below, so exactly one of the two containers
        // is visible.
        mRestoreContainer.setVisibility(!availableIsOptimal && restored <= 0 ? View.VISIBLE : View.GONE);
        if (!availableIsOptimal && restored <= 0) {
            mRestoredContainer.setVisibility(View.GONE);
        } else {
            mRestoredContainer.setVisibility(View.VISIBLE);
            // With a restore the text is the unused share, e.g. limit 1000 and used 250 give 75,
            // floored at 0 when used exceeds limit; the other way into this branch is used == 0
            // with no restore, which shows 100.
            int restoredPercent = restored > 0 ? Math.max(Math.round((100 - (100f * used / limit))), 0) : 100;
            mAvailablePercentText.setText(restoredPercent + "%");
        }
        mRestoreButton.setVisibility(!availableIsOptimal && restored <= 0 ? View.VISIBLE : View.GONE);
        // The divider follows only the used amount, so it stays visible after a restore even
        // though the restore button is hidden.
        mDividerView.setVisibility(!availableIsOptimal ? View.VISIBLE : View.GONE);

        // The available row never goes negative: limit 1000 and used 1500 give max(-500, 0) = 0.
        // Rows are appended after any already in the container.
        addStateView(Math.max(limit - used, 0), currencyCode, getResources().getString(R.string.label_available), LimitStateItemView.Type.kAvailable);
        if (!availableIsOptimal) {
            addStateView(used, currencyCode, getResources().getString(R.string.label_used), LimitStateItemView.Type.kUsed);
        }
    }

    /**
     * Dates are shown as day.month in the view's locale; an empty list adds no rows, and rows keep
     * the list order after those from setLimitAmounts.
     */
    public void setHistory(List<LimitHistoryItemModel> history) {
        Locale locale = LocaleUtils.getViewLocale(this.getContext());
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM", locale);

        for (LimitHistoryItemModel item : history) {

            String state = getResources().getString(R.string.label_restored, formatter.format(item.getTime()));
            addStateView(item.getAmount().getAmount(), item.getAmount().getCurrencyCode(), state, LimitStateItemView.Type.kHistory);
        }
    }

    /**
     * Formats the amount with the given currency, then sets the text and the type; setType picks
     * the icon and the amount colour. The new row goes at the end of mLimitStateContainer.
     */
    private void addStateView(long amount, String currencyCode, CharSequence state, LimitStateItemView.Type type) {
        LimitStateItemView view = LimitStateItemView.newView(getContext());
        view.setAmount(CommonUtils.formatMoney(amount, currencyCode, false));
        view.setState(state);
        view.setType(type);

        mLimitStateContainer.addView(view);
    }

    // endregion


    // region Events
    // ---------------------------------------------------------------------------------------------

    protected void onRestoreClick() {
        if (mLimitViewCallback != null) {
            mLimitViewCallback.onRestoreClick();
        }
    }

    protected void onCloseClick() {
        if (mLimitViewCallback != null) {
            mLimitViewCallback.onCloseClick();
        }
    }

    // endregion
}

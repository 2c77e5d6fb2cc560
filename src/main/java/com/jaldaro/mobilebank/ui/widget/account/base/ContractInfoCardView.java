/*
 * Abstract vertical card that shows one contract's details, filled in by each subclass through
 * setContent, together with a shared loading indicator. Subclasses must assign mLoadingIndicator
 * before onInit or any indicator method runs, because each of those methods uses it directly. The
 * state methods switch the indicator between loading, failed, normal and hidden. Clicks on the
 * indicator are routed through onIndicatorClick to an optional listener.
 */
package com.jaldaro.mobilebank.ui.widget.account.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.timeline.EventListLoadingIndicatorItemView;

public abstract class ContractInfoCardView extends LinearLayout {

    public abstract void setContent(BaseContractInfoModel contract);

    public ContractInfoCardView(Context context) {
        super(context);
    }

    public ContractInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContractInfoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onInit() {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOrientation(VERTICAL);

        // The card starts with the indicator GONE, so it takes no space until a loading or failure
        // state is requested.
        hideIndicator(true);
    }

    public void hideIndicator(boolean isHidden) {
        mLoadingIndicator.setVisibility(isHidden ? GONE : VISIBLE);
    }

    public void setLoading() {
        mLoadingIndicator.setLoading();
        mLoadingIndicator.setVisibility(VISIBLE);
        mLoadingIndicator.setEnabled(true);
    }

    public void setFailed() {
        mLoadingIndicator.setFailed();
        mLoadingIndicator.setVisibility(VISIBLE);
        mLoadingIndicator.setEnabled(true);
    }

    /**
     * Unlike hideIndicator(true), INVISIBLE keeps the indicator's space in the layout, and
     * disabling it stops it from reacting to clicks.
     */
    public void setNormal() {
        mLoadingIndicator.setVisibility(INVISIBLE);
        mLoadingIndicator.setEnabled(false);
    }

    public void setOnIndicatorClickListener(IOnIndicatorClickListener clickListener) {
        mIndicatorClickListener = clickListener;
    }

    /**
     * Subclasses attach this to the indicator's click listener; it does nothing while no listener
     * has been set.
     */
    public void onIndicatorClick() {
        if (null != mIndicatorClickListener) {
            mIndicatorClickListener.onIndicatorClick();
        }
    }

    public EventListLoadingIndicatorItemView mLoadingIndicator;

    private IOnIndicatorClickListener mIndicatorClickListener;

    public interface IOnIndicatorClickListener {
        void onIndicatorClick();
    }
}

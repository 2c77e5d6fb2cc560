/*
 * Configures the dashboard section that lists loan contracts by giving BaseSectionView a caption,
 * an icon, an item view per loan and two navigation handlers. Tapping an item opens the loan root
 * screen for that contract's id. Tapping the header opens the scrolling loan list with empty
 * extras. The header money display is switched off once the base header is filled.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.account.loans.root.LeafLoansActivity;
import com.jaldaro.mobilebank.ui.activity.account.loans.root.LeafScrollLoansActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.LoanListFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.LoansRootFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.LoanInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.BaseSectionView;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.IContentShowingView;

public class LoanSectionView extends BaseSectionView<LoanInfoModel> {

    //----------------------------------------------------------------------------------------------
    // Construction

    public LoanSectionView(Context context) {
        super(context);
    }

    public LoanSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoanSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    //
    // BaseSectionView
    //

    @Override
    protected void fillHeader() {
        super.fillHeader();
        // This runs after the base header fill, so this visibility setting is the last one applied
        // to the header money view.
        setHeaderMoneyVisibility(false);
    }

    @Override
    protected OnSectionItemClickListener<LoanInfoModel> getSectionItemClickListener() {
        return (item, view) -> {
            // The tapped model's contract id travels in the fragment extras and selects which loan
            // the root screen opens.
            Bundle extras = LoansRootFragment.newExtras(item.getContractId());
            LeafLoansActivity.actionStart(getContext(),
                    LoansRootFragment.class, extras);
        };
    }

    @Override
    protected View.OnClickListener getHeaderClickListener() {
        return (v) -> {
            Bundle extras = new Bundle();
            LeafScrollLoansActivity.actionStart(getContext(),
                    LoanListFragment.class, extras);
        };
    }

    @Override
    protected IContentShowingView<LoanInfoModel> getItemView() {
        // Each call builds a new view through newView, so the returned item already has its layout
        // inflated and its fields bound.
        return LoanInfoView.newView(getContext());
    }

    @Override
    protected int getCaptionId() {
        return R.string.label_section_caption_loans;
    }

    @Override
    protected int getIconId() {
        return R.drawable.ic_section_loans;
    }
}

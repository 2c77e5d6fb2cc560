/*
 * A card product fragment that takes its activity title from a string resource and holds the
 * instructions text view, which its subclass binds on view creation and clears on view
 * destruction.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.base.BaseCardProductFragment;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;

public class CardCardHowBlockWorksFragment extends BaseCardProductFragment implements BaseFragment.ActivityTitleProvider {

    //region Views
    protected TextView mInstructionsView;
    //endregion


    //region Methods
    @Override
    public String getActivityTitle() {
        return getString(R.string.label_card_spending_block_how_to);
    }
    //endregion
}

/*
 * Pager adapter for a card's account screen with three fixed tabs: history, about card and extra.
 * Titles and fragment classes are chosen by parallel switches on the same position. getItem builds
 * the arguments, resolves the class through ClassUtils.getGeneratedClass and instantiates it with
 * FragmentUtils. Because FragmentStatePagerAdapter may destroy and recreate pages, each getItem
 * call builds fresh extras from the stored contract and card ids.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.info;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.AboutCardFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.CardCardFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.CardManageFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;

public class CardPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Must match the number of cases in getPageTitle and getFragmentClass; a larger value would
     * make both throw for the extra positions.
     */
    private static final int FRAGMENT_COUNT = 3;

    private Context mContext;
    private String mContractId;
    private String mCardId;

    public CardPageAdapter(FragmentManager fm, Context context, String contractId, String cardId) {
        super(fm);

        mContext = context;
        mContractId = contractId;
        mCardId = cardId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.label_history);
            case 1:
                return mContext.getString(R.string.label_about_card);
            case 2:
                return mContext.getString(R.string.label_extra);

            default:
                // Reached for any position outside 0..2; for example, position 3 gives "required =
                // 3, count =3".
                throw new IndexOutOfBoundsException("Not enough fragments: required = " + position
                                                            + ", count =" + getCount());
        }
    }

    @Override
    public Fragment getItem(int position) {
        Bundle extras;
        if (position == 0) {
            // History tab: timeline extras filtered to this contract id only, without the card id.
            extras = TimeLineFragment.getExtrasBuilder(true)
                    .filter(ImmutableTimeLineFilterModel.builder()
                                    .contractId(mContractId)
                                    .build()
                    )
                    .build();
        } else {
            // Positions 1 and 2 get the same contract and card extras. For an invalid position
            // such as 3 these extras are still built before getFragmentClass throws.
            extras = CardCardFragment.newExtras(mContractId, mCardId);
        }

        return FragmentUtils.instantiate(ClassUtils.getGeneratedClass(getFragmentClass(position)), extras);
    }

    private Class<?> getFragmentClass(int position) {
        switch (position) {
            case 0:
                return TimeLineFragment.class;
            case 1:
                return AboutCardFragment.class;
            case 2:
                return CardManageFragment.class;

            default:
                throw new IndexOutOfBoundsException("Not enough fragments: required = " + position
                                                            + ", count =" + getCount());
        }
    }

    @Override
    public int getCount() {
        return FRAGMENT_COUNT;
    }
}

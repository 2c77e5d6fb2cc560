/*
 * Supplies the three tabs of a wallet screen to a ViewPager: a history timeline limited to one
 * contract, the account details, and wallet management. Tab order lives in three places,
 * getPageTitle, getFragmentClass and FRAGMENTS_COUNT, which must stay in step. getItem builds
 * arguments for the position and instantiates the class from getFragmentClass, so every tab is
 * bound to the contract id given at construction.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.info;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.AboutWalletFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.WalletManageFragment;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;

public class WalletPagerAdapter extends FragmentStatePagerAdapter {
    // Private members

    private static final int FRAGMENTS_COUNT = 3;

    private Context mContext;

    /**
     * Contract whose history and details every tab shows; copied into each tab's arguments in
     * getItem.
     */
    private String mContractId;

    public WalletPagerAdapter(FragmentManager fm, Context context, String contractId) {
        super(fm);

        mContext = context;
        mContractId = contractId;
    }

    @Override
    public int getCount() {
        return FRAGMENTS_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0: {
                return mContext.getString(R.string.label_history);
            }

            case 1: {
                return mContext.getString(R.string.label_about_account);
            }

            case 2: {
                return mContext.getString(R.string.label_extra);
            }

            // An unknown position yields an empty title, not an exception.
            default: {
                return "";
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args;

        // The history tab needs timeline extras whose filter holds only the contract id; the
        // details and management tabs both use BaseContractModelFragment.newExtras.
        if (position == 0) {
            TimeLineFragment.ExtrasBuilder fragmentBuilder = TimeLineFragment.getExtrasBuilder(true);

            ImmutableTimeLineFilterModel filterModel = ImmutableTimeLineFilterModel.builder()
                .contractId(mContractId)
                .build();

            fragmentBuilder.filter(filterModel);
            args = fragmentBuilder.build();
        }
        else {
            args = BaseContractModelFragment.newExtras(mContractId);
        }

        Class<?> clazz = getFragmentClass(position);
        return FragmentUtils.instantiate(ClassUtils.getGeneratedClass(clazz), args);
    }

    private Class<?> getFragmentClass(int position) {

        switch (position) {
            case 0: {
                return TimeLineFragment.class;
            }

            case 1: {
                return AboutWalletFragment.class;
            }

            case 2: {
                return WalletManageFragment.class;
            }

            // Guards against positions beyond FRAGMENTS_COUNT; for position 5 the message reads
            // "required = 5, count =3".
            default: {
                throw new IndexOutOfBoundsException("Not enough fragments: required = " + position
                    + ", count =" + FRAGMENTS_COUNT);
            }
        }
    }
}

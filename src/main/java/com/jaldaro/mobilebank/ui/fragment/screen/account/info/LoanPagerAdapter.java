/*
 * Supplies the three tabs of a loan screen to a ViewPager: a history timeline limited to one
 * contract, the loan details, and loan management. getCount, getPageTitle and getFragmentClass all
 * key on the same positions 0 to 2. Adding or reordering a tab therefore means changing all three
 * together with FRAGMENTS_COUNT. getItem builds the argument bundle for the requested position and
 * instantiates the class that getFragmentClass picks, so every tab receives the contract id
 * captured in the constructor.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.info;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.AboutLoanFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.LoanManageFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;

public class LoanPagerAdapter extends FragmentStatePagerAdapter {

    public LoanPagerAdapter(FragmentManager fm, Context context, String contractId) {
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
                return mContext.getString(R.string.label_about_loan);
            }

            case 2: {
                return mContext.getString(R.string.label_extra);
            }

            // Positions outside 0..2 get an empty title instead of an error, while
            // getFragmentClass throws for the same positions.
            default: {
                return "";
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args;

        // Only the history tab takes timeline extras, carrying a filter model that holds just the
        // contract id; the other two tabs share the plain contract extras from
        // BaseContractModelFragment.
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
        // The class chosen for the position is passed through ClassUtils.getGeneratedClass before
        // being instantiated with the bundle built above.
        return FragmentUtils.instantiate(ClassUtils.getGeneratedClass(clazz), args);
    }

    private Class<?> getFragmentClass(int position) {

        switch (position) {
            case 0: {
                return TimeLineFragment.class;
            }

            case 1: {
                return AboutLoanFragment.class;
            }

            case 2: {
                return LoanManageFragment.class;
            }

            // Reached only if the pager asks for more pages than getCount reports; position 3
            // gives the message "required = 3, count =3".
            default: {
                throw new IndexOutOfBoundsException("Not enough fragments: required = " + position
                    + ", count =" + FRAGMENTS_COUNT);
            }
        }
    }

    // Private members

    private static final int FRAGMENTS_COUNT = 3;

    /**
     * Used only to resolve tab titles from string resources.
     */
    private Context mContext;

    private String mContractId;

}

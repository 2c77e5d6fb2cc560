/*
 * Supplies the three tab pages for one deposit contract: a timeline filtered to that contract, an
 * about page, and a manage page. FragmentStatePagerAdapter asks for each page on demand. getItem
 * chooses the arguments by position and takes the fragment class from getFragmentClass. Titles,
 * count and classes use the same positions 0 to 2, so they must change together.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.info;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.deposits.AboutDepositFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.deposits.DepositManageFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;

public class DepositPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private String mContractId;

    public DepositPagerAdapter(FragmentManager fragmentManager, Context context, String contractId) {
        super(fragmentManager);
        mContext = context;
        mContractId = contractId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 get an empty title.
        switch (position) {
            case 0:
                return mContext.getString(R.string.label_history);
            case 1:
                return mContext.getString(R.string.label_about_deposit);
            case 2:
                return mContext.getString(R.string.label_extra);
            default:
                return "";
        }
    }

    @Override
    public Fragment getItem(int position) {
        Bundle extras;
        // Only the history page gets timeline extras, filtered to this contract id. The other two
        // pages receive the same contract-id bundle.
        if (position == 0) {
            TimeLineFragment.ExtrasBuilder builder = TimeLineFragment.getExtrasBuilder(true);
            builder.filter(ImmutableTimeLineFilterModel.builder()
                    .contractId(mContractId)
                    .build()
            );
            extras = builder.build();
        } else {
            extras = BaseContractModelFragment.newExtras(mContractId);
        }

        // The class from getFragmentClass is first passed through ClassUtils.getGeneratedClass,
        // and that result is instantiated with the extras.
        return FragmentUtils.instantiate(ClassUtils.getGeneratedClass(getFragmentClass(position)), extras);
    }

    @Override
    public int getCount() {
        // Must match the cases in getFragmentClass. A fourth page would reach its default branch
        // and throw IndexOutOfBoundsException.
        return 3;
    }

    private Class<?> getFragmentClass(int position) {
        switch (position) {
            case 0:
                return TimeLineFragment.class;
            case 1:
                return AboutDepositFragment.class;
            case 2:
                return DepositManageFragment.class;
            default:
                throw new IndexOutOfBoundsException("Not enough fragments: required = " + position + ", count =3");
        }
    }
}

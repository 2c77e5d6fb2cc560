/*
 * Holds one statement request: a contract id plus start and end dates as strings, all fixed at
 * construction. Because it is Serializable, it can be put into a Bundle or Intent as a single
 * extra.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import java.io.Serializable;

public class StatementRequestViewModel implements Serializable
{
    private final String mContractId;
    private final String mStartDate;
    private final String mEndDate;
    public StatementRequestViewModel(String contractId, String startDate, String endDate)
    {
        mContractId = contractId;
        mStartDate = startDate;
        mEndDate = endDate;

    }

    public String getmContractId() {
        return mContractId;
    }

    public String getmEndDate() {
        return mEndDate;
    }

    public String getmStartDate() {
        return mStartDate;
    }
}

/*
 * Holds one immutable row of an income and expense summary: a string id, the object the row is
 * grouped by, and two money amounts. All four fields are final and set once in the constructor,
 * and each getter returns its field as stored.
 */
package com.jaldaro.mobilebank.mvp.view.timeline;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

// The timeline model represents an income/expense relative to different timeline-related objects (categories, account, contracts etc)
public final class SummaryGroupViewModel<T> {

    /**
     * The parameters go income then expense, while the fields are assigned expense first, so
     * callers must pass income before expense. No argument is checked, so a null reaches the
     * getters unchanged.
     */
    public SummaryGroupViewModel(String uniqueKey, T groupObject, MoneyModel income, MoneyModel expense) {
        mId = uniqueKey;
        mGroupObject = groupObject;
        mExpense = expense;
        mIncome = income;
    }

    public String getId() {
        return mId;
    }

    public T getGroupObject() {
        return mGroupObject;
    }

    public MoneyModel getExpense() {
        return mExpense;
    }

    public MoneyModel getIncome() {
        return mIncome;
    }

    // Private Members

    private final String mId;
    private final T mGroupObject;
    private final MoneyModel mExpense;
    private final MoneyModel mIncome;
}

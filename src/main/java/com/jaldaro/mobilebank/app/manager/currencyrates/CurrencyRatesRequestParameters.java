/*
 * Parameters for the currency-rates request: a target currency and a list of base currencies, with
 * null normalised to an empty list. getDbKey reuses toString, so each distinct target and list
 * order gets its own storage key, and equals and hashCode compare the same two fields.
 */
package com.jaldaro.mobilebank.app.manager.currencyrates;

import com.garvovo.android.managers.base.BaseRequestManager;
import com.garvovo.android.managers.storage.IPersistentStorage;

import java.util.Collections;
import java.util.List;

public class CurrencyRatesRequestParameters extends BaseRequestManager.RequestParameters
                                            implements IPersistentStorage.IDbKeyProvider {

    // Members
    // -----------------------------------------------------------------------------------------------------

    private final String mTarget;
    private final List<String> mBaseList;

    // Init
    // -----------------------------------------------------------------------------------------------------

    public CurrencyRatesRequestParameters(String target) {
        // Delegates with a null list, which the main constructor replaces with an empty list.
        this(target, null);
    }

    public CurrencyRatesRequestParameters(String target, List<String> baseList) {
        super();
        mTarget = target;
        // The list is stored as passed, not copied, so later changes by the caller also change the
        // key and hash.
        if (baseList != null) {
            mBaseList = baseList;
        } else {
            mBaseList = Collections.emptyList();
        }
    }

    // Domain
    // -----------------------------------------------------------------------------------------------------

    public List<String> getBaseList() {
        return mBaseList;
    }

    public String getTarget() {
        return mTarget;
    }

    // Overriding
    // -----------------------------------------------------------------------------------------------------

    @Override
    public String getDbKey() {
        // The key is the toString text; for target "EUR" and list [USD, GBP] it is
        // CurrencyRatesRequestParameters{mTarget=EUR, mBaseList='[USD, GBP]'}, and [GBP, USD]
        // gives a different key.
        return toString();
    }

    @Override
    public String toString() {
        return "CurrencyRatesRequestParameters{" +
                "mTarget=" + mTarget +
                ", mBaseList='" + mBaseList + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CurrencyRatesRequestParameters that = (CurrencyRatesRequestParameters) o;

        // Calls methods on mTarget directly, so equals and hashCode need a non-null target.
        if (!mTarget.equals(that.getTarget())) return false;
        return mBaseList != null && mBaseList.equals(that.getBaseList());

    }

    @Override
    public int hashCode() {
        // Combines both fields with the usual factor 31: target hash h1 and list hash h2 give 31 ×
        // (31 + h1) + h2.
        int result = 31 + mTarget.hashCode();
        result = 31 * result + mBaseList.hashCode();
        return result;
    }

}

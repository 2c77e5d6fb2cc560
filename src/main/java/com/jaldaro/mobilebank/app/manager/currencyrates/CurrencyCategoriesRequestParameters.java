/*
 * Parameters for the currency-categories request, with no fields; getDbKey returns the constant
 * "currencyCategories", so every instance maps to one shared storage key.
 */
package com.jaldaro.mobilebank.app.manager.currencyrates;

import com.garvovo.android.managers.base.BaseRequestManager;
import com.garvovo.android.managers.storage.IPersistentStorage;

public class CurrencyCategoriesRequestParameters extends BaseRequestManager.RequestParameters
                                                  implements IPersistentStorage.IDbKeyProvider {

    // Overriding
    // -----------------------------------------------------------------------------------------------------

    @Override
    public String getDbKey() {
        return "currencyCategories";
    }

}

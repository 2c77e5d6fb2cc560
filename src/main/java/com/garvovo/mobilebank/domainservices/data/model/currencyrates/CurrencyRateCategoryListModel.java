/*
 * Declares a list model of CurrencyRateCategoryModel entries, with its list handling inherited
 * from BaseListModel.
 */
package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import com.garvovo.mobilebank.domainservices.data.model.common.BaseListModel;

public abstract class CurrencyRateCategoryListModel extends BaseListModel<CurrencyRateCategoryModel> {

}

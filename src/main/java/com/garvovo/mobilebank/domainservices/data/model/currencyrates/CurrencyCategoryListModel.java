/*
 * Declares a list model whose items are CurrencyCategoryModel entries, with its list behaviour
 * inherited from BaseListModel.
 */
package com.garvovo.mobilebank.domainservices.data.model.currencyrates;

import com.garvovo.mobilebank.domainservices.data.model.common.BaseListModel;

public abstract class CurrencyCategoryListModel extends BaseListModel<CurrencyCategoryModel> {

}

/*
 * Binds the shared list base model to operation category elements, adding nothing.
 */
package com.garvovo.mobilebank.domainservices.data.model.operation;

import com.garvovo.mobilebank.domainservices.data.model.common.BaseListModel;

public abstract class OperationCategoryListModel extends BaseListModel<OperationCategoryModel> {

}

/*
 * Declares the operation-category picker of the timeline filter. It lists category models, marks
 * one as selected and receives a filter model when saving.
 */
package com.jaldaro.mobilebank.mvp.view.timeline.filter;

import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;

import java.util.List;

public interface ITimeLineFilterOperationCategoriesView extends IBlockingProgressView, IErrorAlertView {
    void showOperationCategories(List<OperationCategoryModel> categories);
    void setSelectedOperationCategory(OperationCategoryModel category);
    /**
     * As in the contract picker, saving passes the whole filter model rather than the single
     * category.
     */
    void saveOperationCategory(TimeLineFilterModel data);
}

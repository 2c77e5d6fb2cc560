/*
 * View callbacks for a contacts screen: showing feedback topics, starting a product-order
 * operation and toggling card ordering, plus inherited blocking progress and error alerts.
 */
package com.jaldaro.mobilebank.mvp.view;

import com.garvovo.mobilebank.domainservices.data.model.feedback.FeedbackTopicListModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

public interface IContactsView extends IBlockingProgressView, IErrorAlertView {
    void showMessageTopics(FeedbackTopicListModel topicsResponse);
    void startProductOrderOperation(OperationModel operation);
    void allowCardOrder(boolean allowCardOrder);
}

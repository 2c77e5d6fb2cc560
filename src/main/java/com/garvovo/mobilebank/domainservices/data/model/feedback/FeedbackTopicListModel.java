/*
 * Feedback topic list; item storage and access are inherited from BaseListModel.
 */
package com.garvovo.mobilebank.domainservices.data.model.feedback;

import com.garvovo.mobilebank.domainservices.data.model.common.BaseListModel;

@SuppressWarnings("unused")
public abstract class FeedbackTopicListModel extends BaseListModel<FeedbackTopicModel> {
}

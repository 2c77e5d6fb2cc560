/*
 * List model typed to TemplateGroupModel elements, adding no members of its own.
 */
package com.garvovo.mobilebank.domainservices.data.model.personalcabinet.template;

import com.garvovo.mobilebank.domainservices.data.model.common.BaseListModel;

public abstract class TemplateGroupListModel extends BaseListModel<TemplateGroupModel> {
}

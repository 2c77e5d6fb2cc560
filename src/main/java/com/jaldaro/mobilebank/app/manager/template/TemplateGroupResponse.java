/*
 * Holds a template group list with its timestamp; the constructor is protected, so only subclasses
 * or package code can create one.
 */
package com.jaldaro.mobilebank.app.manager.template;

import com.jaldaro.mobilebank.app.manager.base.Response;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.template.TemplateGroupListModel;

public class TemplateGroupResponse extends Response<TemplateGroupListModel> {
    protected TemplateGroupResponse(final TemplateGroupListModel data, final long timeStamp) {
        super(data, timeStamp);
    }
}

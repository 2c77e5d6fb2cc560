/*
 * Screen contract for payment templates: shows groups and templates, reports a failed templates
 * request and exposes its Activity. The presenter also uses the error alert, blocking progress and
 * operation-start methods inherited from IStartOperationView.
 */
package com.jaldaro.mobilebank.mvp.presenter.payment;

import android.app.Activity;

import com.jaldaro.mobilebank.mvp.presenter.IStartOperationView;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.template.TemplateGroupModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;

import java.util.List;

public interface PaymentTemplateView extends IStartOperationView {
    void showTemplateGroups(List<TemplateGroupModel> groups);

    void showTemplates(List<TemplateModel> items);

    void showErrorTemplatesRequest();

    Activity getActivity();
}

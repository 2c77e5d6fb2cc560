/*
 * Backs the personal cabinet drawer menu with the session's templates and the account owner's
 * name. The constructor fills the view at once from data held by the personal cabinet context,
 * without waiting for any event. Between activateSubscription and deactivateSubscription the
 * presenter listens on the global event bus. Each newer successful templates-request event makes
 * it read the templates again from the TemplatesManager and push them to the view. Cancelled and
 * failed requests are only logged. The view is stored once in the constructor, and every later
 * update goes through it.
 */
package com.jaldaro.mobilebank.mvp.presenter.menu;

import android.app.Activity;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.manager.TemplatesManager;
import com.jaldaro.mobilebank.events.operations.GetTemplatesRequestFinishedEvent;
import com.jaldaro.mobilebank.mvp.view.IAlertView;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;

import java.util.List;

@Deprecated
public class PersonalCabinetDrawerMenuPresenter {

    private static final String TAG = PersonalCabinetDrawerMenuPresenter.class.getSimpleName();

    /**
     * Timestamp of the last templates event that was processed, starting at 0. Each incoming event
     * is checked against it through isEventNewer before it is handled, and it then moves forward
     * to that event's timestamp.
     */
    private long mLastReceivedEventTimestamp = 0;

    /**
     * Both view calls run before any bus subscription exists, so the menu shows cached session
     * data even if no templates event ever arrives.
     */
    public PersonalCabinetDrawerMenuPresenter(PersonalCabinetDrawerMenuView view) {
        mPersonalCabinetDrawerMenuView = view;
        requestTemplates();
        showUserName();
    }

    public void activateSubscription() {
        // Sticky registration also delivers the last sticky templates event posted before this
        // call, so a request that finished while the presenter was not subscribed still triggers a
        // refresh.
        Application.getEventBus().registerSticky(this);
    }

    public void deactivateSubscription() {
        Application.getEventBus().unregister(this);
    }

    /**
     * The bus finds this handler by its onEvent name and parameter type, and calls it only while
     * the presenter is registered.
     */
    public void onEvent(GetTemplatesRequestFinishedEvent event) {
        if (event.isEventNewer(mLastReceivedEventTimestamp)) {
            mLastReceivedEventTimestamp = event.getEventTimestamp();
            processGetTemplatesRequestFinishedEvent(event);
        }
    }

    private void processGetTemplatesRequestFinishedEvent(GetTemplatesRequestFinishedEvent event) {

        final GetTemplatesRequestFinishedEvent.Result result = event.getResult();
        switch (result) {
            case kSuccess:

                // The event carries only a status. On success the list is read again from the
                // TemplatesManager rather than from the event.
                requestTemplates();
                break;

            case kCancel:
            case kError:
                // Cancel and error are logged with the result's status, and the view keeps
                // whatever templates it already shows.
                Logger.d(TAG, result.getStatus());
                break;
        }
    }

    private void requestTemplates() {

        TemplatesManager templateManager = SessionUtils.getTemplateManager(ContextManager.instance()
                .getPersonalCabinetContext());
        // With no TemplatesManager in the personal cabinet context the view is not touched, so it
        // keeps its current templates.
        if (templateManager != null) {
            List<TemplateModel> templateModels = templateManager.getTemplates();
            mPersonalCabinetDrawerMenuView.showTemplates(templateModels);
        }
    }

    private void showUserName() {
        PersonalAccountModel personalAccountModel = SessionUtils.getAccountModel(ContextManager.instance()
                .getPersonalCabinetContext());
        if (personalAccountModel != null) {
            String userName = personalAccountModel.getOwner().getName();
            mPersonalCabinetDrawerMenuView.showUser(userName);
        } else {
            // With no account model in the personal cabinet context the user block is hidden
            // instead of showing an empty name.
            mPersonalCabinetDrawerMenuView.hideUser();
        }
    }

    public interface PersonalCabinetDrawerMenuView extends IAlertView {
        /**
         * Provides Activity for binding from Presenter
         *
         * @return current Activity
         */

        Activity getActivity();

        /**
         * Displays templates in menu
         */
        void showTemplates(List<TemplateModel> templates);

        void showUser(String user);

        void hideUser();

    }

    /**
     * Set only in the constructor. Every method above reads it after that point.
     */
    private PersonalCabinetDrawerMenuView mPersonalCabinetDrawerMenuView;

    public void startOperationWithTemplate(TemplateModel template) {
    }


}

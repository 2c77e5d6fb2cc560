/*
 * Backs the notification-channel choice screen by giving AbstractUpdateUserChoicePresenter three
 * things: the selectable channels, the preselected channel and an updater that sends a pick to the
 * server. The constructor fills both fields once, from the NotificationChannelType constants and
 * from the account model held in the session's personal cabinet context, so later changes to that
 * account are not reflected here. getUpdater builds a UserUpdater that passes the caller's
 * subjects through and only supplies the request interactor.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.manager.OtpManager;
import com.jaldaro.mobilebank.mvp.view.profile.IUpdateUserChoiceView;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.NotificationChannelType;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.UserModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.user.UpdateNotificationChannelTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.request.JsonBody;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.subjects.Subject;

public class ChangeNotificationChannelPresenter extends AbstractUpdateUserChoicePresenter<NotificationChannelType, IUpdateUserChoiceView<NotificationChannelType>> {

    /**
     * Options in enum declaration order, minus kUndefined; getChoiceList hands out this same
     * mutable list rather than a copy.
     */
    private List<NotificationChannelType> mChannelTypes = new ArrayList<>();
    private NotificationChannelType mDefaultChannel;

    // Constructor
    public ChangeNotificationChannelPresenter() {
        Collections.addAll(mChannelTypes, NotificationChannelType.values());
        // Enum constants are unique, so this removes exactly one entry.
        mChannelTypes.remove(NotificationChannelType.kUndefined);

        PersonalAccountModel accountModel =
                SessionUtils.getAccountModel(ContextManager.instance().getPersonalCabinetContext());
        mDefaultChannel = accountModel == null ? null : accountModel.getOwner().getNotificationChannel();
        // kUndefined is not in mChannelTypes, so it is mapped to null just like a missing account;
        // any other channel becomes the preselected value.
        mDefaultChannel = mDefaultChannel != NotificationChannelType.kUndefined ? mDefaultChannel : null;
    }

    @Override
    protected List<NotificationChannelType> getChoiceList() {
        return mChannelTypes;
    }

    @Override
    protected NotificationChannelType getDefaultValue() {
        return mDefaultChannel;
    }

    @Override
    protected AbstractUpdater<NotificationChannelType, ?> getUpdater(OtpManager otpManager,
                                                                     Subject<IErrorAlertParamsHolder, IErrorAlertParamsHolder> errorSubject,
                                                                     Subject<Boolean, Boolean> blockingProgressSubject,
                                                                     Subject<Void, Void> closeScreenSubject) {
        return new UserUpdater<NotificationChannelType>(otpManager, errorSubject, blockingProgressSubject,
                closeScreenSubject) {

            @Override
            protected BaseTaskInteractor<JsonBody, UserModel> getInteractor(URI uri, HttpCookie[] cookies, HttpHeaders headers, NotificationChannelType data) {
                // A new interactor is created for each request, carrying the chosen channel as its
                // data.
                return new UpdateNotificationChannelTaskInteractor(uri, cookies, headers, data);
            }
        };
    }
}

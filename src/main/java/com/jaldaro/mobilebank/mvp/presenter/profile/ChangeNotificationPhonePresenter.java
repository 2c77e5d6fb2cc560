/*
 * Backs the notification-phone choice screen by giving AbstractUpdateUserChoicePresenter the
 * selectable phone numbers, the preselected number and an updater that sends the pick to the
 * server. The constructor reads both from the session account's owner once; when there is no
 * account, the list stays empty and the default stays null. getUpdater builds a UserUpdater over
 * the caller's subjects that only supplies the request interactor.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.manager.OtpManager;
import com.jaldaro.mobilebank.mvp.view.profile.IUpdateUserChoiceView;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.UserModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.user.UpdateNotificationPhoneTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.request.JsonBody;

import java.net.URI;
import java.util.Collections;
import java.util.List;

import rx.subjects.Subject;

public class ChangeNotificationPhonePresenter extends AbstractUpdateUserChoicePresenter<String, IUpdateUserChoiceView<String>> {

    /**
     * Starts as an immutable empty list so getChoiceList has a list to return when no account is
     * available.
     */
    private List<String> mPhones = Collections.emptyList();
    private String mCurrentPhone = null;

    // Constructor
    public ChangeNotificationPhonePresenter() {
        PersonalAccountModel accountModel =
                SessionUtils.getAccountModel(ContextManager.instance().getPersonalCabinetContext());

        if(accountModel != null) {
            mCurrentPhone = accountModel.getOwner().getMobilePhone();
            mPhones = accountModel.getOwner().getNotificationPhones();
        }
        // Fallback: if the owner has no notification phones but has a mobile phone, e.g. an empty
        // list and mobile "X", the only choice becomes ["X"].
        if (mPhones.isEmpty() && mCurrentPhone != null) {
            mPhones = Collections.singletonList(mCurrentPhone);
        }
    }

    @Override
    protected List<String> getChoiceList() {
        return mPhones;
    }

    @Override
    protected String getDefaultValue() {
        // The default is the owner's mobile phone, which need not be among mPhones when the
        // notification phone list is non-empty.
        return mCurrentPhone;
    }

    @Override
    protected AbstractUpdater<String, ?> getUpdater(OtpManager otpManager,
                                                    Subject<IErrorAlertParamsHolder, IErrorAlertParamsHolder> errorSubject,
                                                    Subject<Boolean, Boolean> blockingProgressSubject,
                                                    Subject<Void, Void> closeScreenSubject) {
        return new UserUpdater<String>(otpManager, errorSubject, blockingProgressSubject, closeScreenSubject) {

            @Override
            protected BaseTaskInteractor<JsonBody, UserModel> getInteractor(URI uri, HttpCookie[] cookies,
                                                                            HttpHeaders headers, String data) {
                return new UpdateNotificationPhoneTaskInteractor(uri, cookies, headers, data);
            }
        };
    }
}

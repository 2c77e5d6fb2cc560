/*
 * Lets the user pick a favourite currency from the configured favourites list. The constructor
 * snapshots the list and the account's current favourite currency from the session, and these
 * become the choices and the default. Its updater sends the chosen code with
 * UpdateFavoriteCurrencyTaskInteractor. The returned account model replaces the one stored in the
 * session, and the timeline paging cache for this user is dropped.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.app.manager.OtpManager;
import com.jaldaro.mobilebank.app.manager.timeline.TimeLinePagingQueryManager;
import com.jaldaro.mobilebank.mvp.view.profile.IUpdateUserChoiceView;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.user.UpdateFavoriteCurrencyTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.request.JsonBody;

import java.net.URI;
import java.util.List;

import rx.subjects.Subject;

public class ChangeFavoriteCurrencyPresenter
        extends AbstractUpdateUserChoicePresenter<String, IUpdateUserChoiceView<String>> {

    private List<String>    mCurrencies;
    private String          mDefaultCurrency;

    public ChangeFavoriteCurrencyPresenter() {
        // Read once per presenter; config changes after construction are not reflected in the
        // choices.
        mCurrencies = ConfigManager.instance().getCurrencyFavoritesList();

        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        PersonalAccountModel model = SessionUtils.getAccountModel(context);
        // With no account model the default is null, so picking any non-null currency enables
        // confirmation.
        mDefaultCurrency = (model == null) ? null : model.getFavoriteCurrency();
    }

    @Override
    protected List<String> getChoiceList() {
        return mCurrencies;
    }

    @Override
    protected String getDefaultValue() {
        return mDefaultCurrency;
    }

    @NonNull
    @Override
    protected AbstractUpdater<String, ?> getUpdater(
            @Nullable OtpManager otpManager,
            @NonNull Subject<IErrorAlertParamsHolder, IErrorAlertParamsHolder> errorSubject,
            @NonNull Subject<Boolean, Boolean> blockingProgressSubject,
            @NonNull Subject<Void, Void> closeScreenSubject) {

        return new AbstractUpdater<String, PersonalAccountModel>(otpManager, errorSubject,
                blockingProgressSubject, closeScreenSubject) {

            @NonNull
            @Override
            protected BaseTaskInteractor<JsonBody, PersonalAccountModel> getInteractor(
                    @NonNull URI baseUri,
                    @Nullable HttpCookie[] incomingCookies,
                    @Nullable HttpHeaders httpHeaders,
                    @Nullable String value) {

                // Builds fresh default headers itself rather than passing the httpHeaders argument
                // through.
                return new UpdateFavoriteCurrencyTaskInteractor(baseUri, incomingCookies,
                        DefaultHttpHeaders.newHeaders(), value);
            }

            @Override
            protected void handleResponse(@Nullable PersonalAccountModel entity) {
                // Fetched again at response time instead of captured, so it reflects the session
                // as it is when the reply arrives.
                PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();

                // Update data
                SessionUtils.setAccountModel(personalCabinetContext, entity);

                PersonalCabinetContext.UserIdentity userIdentity = personalCabinetContext.getUserIdentity();
                // The timeline cache is keyed by user id, endpoint tag and language; dropping it
                // forces the next query to fetch again.
                TimeLinePagingQueryManager.instance(userIdentity.getUserId(),
                        userIdentity.getEndpointTag(), userIdentity.getLangCode()).dropManagerCache();
            }
        };
    }
}

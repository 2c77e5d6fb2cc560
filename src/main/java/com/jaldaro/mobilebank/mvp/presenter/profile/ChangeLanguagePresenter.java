/*
 * Lets the user pick the app language from the configured supported languages, with the language
 * stored in preferences as the default. It relies on the choice-presenter machinery to send the
 * list and selection to the view. Its updater sends the chosen code with
 * UpdateLanguageTaskInteractor. Handling of the returned user model comes from UserUpdater, since
 * this anonymous class overrides only getInteractor.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldaro.mobilebank.app.Config;
import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.manager.OtpManager;
import com.jaldaro.mobilebank.mvp.view.profile.IUpdateUserChoiceView;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.UserModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.user.UpdateLanguageTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.request.JsonBody;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

import rx.subjects.Subject;

public class ChangeLanguagePresenter
        extends AbstractUpdateUserChoicePresenter<String, IUpdateUserChoiceView<String>> {

    /**
     * Arrays.asList gives a fixed-size view of the config array, so the choice list cannot grow or
     * shrink.
     */
    private List<String> mSupportedLanguages = Arrays.asList(Config.SUPPORTED_LANGUAGES);
    /**
     * Read at construction; despite the name this is the default that a new selection is compared
     * against, not the live selection.
     */
    private String mCurrentLanguage = Preferences.getAppLanguage();

    @Override
    protected List<String> getChoiceList() {
        return mSupportedLanguages;
    }

    @Override
    protected String getDefaultValue() {
        return mCurrentLanguage;
    }

    @NonNull
    @Override
    protected AbstractUpdater<String, ?> getUpdater(
            @Nullable OtpManager otpManager,
            @NonNull Subject<IErrorAlertParamsHolder, IErrorAlertParamsHolder> errorSubject,
            @NonNull Subject<Boolean, Boolean> blockingProgressSubject,
            @NonNull Subject<Void, Void> closeScreenSubject) {

        // Must yield a UserModel response, matching the interactor type returned below.
        return new UserUpdater<String>(otpManager, errorSubject, blockingProgressSubject, closeScreenSubject) {

            @NonNull
            @Override
            protected BaseTaskInteractor<JsonBody, UserModel> getInteractor(
                    @NonNull URI baseUri,
                    @Nullable HttpCookie[] incomingCookies,
                    @Nullable HttpHeaders httpHeaders,
                    @Nullable String value) {

                // Unlike the currency updater, this passes the caller's headers through unchanged.
                return new UpdateLanguageTaskInteractor(baseUri, incomingCookies,
                        httpHeaders, value);
            }
        };
    }
}

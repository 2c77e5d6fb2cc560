/*
 * Presents the receipt of one timeline event. It loads the receipt text once through a network
 * task, saves a bitmap of the receipt to a cache file so it can be shared, and emails the receipt
 * to the account owner or asks the view to pick an address. Results reach the view only through
 * the subjects. onAttach subscribes the view to each subject on the main thread, and onDetach
 * drops those subscriptions. setTemplateIds must run before the first attach, because
 * onFirstAttach builds the receipt request from mEventId.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline;

import android.graphics.Bitmap;

import com.annimon.stream.function.Consumer;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.IEventReceiptView;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.jaldaro.mobilebank.util.RxUtils;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.GetEventReceiptTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.SendEventReceiptTask;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class EventReceiptPresenter extends BasePresenter<IEventReceiptView> {
    // Logging
    private static final String TAG = EventReceiptPresenter.class.getSimpleName();

    // Fields
    private String mEventId;
    /**
     * Passed unchanged to both the get and the send task, together with mEventId.
     */
    private String mTemplateId;
    /**
     * Built once in onFirstAttach, then subscribed again by every onAttach.
     */
    private Observable<String> mReceiptObservable;
    /**
     * A BehaviorSubject keeps the latest value, so a view that attaches during a request still
     * gets the current progress state.
     */
    private BehaviorSubject<Boolean> mProgressVisibilitySubject = BehaviorSubject.create();
    /**
     * This and the other PublishSubjects do not replay: an event emitted while no view is attached
     * is lost.
     */
    private PublishSubject<ErrorAlertParamsHolder> mErrorSubject = PublishSubject.create();
    private PublishSubject<File> mReceiptFileSubject = PublishSubject.create();
    private PublishSubject<Boolean> mStartSendingReceiptSubject = PublishSubject.create();
    private PublishSubject<String> mSendingSuccessfulSubject = PublishSubject.create();
    private Subscription mPresenterSubscription;
    /**
     * Set after the first successful save, so later shareReceipt calls reuse this file instead of
     * encoding the bitmap again.
     */
    private File mReceiptFile;

    public void setTemplateIds(final String eventId, final String templateId) {
        this.mEventId = eventId;
        this.mTemplateId = templateId;
    }

    /**
     * The first call encodes the bitmap on an io thread. If saveBitmap returns null, doOnNext has
     * already hidden the progress, the filter drops the null so nothing is shared, and
     * mReceiptFile stays null so the next call tries again.
     */
    public void shareReceipt(final Bitmap bitmap) {
        if (mReceiptFile != null) {
            mReceiptFileSubject.onNext(mReceiptFile);
        } else {
            Observable.just(bitmap)
                    .subscribeOn(Schedulers.io())
                    .map(receiptBitmap -> {
                        mProgressVisibilitySubject.onNext(true);
                        // The assignment caches the file and passes it downstream in one step.
                        return (mReceiptFile = saveBitmap(receiptBitmap));
                    })
                    .doOnNext(file -> mProgressVisibilitySubject.onNext(false))
                    .filter(file -> file != null)
                    .subscribe(file -> {
                        mProgressVisibilitySubject.onNext(false);
                        mReceiptFileSubject.onNext(file);
                    });
        }
    }

    /**
     * Uses the owner's email only when the account model exists and the email is non-empty.
     * Otherwise, for example with an empty email, it signals the view to let the user choose an
     * address.
     */
    public void sendReceipt() {
        boolean hasUserEmail = false;
        PersonalAccountModel accountModel = SessionUtils.getAccountModel(
                ContextManager.instance().getPersonalCabinetContext());

        if (accountModel != null) {
            String email = accountModel.getOwner().getEmail();
            if (StringUtils.isNotEmpty(email)) {
                sendReceiptToEmail(email);
                hasUserEmail = true;
            }
        }

        if (!hasUserEmail) {
            // The true value is ignored by the subscriber; only the event matters.
            mStartSendingReceiptSubject.onNext(true);
        }
    }

    @Override
    protected void onFirstAttach(final IEventReceiptView view) {
        // With an empty event id the observable is empty, so showReceipt is never called and no
        // request is made.
        if (StringUtils.isNotEmpty(mEventId)) {
            // Adapts the callback-style requestReceipt into an observable, and subscribes on io so
            // the request starts off the main thread.
            mReceiptObservable = RxUtils.singleEmitObservable(value -> requestReceipt(mEventId, mTemplateId, value))
                    .subscribeOn(Schedulers.io());
        } else {
            mReceiptObservable = Observable.empty();
        }
    }

    @Override
    protected void onAttach(final IEventReceiptView view) {
        // Each attach collects its subscriptions in a fresh composite; onDetach disposes of it as
        // one unit.
        CompositeSubscription compositeSubscription = new CompositeSubscription();

        compositeSubscription.add(mReceiptObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showReceipt));

        compositeSubscription.add(mProgressVisibilitySubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (value) {
                        view.showBlockingProgress();
                    } else {
                        view.hideBlockingProgress();
                    }
                }));

        compositeSubscription.add(mErrorSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showErrorAlertDialog));

        compositeSubscription.add(mReceiptFileSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::shareReceiptFileImage));

        compositeSubscription.add(mStartSendingReceiptSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> view.startChoosingEmailToSend()));

        compositeSubscription.add(mSendingSuccessfulSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showSendingSuccessful));

        // Kept so onDetach can unsubscribe everything added above at once.
        mPresenterSubscription = compositeSubscription;
    }

    @Override
    protected void onDetach(final IEventReceiptView view) {
        // Stops delivery to the detached view. It assumes onAttach ran first, because otherwise
        // the field is null.
        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }

    /**
     * Writes to receipts/receipt.png in the app cache directory and overwrites the same name each
     * time. It returns null when compress reports failure or an IOException occurs.
     */
    private File saveBitmap(final Bitmap bitmap) {
        OutputStream stream = null;
        File file = null;
        try {
            File receiptsFolder = new File(Application.getContext().getCacheDir(), "receipts");
            // The folder must exist before FileOutputStream can create the file inside it.
            receiptsFolder.mkdirs();
            file = new File(receiptsFolder, "receipt.png");
            stream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                file = null;
            }
            stream.close();
        } catch (IOException e) {
            Logger.e(TAG, e);
            file = null;
        } finally {
            // Also closes the stream when an exception skips the close in the try block.
            closeQuiet(stream);
        }
        return file;
    }

    /**
     * Swallows and logs any close error, so cleanup cannot replace the result already computed.
     */
    private void closeQuiet(final OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
    }

    /**
     * Copies the session cookies and URI into a new request entity, then runs GetEventReceiptTask.
     * On success it hands the response body string to the consumer, which feeds
     * mReceiptObservable. On failure it hides progress and emits error dialog parameters instead.
     */
    private void requestReceipt(final String eventId, final String templateId, final Consumer<? super String> consumer) {
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        HttpCookie[] cookies = context.getCookies();
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(context.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        String tag = FragmentUtils.newTag(this);
        Task<VoidBody, String> task = new GetEventReceiptTask.Builder()
                .eventId(eventId)
                .templateId(templateId)
                .tag(tag)
                .requestEntity(requestEntity)
                .build();

        CallbackDecorator<VoidBody, String> callback = new CallbackDecorator<VoidBody, String>() {
            @Override
            public void onSuccess(final Call<VoidBody> call, final ResponseEntity<String> response) {
                super.onSuccess(call, response);
                // The body is handed to the consumer before progress is hidden, so the view
                // receives the receipt first.
                consumer.accept(response.body());
                mProgressVisibilitySubject.onNext(false);
            }

            @Override
            public void onFailure(final Call<VoidBody> call, final RestApiError e) {
                super.onFailure(call, e);
                // Logs each line of the error description before the error alert is emitted.
                e.printErrorDescription(message -> Logger.e(TAG, message));
                mProgressVisibilitySubject.onNext(false);
                mErrorSubject.onNext(ErrorAlertParamsFactory.makeParamsHolder(e));
            }
        };

        // Progress is shown before the task runs, and both callback paths hide it again.
        mProgressVisibilitySubject.onNext(true);
        task.execute(new QuietPersonalCabinetTaskCallback<VoidBody, String>(callback, context) {
            @Override
            protected boolean isMediaTypeAccepted(final MediaType mediaType) {
                // Accepts only responses compatible with text/html, the format in which the
                // receipt body arrives as a string.
                return mediaType.isCompatibleWith(MediaType.TEXT_HTML);
            }
        });
    }

    /**
     * Shows progress first, then sends SendEventReceiptTask with an empty JSON object body and the
     * event, template and email. On success the email is emitted to the view.
     */
    private void sendReceiptToEmail(final String email) {
        mProgressVisibilitySubject.onNext(true);

        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        HttpCookie[] cookies = context.getCookies();
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(context.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .body(new JsonBody(new JsonObject()))
                .build();

        String tag = FragmentUtils.newTag(this);
        Task<JsonBody, Void> task = new SendEventReceiptTask.Builder()
                .eventId(mEventId)
                .templateId(mTemplateId)
                .email(email)
                .tag(tag)
                .requestEntity(requestEntity)
                .build();

        CallbackDecorator<JsonBody, Void> callback = new CallbackDecorator<JsonBody, Void>() {
            @Override
            public void onSuccess(final Call<JsonBody> call, final ResponseEntity<Void> response) {
                super.onSuccess(call, response);
                mProgressVisibilitySubject.onNext(false);
                mSendingSuccessfulSubject.onNext(email);
            }

            @Override
            public void onFailure(final Call<JsonBody> call, final RestApiError e) {
                super.onFailure(call, e);
                mProgressVisibilitySubject.onNext(false);
                mErrorSubject.onNext(ErrorAlertParamsFactory.makeParamsHolder(e));
            }

            // A cancelled send only hides progress; no error or success is shown.
            @Override
            public void onCancel(final Call<JsonBody> call) {
                super.onCancel(call);
                mProgressVisibilitySubject.onNext(false);
            }
        };

        task.enqueue(new QuietPersonalCabinetTaskCallback<>(callback, context), true);
    }
}

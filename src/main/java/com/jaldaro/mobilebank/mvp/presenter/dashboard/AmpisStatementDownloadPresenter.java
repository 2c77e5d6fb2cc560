/*
 * Downloads an account statement as a PDF for the personal cabinet, saves it in the app cache and
 * hands the file to the attached view for sharing. downloadStatement builds a request from the
 * current cabinet context's URI and cookies and enqueues it. Its callbacks hide progress, then
 * either write the bytes to disk or route the failure to one of two error streams. Results reach
 * the view only through Rx subjects. RxBinder subscribes the view to them on attach, moves every
 * view call to the main thread, and the subscription is dropped on detach.
 */
package com.jaldaro.mobilebank.mvp.presenter.dashboard;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.dashboard.IAmpisStatementDownloadView;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.ArrayUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.network.http.VendorMediaType;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.GetAmpisStatementTask;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpStatus;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;
import com.garvovo.networkingapi.network.rest.response.error.nested.ResponseEntityHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class AmpisStatementDownloadPresenter extends BasePresenter<IAmpisStatementDownloadView> {
    // Logging
    private static final String TAG = AmpisStatementDownloadPresenter.class.getSimpleName();

    // Rx

    private static class RxBinder {
        /**
         * Subscribes each view method to its matching presenter stream and gathers all four
         * subscriptions into one composite, so onDetach can cancel them with a single unsubscribe.
         * observeOn moves every view call to the Android main thread, whatever thread the network
         * callbacks emit on.
         */
        static Subscription bind(AmpisStatementDownloadPresenter presenter,
                                 IAmpisStatementDownloadView view) {
            CompositeSubscription subscription = new CompositeSubscription();

            subscription.add(
                    presenter.getErrorStream().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(view::showErrorAlertDialog));

            subscription.add(
                    presenter.getCustomErrorStream().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(view::showAmpisError));

            subscription.add(
                    presenter.getProgressVisibilityStream().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    visible -> {
                                        if (visible) {
                                            view.showBlockingProgress();
                                        } else {
                                            view.hideBlockingProgress();
                                        }
                                    }));

            subscription.add(
                    presenter.getStatementFileStream().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(view::shareStatementFile));

            return subscription;
        }
    }

    /**
     * Holds the current view's subscriptions between onAttach and onDetach; it is null while no
     * view is attached.
     */
    private Subscription mPresenterSubscription;

    // Fields

    private PublishSubject<IErrorAlertParamsHolder> mErrorSubject = PublishSubject.create();
    /**
     * General failures go to mErrorSubject and statement-specific ones (see isCustomError) go
     * here. As PublishSubjects, both drop any event emitted while no view is subscribed.
     */
    private PublishSubject<IErrorAlertParamsHolder> mCustomErrorSubject = PublishSubject.create();
    /**
     * A BehaviorSubject, so a view that attaches while a request is running still receives the
     * latest visibility value and shows or hides the blocking progress to match.
     */
    private BehaviorSubject<Boolean> mProgressVisibilitySubject = BehaviorSubject.create();
    /**
     * Emits the saved PDF once per successful download; if no view is attached at that moment, the
     * event is lost.
     */
    private PublishSubject<File> mStatementFileSubject = PublishSubject.create();

    /**
     * Captured at construction and refreshed on each downloadStatement call, where it guards the
     * request.
     */
    private PersonalCabinetContext mCabinetContext;

    public AmpisStatementDownloadPresenter() {
        mCabinetContext = ContextManager.instance().getPersonalCabinetContext();
    }

    // Getters / Setters

    public Observable<IErrorAlertParamsHolder> getErrorStream() {
        return mErrorSubject;
    }

    public Observable<IErrorAlertParamsHolder> getCustomErrorStream() {
        return mCustomErrorSubject;
    }

    public Observable<Boolean> getProgressVisibilityStream() { return mProgressVisibilitySubject; }

    public Observable<File> getStatementFileStream() {
        return mStatementFileSubject;
    }

    // Presenter lifecycle

    @Override
    protected void onFirstAttach(IAmpisStatementDownloadView view) {
    }

    @Override
    protected void onAttach(IAmpisStatementDownloadView view) {
        // Each attach creates a fresh binding, and the field keeps only the latest one, so
        // onDetach is expected to run between attaches.
        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    protected void onDetach(IAmpisStatementDownloadView view) {
        // Stops delivery to the departing view. The subjects themselves keep their state, so the
        // progress subject replays its last value to the next view that attaches.
        mPresenterSubscription.unsubscribe();

        mPresenterSubscription = null;
    }

    // Operations

    public void downloadStatement() {
        // If there is no cabinet context at call time, nothing is requested and no progress is
        // shown.
        mCabinetContext = ContextManager.instance().getPersonalCabinetContext();
        if (null == mCabinetContext) {
            return;
        }

        // Shown only after the context check, so the early return leaves progress untouched.
        // Success, failure and cancel each emit false to hide it again.
        mProgressVisibilitySubject.onNext(true);

        // The cookie store and the quiet callback use this local copy, so a later
        // downloadStatement call that reassigns the field does not change the context this request
        // runs under.
        PersonalCabinetContext cabinetContext = mCabinetContext;
        HttpCookie[] cookies = cabinetContext.getCookies();

        // A bodiless request carrying the cabinet URI, the default headers and a cookie store
        // seeded with the session's cookies.
        RequestEntity requestEntity = new BasicRequestEntity.Builder<VoidBody>()
                .uri(cabinetContext.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        String requestTag = FragmentUtils.newTag(this);

        Task task = new GetAmpisStatementTask.Builder().tag(requestTag).requestEntity(requestEntity).build();

        CallbackDecorator<VoidBody, byte[]> callback = new CallbackDecorator<VoidBody, byte[]>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<byte[]> response) {
                super.onSuccess(call, response);

                mProgressVisibilitySubject.onNext(false);

                // Progress is already hidden at this point. If writing the file throws an
                // IOException, the exception is only logged, so the view receives neither a file
                // nor an error.
                saveFileAndShare(response.body());
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);

                // Decided once, so the alert params built from the same error go to exactly one of
                // the two error streams.
                boolean customError = isCustomError(error);
                ErrorAlertParamsHolder alertParamsHolder = ErrorAlertParamsFactory.makeParamsHolder(error);

                mProgressVisibilitySubject.onNext(false);

                if (customError) {
                    mCustomErrorSubject.onNext(alertParamsHolder);
                } else {
                    mErrorSubject.onNext(alertParamsHolder);
                }
            }

            // An application-layer 500 response with a non-empty body carries a statement-specific error
            private boolean isCustomError(RestApiError error) {
                // Example: an application-layer error whose cause is a ResponseEntityHolder with
                // status 500 and a 40-byte body counts as custom. The same error with status 404,
                // or status 500 with an empty body, or a cause of any other type returns false and
                // goes to the general error stream.
                if (RestApiError.RestApiErrorType.APPLICATION_LAYER == error.getType()) {
                    Throwable throwable = error.getCause();
                    if (throwable instanceof ResponseEntityHolder) {
                        ResponseEntity response = ((ResponseEntityHolder)throwable).getResponseEntity();
                        // The body is cast to byte[] because this task's responses carry raw
                        // bytes, and an empty array does not count as a custom error.
                        return response.status() == HttpStatus.INTERNAL_SERVER_ERROR && ArrayUtils.isNotEmpty((byte[]) response.body());
                    }
                }
                return false;
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                super.onCancel(call);

                mProgressVisibilitySubject.onNext(false);
            }
        };

        // Wraps the decorator together with the same cabinet context used to build the request.
        // This override reports a content type as accepted only when it is compatible with the
        // vendor PDF type or plain application/pdf.
        QuietPersonalCabinetTaskCallback<VoidBody, byte[]> quietCallback = new QuietPersonalCabinetTaskCallback<VoidBody, byte[]>(callback, cabinetContext) {
            @Override
            protected boolean isMediaTypeAccepted(MediaType contentType) {
                return contentType.isCompatibleWith(VendorMediaType.APPLICATION_VND_JALDARO_V1_PDF)
                        || contentType.isCompatibleWith(VendorMediaType.APPLICATION_PDF);
            }
        };

        task.enqueue(quietCallback, false);
    }

    /**
     * Writes the bytes to statements/statement.pdf under the app cache directory, replacing any
     * earlier statement, then emits that file for sharing.
     */
    private void saveFileAndShare(byte[] body) {
        BufferedOutputStream out = null;
        try {
            File statementDir = new File(Application.getContext().getCacheDir(), "statements");
            // The result is ignored. On later calls the directory already exists and mkdirs
            // returns false, while FileOutputStream only needs the directory to be present.
            statementDir.mkdirs();

            File file = new File(statementDir, "statement.pdf");
            out = new BufferedOutputStream(new FileOutputStream(file));
            out.write(body);
            out.flush();
            // Closed before logging so that file.length() counts every written byte. The finally
            // block still closes the stream when a write throws before reaching this line.
            out.close();
            Logger.i(TAG, String.valueOf(file.length()));

            mStatementFileSubject.onNext(file);
        } catch (IOException e) {
            Logger.e(TAG, e);
        } finally {
            closeQuiet(out);
        }
    }

    /**
     * A null stream means FileOutputStream was never opened, for example because it threw. A
     * failing close is printed instead of rethrown, so the finally block that calls this never
     * throws.
     */
    private void closeQuiet(OutputStream os) {
        try {
            if (os != null) {
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

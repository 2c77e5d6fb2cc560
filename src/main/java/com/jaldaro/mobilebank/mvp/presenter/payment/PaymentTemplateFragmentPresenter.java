/*
 * Presents the payment template screen. It loads templates from the session's template manager and
 * template groups through the group manager, starts an operation from a chosen template, and marks
 * templates as favourite or deletes them. Progress, errors and started operations travel through
 * three Rx subjects, which RxBinder attaches to the view on the main thread between
 * activateSubscription and deactivateSubscription. Event-bus notifications of a finished templates
 * request or an added template re-read the template list, guarded by one shared timestamp. The
 * constructor shows the templates and asks for groups straight away, so the view must be ready to
 * draw when the presenter is built.
 */
package com.jaldaro.mobilebank.mvp.presenter.payment;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.OperationManager;
import com.jaldaro.mobilebank.app.manager.TemplatesManager;
import com.jaldaro.mobilebank.app.manager.template.TemplateGroupManager;
import com.jaldaro.mobilebank.app.manager.template.TemplateGroupRequestParameters;
import com.jaldaro.mobilebank.events.operations.GetTemplatesRequestFinishedEvent;
import com.jaldaro.mobilebank.events.operations.NewTemplateAddedEvent;
import com.jaldaro.mobilebank.ui.fragment.screen.account.template.PaymentTemplateFragment;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.android.managers.callback.CacheCallbackWrapper;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.template.TemplateGroupListModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.template.TemplateGroupModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class PaymentTemplateFragmentPresenter {
    private static final String TAG = PaymentTemplateFragment.class.getSimpleName();

    @SuppressWarnings("FieldCanBeLocal")
    private final PaymentTemplateView mPaymentTemplateView;
    private TemplateGroupManager mTemplateGroupManager;
    private OperationManager mOperationManager;

    /**
     * Both onEvent handlers share this value, so once an event of either type is handled, any
     * event that isEventNewer does not judge newer is ignored.
     */
    private long mLastReceivedEventTimestamp = 0;

    /**
     * BehaviorSubject keeps the last error, so an error raised while no view is bound is shown
     * once RxBinder subscribes.
     */
    private BehaviorSubject<IErrorAlertParamsHolder> mErrorSubject = BehaviorSubject.create();
    /**
     * This subject also replays its last value, so a view bound during a running operation shows
     * the blocking progress at once.
     */
    private BehaviorSubject<Boolean> mBlockingProgressSubject = BehaviorSubject.create();
    /**
     * PublishSubject keeps nothing, so an operation model emitted while no view is bound is never
     * delivered to it.
     */
    private PublishSubject<OperationModel> mOperationModelSubject = PublishSubject.create();

    private Subscription mPresenterSubscription;

    public PaymentTemplateFragmentPresenter(PaymentTemplateView view) {
        PersonalCabinetContext.UserIdentity identity = ContextManager
                .instance()
                .getPersonalCabinetContext()
                .getUserIdentity();

        // Without a user identity both managers stay null, and requestTemplateGroups then does
        // nothing.
        if (identity != null) {
            mTemplateGroupManager = TemplateGroupManager.instance(identity);
            mOperationManager = OperationManager.instance(identity);
        }

        mPaymentTemplateView = view;

        requestTemplates();

        requestTemplateGroups();
    }

    //-------->
    public void requestTemplates() {
        // With no manager nothing is shown: the view is left unchanged rather than given an empty
        // list.
        TemplatesManager manager = SessionUtils.getTemplateManager(
                ContextManager.instance()
                        .getPersonalCabinetContext()
        );

        if (manager != null) {
            // The list is read straight from the manager. onEvent calls this again after a
            // successful templates request or an added template.
            List<TemplateModel> templates = manager.getTemplates();
            mPaymentTemplateView.showTemplates(templates);
        }
    }
    //<--------

    public void requestTemplateGroups() {
        if (mTemplateGroupManager == null) {
            return;
        }
        mTemplateGroupManager.requestGroups(new CacheCallbackWrapper<>(new ICallback<Response<TemplateGroupListModel, TemplateGroupRequestParameters>>() {
            @Override
            public void handleResponse(Response<TemplateGroupListModel, TemplateGroupRequestParameters> result) {
                // Group errors and cancellation are ignored, so on failure the view keeps whatever
                // groups it showed before.
                List<TemplateGroupModel> items = result.getData().getItems();
                mPaymentTemplateView.showTemplateGroups(items);
            }

            @Override
            public void handleError(IErrorAlertParamsHolder host) {

            }

            @Override
            public void handleCancel() {

            }
        }));
    }

    public void activateSubscription() {
        Application.getEventBus().registerSticky(this);
        // The returned subscription is kept so that deactivateSubscription can detach all three
        // view bindings at once.
        mPresenterSubscription = RxBinder.bind(this, mPaymentTemplateView);
    }

    /**
     * Must follow activateSubscription, the only place where mPresenterSubscription is set.
     */
    public void deactivateSubscription() {
        Application.getEventBus().unregister(this);
        mPresenterSubscription.unsubscribe();
    }

    //-------->
    public void onEvent(GetTemplatesRequestFinishedEvent event) {
        // The timestamp moves forward before processing, so a repeated delivery of the same event
        // is skipped.
        if (event.isEventNewer(mLastReceivedEventTimestamp)) {
            mLastReceivedEventTimestamp = event.getEventTimestamp();

            processGetTemplatesRequestFinishedEvent(event);
        }
    }

    public void onEvent(NewTemplateAddedEvent event) {
        if (event.isEventNewer(mLastReceivedEventTimestamp)) {
            mLastReceivedEventTimestamp = event.getEventTimestamp();

            requestTemplates();
        }
    }
    //<--------

    public void startOperationWithTemplate(TemplateModel template) {
        // Every callback path below sets progress back to false, so the blocking indicator goes
        // away after a reply, an error or a cancel.
        mBlockingProgressSubject.onNext(true);
        mOperationManager.startTemplateOperation(template.getId(), new ICallback<OperationModel>() {
            @Override
            public void handleResponse(OperationModel result) {
                mBlockingProgressSubject.onNext(false);
                mOperationModelSubject.onNext(result);
            }

            @Override
            public void handleError(IErrorAlertParamsHolder host) {
                mBlockingProgressSubject.onNext(false);
                // The error stays in the BehaviorSubject until the bound view shows it and
                // RxBinder clears it.
                mErrorSubject.onNext(host);
            }

            @Override
            public void handleCancel() {
                mBlockingProgressSubject.onNext(false);
            }
        });
    }

    //-------->
    public void updateTemplateFavouriteField(TemplateModel template, boolean isFavourite) {
        TemplatesManager manager = SessionUtils.getTemplateManager(
                ContextManager.instance()
                        .getPersonalCabinetContext()
        );

        if (manager != null) {
            // Favourite changes and deletions go straight to the session template manager; the
            // presenter does not redraw the list itself.
            manager.setTemplateFavourite(template.getId(), isFavourite);
        }
    }
    //<--------

    //-------->
    public void deleteTemplate(String templateId) {
        TemplatesManager manager = SessionUtils.getTemplateManager(
                ContextManager.instance()
                        .getPersonalCabinetContext()
        );

        if (manager != null) {
            manager.deleteTemplate(templateId);
        }
    }

    /**
     * Same as the id overload, with the id taken from the model.
     */
    public void deleteTemplate(TemplateModel template) {
        TemplatesManager manager = SessionUtils.getTemplateManager(
                ContextManager.instance()
                        .getPersonalCabinetContext()
        );

        if (manager != null) {
            manager.deleteTemplate(template.getId());
        }
    }
    //<--------

    //-------->
    private void processGetTemplatesRequestFinishedEvent(GetTemplatesRequestFinishedEvent event) {
        GetTemplatesRequestFinishedEvent.Result result = event.getResult();

        // Cancel and error are handled alike, and any other result is ignored.
        switch (result) {
            case kSuccess:
                requestTemplates();
                break;
            case kCancel:
            case kError:
                mPaymentTemplateView.showErrorTemplatesRequest();
                break;
            default:
                break;
        }
    }
    //<--------

    //-------->
    private static class RxBinder {
        /**
         * Binds the three subjects to the view on the main thread inside one
         * CompositeSubscription, so a single unsubscribe detaches them all.
         */
        static Subscription bind(PaymentTemplateFragmentPresenter presenter, PaymentTemplateView view) {

            CompositeSubscription s = new CompositeSubscription();
            s.add(presenter.mErrorSubject
                    .filter(error -> error != null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(error -> {
                                view.showErrorAlertDialog(error);
                                // Setting the subject to null after display, which the filter
                                // above drops, stops the same error from showing again when a
                                // later bind replays the last value.
                                presenter.mErrorSubject.onNext(null);
                            },
                            ex -> { // This block should never be reached
                                throw new RuntimeException(ex);
                            })
            );

            s.add(presenter.mBlockingProgressSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(show -> {
                        // The replayed true or false restores the matching progress state after a
                        // rebind.
                        if (show) {
                            view.showBlockingProgress();
                        } else {
                            view.hideBlockingProgress();
                        }
                    })
            );

            // Each operation model that arrives opens the operation screen through the view.
            s.add(presenter.mOperationModelSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::startOperationScreen)
            );

            return s;
        }
    }
    //<--------
}

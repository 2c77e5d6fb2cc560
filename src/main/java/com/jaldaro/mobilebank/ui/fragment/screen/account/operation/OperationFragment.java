/*
 * Runs a server-described operation as an editable form. A MetadataGroupView draws the
 * OperationModel and reports back through a FieldUpdateReceiverProxy, editing a JSON working copy,
 * flagging invalid or empty mandatory fields and asking for debounced refreshes or commission
 * recalculations. Confirmations such as next, commit, skip, back or cancel are written into a
 * stripped copy and posted through UpdateOperationTaskInteractor. OperationJsonCallback passes
 * replies to handleOperationResponseObject, which redraws the form, shows a receipt or opens OTP
 * entry. While the operation is new, the working copy is persisted; it is removed on receipt or
 * close.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.operation;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.app.manager.OperationPersistenceManager;
import com.jaldaro.mobilebank.app.manager.TemplatesManager;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.events.operations.AvailableValueSelectedEvent;
import com.jaldaro.mobilebank.events.operations.ContactSelectedEvent;
import com.jaldaro.mobilebank.events.operations.NewTemplateAddedEvent;
import com.jaldaro.mobilebank.events.operations.ReloadTimelineEvent;
import com.jaldaro.mobilebank.events.operations.RequestAddressEvent;
import com.jaldaro.mobilebank.events.operations.RequestContactEvent;
import com.jaldaro.mobilebank.events.operations.RequestListSelectionEvent;
import com.jaldaro.mobilebank.events.operations.RequestMenuItemEvent;
import com.jaldaro.mobilebank.events.operations.RequestPoiEvent;
import com.jaldaro.mobilebank.mvp.presenter.metadata.IMetadataTariffChangeReceiver;
import com.jaldaro.mobilebank.mvp.presenter.metadata.IMetadataUpdateReceiver;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.activity.account.wallet.root.LeafWalletActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.base.BaseCardProductFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.MenuSelectorFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.common.PoiSelectorFragment;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionSelectorChoiceFragment;
import com.jaldaro.mobilebank.ui.widget.account.timeline.MetadataGroupView;
import com.jaldaro.mobilebank.ui.widget.common.OtpBean;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.jaldaro.mobilebank.yandex.mapkit.ui.activity.public_service.geo.LeafMapActivity;
import com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.map.AddressSelectorFragment;
import com.google.gson.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.concurrent.ThreadUtils;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.androidstyleddialogs.ui.dialog.ProgressDialogListener;
import com.garvovo.androidstyleddialogs.ui.dialog.SimpleDialogListener;
import com.garvovo.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.operation.UpdateOperationTaskInteractor;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ModelHolder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.ConfirmationModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.ErrorModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.FieldErrorModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.StatusModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.VerificationModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.ModelWithMetadata;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.client.api.RequestManager;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.Callback;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;
import com.garvovo.networkingapi.network.rest.response.error.nested.ConversionException;
import com.garvovo.networkingapi.network.rest.response.error.nested.ResponseEntityHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the IMetadataController for its own metadata views, and takes over back and home
 * presses so they can be turned into server-side back and cancel confirmations when the schema
 * offers them.
 */
public class OperationFragment extends BaseCardProductFragment implements IMetadataController, BaseFragmentActivity.FragmentBackPressed, BaseFragmentActivity.FragmentHomePressed {

    private final static String TAG = OperationFragment.class.getSimpleName();

    /**
     * Bundle key for the parcelable OperationModel shown first; it is read only when the fragment
     * starts without saved instance state.
     */
    private static final String EXTRA_OPERATION = "urn:garvovo:shared:extra.OPERATION";
    /**
     * Stored only together with an operation; when absent, extractDataFromBundle falls back to
     * true, which enables persisting the working copy and template handling in closeScreen.
     */
    private static final String EXTRA_IS_PAYMENT_OPERATION = "urn:garvovo:shared:extra.IS_PAYMENT_OPERATION";
    /**
     * Bundle key for the tab index that is saved along with the persisted operation object.
     */
    private static final String EXTRA_PARENT_TAB = "urn:garvovo:shared:extra.PARENT_TAB";
    /**
     * Appended to the fragment's unique tag so that finishActivity can cancel a second group of
     * requests besides the ones under the plain tag.
     */
    private static final String REQUEST_TAG_ASYNC_POSTFIX = "#async";
    /**
     * Request code passed to startActivityForResult for the contact picker opened by
     * onEvent(RequestContactEvent).
     */
    private static final int SELECT_CONTACT_ACTION_TAG = 1000;
    /**
     * Request code passed to startActivityForResult for the caption list picker opened by
     * onEvent(RequestListSelectionEvent).
     */
    private static final int SELECT_FROM_LIST_ACTION_TAG = 1001;

    // UI
    protected TextView mResultText;
    protected ImageView mResultImage;
    protected ViewGroup mFinalScreenLayout;
    protected CompoundButton mTemplatedSwitch;
    protected LinearLayout mTemplatedSwitchContainer;
    protected MetadataGroupView mMetadataContainer;
    protected ViewGroup mConfirmationButtonLayout;
    protected ViewGroup mSmsConfirmationLayout;
    protected Button mSkipButton;
    /**
     * Holds the OTP entry state; attached in onStart and detached in onStop, and its resend
     * listener set in onInit resubmits the operation.
     */
    protected OtpBean mOtpBean;

    // General data
    protected int mStep = 0;
    /**
     * Last operation passed to showOperation; its status decides between form and receipt, and its
     * id addresses every update request.
     */
    protected OperationModel mOperation;
    protected VerificationModel mVerificationModel;
    /**
     * Resend and expiry times read back from mOtpBean, kept so a recreated view can restore the
     * OTP counters through extractDataFromBundle.
     */
    protected Date mNextCodeResendTime;
    protected Date mCodeExpiryTime;
    /**
     * Tab index read from the arguments and passed to the persister whenever the working copy is
     * saved.
     */
    protected int mParentTab = 0;

    // Metadata
    private boolean mForceDisable = false;
    /**
     * JSON working copy of the operation that updateValue edits in place; it is null before any
     * operation is shown and after finishActivity, in which case the editing methods return early.
     */
    private JsonObject mOperatedCopyObject;
    private Callback<JsonBody, JsonObject> mLastNonOtpCallback;
    /**
     * The single request in flight; performUpdateRequest cancels it before starting another, and
     * the callback clears it on success or failure.
     */
    private UpdateOperationTaskInteractor mLastInteractor;
    /**
     * Remembered only for requests sent without a verification code, together with their callback.
     */
    private UpdateOperationTaskInteractor mLastNonOtpInteractor;
    private FieldUpdateReceiverProxy mFieldUpdateReceiverProxy;
    private boolean mIsPaymentOperation = true;
    /**
     * Pairs of schema path and confirmation collected while the container draws the form; the OTP
     * resend listener searches it for commit or next.
     */
    private List<Pair<String, ConfirmationModel>> mAvailableConfirmations = new ArrayList<>();
    /**
     * Snapshot of the working copy taken before a refresh or recalculation; it is shown again if
     * that request fails or the form becomes invalid while mUseBackupCopyOnFail is set.
     */
    private JsonObject mBackupCopyObject;
    private boolean mUseBackupCopyOnFail = false;
    /**
     * Cleared by field-driven refreshes so the form keeps its scroll position; set back to true
     * after any failed request.
     */
    private boolean mScrollOnNextDisplay = true;
    /**
     * Set, together with the three postponed fields below, when a response arrives while no
     * activity is attached; onResume replays it through handleOperationResponseObject.
     */
    private boolean mUpdateScheduled = false;
    private JsonObject mPostponedObject = null;
    private VerificationModel mPostponedVerificationModel = null;
    private boolean mPostponedRefresh = false;
    /**
     * One-second debounce timer for refresh or recalculation; at most one exists, because each new
     * trigger cancels the previous one first.
     */
    private CountDownTimer mUpdateOperationStateTimer;
    /**
     * Set when the receipt auto-close delay elapses; if the fragment was not resumed at that
     * moment, onResume closes the screen.
     */
    private boolean mTimeConditionSatisfied = false;
    /**
     * Schema path of the skip confirmation, if the schema offered one; onClickSkip sends skip only
     * when it is non-null.
     */
    private String mSkipConfirmationPath;

    // Verification data
    protected boolean mInVerificationMode = false;

    // Incorrect values managing
    private Set<String> mIncorrectValues = new HashSet<>();
    private Set<String> mEmptyRequiredFields = new HashSet<>();
    private Set<String> mHiddenFields = new HashSet<>();
    private Set<String> mReadonlyFields = new HashSet<>();
    private Set<String> mRequiredFields = new HashSet<>();
    /**
     * Field views subscribed for change notifications; cleared whenever showOperation draws a new
     * operation.
     */
    private Set<IMetadataUpdateReceiver> mMetadataUpdateReceivers = new HashSet<>();
    private Set<IMetadataTariffChangeReceiver> mMetadataTariffReceivers = new HashSet<>();
    /**
     * Set by processConfirmation when the schema offers back or cancel, and reset before each
     * redraw.
     */
    protected boolean mHasBackConfirmation = false;
    protected boolean mHasCancelConfirmation = false;
    /**
     * Paths of confirmations the metadata container draws itself; setConfirmationButtonsEnabled
     * toggles them by path.
     */
    private List<String> mButtonConfirmationPaths = new ArrayList<>();
    /**
     * Schema path of the field waiting for a picked contact; onSelectContactResult clears it after
     * every result.
     */
    protected String mContactRequestPath;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected boolean allowNoCard() {
        return true;
    }

    @Override
    protected boolean allowNoContract() {
        return true;
    }

    /**
     * Always marks the operation as a payment, then adds the parent tab. With a null operation,
     * only the contract, card slot and tab are stored.
     */
    public static Bundle newExtras(String contractId, OperationModel operation, String cardSlot, int parentTab) {
        final Bundle extras = newExtras(contractId, operation, cardSlot, true);

        extras.putInt(EXTRA_PARENT_TAB, parentTab);

        return extras;
    }

    /**
     * With a null operation, neither the operation nor the payment flag is written, so
     * extractDataFromBundle shows nothing and reads the flag as true.
     */
    public static Bundle newExtras(String contractId, OperationModel operation, String cardSlot, boolean isPaymentOperation) {
        final Bundle extras = BaseCardProductFragment.newExtras(contractId, cardSlot);

        if (operation != null) {
            extras.putParcelable(EXTRA_OPERATION, operation);
            extras.putBoolean(EXTRA_IS_PAYMENT_OPERATION, isPaymentOperation);
        }

        return extras;
    }

    /**
     * Same as the card variant but without a card slot: the operation is always a payment, and the
     * tab index is added.
     */
    public static Bundle newExtras(String contractId, OperationModel operation, int parentTab) {
        final Bundle extras = newExtras(contractId, operation, true);

        extras.putInt(EXTRA_PARENT_TAB, parentTab);

        return extras;
    }

    /**
     * Builds on the contract-only extras of BaseProductFragment; the operation and its payment
     * flag are stored only when the operation is non-null.
     */
    public static Bundle newExtras(String contractId, OperationModel operation, boolean isPaymentOperation) {
        final Bundle extras = BaseProductFragment.newExtras(contractId);

        if (operation != null) {
            extras.putParcelable(EXTRA_OPERATION, operation);
            extras.putBoolean(EXTRA_IS_PAYMENT_OPERATION, isPaymentOperation);
        }

        return extras;
    }

    //region LifeCycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu runs and can swap in the finish menu once a receipt is
        // shown.
        setHasOptionsMenu(true);
    }

    @Override
    protected void onInit(Intent intent, Bundle args, Bundle states) {
        super.onInit(intent, args, states);

        // Init OTP
        mOtpBean.setOnResendListener(() -> {

            // Force exit verification mode, since current operation should be submitted again
            mInVerificationMode = false;

            // Resubmits through the first commit or next confirmation found. Because verification
            // mode was just cleared, sendConfirmation sends no code and saves the working copy; if
            // neither confirmation exists, nothing is sent.
            for (Pair<String, ConfirmationModel> confirmation : mAvailableConfirmations) {
                final String confirmationId = confirmation.second.getId();
                if (confirmationId.equals("commit")
                        || confirmationId.equals("next")) {
                    sendConfirmation(confirmation.first, confirmationId, true);
                    break;
                }
            }
        });
    }

    /**
     * Unpacks the request id and chosen value from the picker result and posts them as an
     * AvailableValueSelectedEvent; a cancelled pick posts nothing.
     */
    protected void onSelectItemResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Pair<Integer, AvailableValueModel> result = CaptionSelectorChoiceFragment.unpackActivityResult(data);
            AvailableValueSelectedEvent evt = new AvailableValueSelectedEvent(result.first, result.second);
            Application.getEventBus().post(evt);
        }
    }

    /**
     * Queries the picked contact URI and posts the first row's "data1" value as the phone for
     * mContactRequestPath. Cancelled picks, a missing activity, URI or column, or an empty cursor
     * post nothing; query errors are logged, and the cursor is always closed.
     */
    protected void onSelectContactResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Activity activity = getActivity();
            Uri contactData = data.getData();
            if (activity != null && contactData != null) {
                Cursor cursor =  activity.getContentResolver().query(contactData, null, null, null, null);
                if (cursor != null) {
                    try {
                        int phoneNumberColumn = cursor.getColumnIndex("data1");
                        if (cursor.moveToFirst() && phoneNumberColumn != -1) {
                            String phone = cursor.getString(phoneNumberColumn);
                            ContactSelectedEvent evt = new ContactSelectedEvent(mContactRequestPath, phone);
                            Application.getEventBus().post(evt);
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
        // Cleared on every result, cancelled ones included, so a later contact request never
        // reuses a stale path.
        mContactRequestPath = null;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Any status other than kNew counts as a receipt: the menu is cleared and replaced with
        // the finish menu. With no operation the inherited menu stays.
        final boolean isReceipt = mOperation != null && mOperation.getStatus().getId() != StatusModel.Type.kNew;
        if (isReceipt) {
            menu.clear();
            inflater.inflate(R.menu.menu_finish_operation, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        int itemId = item.getItemId();
        switch (itemId) {
            // The finish item goes through closeScreen, so it sends the same close-time events as
            // the back and home keys.
            case R.id.menu_item_finish:
                closeScreen();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Attaching the OTP view and registering for bus events here is mirrored in onStop, so
        // request events are handled only while the fragment is started.
        mOtpBean.attach();

        // Subscribe on events
        Application.getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        mOtpBean.detach();
        // Unsubscribe from events
        Application.getEventBus().unregister(this);

        // Persists the working copy while there is no operation or it is still new; receipts are
        // skipped because showOperation already removed the stored object.
        if (mOperation == null || mOperation.getStatus().getId() == StatusModel.Type.kNew) {
            saveOperationState(mOperatedCopyObject);
        }
    }

    /**
     * Saves only for payment operations, only a non-null object, and only when the session
     * provides a persister.
     */
    private void saveOperationState(JsonObject jsonObject) {

        OperationPersistenceManager persistenceManager = SessionUtils.getOperationPersister(getNetworkContext());
        if (persistenceManager != null) {

            if (mIsPaymentOperation && jsonObject != null) {
                persistenceManager.saveOperationObject(jsonObject, mParentTab);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The auto-close delay elapsed while paused, so the screen closes as soon as it is visible
        // again.
        if (mTimeConditionSatisfied) {
            closeScreen();
        }

        // Replays a response that arrived while detached, then clears the postponed state so it is
        // applied only once.
        if (mUpdateScheduled) {
            mUpdateScheduled = false;

            handleOperationResponseObject(mPostponedObject, mPostponedVerificationModel, mPostponedRefresh);

            mPostponedObject = null;
            mPostponedVerificationModel = null;
            mPostponedRefresh = false;
        }
    }

    //endregion

    public void onEvent(RequestContactEvent event) {
        // Remembers the requesting field, then opens the system picker restricted to phone
        // entries; the result arrives under SELECT_CONTACT_ACTION_TAG.
        mContactRequestPath = event.getPath();
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setDataAndType(ContactsContract.Contacts.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, SELECT_CONTACT_ACTION_TAG);
    }

    public void onEvent(RequestPoiEvent event) {
        // Passes 0 when the request comes from a list and 1 otherwise, together with the filters
        // and the request id.
        Bundle extras = PoiSelectorFragment.newExtras(event.getFilters(), event.isFromList() ? 0 : 1, event.getRequestId());
        LeafMapActivity.actionStart(getActivity(), PoiSelectorFragment.class, extras);
    }

    public void onEvent(RequestAddressEvent event) {
        Bundle extras = AddressSelectorFragment.newExtras(event.getAddress(), event.getPoint(), event.getRequestId());
        LeafWalletActivity.actionStart(getActivity(), AddressSelectorFragment.class, extras);
    }

    public void onEvent(RequestMenuItemEvent event) {
        // The current contract id is passed along with the filters, the title and the request id.
        Bundle extras = MenuSelectorFragment.newExtras(getContractId(), event.getFilters(), event.getScreenTitle(), event.getRequestId());
        LeafWalletActivity.actionStart(getActivity(), MenuSelectorFragment.class, extras);
    }

    public void onEvent(RequestListSelectionEvent event) {
        // Opens the list picker in a LeafHolderActivity for a result, so the choice comes back
        // under SELECT_FROM_LIST_ACTION_TAG.
        Bundle extras = CaptionSelectorChoiceFragment.newExtras(event.getRequestId(), event.getPrompt(),
                event.getItems(), event.getSelectedItem());
        startActivityForResult(new LeafIntentBuilder().activity(LeafHolderActivity.class)
                .fragment(CaptionSelectorChoiceFragment.class, extras).build(getContext()), SELECT_FROM_LIST_ACTION_TAG);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void showOperation(OperationModel operation, boolean refresh) {
        // Shortcut that shows an operation without OTP entry.
        showOperation(operation, null /*verification*/, refresh);
    }

    private void showOperation(OperationModel operation, VerificationModel verification, boolean refresh) {
        showOperation(operation, verification, null /*mNextCodeResendTime*/, null /*mCodeExpiryTime*/, refresh);
    }

    /**
     * Central redraw. A null verification cancels the OTP timers and hides OTP entry; otherwise
     * verification mode starts. A null operation changes nothing else. A non-new status shows a
     * receipt, while a new one rebuilds the form through a fresh proxy and re-evaluates the
     * buttons.
     */
    private void showOperation(OperationModel operation,
                               VerificationModel verification,
                               Date nextCodeResendTime,
                               Date codeExpiryTime,
                               boolean refresh) {

        if (verification == null) {

            // Hide OTP view
            mOtpBean.cancelTimers();
            mSmsConfirmationLayout.setVisibility(View.GONE);

        } else {
            showVerificationCodeRequest(verification, nextCodeResendTime, codeExpiryTime);
        }

        if (operation != null) {

            getActivity().setTitle(operation.getDisplayName());

            mMetadataContainer.setVisibility(View.VISIBLE);
            // Per-schema state is reset because drawing the new content reports confirmations,
            // mandatory fields and field errors again through this controller.
            mForceDisable = false;
            mHasBackConfirmation = false;
            mHasCancelConfirmation = false;
            mMetadataUpdateReceivers.clear();
            mButtonConfirmationPaths.clear();
            mRequiredFields.clear();
            mEmptyRequiredFields.clear();
            mIncorrectValues.clear();

            mOperation = operation;
            mAvailableConfirmations.clear();
            // The working copy is rebuilt from the model, so edits that were never sent are
            // replaced by the server's version.
            mOperatedCopyObject = mOperation.toJsonObject();

            // The tariff text of the outgoing proxy is carried into the new one, so views
            // subscribing after the redraw still receive the last known tariff.
            CharSequence tariff = null;
            if (mFieldUpdateReceiverProxy != null) {
                mFieldUpdateReceiverProxy.detach();
                tariff = mFieldUpdateReceiverProxy.mStickyTariff;
            }

            StatusModel.Type statusId = operation.getStatus().getId();
            boolean isReceipt = (statusId != StatusModel.Type.kNew);

            // The save-as-template switch appears only for a templated operation that is still new
            // and not awaiting a code.
            if (operation.isTemplated() && (verification == null) && !isReceipt) {
                mTemplatedSwitchContainer.setVisibility(View.VISIBLE);
                mTemplatedSwitch.setChecked(operation.isSaveTemplate());
            } else {
                mTemplatedSwitchContainer.setVisibility(View.GONE);
            }

            showContractInfoHeader(!isReceipt);

            if (isReceipt) {

                // A receipt ends the operation, so the persisted draft is dropped.
                OperationPersistenceManager persistenceManager = SessionUtils.getOperationPersister(getNetworkContext());
                if (persistenceManager != null) {
                    persistenceManager.removeOperationObject();
                }

                // Operation Completed
                switch (statusId) {
                    // Processing and completed share the success image, and rejected has its own;
                    // any other status leaves the image as it was.
                    case kProcessing:
                    case kCompleted: {
                        mResultImage.setImageResource(R.drawable.ic_vector_operation_success);
                        break;
                    }
                    case kRejected: {
                        mResultImage.setImageResource(R.drawable.__mak__ic_operation_rejected);
                        break;
                    }
                }

                mResultText.setText(CommonUtils.processExtendedText(operation.getStatus().getDescription()));
                mMetadataContainer.setVisibility(View.GONE);
                mFinalScreenLayout.setVisibility(View.VISIBLE);
                mConfirmationButtonLayout.setVisibility(View.GONE);

                // Makes onCreateOptionsMenu run again so the finish menu replaces the form menu.
                getActivity().supportInvalidateOptionsMenu();

                // Adds the operation's template to the session list only when no template with the
                // same id is already there, so duplicates are not added.
                if (operation.getTemplate() != null) {
                    TemplatesManager manager = SessionUtils.getTemplateManager(getNetworkContext());
                    if (manager != null) {
                        // Check for presence in list
                        String id = operation.getTemplate().getId();

                        boolean found = false;
                        for (TemplateModel model : manager.getTemplates()) {
                            if (model.getId().equals(id)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            manager.addTemplate(operation.getTemplate());
                        }
                    }
                }
                // Auto-closes after the configured delay; zero or less disables it. For example,
                // 3000 sets the flag after three seconds and closes at once if resumed, otherwise
                // on the next onResume.
                int delay = getDelayFromConfig();
                if (delay > 0) {
                    ThreadUtils.postOnUiThreadDelayed(() -> {
                        mTimeConditionSatisfied = true;
                        if (OperationFragment.this.isResumed()) {
                            closeScreen();
                        }
                    }, delay);
                }

            } else {
                // New operation
                mMetadataContainer.setVisibility(View.VISIBLE);
                mFinalScreenLayout.setVisibility(View.GONE);

                mConfirmationButtonLayout.setVisibility(View.VISIBLE);
                mConfirmationButtonLayout.removeAllViews();
                // A new proxy blocks confirmations, refreshes and recalculations until
                // allowRequests runs at the end of this branch, so callbacks fired while the
                // content is being built cannot start requests.
                mFieldUpdateReceiverProxy = new FieldUpdateReceiverProxy(this);
                mFieldUpdateReceiverProxy.mStickyTariff = tariff;
                mMetadataContainer.setFieldUpdateReceiver(mFieldUpdateReceiverProxy);
                mSkipConfirmationPath = null;
                mSkipButton.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(getContractId())) {
                    ModelHolder<ContractModel> modelHolder = SessionUtils.
                            getContractModelByContractId(getNetworkContext(), getContractId());
                    if (modelHolder != null) {
                        mMetadataContainer.setContractModel(modelHolder.getModel());
                    }
                }

                // A refresh updates the existing field views in place, while a first display
                // builds them anew; the third argument tells the container whether OTP entry is
                // active.
                if (refresh) {
                    mMetadataContainer.updateContent(operation, operation.getSchema(), verification != null, false);
                } else {
                    mMetadataContainer.setContent(operation, operation.getSchema(), verification != null, false);
                }

                // A null path makes every subscriber reload all its elements from the new working
                // copy.
                notifySubscribed(null);

                if (mInVerificationMode) {
                    mMetadataContainer.hideDescriptions();
                }

                // Re-evaluated after drawing, because the content has just re-reported its invalid
                // and empty mandatory fields.
                processConfirmationButtonState(false);
                mFieldUpdateReceiverProxy.allowRequests();
            }
        }

        if (mScrollOnNextDisplay) {
            scrollToTop();
        }
    }

    /**
     * Walks up from the metadata container to the nearest ScrollView ancestor and scrolls it to
     * the top on a posted runnable, after the pending layout; if there is no such ancestor,
     * nothing happens.
     */
    private void scrollToTop() {
        ViewParent parent = mMetadataContainer.getParent();

        while (!(parent instanceof ScrollView) && parent != null) {
            parent = parent.getParent();
        }

        if (parent != null) {
            final ScrollView scrollView = (ScrollView) parent;
            scrollView.post(() -> scrollView.scrollTo(0, 0));
        }
    }

    @Override
    protected void extractDataFromBundle(Bundle bundle) {
        super.extractDataFromBundle(bundle);

        mIsPaymentOperation = bundle.getBoolean(EXTRA_IS_PAYMENT_OPERATION, true);

        if (hasInstanceState()) {

            // From configuration changes
            if (mInVerificationMode) {
                showOperation(mOperation, mVerificationModel, mNextCodeResendTime, mCodeExpiryTime, false);
            } else {
                showOperation(mOperation, false);
            }
        } else {
            // Create new card operation data
            mParentTab = bundle.getInt(EXTRA_PARENT_TAB, 0);

            OperationModel objectToShow;
            OperationModel incomingOperation = bundle.getParcelable(EXTRA_OPERATION);

            // An error attached to the incoming operation is shown first. A fatal one finishes the
            // activity when its dialog is dismissed, but the operation is still drawn meanwhile.
            if (incomingOperation != null && incomingOperation.getError() != null) {
                showErrors(incomingOperation.getError());
            }

            objectToShow = incomingOperation;

            showOperation(objectToShow, false);
        }
    }

    @Override
    public void triggerConfirmation(final String path, final String actionId) {

        final Set<String> incorrectFields = new HashSet<>(mIncorrectValues);
        incorrectFields.addAll(mEmptyRequiredFields);
        // Remove fields which are hidden/readonly
        incorrectFields.removeAll(mHiddenFields);
        incorrectFields.removeAll(mReadonlyFields);

        if (!incorrectFields.isEmpty()) {
            getDialogManager().showAlertDialog(R.string.mdg__title_alert_error, R.string.alert_fill_all_fields);
            return;
        }

        sendConfirmation(path, actionId, true);

    }

    /**
     * Clears the field's empty-mandatory flag before re-checking the buttons, writes the value
     * into the working copy, then tells subscribers about that one path; it does nothing before an
     * operation exists.
     */
    @Override
    public void updateValue(String path, JsonElement value) {
        if (mOperatedCopyObject == null) {
            return;
        }

        mEmptyRequiredFields.remove(path);
        processConfirmationButtonState(false);

        JsonPath.setByPath(mOperatedCopyObject, path, value);

        notifySubscribed(path);
    }

    /**
     * If this error makes the form invalid, any pending or running refresh is abandoned and the
     * backup copy is shown instead.
     */
    @Override
    public void notifyValueIncorrect(String path) {
        mIncorrectValues.add(path);
        processConfirmationButtonState(false);

        if (!isFormCorrectlyFilled()) {
            abortRefreshAndShowBackup();
        }

        notifySubscribed(path);
    }

    @Override
    public void notifyValueCorrect(String path) {
        mIncorrectValues.remove(path);
        processConfirmationButtonState(false);
    }

    @Override
    public void notifyMandatoryField(String path) {
        mRequiredFields.add(path);
    }

    /**
     * An empty mandatory field also abandons a pending refresh and restores the backup, then
     * disables the buttons.
     */
    @Override
    public void notifyEmptyMandatoryField(String path) {
        mEmptyRequiredFields.add(path);
        abortRefreshAndShowBackup();
        processConfirmationButtonState(false);
        notifySubscribed(path);
    }

    /**
     * Hidden paths are excluded from every validity check.
     */
    @Override
    public void notifyFieldViewIsHidden(String path, boolean hidden) {
        if (hidden) {
            mHiddenFields.add(path);
        } else {
            mHiddenFields.remove(path);
        }
    }

    @Override
    public void notifyFieldViewIsReadonly(String path, boolean readonly) {
        if (readonly) {
            mReadonlyFields.add(path);
        } else {
            mReadonlyFields.remove(path);
        }
    }

    /**
     * The stamp is the current time in milliseconds modulo 10000, for example 4821, and pairs the
     * trigger log line with the one logged when the refresh actually starts.
     */
    @Override
    public void triggerRefreshWithField(String path, JsonElement value) {
        long stamp = System.currentTimeMillis() % 10000;
        Logger.e(TAG, "trigger refresh " + value + "; stamp " + stamp);
        if (mOperatedCopyObject == null) {
            return;
        }
        final JsonElement fieldValue = JsonPath.getJsonElement(mOperatedCopyObject, path, null);
        // An unchanged value sends nothing, which keeps redraws from re-triggering refreshes.
        if (fieldValue != null && fieldValue.equals(value)) {
            // Nothing changed!
            return;
        }

        updateValue(path, value);

        // An invalid value is stored in the working copy but never sent to the server.
        if (mIncorrectValues.contains(path)) {
            return;
        }

        stopActiveInteractor();
        if (mUpdateOperationStateTimer != null) {
            mUpdateOperationStateTimer.cancel();
        }

        // The snapshot is deep-copied through a JSON string round trip after the new value is
        // written, so restoring it after a failure keeps the user's input.
        mBackupCopyObject = GsonUtils.toJsonObject(mOperatedCopyObject.toString());
        mUseBackupCopyOnFail = true;
        mScrollOnNextDisplay = false;
        mMetadataContainer.showRefreshBelow(path);

        // Disable all buttons for now
        mForceDisable = true;
        setConfirmationButtonsEnabled(false);
        // Debounces for one second: another trigger within that time cancels this timer and starts
        // a new one. On finish, {"id":"refresh"} is sent at the "confirmation" path, without a
        // progress dialog.
        mUpdateOperationStateTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onFinish() {
                Logger.e(TAG, "perform refresh; stamp " + stamp);
                sendConfirmation("confirmation", "refresh", true);
                mUpdateOperationStateTimer = null;
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        mUpdateOperationStateTimer.start();
    }

    @Override
    public void triggerRecalculateWithField(String path, JsonElement value) {
        if (mOperatedCopyObject == null) {
            return;
        }

        if (mHiddenFields.contains(path)) {
            return;
        }

        JsonElement fieldValue = JsonPath.getJsonElement(mOperatedCopyObject, path, null);
        if (fieldValue != null && fieldValue.equals(value)) {
            // Nothing changed!
            return;
        }

        stopActiveInteractor();
        mBackupCopyObject = GsonUtils.toJsonObject(mOperatedCopyObject.toString());
        mUseBackupCopyOnFail = true;

        updateValue(path, value);
        mScrollOnNextDisplay = false;
        mMetadataContainer.showMoneyProgress();
        // Latches mForceDisable, so the buttons stay disabled until the recalculated operation is
        // redrawn.
        processConfirmationButtonState(true);

        if (mUpdateOperationStateTimer != null) {
            mUpdateOperationStateTimer.cancel();
        }
        // Same one-second debounce as a refresh, but on finish it posts the stripped working copy
        // with no confirmation through recalculateCommission.
        mUpdateOperationStateTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onFinish() {
                recalculateCommission();
                mUpdateOperationStateTimer = null;
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        mUpdateOperationStateTimer.start();
    }

    @Override
    public CharSequence subscribeForPaymentTariffUpdates(IMetadataTariffChangeReceiver receiver) {
        mMetadataTariffReceivers.add(receiver);
        // no tariff description on first call
        return "";
    }

    @Override
    public void unsubscribeFromPaymentTariffUpdates(IMetadataTariffChangeReceiver receiver) {
        mMetadataTariffReceivers.remove(receiver);
    }

    @Override
    public void notifyPaymentTariffChanged(String tariff) {
        for (IMetadataTariffChangeReceiver receiver : mMetadataTariffReceivers) {
            receiver.notifyTariffChanged(tariff);
        }
    }

    @Override
    public boolean processConfirmation(final String path, final ConfirmationModel model) {
        mAvailableConfirmations.add(new Pair<>(path, model));
        switch (model.getId()) {
            case "back":
                mHasBackConfirmation = true;
                break;

            case "cancel":
                mHasCancelConfirmation = true;
                break;

            case "next":
            case "commit":
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_button, mConfirmationButtonLayout, false);
                // The inflated layout is added only if it is a ProgressButton, so its click can
                // run through triggerConfirmation's validation.
                if (view instanceof ProgressButton) {
                    ProgressButton button = (ProgressButton) view;
                    button.setFormattedText(CommonUtils.processExtendedText(model.getDisplayName().toUpperCase()));
                    button.setOnClickListener(view1 -> triggerConfirmation(path, model.getId()));
                    mConfirmationButtonLayout.addView(view);
                }
                break;

            case "skip":
                mSkipButton.setVisibility(View.VISIBLE);
                mSkipButton.setText(CommonUtils.processExtendedText(model.getDisplayName()));
                mSkipConfirmationPath = path;
                break;

            default:
                mButtonConfirmationPaths.add(path);
                return false;
        }
        return true;
    }

    @Override
    public void exit() {
        closeScreen();
    }

    @Override
    public JsonElement getElement(String path) {
        // Returns null when there is no working copy or the path is missing.
        if (mOperatedCopyObject == null) {
            return null;
        } else {
            return JsonPath.getJsonElement(mOperatedCopyObject, path, null);
        }
    }

    @Override
    public void subscribeForFieldUpdates(IMetadataUpdateReceiver viewSubscription) {
        mMetadataUpdateReceivers.add(viewSubscription);
    }

    @Override
    public void unsubscribeFromFieldUpdates(IMetadataUpdateReceiver viewSubscription) {
        mMetadataUpdateReceivers.remove(viewSubscription);
    }

    /**
     * Iterates over a copy so receivers may subscribe or unsubscribe while being notified. A null
     * or empty path calls the no-argument form on every receiver.
     */
    private void notifySubscribed(String path) {
        boolean refreshAll = TextUtils.isEmpty(path);

        for (IMetadataUpdateReceiver receiver : new HashSet<>(mMetadataUpdateReceivers)) {
            if (refreshAll) {
                receiver.notifyElementsChanged();
            } else {
                receiver.notifyElementsChanged(path);
            }
        }
    }

    /**
     * Passing true latches mForceDisable; the buttons are enabled only when the form is valid and
     * nothing has latched the disable.
     */
    void processConfirmationButtonState(boolean forceDisable) {
        final Set<String> incorrectFields = new HashSet<>(mIncorrectValues);
        incorrectFields.addAll(mEmptyRequiredFields);
        // Remove fields which are hidden/readonly
        incorrectFields.removeAll(mHiddenFields);
        incorrectFields.removeAll(mReadonlyFields);

        if (forceDisable) {
            mForceDisable = true;
        }
        if (isFormCorrectlyFilled() && !mForceDisable) {
            setConfirmationButtonsEnabled(true);
        } else {
            setConfirmationButtonsEnabled(false);
        }
    }

    /**
     * Restores the backup only if a request was in flight or a debounce timer was pending. The
     * backup is redrawn as a refresh without OTP entry, and a parse failure is only logged.
     */
    private void abortRefreshAndShowBackup() {
        boolean needToRestore = false;

        if (mLastInteractor != null) {
            stopActiveInteractor();
            needToRestore = true;
        }

        if (mUpdateOperationStateTimer != null) {
            mUpdateOperationStateTimer.cancel();
            mUpdateOperationStateTimer = null;
            needToRestore = true;
        }

        if (needToRestore) {
            try {
                OperationModel backup = new OperationModel(mBackupCopyObject);
                showOperation(backup, null /*verification*/, true /*refresh*/);
            } catch (JsonValidationException e) {
                Logger.e(TAG, e);
            }
        }
    }

    /**
     * Invalid plus empty-mandatory paths, minus hidden and readonly ones. For example, invalid
     * {a}, empty {b} and hidden {b} leave {a}, so the result is false.
     */
    private boolean isFormCorrectlyFilled() {
        final Set<String> incorrectFields = new HashSet<>(mIncorrectValues);
        incorrectFields.addAll(mEmptyRequiredFields);
        // Remove fields which are hidden/readonly
        incorrectFields.removeAll(mHiddenFields);
        incorrectFields.removeAll(mReadonlyFields);

        return incorrectFields.isEmpty();
    }

    /**
     * Applies the state both to container-drawn confirmations, by path, and to the buttons
     * inflated into the confirmation layout.
     */
    private void setConfirmationButtonsEnabled(boolean b) {
        // Modern approach
        for (String path : mButtonConfirmationPaths) {
            mMetadataContainer.setElementEnabled(path, b);
        }

        // Old approach
        for (int i = 0; i < mConfirmationButtonLayout.getChildCount(); i++) {
            mConfirmationButtonLayout.getChildAt(i).setEnabled(b);
        }
    }

    /**
     * Posts the stripped working copy with no confirmation and no code. The callback is marked as
     * a refresh, so the reply updates views in place, and no progress dialog is shown.
     */
    private void recalculateCommission() {
        if (mOperatedCopyObject == null) {
            return;
        }

        final JsonObject data = ModelWithMetadata.stripMetadata(mOperatedCopyObject);

        final OperationJsonCallback callback = new OperationJsonCallback(mInVerificationMode, true /*mIsRefresh*/);

        QuietPersonalCabinetTaskCallback<JsonBody, JsonObject> nonOtpCallback =
                new QuietPersonalCabinetTaskCallback<>(callback, getNetworkContext());

        performUpdateRequest(null, getContractId(), mOperation.getId(), data, nonOtpCallback);
    }

    /**
     * Cancels any request in flight, then builds one from the personal cabinet context. With a
     * code, the Authorization header is replaced by VerificationCode code="…"; otherwise the
     * callback and interactor are remembered as the last non-OTP pair.
     */
    private void performUpdateRequest(String verificationCode,
                                      String contractId,
                                      String operationId,
                                      JsonObject updatedField,
                                      Callback<JsonBody, JsonObject> callback) {
        stopActiveInteractor();
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        UpdateOperationTaskInteractor interactor = new UpdateOperationTaskInteractor(
                context.getUri(),
                context.getCookies(),
                DefaultHttpHeaders.newHeaders(),
                updatedField,
                contractId,
                operationId
        );
        if (StringUtils.isNotEmpty(verificationCode)) {
            HttpHeaders headers = interactor.getHttpHeaders();
            headers.remove("Authorization");
            headers.add("Authorization", "VerificationCode code=\"" + verificationCode + "\"");
            interactor.setHttpHeaders(headers);
        } else {
            mLastNonOtpCallback = callback;
            mLastNonOtpInteractor = interactor;
        }
        mLastInteractor = interactor;
        interactor.performRequest(callback);
    }

    /**
     * Writes {"id": confirmationId} at the given path into a metadata-free copy. For example, path
     * "confirmation" with id "back" sets data.confirmation to {"id":"back"} and decrements mStep.
     * The result is then posted with the current contract and operation ids.
     */
    private void sendConfirmation(String path, String confirmationId, boolean isMeaningful) {
        boolean isRefresh = confirmationId.equals("refresh");
        boolean proceedOperation = true;
        if (confirmationId.equals("back")) {
            mStep--;
        } else if (!isRefresh) {
            mStep++;
        }

        final JsonObject data = ModelWithMetadata.stripMetadata(mOperatedCopyObject);

        final JsonObject confirmation = new JsonObject();
        confirmation.addProperty("id", confirmationId);

        // Set confirmation
        JsonPath.setByPath(data, path, confirmation);

        final String verificationCode;
        // In verification mode, back and cancel go without a code. Other ids need an unexpired,
        // non-empty code: an expired code shows an alert and an empty one silently sends nothing.
        // Outside verification mode, the working copy is persisted before sending.
        if (mInVerificationMode) {

            if (!confirmationId.equals("back") &&
                    !confirmationId.equals("cancel")) {

                if (!mOtpBean.isTtlExpired()) {
                    verificationCode = mOtpBean.getConfirmationCode();
                    proceedOperation = StringUtils.isNotEmpty(verificationCode);
                } else {
                    proceedOperation = false;
                    verificationCode = "";
                    showErrorAlertDialog(R.string.label_code_expired);
                }

            } else {
                verificationCode = "";
            }

        } else {
            verificationCode = "";
            saveOperationState(mOperatedCopyObject);
        }

        if (proceedOperation) {

            final QuietPersonalCabinetTaskCallback<JsonBody, JsonObject> callback;
            // A non-meaningful confirmation, as used for cancel on home, gets a callback without a
            // delegate, so its reply is not applied to the screen.
            if (isMeaningful) {
                final OperationJsonCallback operationJsonCallback = new OperationJsonCallback(mInVerificationMode, isRefresh);
                callback = new QuietPersonalCabinetTaskCallback<>(operationJsonCallback, getNetworkContext());

            } else {
                callback = new QuietPersonalCabinetTaskCallback<>(getNetworkContext());
            }

            // Refreshes run in the background; every other confirmation shows a cancellable
            // progress dialog.
            if (!isRefresh) {
                showProgressDialog();
            }

            performUpdateRequest(verificationCode, getContractId(), mOperation.getId(), data, callback);
        }
    }

    /**
     * Without an activity, the response is stored for onResume. Otherwise it is parsed and any
     * error is shown; an operation with a schema is drawn unless the error is fatal. A missing or
     * schema-less reply restores the backup only when an error came with it during a refresh.
     */
    private void handleOperationResponseObject(JsonObject incoming, VerificationModel verification, boolean refresh) {
        if (getActivity() == null) {
            // Postpone adaption until activity shows
            mUpdateScheduled = true;
            mPostponedObject = incoming;
            mPostponedVerificationModel = verification;
            mPostponedRefresh = refresh;
            return;
        }

        try {
            OperationModel objectToShow;
            ErrorModel error = null;

            OperationModel incomingOperation = (incoming != null) ? new OperationModel(incoming) : null;
            if (incomingOperation != null) {
                error = incomingOperation.getError();
            }

            if (error != null) {
                showErrors(error);
            }


            if ((incomingOperation == null) || incomingOperation.getSchema().isEmpty()) {
                if (error != null && mUseBackupCopyOnFail) {
                    objectToShow = new OperationModel(mBackupCopyObject);
                    showOperation(objectToShow, verification, refresh);
                }
            } else {
                if (error == null || !error.isFatal()) {
                    objectToShow = incomingOperation;
                    showOperation(objectToShow, verification, refresh);
                }
            }

            // Cleared after every handled response, so a later error cannot restore an outdated
            // snapshot.
            mUseBackupCopyOnFail = false;

        } catch (JsonValidationException parseException) {
            // A reply that does not parse as an OperationModel shows the generic parse error, and
            // the screen is left as it was.
            showErrorAlertDialog(ErrorAlertParamsFactory.parseError());
        }
    }

    /**
     * A fatal error finishes the activity, after an alert if it has a message. A non-fatal error
     * shows its message, or, when that is empty, the incorrect-fields text followed by one "field:
     * message" line per field error.
     */
    private void showErrors(ErrorModel errorModel) {
        if (errorModel.isFatal()) {
            // Show to user
            String message = errorModel.getMessage();
            if (!TextUtils.isEmpty(message)) {
                getDialogManager().showAlertDialog(getString(R.string.mdg__title_alert_error), message, new SimpleDialogListener() {
                    @Override
                    public void onDismiss(int dialogId) {
                        super.onDismiss(dialogId);
                        finishActivity();
                    }
                });
            } else {
                finishActivity();
            }
        } else {

            String message = errorModel.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.error_incorrect_fields);

                List<FieldErrorModel> fieldsErrors = errorModel.getErrors();
                for (FieldErrorModel field : fieldsErrors) {
                    message += field.getField() + ": " + field.getMessage() + "\n";
                }
            }

            getDialogManager().showAlertDialog(getString(R.string.mdg__title_alert_error), message);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the key. With a back confirmation the server decides the previous step;
        // otherwise the screen closes.
        if (mHasBackConfirmation) {
            sendConfirmation("confirmation", "back", true);
        } else {
            closeScreen();
        }
        return true;
    }

    @Override
    public boolean onHomePressed() {
        // Cancel is sent fire-and-forget, and the screen closes right away whether or not it was
        // sent.
        if (mHasCancelConfirmation) {
            sendConfirmation("confirmation", "cancel", false);
        }
        closeScreen();
        return true;
    }

    /**
     * A non-payment operation that is processing or completed, with a contract, reloads the
     * contract and finishes. A payment receipt with a template posts a sticky
     * NewTemplateAddedEvent. Any known non-new status posts a sticky ReloadTimelineEvent.
     * Otherwise the timer is cancelled and the activity finishes.
     */
    private void closeScreen() {
        StatusModel.Type statusId = (mOperation != null) ? mOperation.getStatus().getId() : StatusModel.Type.kUndefined;
        boolean completedTransaction = false;

        if (!mIsPaymentOperation) {

            if (mOperation != null) {
                boolean statusesContainAnswer = (statusId == StatusModel.Type.kProcessing) || (statusId == StatusModel.Type.kCompleted);
                if (statusesContainAnswer && !TextUtils.isEmpty(getContractId())) {
                    reloadContractAndEndActivity();
                    completedTransaction = true;
                }
            }

        } else {

            // Update stored after add new entity
            if (mOperation != null) {
                boolean isReceipt = (statusId != StatusModel.Type.kNew);
                if (isReceipt && mOperation.getTemplate() != null) {
                    Application.getEventBus().postSticky(new NewTemplateAddedEvent());
                }
            }
        }

        boolean contentChanged = (statusId != StatusModel.Type.kUndefined) && (statusId != StatusModel.Type.kNew);
        if (contentChanged) {
            Application.getEventBus().postSticky(new ReloadTimelineEvent());
        }

        // Closing result
        if (!completedTransaction) {
            if (mUpdateOperationStateTimer != null) {
                mUpdateOperationStateTimer.cancel();
            }
            finishActivity();
        }
    }

    /**
     * Detaches the proxy, cancels requests under both tags and drops the working copy. Because the
     * copy is null, onStop then saves nothing; the persisted draft is removed before the activity
     * finishes.
     */
    private void finishActivity() {

        if (mFieldUpdateReceiverProxy != null) {
            mFieldUpdateReceiverProxy.detach();
        }

        RequestManager manager = RequestManager.instance();
        manager.cancelRequestsWithTag(getUniqueTag());
        manager.cancelRequestsWithTag(getAsyncRequestTag());

        mOperatedCopyObject = null;

        OperationPersistenceManager persistenceManager = SessionUtils.getOperationPersister(getNetworkContext());
        if (persistenceManager != null) {
            persistenceManager.removeOperationObject();
        }

        getActivity().finish();
    }

    /**
     * Starts a contract update with no listener and finishes at once, without waiting for it.
     */
    private void reloadContractAndEndActivity() {
        ContractManager manager = SessionUtils.getContractManager(getNetworkContext());
        if (manager != null) {
            manager.updateContract(getContractId(), null /*listener*/);
        }

        finishActivity();
    }

    //region VerificationMethods

    private void showVerificationCodeRequest(VerificationModel verificationModel,
                                             Date nextCodeResendTime,
                                             Date codeExpiryTime) {
        mInVerificationMode = true;
        mVerificationModel = verificationModel;

        mMetadataContainer.setVisibility(View.GONE);
        mSmsConfirmationLayout.setVisibility(View.VISIBLE);

        mOtpBean.setVerificationModel(verificationModel, nextCodeResendTime, codeExpiryTime);

        mNextCodeResendTime = mOtpBean.getNextCodeResendTime();
        mCodeExpiryTime = mOtpBean.getCodeExpiryTime();
    }

    /**
     * Does nothing unless an operation is shown and its schema offered a skip confirmation.
     */
    public void onClickSkip() {

        if (mOperation != null && mSkipConfirmationPath != null) {
            sendConfirmation(mSkipConfirmationPath, "skip", true);
        }
    }

    /**
     * Writes the switch state into the working copy as "__saveTemplate", so the next confirmation
     * carries it; no refresh is triggered.
     */
    public void onSaveTemplateSwitchStateChanged(boolean checked) {
        updateValue("__saveTemplate", new JsonPrimitive(checked));
    }

//endregion

    private class OperationJsonCallback extends CallbackDecorator<JsonBody, JsonObject> {

        private boolean mIsCodeRequest;
        private boolean mIsRefresh;

        private OperationJsonCallback(boolean isCodeRequest, boolean isRefresh) {
            // Built without a delegate; the overridden methods do all the work.
            super(null);

            mIsCodeRequest = isCodeRequest;
            mIsRefresh = isRefresh;
        }

        @Override
        public void onSuccess(Call<JsonBody> call, ResponseEntity<JsonObject> entity) {
            super.onSuccess(call, entity);

            getDialogManager().dismissActiveDialog();
            mLastInteractor = null;

            mMetadataContainer.setVisibility(View.VISIBLE);
            mSmsConfirmationLayout.setVisibility(View.GONE);
            mInVerificationMode = false;

            handleOperationResponseObject(entity.body(), null /*verification*/, mIsRefresh);
        }

        @Override
        public void onFailure(Call<JsonBody> call, RestApiError e) {
            mLastInteractor = null;
            getDialogManager().dismissActiveDialog();

            VerificationModel verificationModel;

            switch (OtpBean.getVerificationState(e)) {
                case kNone: {
                    processAsOrdinaryError(call, e);
                    break;
                }
                case kVerification: {

                    verificationModel = OtpBean.getVerificationModel(e);
                    if (verificationModel != null) {
                        if (mIsCodeRequest) {
                            showErrorAlertDialog(R.string.label_wrong_code);
                        }

                        JsonObject operationObject = getOperationObjectFromVerificationError(e);
                        handleOperationResponseObject(operationObject, verificationModel, mIsRefresh);

                    } else {
                        processAsOrdinaryError(call, e);
                    }
                    break;
                }
                case kForbidden: {
                    if (OperationFragment.this.mInVerificationMode) {
                        getDialogManager().showAlertDialog(R.string.mdg__title_alert_error,
                                R.string.label_code_failed, new SimpleDialogListener() {
                                    @Override
                                    public void onDismiss(int dialogId) {
                                        super.onDismiss(dialogId);
                                        finishActivity();
                                    }
                                });

                    } else {
                        processAsOrdinaryError(call, e);
                    }
                    break;
                }

                default: {
                    break;
                }
            }

            // Any failure restores scroll-to-top for the next display.
            mScrollOnNextDisplay = true;
        }

        /**
         * Hides the money progress for refreshes and re-enables the buttons directly, without the
         * mForceDisable check. It alerts only while the fragment is added, then redraws the backup
         * once if one is pending.
         */
        private void processAsOrdinaryError(Call<JsonBody> call, RestApiError e) {

            if (mIsRefresh) {
                mMetadataContainer.hideMoneyProgress();
            }

            setConfirmationButtonsEnabled(true);

            if (isAdded()) {
                showErrorAlertDialog(ErrorAlertParamsFactory.makeParamsHolder(e));
            }

            if (mUseBackupCopyOnFail) {
                try {
                    OperationModel backup = new OperationModel(mBackupCopyObject);
                    showOperation(backup, null /*verification*/, true /*refresh*/);
                } catch (JsonValidationException e1) {
                    Logger.e(TAG, e1);
                }
                mUseBackupCopyOnFail = false;
            }
        }

        /**
         * Only application-layer errors whose cause holds a ResponseEntity give an operation. The
         * entity is converted to JSON, and a conversion failure is logged; every other case
         * returns null.
         */
        private JsonObject getOperationObjectFromVerificationError(final RestApiError e) {
            ResponseEntity responseEntity = null;
            if (e.getType() == RestApiError.RestApiErrorType.APPLICATION_LAYER) {
                Throwable cause = e.getCause();
                if (cause instanceof ResponseEntityHolder) {
                    responseEntity = ((ResponseEntityHolder) cause).getResponseEntity();
                }
            }

            if (responseEntity != null) {
                try {
                    VendorJsonObjectConverter converter = new VendorJsonObjectConverter();
                    ResponseEntity<JsonObject> convertedServerResponse = converter.convert(responseEntity);

                    return convertedServerResponse.body();
                } catch (ConversionException convertException) {
                    Logger.e(TAG, convertException);
                }
            }

            return null;
        }
    }

    private String getAsyncRequestTag() {
        // The unique tag plus "#async", one of the two tags whose requests finishActivity cancels.
        return getUniqueTag() + REQUEST_TAG_ASYNC_POSTFIX;
    }

    public int getDelayFromConfig() {
        // Milliseconds before a receipt closes itself; values of zero or less turn auto-close off
        // in showOperation.
        return ConfigManager.instance().getOperationCloseDelayInMs();
    }

    private void showProgressDialog() {
        // Cancelling the dialog cancels the request in flight, so no reply is applied afterwards.
        getDialogManager().showProgressDialog(R.string.alert_please_wait, true,
                new ProgressDialogListener() {
                    @Override
                    public void onCancel(int dialogId) {
                        super.onCancel(dialogId);
                        stopActiveInteractor();
                    }
                }
        );
    }

    /**
     * Cancels the request in flight and forgets it; when none exists it does nothing.
     */
    private void stopActiveInteractor() {
        if (mLastInteractor != null) {
            mLastInteractor.cancel();
            mLastInteractor = null;
        }
    }

    /**
     * Wraps the fragment as the controller handed to the metadata views. It passes everything
     * through, but ignores confirmation, refresh and recalculation triggers until allowRequests is
     * called. It also remembers the last tariff, so views that subscribe later receive it.
     */
    private static class FieldUpdateReceiverProxy extends MetadataControllerWrapper {

        private boolean mAllowRequests;
        private CharSequence mStickyTariff;

        public FieldUpdateReceiverProxy(IMetadataController controller) {
            super(controller);
            mAllowRequests = false;
            // Starts empty, matching what the fragment returns to a first subscriber.
            mStickyTariff = "";
        }

        @Override
        public void triggerConfirmation(String path, String actionId) {
            if (mAllowRequests) {
                super.triggerConfirmation(path, actionId);
            }
        }

        @Override
        public void triggerRefreshWithField(String path, JsonElement value) {
            if (mAllowRequests) {
                super.triggerRefreshWithField(path, value);
            }
        }

        @Override
        public void triggerRecalculateWithField(String path, JsonElement jsonElement) {
            if (mAllowRequests) {
                super.triggerRecalculateWithField(path, jsonElement);
            }
        }

        @Override
        public CharSequence subscribeForPaymentTariffUpdates(IMetadataTariffChangeReceiver receiver) {
            super.subscribeForPaymentTariffUpdates(receiver);
            return mStickyTariff;
        }

        @Override
        public void notifyPaymentTariffChanged(String tariff) {
            // Stored before being forwarded, so a proxy created by the next redraw can inherit it
            // through showOperation.
            mStickyTariff = tariff;
            super.notifyPaymentTariffChanged(tariff);
        }

        private void allowRequests() {
            mAllowRequests = true;
        }
    }

}

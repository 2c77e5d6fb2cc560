/*
 * Keeps one contract manager per user identity and fronts that user's contract cache.
 * Single-contract requests go through the inherited request/cache cycle: performRequest sends a
 * ContractTask, makeResponse turns the JSON reply into a typed ContractModel, and the result lands
 * in the shared ContractStorage. List requests go to an inner ContractListManager that reads and
 * writes the same storage, and its request ids carry a 10000 offset. Hidden-flag and display-name
 * edits are applied locally first, then sent to the server and undone when the reply fails or does
 * not echo the sent values. Listener notifications run on the UI thread, and a few per-account
 * values persist in StorageDB under the account-name group.
 */
package com.jaldaro.mobilebank.app.manager.contract;

import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Supplier;
import com.annimon.stream.function.UnaryOperator;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext.UserIdentity;
import com.jaldaro.mobilebank.app.manager.base.BaseRequestManager;
import com.jaldaro.mobilebank.app.manager.base.ICacheCallback;
import com.jaldaro.mobilebank.app.manager.base.Response;
import com.jaldaro.mobilebank.database.StorageDB;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.jaldaro.mobilebank.util.concurrency.CollapsingExecutor;
import com.jaldaro.mobilebank.util.concurrency.CollapsingExecutor.IRelatedRunnable;
import com.google.gson.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.concurrent.ThreadUtils;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.ChangeContractPropertyTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.ContractTask;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel.ContractState;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel.ContractType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.DashboardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MasterAccountContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentScheduleModel;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.io.InvalidResponseException;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.Callback;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Callers get instances only through instance(UserIdentity), because the constructor is private.
 * Cached data lives in mManagerStorage, which initCache sets up, and in StorageDB under
 * mAccountName.
 */
public class ContractManager extends BaseRequestManager<ContractModel, ContractResponse<ContractModel>, ContractRequestParameters> {

    private static final String TAG = ContractManager.class.getSimpleName();
    /**
     * Holds the app version name that was current when this account's StorageDB group was last
     * written. The constructor compares it on startup to decide whether to wipe the group.
     */
    private static final String DB_KEY_DATA_VERSION = "DB_KEY_DATA_VERSION";
    /**
     * Stores a Boolean. Its mere presence is what isUserCached reports after a restart, and its
     * value seeds mHasDeposits.
     */
    private static final String DB_KEY_HAS_DEPOSITS = "DB_KEY_HAS_DEPOSITS";
    /**
     * Stores the contract ids that have a stored schedule. Each schedule sits under its own key
     * built by getPaymentScheduleDbKey, so this list is the only way to find them all again at
     * startup.
     */
    private static final String DB_KEY_PAYMENT_SCHEDULE_ID_LIST = "DB_KEY_PAYMENT_SCHEDULE_ID_LIST";
    private static final String DB_KEY_PAYMENT_SCHEDULE = "DB_KEY_PAYMENT_SCHEDULE";
    /**
     * Added to ids returned by the list manager. cancelRequest sends any id of 10000 or more back
     * to the list manager, so ids from the base class must stay below this value to be cancelled
     * correctly.
     */
    private static final int LIST_MANAGER_ID_OFFSET = 10000;
    /**
     * Delay in milliseconds given to mPropertyChangeExecutor. That executor only runs property
     * changes that were made without a listener.
     */
    private static final int CHANGE_PROPERTY_DELAY_IN_MS = 3000;

    /**
     * Stays null until setDashboardModel is first called. It is not restored from storage.
     */
    private DashboardModel mDashboardModel;
    private final String mAccountName;
    private final String mUserId;
    private final String mEndpointTag;
    private StorageDB mStorageDB;
    /**
     * Assigned in initCache from ContractStorage.instance(endpointTag, userId). Every request,
     * lookup and modification below dereferences it, so it must be set before they run.
     */
    private ContractStorage mManagerStorage;

    private final ContractListManager mListRequestManager;

    /**
     * True once a has-deposits value exists, either read from StorageDB in the constructor or set
     * by setDashboardModel.
     */
    private boolean mUserCached;
    /**
     * Defaults to true when no stored value exists, so an unknown user is treated as possibly
     * having deposits.
     */
    private boolean mHasDeposits;
    /**
     * Payment schedules keyed by contract id. putPaymentSchedule mirrors every change to
     * StorageDB, and the constructor reloads them.
     */
    private Map<String, PaymentScheduleModel> mContractPaymentSchedules = new HashMap<>();

    /**
     * -1 means no list change has been recorded yet. It is reset by cache readiness,
     * modifyContract and every notifyContractListChanged.
     */
    private long mLastContractListChangeTimeStamp = -1;
    private List<IOnContractStateListener> mContractChangedListeners = new ArrayList<>();
    /**
     * Read by isContractBeingUpdated. Ids are removed on the UI thread inside
     * notifyContractUpdateEnded.
     */
    private Set<String> mUpdatedContracts = new HashSet<>();
    private final CollapsingExecutor mPropertyChangeExecutor = new CollapsingExecutor(CHANGE_PROPERTY_DELAY_IN_MS);


// Singleton

    public static class SingletonHolder {
        /**
         * Registry of managers keyed by UserIdentity. Lookup depends on that type's equals and
         * hashCode.
         */
        public static Map<UserIdentity, ContractManager> HOLDER_INSTANCES = new HashMap<>();
    }

    /**
     * Lazily creates the manager for an identity and reuses it afterwards. The check-then-put is
     * not synchronized, so callers share one thread if they need a single instance.
     */
    public static ContractManager instance(UserIdentity identity) {

        ContractManager instance = SingletonHolder.HOLDER_INSTANCES.get(identity);

        if (instance == null) {
            instance = new ContractManager(identity);
            SingletonHolder.HOLDER_INSTANCES.put(identity, instance);
        }

        return instance;
    }

    private ContractManager(UserIdentity identity) {
        // identity.toString() becomes the StorageDB group name for every persisted value of this
        // account.
        mAccountName = identity.toString();
        mUserId = identity.getUserId();
        mEndpointTag = identity.getEndpointTag();

        // Rejected because an empty name would make the group key empty.
        if (TextUtils.isEmpty(mAccountName)) {
            throw new IllegalArgumentException("Account name cannot be empty");
        }

        mStorageDB = StorageDB.instance();

        /* check version */
        String storedVersion = (String) mStorageDB.getSerializable(mAccountName, DB_KEY_DATA_VERSION);
        // On first run there is no stored version, and any version change differs from the stored
        // one, so both remove the whole group: deposits flag, schedule ids and schedules. The new
        // version is then written. When getVersionName returns null, nothing is wiped.
        String currentVersion = Application.getVersionName();
        if (currentVersion != null && !currentVersion.equals(storedVersion)) {
            mStorageDB.removeGroup(mAccountName);
            mStorageDB.putSerializable(mAccountName, DB_KEY_DATA_VERSION, currentVersion);
        }

        // For example, stored false gives cached true and hasDeposits false. Stored true gives
        // true and true. Nothing stored gives cached false and hasDeposits true.
        Serializable hasDeposits = mStorageDB.getSerializable(mAccountName, DB_KEY_HAS_DEPOSITS);
        mUserCached = hasDeposits != null;
        mHasDeposits = hasDeposits == null || ((Boolean) hasDeposits);

        List<String> paymentScheduleIdList =
                (List<String>) mStorageDB.getSerializable(mAccountName, DB_KEY_PAYMENT_SCHEDULE_ID_LIST);
        // Rebuilt from the persisted id list. Each id's schedule is read back under its prefixed
        // key.
        mContractPaymentSchedules = new HashMap<>();
        if (paymentScheduleIdList != null) {
            for (String id : paymentScheduleIdList) {
                mContractPaymentSchedules.put(id, mStorageDB.getParcelable(mAccountName,
                        getPaymentScheduleDbKey(id), PaymentScheduleModel.CREATOR));
            }
        }

        // Must exist before initCache runs, because the cache-ready callback calls
        // mListRequestManager.notifyCacheReady.
        mListRequestManager = makeListRequestManager();

        // Only registers a callback on storage loading. Cache readiness is signalled
        // asynchronously through it.
        initCache();
    }

// Public methods

    public void setContractHidden(String contractId, boolean isHidden) {
        setContractHidden(contractId, isHidden, null);
    }

    /**
     * Builds a task that sets the hidden flag and hands it to the shared optimistic-update path.
     * The contract must already be in storage.
     */
    public void setContractHidden(String contractId, boolean isHidden,
                                  OnContractChangedListener listener) {
        PropertyChangeTask hiddenPropertyChangeTask = new HiddenPropertyChangeTask(contractId, isHidden);
        executeModificationTask(contractId, hiddenPropertyChangeTask, listener);
    }

    public void setContractDisplayName(String contractId, String displayName) {
        setContractDisplayName(contractId, displayName, null);
    }

    /**
     * Same flow as setContractHidden, but for the display name. Without a listener the request
     * goes through the delaying executor.
     */
    public void setContractDisplayName(String contractId, String displayName,
                                       OnContractChangedListener listener) {
        PropertyChangeTask changeName = new DisplayNamePropertyChangeTask(contractId, displayName);
        executeModificationTask(contractId, changeName, listener);
    }

    /**
     * Looks up the cached entry using only the contract id and re-requests it with its cached
     * type, so loans are re-fetched with their schedule. Returns -1 without any request when the
     * contract is not cached.
     */
    public int updateContract(String contractId,
                              ICacheCallback<ContractResponse<ContractModel>> callback) {
        ContractRequestParameters parameters = new ContractRequestParameters(contractId);
        Response<ContractModel> oldVersion = mManagerStorage.get(parameters);
        return (oldVersion != null) ? requestContract(contractId,  oldVersion.getData().getType(), callback) : -1;
    }

    /**
     * Only loan contracts ask for the payment schedule. Every other type requests the contract
     * alone.
     */
    public int requestContract(String contractId, ContractType contractType,
                               ICacheCallback<ContractResponse<ContractModel>> callback) {
        final boolean withPayments = contractType == ContractType.kLoan;
        ContractRequestParameters parameters = new ContractRequestParameters(contractId, withPayments);
        return requestWithCache(callback, parameters);
    }

    /**
     * Always asks for the schedule. The wrapper hands the generic ContractModel response to the
     * loan-typed callback.
     */
    public int requestLoanContract(String contractId,
                                   ICacheCallback<ContractResponse<LoanContractModel>> callback) {
        final boolean withPayments = true;
        ContractRequestParameters parameters = new ContractRequestParameters(contractId, withPayments);
        ICacheCallback<ContractResponse<ContractModel>> wrapper =
                ContractCallbackWrapper.LOAN(callback);
        return requestWithCache(wrapper, parameters);
    }

    /**
     * Same as requestLoanContract, but with a wrapper for the credit-card model type.
     */
    public int requestCardContract(String contractId,
                                   ICacheCallback<ContractResponse<CreditCardContractModel>> callback) {
        final boolean withPayments = true;
        ContractRequestParameters parameters = new ContractRequestParameters(contractId, withPayments);
        ICacheCallback<ContractResponse<ContractModel>> wrapper =
                ContractCallbackWrapper.CARD(callback);
        return requestWithCache(wrapper, parameters);
    }

    /**
     * Same pattern, with the deposit-model wrapper.
     */
    public int requestDepositContract(String contractId,
                                      ICacheCallback<ContractResponse<DepositContractModel>> callback) {
        final boolean withPayments = true;
        ContractRequestParameters parameters = new ContractRequestParameters(contractId, withPayments);
        ICacheCallback<ContractResponse<ContractModel>> wrapper =
                ContractCallbackWrapper.DEPOSIT(callback);
        return requestWithCache(wrapper, parameters);
    }

    /**
     * Same pattern, with a wrapper for the master-account model used by current and wallet
     * contracts.
     */
    public int requestCurrentContract(String contractId,
                                      ICacheCallback<ContractResponse<MasterAccountContractModel>> callback) {
        final boolean withPayments = true;
        ContractRequestParameters parameters = new ContractRequestParameters(contractId, withPayments);
        ICacheCallback<ContractResponse<ContractModel>> wrapper =
                ContractCallbackWrapper.CURRENT(callback);
        return requestWithCache(wrapper, parameters);
    }

    public int requestFullContractList(ICacheCallback<ContractListResponse> callback) {
        // The offset lets cancelRequest tell list requests apart. For example, list id 3 is
        // returned as 10003.
        return mListRequestManager.requestContractList(callback) + LIST_MANAGER_ID_OFFSET;
    }

    /**
     * Offset for the same reason as requestFullContractList.
     */
    public int requestArchiveContractList(ICacheCallback<ContractListResponse> callback) {
        return mListRequestManager.requestArchiveList(callback) + LIST_MANAGER_ID_OFFSET;
    }

    @Override
    public void cancelRequest(int requestId) {
        // For example, 10003 cancels list request 3 in the list manager, while 7 goes to the base
        // class unchanged.
        if (requestId >= LIST_MANAGER_ID_OFFSET) {
            mListRequestManager.cancelRequest(requestId - LIST_MANAGER_ID_OFFSET);
        } else {
            super.cancelRequest(requestId);
        }
    }

    /**
     * Order matters. Stale opened or pending contracts are dropped using the new dashboard before
     * its contracts are stored. Every contract gets the caller's timestamp, and listeners are
     * notified once at the end.
     */
    public void setDashboardModel(DashboardModel dashboardModel, long timeStamp) {
        clearInvalidatedContracts(dashboardModel);
        mDashboardModel = dashboardModel;
        mUserCached = true;

        mHasDeposits = mDashboardModel.hasDeposits();
        // Persisting the flag lets the next start report isUserCached as true before any dashboard
        // arrives.
        mStorageDB.putSerializable(mAccountName, DB_KEY_HAS_DEPOSITS, mHasDeposits);
        Stream.of(dashboardModel.getCurrentContracts()).forEach(m -> addContractModel(m, timeStamp));
        Stream.of(dashboardModel.getCardContracts()).forEach(m -> addContractModel(m, timeStamp));
        Stream.of(dashboardModel.getLoanContracts()).forEach(m -> addContractModel(m, timeStamp));
        Stream.of(dashboardModel.getDepositContracts()).forEach(m -> addContractModel(m, timeStamp));
        notifyContractListChanged();
    }

    public DashboardModel getDashboardModel() {
        return mDashboardModel;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getEndpointTag() {
        return mEndpointTag;
    }

    public boolean hasDeposits() {
        return mHasDeposits;
    }

    public boolean isUserCached() {
        return mUserCached;
    }

    public ContractResponse<ContractModel> getContractModelByContractId(String contractId) {
        // Returns null for a null or empty id without touching storage. Otherwise it uses the
        // storage's lookup by id string.
        return (StringUtils.isEmpty(contractId)) ? null : mManagerStorage.get(contractId);
    }

    public List<Response<MasterAccountContractModel>> getCurrentContractList() {
        // Current contracts come first, then wallet contracts, both cast to the master-account
        // model.
        List<Response<MasterAccountContractModel>> list =
                getContracts(ContractType.kCurrent, MasterAccountContractModel.class);
        list.addAll(getContracts(ContractType.kWallet, MasterAccountContractModel.class));
        return list;
    }

    public List<Response<CreditCardContractModel>> getCardContractList() {
        return getContracts(ContractType.kCard, CreditCardContractModel.class);
    }

    public List<Response<LoanContractModel>> getLoanContractList() {
        return getContracts(ContractType.kLoan, LoanContractModel.class);
    }

    public List<Response<DepositContractModel>> getDepositContractList() {
        return getContracts(ContractType.kDeposit, DepositContractModel.class);
    }

    public void notifyContractListChanged() {
        // Runs on the UI thread. Iterating over a copy lets a listener add or remove listeners
        // inside its callback without disturbing the loop.
        ThreadUtils.runOnUiThread(() -> {
            mLastContractListChangeTimeStamp = System.currentTimeMillis();
            for (IOnContractStateListener listener : new ArrayList<>(mContractChangedListeners)) {
                listener.onContractChanged();
            }
        });
    }

    public void notifyContractUpdateStarted(String contractId) {
        // Dispatched on the UI thread over a snapshot of the listeners, like the other
        // notifications.
        ThreadUtils.runOnUiThread(() -> {
            for (IOnContractStateListener listener : new ArrayList<>(mContractChangedListeners)) {
                listener.onContractUpdateStart(contractId);
            }
        });
    }

    public void notifyContractUpdateEnded(String contractId) {
        ThreadUtils.runOnUiThread(() -> {
            // The id is removed before listeners run, so a listener that calls
            // isContractBeingUpdated sees false.
            mUpdatedContracts.remove(contractId);
            for (IOnContractStateListener listener : new ArrayList<>(mContractChangedListeners)) {
                listener.onContractUpdateEnd(contractId);
            }
        });
    }

    public boolean isContractBeingUpdated(String contractId) {
        return mUpdatedContracts.contains(contractId);
    }

    public long getLastContractListChangeTimeStamp() {
        return mLastContractListChangeTimeStamp;
    }

    public void addContractChangedListener(IOnContractStateListener listener) {
        // Null is ignored. The same listener can be added twice, and is then called twice per
        // event.
        if (listener == null) {
            return;
        }
        mContractChangedListeners.add(listener);
    }

    public void removeContractChangedListener(IOnContractStateListener listener) {
        // Removes one occurrence. Null is ignored.
        if (listener == null) {
            return;
        }
        mContractChangedListeners.remove(listener);
    }

    public void clearContractChangedListeners() {
        mContractChangedListeners.clear();
    }

    public PaymentScheduleModel getPaymentSchedule(String contractId) {
        // Returns null when no schedule was stored for the id.
        return mContractPaymentSchedules.get(contractId);
    }

    /**
     * Updates memory, rewrites the whole id list and then stores the schedule itself. The
     * constructor can then reload every schedule from the id list.
     */
    public void putPaymentSchedule(String contractId, PaymentScheduleModel paymentSchedule) {
        mContractPaymentSchedules.put(contractId, paymentSchedule);
        List<String> ids = new ArrayList(mContractPaymentSchedules.keySet());
        mStorageDB.putSerializable(mAccountName, DB_KEY_PAYMENT_SCHEDULE_ID_LIST, (Serializable) ids);
        mStorageDB.putParcelable(mAccountName, getPaymentScheduleDbKey(contractId), paymentSchedule);
    }

// BaseRequestManager<ContractModel, ContractResponse<ContractModel>, ContractRequestParameters>

    @Override
    protected void performRequest(ManagerRequest request) {
        // Each call reads the current personal-cabinet context, so the URI and cookies in effect
        // at request time are used.
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        HttpCookie[] cookies = context.getCookies();

        ContractRequestParameters parameters = request.getParameters();

        RequestEntity requestEntity1 = new BasicRequestEntity.Builder()
            .uri(context.getUri())
            .headers(DefaultHttpHeaders.newHeaders())
            .cookieStore(new InMemoryCookieStore(cookies))
            .build();

        // Builds a fresh tag from the request for the task.
        String tag = FragmentUtils.newTag(request);
        Task task = new ContractTask.Builder()
            .contractId(parameters.getContractId()).withSchedule(parameters.withSchedule()).tag(tag)
            .requestEntity(requestEntity1)
            .build();

        // Captured before the request is enqueued. The cached response is stamped with when the
        // request started, not when the reply arrived.
        long requestTimeStamp = System.currentTimeMillis();

        CallbackDecorator<VoidBody, JsonObject> callbackDecorator = new CallbackDecorator<VoidBody, JsonObject>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> result) {
                super.onSuccess(call, result);
                // makeResponse throws InvalidResponseException for an unknown or unparsable
                // contract type, and this method does not catch it.
                ContractResponse<ContractModel> response =
                        ContractManager.this.makeResponse(result.body(), requestTimeStamp);
                ContractManager.this.handleResponse(request, response);
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);
                // Converts the REST error into alert parameters before the base class receives it.
                ErrorAlertParamsHolder errorParams = ErrorAlertParamsFactory.makeParamsHolder(error);
                ContractManager.this.handleError(request, errorParams);
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                ContractManager.this.handleCancel(request);
            }
        };

        // The decorator is wrapped together with the same context whose cookies were used for the
        // request.
        Callback callback = new QuietPersonalCabinetTaskCallback(callbackDecorator, context);
        TaskQueue.enqueue(task, callback);
    }

    @Override
    protected ContractResponse<ContractModel> getFromCache(ContractRequestParameters parameters) {
        return mManagerStorage.get(parameters);
    }

    @Override
    protected void putInCache(ManagerRequest request, ContractResponse<ContractModel> data) {
        // Notifies list listeners only when the contract was already cached. A contract cached for
        // the first time here sends no list notification.
        boolean contractExisted = (mManagerStorage.get(request.getParameters()) != null);
        mManagerStorage.put(request.getParameters(), data, true);
        if (contractExisted) {
            notifyContractListChanged();
        }
    }

    @Override
    protected int getRefreshInterval() {
        return 0;
    }

// Utils

    private class DisplayNamePropertyChangeTask extends PropertyChangeTask {

        /**
         * Set in applyLocalChanges, so rollback restores the name the model had just before this
         * task was applied.
         */
        private String mOldName;
        private final String mName;

        private DisplayNamePropertyChangeTask(String contractId, String displayName) {
            super(contractId);
            mName = displayName;
        }

        public String getName() {
            return mName;
        }

        @Override
        public JsonObject getChangeObject() {
            JsonObject changeObject = new JsonObject();
            changeObject.addProperty("displayName", mName);
            return changeObject;
        }

        @Override
        public ContractModel applyLocalChanges(ContractModel target) {
            mOldName = target.getDisplayName();
            target.setDisplayName(mName);
            return target;
        }

        @Override
        public ContractModel rollbackLocalChanges(ContractModel target) {
            target.setDisplayName(mOldName);
            return target;
        }

        @Override
        public boolean isInverseOf(IRelatedRunnable runnable) {
            // No rename cancels another: a later one replaces the pending one (isSuppressedBy).
            return false;
        }

        @Override
        public boolean isSuppressedBy(IRelatedRunnable runnable) {
            return super.isInverseOf(runnable) && runnable instanceof DisplayNamePropertyChangeTask;
        }
    }

    private class HiddenPropertyChangeTask extends PropertyChangeTask {
        /**
         * The requested hidden state, which is also the value sent and then expected back from the
         * server.
         */
        private boolean mHidden;

        private HiddenPropertyChangeTask(String contractId, boolean hidden) {
            super(contractId);
            mHidden = hidden;
        }

        public boolean isHidden() {
            return mHidden;
        }

        @Override
        public JsonObject getChangeObject() {
            JsonObject changeObject = new JsonObject();
            changeObject.addProperty("hidden", mHidden);
            return changeObject;
        }

        @Override
        public ContractModel applyLocalChanges(ContractModel target) {
            target.setHidden(mHidden);
            return target;
        }

        @Override
        public ContractModel rollbackLocalChanges(ContractModel target) {
            target.setHidden(!mHidden);
            return target;
        }

        @Override
        public boolean isInverseOf(IRelatedRunnable runnable) {
            if (super.isInverseOf(runnable) && runnable instanceof HiddenPropertyChangeTask) {
                boolean anotherHidden = ((HiddenPropertyChangeTask) runnable).isHidden();
                return mHidden != anotherHidden;
            }
            return false;
        }

        @Override
        public boolean isSuppressedBy(IRelatedRunnable runnable) {
            return super.isInverseOf(runnable) && runnable instanceof HiddenPropertyChangeTask;
        }
    }

    /**
     * Common base for property edits. The subclasses supply the JSON change, the local apply and
     * the local rollback, and both relation checks compare contract ids with equals, so the id
     * must be non-null.
     */
    private abstract class PropertyChangeTask implements IRelatedRunnable {
        private String mContractId;

        private PropertyChangeTask(String contractId) {
            mContractId = contractId;
        }

        public String getContractId() {
            return mContractId;
        }

        public abstract JsonObject getChangeObject();

        public abstract ContractModel applyLocalChanges(ContractModel target);

        public abstract ContractModel rollbackLocalChanges(ContractModel target);

        @Override
        public boolean isInverseOf(IRelatedRunnable runnable) {
            if (!(runnable instanceof PropertyChangeTask)) {
                return false;
            }
            PropertyChangeTask task = ((PropertyChangeTask) runnable);
            return mContractId.equals(task.getContractId());
        }

        @Override
        public boolean isSuppressedBy(IRelatedRunnable runnable) {
            if (!(runnable instanceof PropertyChangeTask)) {
                return false;
            }
            PropertyChangeTask another = ((PropertyChangeTask) runnable);
            return mContractId.equals(another.getContractId());
        }

        @Override
        public void run() {
            performPropertyChangeRequest(this, null);
        }
    }

    /**
     * Applies the change locally right away, then sends it to the server;
     * a failed or rejected request rolls the local change back
     */
    private void executeModificationTask(String contractId, PropertyChangeTask task,
                                         final OnContractChangedListener listener) {
        // The edit is applied and listeners are notified before any network call, so the UI shows
        // the new value at once. The contract must already be cached.
        modifyContract(contractId, task::applyLocalChanges);

        // With a listener, the request is sent at once and the outcome is forwarded. Without one,
        // the task goes to the collapsing executor created with the 3000 ms delay.
        if (listener != null) {
            CallbackDecorator callback = new CallbackDecorator<JsonBody, JsonObject>() {
                @Override
                public void onSuccess(Call<JsonBody> call, ResponseEntity<JsonObject> result) {
                    listener.onSuccess(contractId);
                }

                @Override
                public void onFailure(Call<JsonBody> call, RestApiError error) {
                    listener.onFailure(contractId, ErrorAlertParamsFactory.makeParamsHolder(error));
                }

                @Override
                public void onCancel(Call<JsonBody> call) {
                    listener.onCancel(contractId);
                }
            };
            performPropertyChangeRequest(task, callback);
        } else {
            mPropertyChangeExecutor.execute(task);
        }
    }

    /**
     * Precondition: the contract id is in storage, since get(contractId).getData() is dereferenced
     * directly. The edited model is re-stored as a new ContractResponse and list listeners are
     * notified.
     */
    private void modifyContract(String contractId, UnaryOperator<ContractModel> editCallback) {
        ContractModel model = mManagerStorage.get(contractId).getData();
        model = editCallback.apply(model);
        mLastContractListChangeTimeStamp = System.currentTimeMillis();
        mManagerStorage.put(contractId, new ContractResponse<>(model), true);
        notifyContractListChanged();
    }

    /**
     * Builds the request like performRequest, but with the task's JSON change as the body. The
     * given callback may be null and is wrapped by the decorator below.
     */
    private void performPropertyChangeRequest(PropertyChangeTask task, Callback<JsonBody, JsonObject> callback) {
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        HttpCookie[] cookies = context.getCookies();

        RequestEntity requestEntity = new BasicRequestEntity.Builder()
                .uri(context.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .body(new JsonBody(task.getChangeObject()))
                .build();


        // The tag comes from the task object.
        String tag = FragmentUtils.newTag(task);
        Task<JsonBody, JsonObject> requestTask = new ChangeContractPropertyTask.Builder()
                .contractId(task.getContractId()).tag(tag)
                .requestEntity(requestEntity)
                .build();

        CallbackDecorator<JsonBody, JsonObject> callbackDecorator =
                new CallbackDecorator<JsonBody, JsonObject>(callback) {
                    @Override
                    public void onSuccess(Call<JsonBody> call, ResponseEntity<JsonObject> result) {
                        // A successful HTTP reply is not enough. The server's echo must carry
                        // every field we sent, with equal values, or the local edit is rolled back
                        // and the caller's callback gets onCancel instead of onSuccess.
                        if (!ContractManager.this.contractPropertyChangeSuccessful(
                                task.getChangeObject(), result.body())) {
                            // Order here: undo the local edit, tell listeners the update ended,
                            // then report a cancel to the wrapped callback.
                            rollback();
                            ContractManager.this.notifyContractUpdateEnded(task.getContractId());
                            super.onCancel(call);
                            return;
                        }
                        ContractManager.this.notifyContractUpdateEnded(task.getContractId());
                        super.onSuccess(call, result);
                    }

                    @Override
                    public void onFailure(Call<JsonBody> call, RestApiError error) {
                        // The local edit is undone before the failure reaches the caller's
                        // callback.
                        rollback();
                        super.onFailure(call, error);
                    }

                    @Override
                    public void onCancel(Call<JsonBody> call) {
                        // A cancelled request also undoes the local edit before the cancel is
                        // forwarded.
                        rollback();
                        super.onCancel(call);
                    }

                    // Applies the task's own inverse through modifyContract, which re-stores the
                    // model and notifies list listeners.
                    private void rollback() {
                        String contractId = task.getContractId();
                        UnaryOperator<ContractModel> callback = task::rollbackLocalChanges;
                        ContractManager.this.modifyContract(contractId, callback);
                    }
                };

        Callback<JsonBody, JsonObject> wrappedCallback = new QuietPersonalCabinetTaskCallback(callbackDecorator, context);
        TaskQueue.enqueue(requestTask, wrappedCallback);
    }

    private ContractResponse<ContractModel> makeResponse(JsonObject contract, long timeStamp) {
        ContractModel model = null;
        try {
            // A missing type field reads as "", which falls to the default branch and fails.
            String type = GsonUtils.getString(contract, "type", "");
            switch (type) {
                // Current and wallet contracts share the master-account model.
                case "current":
                case "wallet":
                    model = new MasterAccountContractModel(contract, true);
                    break;
                case "loan":
                    model = new LoanContractModel(contract, true);
                    break;
                case "card":
                    model = new CreditCardContractModel(contract, true);
                    break;
                case "deposit":
                    model = new DepositContractModel(contract, true);
                    break;
                default:
                    throw new JsonValidationException("Unknown contract type: " + type);
            }

            return new ContractResponse<>(model, timeStamp);
        } catch (Exception e) {
            String body = DataMapper.toJson(contract);
            throw new InvalidResponseException("ALARM! Unexpected response: " + body, e);
        }
    }

    /**
     * Every key that was sent must appear in the server object with an equal JSON value. Extra
     * server fields are ignored, and an empty change object counts as a success. For example,
     * sending "A" as displayName and getting "B" back gives false.
     */
    private boolean contractPropertyChangeSuccessful(JsonObject changedValue, JsonObject server) {
        boolean valuesMatch = true;
        for (Map.Entry<String, JsonElement> entry : changedValue.entrySet()) {
            JsonElement element = server.get(entry.getKey());
            if (element == null) {
                valuesMatch = false;
            } else {
                valuesMatch = entry.getValue().equals(element);
            }
            if (!valuesMatch) {
                break;
            }
        }

        return valuesMatch;
    }

    /**
     * Fetches the storage for this endpoint and user. Once its data is loaded, the change
     * timestamp is set and both this manager and the list manager are told the cache is ready.
     */
    private void initCache() {
        mManagerStorage = ContractStorage.instance(mEndpointTag, mUserId);
        mManagerStorage.runWhenDataLoaded(() -> {
            mLastContractListChangeTimeStamp = System.currentTimeMillis();
            notifyCacheReady();
            mListRequestManager.notifyCacheReady();
        });
    }

    private ContractListManager makeListRequestManager() {
        // Captured once, when the list manager is created. An empty cache reports this time as its
        // last update.
        long defaultTimeStamp = System.currentTimeMillis();

        // Builds a list response from every stored contract, stamped with the newest entry
        // timestamp. For example, entries stamped 100 and 250 give 250.
        Supplier<ContractListResponse> getFromCache = () -> {
            Collection<ContractResponse<ContractModel>> cachedContracts = mManagerStorage.getAll();
            List<ContractModel> contractList = Stream.of(cachedContracts)
                    .map(Response::getData).collect(Collectors.toList());
            long lastUpdateStamp = Stream.of(cachedContracts)
                    .map(Response::getTimestamp)
                    .max(Long::compareTo)
                    .orElse(defaultTimeStamp);

            return new ContractListResponse(contractList, lastUpdateStamp);
        };

        // Writing a list response merges it into storage through updateContractList. Nothing is
        // cleared first.
        Consumer<ContractListResponse> putInCache = (response) -> {
            List<ContractModel> newData = response.getData();
            long timeStamp = response.getTimestamp();
            updateContractList(newData, timeStamp);
        };

        return new ContractListManager(getFromCache, putInCache);
    }

    /**
     * Entries are keyed by contract id alone and all share the list's timestamp. Stored contracts
     * that are missing from newData stay in storage.
     */
    private void updateContractList(List<ContractModel> newData, long timeStamp) {
        Map<ContractRequestParameters, ContractResponse<ContractModel>> map = Stream.of(newData)
                .collect(Collectors.toMap(
                        m -> new ContractRequestParameters(m.getId()),
                        m -> new ContractResponse<>(m, timeStamp)
                ));

        mManagerStorage.putAll(map);
        notifyContractListChanged();
    }

    /**
     * Unlike updateContractList, this empties storage first, so the result holds exactly the
     * contracts in newData.
     */
    private void setFullContractList(List<ContractModel> newData, long timeStamp) {
        mManagerStorage.clear();
        Map<ContractRequestParameters, ContractResponse<ContractModel>> map = Stream.of(newData)
                .collect(Collectors.toMap(
                        m -> new ContractRequestParameters(m.getId()),
                        m -> new ContractResponse<>(m, timeStamp)
                ));

        mManagerStorage.putAll(map);
        notifyContractListChanged();
    }

    /**
     * Reads the stored responses of one type and casts each to the requested model class.
     */
    private <T extends ContractModel> List<Response<T>> getContracts(
            ContractType type, Class<T> contractClass) {

        return Stream.of(mManagerStorage.get(type))
                .map(response -> response.castToClass(contractClass))
                .collect(Collectors.toList());
    }

    /**
     * The key holds only the contract id, so it matches lookups made with
     * ContractRequestParameters(id).
     */
    private void addContractModel(ContractModel contractModel, long timeStamp) {
        ContractRequestParameters parameters = new ContractRequestParameters(contractModel.getId());
        ContractResponse<ContractModel> responseModel = new ContractResponse<>(contractModel, timeStamp);
        mManagerStorage.put(parameters, responseModel, true);
    }

    private void addContractModel(ContractModel contractModel) {
        addContractModel(contractModel, System.currentTimeMillis());
    }

    private String getPaymentScheduleDbKey(String contractId) {
        // The contract id is appended to the prefix. For example, "42" gives
        // "DB_KEY_PAYMENT_SCHEDULE42".
        return DB_KEY_PAYMENT_SCHEDULE + contractId;
    }

    /**
     * Drops the references held by this manager and all listeners. Neither ContractStorage nor
     * StorageDB is emptied.
     */
    private void clear() {
        mDashboardModel = null;
        mManagerStorage = null;
        mStorageDB = null;
        mLastContractListChangeTimeStamp = -1;
        clearContractChangedListeners();
    }

    /**
     * Only stored card, loan, deposit and current entries are checked. An opened or pending one
     * whose id is not in the new dashboard is removed. For example, an opened card absent from the
     * dashboard is removed, while a closed one is kept.
     */
    private void clearInvalidatedContracts(DashboardModel newData) {
        Set<ContractModel> dashboardContracts = new HashSet<>();
        dashboardContracts.addAll(newData.getCardContracts());
        dashboardContracts.addAll(newData.getLoanContracts());
        dashboardContracts.addAll(newData.getDepositContracts());
        dashboardContracts.addAll(newData.getCurrentContracts());
        Set<String> dashboardIds =
                Stream.of(dashboardContracts).map(ContractModel::getId).collect(Collectors.toSet());

        Set<Response<ContractModel>> storedContractContainers = new HashSet<>();
        storedContractContainers.addAll(mManagerStorage.get(ContractType.kCard));
        storedContractContainers.addAll(mManagerStorage.get(ContractType.kLoan));
        storedContractContainers.addAll(mManagerStorage.get(ContractType.kDeposit));
        storedContractContainers.addAll(mManagerStorage.get(ContractType.kCurrent));

        Stream.of(storedContractContainers)
                .map(Response::getData)
                .filter(m -> m.getState() == ContractState.kOpened || m.getState() == ContractState.kPending)
                .map(ContractModel::getId)
                .filter(id -> !dashboardIds.contains(id))
                .forEach(mManagerStorage::remove);
    }

// Interfaces

    public interface IOnContractStateListener {
        void onContractChanged();

        void onContractUpdateStart(String contractId);

        void onContractUpdateEnd(String contractId);
    }

    /**
     * Receives the outcome of a property change that was sent at once because a listener was
     * given. onCancel also covers a reply whose echoed values do not match.
     */
    public interface OnContractChangedListener {
        void onSuccess(String contractId);

        void onCancel(String contractId);

        void onFailure(String contractId, ErrorAlertParamsHolder errorParams);
    }

}

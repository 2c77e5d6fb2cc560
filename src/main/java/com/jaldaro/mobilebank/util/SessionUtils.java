/*
 * Keeps a signed-in user's per-session objects as named attributes on the Session held by a
 * PersonalCabinetContext, and gives static access to them. startUserSession sets the endpoint and
 * user identity, clears the session, then stores the account model and one instance each of the
 * events storage and the contract, templates, limit, OTP and operation-persistence managers under
 * fixed string keys. Most other methods look up the contract manager or the events storage by its
 * key and forward the call to it. When nothing is stored yet, they fall back to null, false, -1,
 * an empty list or doing nothing. setUserModel can re-run startUserSession when the user's
 * language differs from the one in the current identity.
 */
package com.jaldaro.mobilebank.util;

import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.context.Session;
import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.app.manager.LimitManager;
import com.jaldaro.mobilebank.app.manager.OperationPersistenceManager;
import com.jaldaro.mobilebank.app.manager.OtpManager;
import com.jaldaro.mobilebank.app.manager.TemplatesManager;
import com.jaldaro.mobilebank.app.manager.base.Response;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.app.manager.timeline.ExtendedEventsStorage;
import com.jaldaro.mobilebank.data.model.config.LegacyEndpointModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.ImmutablePersonalAccountModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.UserModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.DashboardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MasterAccountContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ModelHolder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentScheduleModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.EventDetailModel;

import java.util.Collections;
import java.util.List;

public final class SessionUtils {

    private SessionUtils() {
    }

    /**
     * Convenience overload that unpacks the endpoint's URI and tag, so anEndpoint must be
     * non-null.
     */
    public static void startUserSession(PersonalCabinetContext context, PersonalAccountModel anAccount, String anLangCode,
                                        LegacyEndpointModel anEndpoint) {
        startUserSession(context, anAccount, anLangCode, anEndpoint.getUri(), anEndpoint.getTag());
    }

    public static void startUserSession(
            PersonalCabinetContext context, PersonalAccountModel anAccount, String anLangCode,
            String anEndpointUri, String anEndpointTag) {
        context.setEndpointUri(anEndpointUri);
        final String userId = anAccount.getId();
        // The identity must be set before the managers are built, because the contract manager at
        // the end of this method reads it back from the context.
        context.setUserIdentity(userId, anEndpointTag, anLangCode);

        // Clearing comes after the identity is set and before any attribute is stored, so no
        // attribute from an earlier session survives next to the new ones.
        context.clearSession();
        setAccountModel(context, anAccount);
        Session session = context.getSession();
        // Each manager gets the same user id and endpoint tag, most also get the language code,
        // while OTP and operation persistence get none; the contract manager takes the whole
        // identity object instead.
        session.setAttribute("urn:garvovo:shared:extra.EXTENDED_EVENTS_STORAGE", ExtendedEventsStorage.instance(userId, anEndpointTag, anLangCode));
        session.setAttribute("urn:garvovo:shared:extra.CONTRACT_MANAGER", ContractManager.instance(context.getUserIdentity()));
        session.setAttribute("urn:garvovo:shared:extra.TEMPLATES_MANAGER", TemplatesManager.instance(userId, anEndpointTag, anLangCode));
        session.setAttribute("urn:garvovo:shared:extra.LIMIT_MANAGER", LimitManager.instance(userId, anEndpointTag, anLangCode));
        session.setAttribute("urn:garvovo:shared:extra.OTP_MANAGER", OtpManager.instance(userId, anEndpointTag));
        session.setAttribute("urn:garvovo:shared:extra.OPERATION_PERSISTER", OperationPersistenceManager.instance(userId, anEndpointTag));
    }

    /**
     * Returns null when no contract manager is stored, for example before startUserSession has
     * run.
     */
    public static DashboardModel getDashboardModel(PersonalCabinetContext context) {
        ContractManager contractManager = getContractManager(context);
        return contractManager != null ? contractManager.getDashboardModel() : null;
    }

    public static String getEndpointTag(PersonalCabinetContext context) {
        ContractManager contractManager = getContractManager(context);
        return contractManager != null ? contractManager.getEndpointTag() : null;
    }

    public static String getUserId(PersonalCabinetContext context) {
        ContractManager contractManager = getContractManager(context);
        return contractManager != null ? contractManager.getUserId() : null;
    }

    /**
     * Does nothing when no contract manager is stored, so the dashboard is silently dropped in
     * that case.
     */
    public static void setDashboardModel(PersonalCabinetContext context, DashboardModel aDashboard, long aTimestamp) {
        ContractManager contractManager = getContractManager(context);
        if (contractManager != null) {
            contractManager.setDashboardModel(aDashboard, aTimestamp);
        }
    }

    public static boolean isUserCached(PersonalCabinetContext context) {
        ContractManager contractManager = getContractManager(context);
        return contractManager != null && contractManager.isUserCached();
    }

    public static boolean hasDeposits(PersonalCabinetContext context) {
        ContractManager contractManager = getContractManager(context);
        return contractManager != null && contractManager.hasDeposits();
    }

    /**
     * Wraps the manager's response data and timestamp in a new ModelHolder; the result is null
     * both when no contract manager exists and when the manager returns no response for this id.
     */
    public static ModelHolder<ContractModel> getContractModelByContractId(PersonalCabinetContext context, String aContractId) {
        ModelHolder<ContractModel> rc = null;
        ContractManager contractManager = getContractManager(context);

        if (contractManager != null) {
            Response<ContractModel> response = contractManager.getContractModelByContractId(aContractId);
            if (response != null) {
                rc = new ModelHolder<>(response.getData(), response.getTimestamp());
            }
        }
        return rc;
    }

    /**
     * When no contract manager is stored, the card, loan and deposit list getters fall back to an
     * immutable empty list.
     */
    public static List<Response<CreditCardContractModel>> getCardContractList(PersonalCabinetContext context) {
        ContractManager contractManager = getContractManager(context);
        return contractManager != null ? contractManager.getCardContractList() : Collections.<Response<CreditCardContractModel>>emptyList();
    }

    public static List<Response<LoanContractModel>> getLoanContractList(PersonalCabinetContext context) {
        ContractManager contractManager = getContractManager(context);
        return contractManager != null ? contractManager.getLoanContractList() : Collections.<Response<LoanContractModel>>emptyList();
    }

    public static List<Response<DepositContractModel>> getDepositContractList(PersonalCabinetContext context) {
        ContractManager contractManager = getContractManager(context);
        return contractManager != null ? contractManager.getDepositContractList() : Collections.<Response<DepositContractModel>>emptyList();
    }

    /**
     * Unlike the card, loan and deposit getters, this returns null rather than an empty list when
     * no contract manager is stored, so callers must null-check.
     */
    public static List<Response<MasterAccountContractModel>> getCurrentContractList(PersonalCabinetContext context) {
        ContractManager contractManager = getContractManager(context);
        return contractManager != null ? contractManager.getCurrentContractList() : null;
    }

    public static void notifyContractListChanged(PersonalCabinetContext context) {
        ContractManager contractManager = getContractManager(context);
        if (contractManager != null) {
            contractManager.notifyContractListChanged();
        }
    }

    /**
     * The started and ended notifications are forwarded with the same id; isContractBeingUpdated
     * asks the manager about that id and is false when no manager exists.
     */
    public static void notifyContractUpdateStarted(PersonalCabinetContext context, String id) {
        ContractManager contractManager = getContractManager(context);
        if (contractManager != null) {
            contractManager.notifyContractUpdateStarted(id);
        }
    }

    public static void notifyContractUpdateEnded(PersonalCabinetContext context, String id) {
        ContractManager contractManager = getContractManager(context);
        if (contractManager != null) {
            contractManager.notifyContractUpdateEnded(id);
        }
    }

    public static boolean isContractBeingUpdated(PersonalCabinetContext context, String id) {
        ContractManager contractManager = getContractManager(context);
        return contractManager != null && contractManager.isContractBeingUpdated(id);
    }

    /**
     * Returns -1 when no contract manager is stored.
     */
    public static long getLastContractListChangeTimeStamp(PersonalCabinetContext context) {
        ContractManager contractManager = getContractManager(context);
        return contractManager != null ? contractManager.getLastContractListChangeTimeStamp() : -1;
    }

    /**
     * Listener registration, removal and clearing are all no-ops when no session has been started.
     */
    public static void addContractChangedListener(PersonalCabinetContext context, ContractManager.IOnContractStateListener listener) {
        ContractManager contractManager = getContractManager(context);
        if (contractManager != null) {
            contractManager.addContractChangedListener(listener);
        }
    }

    public static void removeContractChangedListener(PersonalCabinetContext context, ContractManager.IOnContractStateListener listener) {
        ContractManager contractManager = getContractManager(context);
        if (contractManager != null) {
            contractManager.removeContractChangedListener(listener);
        }
    }

    public static void clearContractChangedListeners(PersonalCabinetContext context) {
        ContractManager contractManager = getContractManager(context);
        if (contractManager != null) {
            contractManager.clearContractChangedListeners();
        }
    }

    /**
     * Event details go to the separate events storage, not the contract manager; a missing storage
     * gives null on read and ignores writes.
     */
    public static EventDetailModel getExtendedEvent(PersonalCabinetContext context, String id) {
        ExtendedEventsStorage anStorage = getExtendedEventStorage(context);
        return anStorage != null ? anStorage.getExtendedEvent(id) : null;
    }

    public static void putExtendedEvent(PersonalCabinetContext context, EventDetailModel anEvent) {
        final ExtendedEventsStorage anStorage = getExtendedEventStorage(context);
        if (anStorage != null) {
            anStorage.putExtendedEvent(anEvent);
        }
    }

    /**
     * Payment schedules are cached per contract id in the contract manager; null comes back either
     * with no manager or with whatever the manager returns for an unknown id.
     */
    public static PaymentScheduleModel getPaymentSchedule(PersonalCabinetContext context, String contractId) {
        ContractManager contractManager = getContractManager(context);
        return contractManager == null ? null :contractManager.getPaymentSchedule(contractId);
    }


    public static void putPaymentSchedule(PersonalCabinetContext context, String contractId, PaymentScheduleModel aSchedule) {
        ContractManager contractManager = getContractManager(context);
        if (contractManager != null) {
            contractManager.putPaymentSchedule(contractId, aSchedule);
        }
    }

    /**
     * These getters cast the stored attribute directly: they give null if the key is absent and
     * throw ClassCastException if the key holds another type.
     */
    public static TemplatesManager getTemplateManager(PersonalCabinetContext context) {
        return (TemplatesManager) context.getSession().getAttribute("urn:garvovo:shared:extra.TEMPLATES_MANAGER");
    }

    public static LimitManager getLimitManager(PersonalCabinetContext context) {
        return (LimitManager) context.getSession().getAttribute("urn:garvovo:shared:extra.LIMIT_MANAGER");
    }

    public static OtpManager getOtpManager(PersonalCabinetContext context) {
        return (OtpManager) context.getSession().getAttribute("urn:garvovo:shared:extra.OTP_MANAGER");
    }

    public static OperationPersistenceManager getOperationPersister(PersonalCabinetContext context) {
        return (OperationPersistenceManager) context.getSession().getAttribute("urn:garvovo:shared:extra.OPERATION_PERSISTER");
    }

    /**
     * Reads the account stored by setAccountModel, whether directly or through startUserSession.
     */
    public static PersonalAccountModel getAccountModel(PersonalCabinetContext context) {
        return (PersonalAccountModel) context.getSession().getAttribute("urn:garvovo:shared:extra.USER_ACCOUNT");
    }

    /**
     * Any earlier account under the key is removed before the new model is stored.
     */
    public static void setAccountModel(PersonalCabinetContext context, PersonalAccountModel model) {
        context.getSession().removeAttribute("urn:garvovo:shared:extra.USER_ACCOUNT");
        context.getSession().setAttribute("urn:garvovo:shared:extra.USER_ACCOUNT", model);
    }
    /**
     * Does nothing when no account is stored; otherwise it builds an immutable copy with the new
     * owner, so the stored account changes only when the copy is stored.
     */
    public static void setUserModel(PersonalCabinetContext context, UserModel model) {
        PersonalAccountModel accountModel = getAccountModel(context);
        if (accountModel != null) {
            ImmutablePersonalAccountModel result = ImmutablePersonalAccountModel.copyOf(accountModel)
                    .withOwner(model);

            PersonalCabinetContext.UserIdentity userIdentity = context.getUserIdentity();
            String appInternalLanguageCode = userIdentity.getLangCode();
            // Prefix match: a model language "en-US" with an app code "en" counts as unchanged and
            // only replaces the account, while "de" against "en" restarts the session;
            // model.getLanguage() must be non-null.
            if (!model.getLanguage().startsWith(appInternalLanguageCode)) {
                // The new language is saved and the config refreshed before the restart, which
                // passes the language read back from Preferences, the context's current URI and
                // the old endpoint tag. Because startUserSession clears the session, every manager
                // is rebuilt and the updated account is stored there.
                Preferences.setAppLanguage(model.getLanguage());
                ConfigManager.instance().updateConfig();

                // Language changed: restart the whole session with the new language
                startUserSession(context, result, Preferences.getAppLanguage(),
                        context.getUri().toString(), userIdentity.getEndpointTag());
            } else {
                setAccountModel(context, result);
            }
        }
    }

    /**
     * Still the lookup that every contract-related helper in this class uses; returns null when no
     * session has been started.
     */
    @Deprecated
    public static ContractManager getContractManager(PersonalCabinetContext context) {
        return (ContractManager) context.getSession().getAttribute("urn:garvovo:shared:extra.CONTRACT_MANAGER");
    }

    private static ExtendedEventsStorage getExtendedEventStorage(PersonalCabinetContext context) {
        return (ExtendedEventsStorage) context.getSession().getAttribute("urn:garvovo:shared:extra.EXTENDED_EVENTS_STORAGE");
    }
}

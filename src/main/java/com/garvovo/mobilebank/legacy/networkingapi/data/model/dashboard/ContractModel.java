/*
 * Turns one contract object from a JSON response into a parcelable model, in two stages built on
 * BaseExpandableModel. parseBasePart fills identity, state, dates, money amounts, accounts and
 * cards, and parseExtendedPart fills interest rates, grace data, services, top-up methods and
 * overdraft info. The Parcel constructor and writeToParcel move the same fields in the same order,
 * and the extended fields travel only when isModelExpanded() is true. On both paths the card list
 * is indexed into a by-id map afterwards, so that getCardById works either way.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceStateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContractModel extends BaseExpandableModel {

    /**
     * Hands both the JSON and the partial flag to the superclass constructor; this class only
     * supplies the two parse hooks it calls.
     */
    public ContractModel(JsonObject json, boolean partial) throws JsonValidationException {
        super(json, partial);
    }

    @Override
    protected void parseBasePart(JsonObject json) throws JsonValidationException {
        mId = GsonUtils.getString(json, "id");
        mContractNumber = GsonUtils.getString(json, "contractNumber");

        // An unknown or missing type string maps to kUndefined rather than failing, and kUndefined
        // is still offered to acceptContractType.
        String typeString = GsonUtils.getString(json, "type");
        mType = ContractType.fromString(typeString);

        // With the default acceptContractType every type passes, so this exception is only thrown
        // when a subclass override returns false.
        if (!acceptContractType(mType)) {
            throw new JsonValidationException("Contract type " + typeString + " is not allowed");
        }

        mProductId = GsonUtils.getString(json, "productId");
        // A missing productUrl becomes an empty string.
        mProductUrl = GsonUtils.getString(json, "productUrl", "");
        mName = GsonUtils.getString(json, "name");
        mDisplayName = GsonUtils.getString(json, "displayName");
        mState = ContractState.fromString(GsonUtils.getString(json, "state"));
        // hidden defaults to false when absent, while transferAvailable below defaults to true.
        mHidden = GsonUtils.getBoolean(json, "hidden", false);

        mOpenedDate = getDate(json, "openedDate", false);
        mSigningDate = getDate(json, "signingDate", false);
        mClosedDate = getDate(json, "closedDate", true);
        mClosingDate = getDate(json, "closingDate", true);

        mTransferAvailable = GsonUtils.getBoolean(json, "transferAvailable", true);

        mAccountsList = new ArrayList<>();
        // A missing accounts path yields the empty default, so the accounts list is never null
        // after parsing.
        for (JsonObject currentJson : JsonPath.getJsonObjectList(json, "accounts.items.*", Collections.emptyList())) {
            mAccountsList.add(new AccountModel(currentJson));
        }

        mCardsList = new ArrayList<>();
        for (JsonObject cardJson : JsonPath.getJsonObjectList(json, "cards.items.*", Collections.emptyList())) {
            CardModel card = new CardModel(cardJson);
            // If several cards are flagged primary, the last one seen wins; if none is,
            // mPrimaryCard is left as it was. Here it is the same object that sits in mCardsList.
            if (card.isPrimary()) {
                mPrimaryCard = card;
            }
            mCardsList.add(card);
        }
        // Built only after the loop has collected every card; with duplicate ids the later card
        // replaces the earlier in the map.
        populateCardsMap(mCardsList);

        JsonObject availableLimitAmountJson = GsonUtils.getJsonObject(json, "availableLimitAmount", null);
        // A missing amount becomes a zero MoneyModel with an empty currency string, so all three
        // amounts are non-null, which writeToParcel needs because it calls them without null
        // checks.
        if (availableLimitAmountJson != null) {
            mAvailableLimitAmount = MoneyModel.loadFromJsonObject(availableLimitAmountJson);
        } else {
            mAvailableLimitAmount = new MoneyModel(0L, "");
        }

        JsonObject depositAmountJson = GsonUtils.getJsonObject(json, "depositAmount", null);
        if (depositAmountJson != null) {
            mDepositAmount = MoneyModel.loadFromJsonObject(depositAmountJson);
        } else {
            mDepositAmount = new MoneyModel(0L, "");
        }

        JsonObject incomingDueAmountJson = GsonUtils.getJsonObject(json, "incomingDueAmount", null);
        if (incomingDueAmountJson != null) {
            mIncomingDueAmount = MoneyModel.loadFromJsonObject(incomingDueAmountJson);
        } else {
            mIncomingDueAmount = new MoneyModel(0L, "");
        }
    }

    /**
     * Hook for subclasses to reject contract types during parsing; this default accepts every
     * type, kUndefined included.
     */
    protected boolean acceptContractType(ContractType type) {
        return true;
    }

    @Override
    protected void parseExtendedPart(JsonObject json) throws JsonValidationException {
        mCurrentInterestRate = GsonUtils.getFloat(json, "interestRate", 0f);
        // The original rate defaults to the current rate, so this line must stay after the one
        // above: with interestRate 12.5 and no originalInterestRate, both fields hold 12.5.
        mInitialInterestRate = GsonUtils.getFloat(json, "originalInterestRate", mCurrentInterestRate);

        String dateString = GsonUtils.getString(json, "graceDate", "");
        // A parse failure is rethrown as a JsonValidationException, so the caller sees one
        // exception type for bad JSON.
        try {
            mGraceDate = DateFormatUtils.parseDateOnlyString(dateString);
        } catch (ParseException e) {
            throw new JsonValidationException(e);
        }

        // These two may be null when absent; writeToParcel writes a presence flag before each one.
        mGraceAmount = getOptionalMoneyField(json, "graceAmount");
        mGraceAmountRest = getOptionalMoneyField(json, "graceAmountRest");

        mServices = new ArrayList<>();
        // The default here is a fresh ArrayList, not an immutable empty list, because the next
        // line appends to it. Entries from services come first, then those from
        // contractServiceStates.
        List<JsonObject> services = JsonPath.getJsonObjectList(json, "services.items.*", new ArrayList<>());
        services.addAll(JsonPath.getJsonObjectList(json, "contractServiceStates.items.*", Collections.emptyList()));
        for (JsonObject serviceJson : services) {
            mServices.add(new ServiceStateModel(serviceJson));
        }

        mTopUpMethods = new ArrayList<>();
        for (JsonObject topUpJson : JsonPath.getJsonObjectList(json, "topUpMethods.items.*", Collections.emptyList())) {
            mTopUpMethods.add(new TopUpMethodModel(topUpJson, false));
        }

        JsonObject overdraftInfoJson = JsonPath.getJsonObject(json, "overdraftInfo", null);
        // A missing overdraftInfo sets the field to null explicitly, and writeToParcel records
        // that with a false flag.
        if (overdraftInfoJson != null) {
            mOverdraftInfo = new OverdraftInfoModel(overdraftInfoJson);
        } else {
            mOverdraftInfo = null;
        }
    }

    /**
     * Called from both the JSON and the Parcel constructors, because the map itself is never
     * written to the parcel.
     */
    private void populateCardsMap(List<CardModel> cards) {
        mCardsById = new HashMap<>();
        for (CardModel cardModel : cards) {
            mCardsById.put(cardModel.getId(), cardModel);
        }
    }

    /**
     * Reads must mirror writeToParcel field for field, starting with the superclass part; any
     * change on one side has to be made on the other.
     */
    public ContractModel(Parcel source) {
        super(source);
        mId = source.readString();
        mContractNumber = source.readString();
        // Type and state arrive as their keys and go back through fromString, e.g. "loan" becomes
        // kLoan.
        mType = ContractType.fromString(source.readString());
        mProductId = source.readString();
        mProductUrl = source.readString();
        mName = source.readString();
        mDisplayName = source.readString();
        mState = ContractState.fromString(source.readString());
        mHidden = ParcelUtils.readBooleanFromParcel(source);

        // Dates
        mOpenedDate = new Date(source.readLong());
        // Dates come back from epoch milliseconds written by getTime().
        mSigningDate = new Date(source.readLong());
        mClosedDate = new Date(source.readLong());
        mClosingDate = new Date(source.readLong());

        mTransferAvailable = ParcelUtils.readBooleanFromParcel(source);

        mAvailableLimitAmount = new MoneyModel(source);
        mDepositAmount = new MoneyModel(source);
        mIncomingDueAmount = new MoneyModel(source);

        mAccountsList = source.createTypedArrayList(AccountModel.CREATOR);
        mCardsList = source.createTypedArrayList(CardModel.CREATOR);
        populateCardsMap(mCardsList);

        // A true flag means a primary card follows. It is read as a separate CardModel, so after
        // unparcelling it is not the same instance as the matching entry in mCardsList.
        if (ParcelUtils.readBooleanFromParcel(source)) {
            mPrimaryCard = new CardModel(source);
        }

        // isModelExpanded() comes from the superclass state read above, and it gates exactly the
        // block that writeToParcel wrote under the same check.
        if (isModelExpanded()) {
            mInitialInterestRate = source.readFloat();
            mCurrentInterestRate = source.readFloat();
            mGraceDate = new Date(source.readLong());

            if (ParcelUtils.readBooleanFromParcel(source)) {
                mGraceAmount = new MoneyModel(source);
            }
            if (ParcelUtils.readBooleanFromParcel(source)) {
                mGraceAmountRest = new MoneyModel(source);
            }

            mServices = source.createTypedArrayList(ServiceStateModel.CREATOR);

            mTopUpMethods = source.createTypedArrayList(TopUpMethodModel.CREATOR);

            if (ParcelUtils.readBooleanFromParcel(source)) {
                mOverdraftInfo = new OverdraftInfoModel(source);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(mId);
        dest.writeString(mContractNumber);
        // toString() yields the lowercase key, e.g. kDeposit writes "deposit".
        dest.writeString(mType.toString());
        dest.writeString(mProductId);
        dest.writeString(mProductUrl);
        dest.writeString(mName);
        dest.writeString(mDisplayName);
        dest.writeString(mState.toString());
        ParcelUtils.writeBooleanToParcel(dest, mHidden);

        // Dates
        dest.writeLong(mOpenedDate.getTime());
        dest.writeLong(mSigningDate.getTime());
        dest.writeLong(mClosedDate.getTime());
        dest.writeLong(mClosingDate.getTime());

        ParcelUtils.writeBooleanToParcel(dest, mTransferAvailable);

        mAvailableLimitAmount.writeToParcel(dest, flags);
        mDepositAmount.writeToParcel(dest, flags);
        mIncomingDueAmount.writeToParcel(dest, flags);

        dest.writeTypedList(mAccountsList);
        dest.writeTypedList(mCardsList);

        // The flag is written before the card so that the reader knows whether to build one.
        if (mPrimaryCard != null) {
            ParcelUtils.writeBooleanToParcel(dest, true);
            mPrimaryCard.writeToParcel(dest, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(dest, false);
        }
        // Must test the same condition as the Parcel constructor, or the reader would misalign on
        // every following field.
        if (isModelExpanded()) {
            dest.writeFloat(mInitialInterestRate);
            dest.writeFloat(mCurrentInterestRate);
            dest.writeLong(mGraceDate.getTime());

            if (mGraceAmount != null) {
                ParcelUtils.writeBooleanToParcel(dest, true);
                mGraceAmount.writeToParcel(dest, flags);
            } else {
                ParcelUtils.writeBooleanToParcel(dest, false);
            }

            if (mGraceAmountRest != null) {
                ParcelUtils.writeBooleanToParcel(dest, true);
                mGraceAmountRest.writeToParcel(dest, flags);
            } else {
                ParcelUtils.writeBooleanToParcel(dest, false);
            }

            dest.writeTypedList(mServices);
            dest.writeTypedList(mTopUpMethods);
            if (mOverdraftInfo != null) {
                ParcelUtils.writeBooleanToParcel(dest, true);
                mOverdraftInfo.writeToParcel(dest, flags);
            } else {
                ParcelUtils.writeBooleanToParcel(dest, false);
            }
        }
    }

    public static final Parcelable.Creator<ContractModel> CREATOR = new Parcelable.Creator<ContractModel>() {
        @Override
        public ContractModel createFromParcel(Parcel source) {
            return new ContractModel(source);
        }

        @Override
        public ContractModel[] newArray(int size) {
            return new ContractModel[size];
        }
    };

    // Accessors
    public String getId() {
        return mId;
    }

    public String getContractNumber() {
        return mContractNumber;
    }

    public ContractType getType() {
        return mType;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductUrl() {
        return mProductUrl;
    }

    public String getName() {
        return mName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public ContractState getState() {
        return mState;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public Date getOpenedDate() {
        return mOpenedDate;
    }

    public Date getSigningDate() {
        return mSigningDate;
    }

    public Date getClosedDate() {
        return mClosedDate;
    }

    public Date getClosingDate() {
        return mClosingDate;
    }

    public boolean isTransferAvailable() {
        return mTransferAvailable;
    }

    public MoneyModel getAvailableLimitAmount() {
        return mAvailableLimitAmount;
    }

    public MoneyModel getDepositAmount() {
        return mDepositAmount;
    }

    public MoneyModel getIncomingDueAmount() {
        return mIncomingDueAmount;
    }

    /**
     * A null list is replaced with an empty one, and a shallow copy is returned, so callers cannot
     * change the stored list but do share its AccountModel objects.
     */
    public List<AccountModel> getAccountsList() {
        if (mAccountsList == null) {
            // Build an empty list
            mAccountsList = new ArrayList<>();
        }
        // Return a copy of the list
        return new ArrayList<>(mAccountsList);
    }

    public List<CardModel> getCardsList() {
        if (mCardsList == null) {
            // Build an empty list
            mCardsList = new ArrayList<>();
        }
        // Return a copy of the list
        return new ArrayList<>(mCardsList);
    }


    public CardModel getPrimaryCard() {
        return mPrimaryCard;
    }

    /**
     * Looks the id up in the map built by populateCardsMap; an unknown id gives null.
     */
    public CardModel getCardById(String cardId) {
        return mCardsById.get(cardId);
    }

    public Date getGraceDate() {
        return mGraceDate;
    }

    public MoneyModel getGraceAmount() {
        return mGraceAmount;
    }

    public MoneyModel getGraceAmountRest() {
        return mGraceAmountRest;
    }

    /**
     * The list stays null unless the extended part was parsed or unparcelled; in that case an
     * empty immutable list is returned, otherwise a copy.
     */
    public List<ServiceStateModel> getServices() {
        return mServices == null ? Collections.emptyList() : new ArrayList<>(mServices);
    }

    public List<TopUpMethodModel> getTopUpMethods() {
        return mTopUpMethods == null ? Collections.emptyList() : new ArrayList<>(mTopUpMethods);
    }

    public float getInitialInterestRate() {
        return mInitialInterestRate;
    }

    public float getInterestRate() {
        return mCurrentInterestRate;
    }

    public OverdraftInfoModel getOverdraftInfo() {
        return mOverdraftInfo;
    }
    // Mutators

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setHidden(boolean hidden) {
        mHidden = hidden;
    }

    /**
     * Reads only the type field and maps it the same way parseBasePart does, without constructing
     * a model or running acceptContractType.
     */
    public static ContractType detectContractType(JsonObject contractObject) {
        String typeString = GsonUtils.getString(contractObject, "type");
        return ContractType.fromString(typeString);
    }

    // Variables
    private String mId;
    private String mContractNumber;
    private ContractType mType;
    private String mProductId;
    private String mProductUrl;
    private String mName;
    private String mDisplayName;
    private ContractState mState;
    private boolean mHidden;

    private Date mOpenedDate;
    private Date mSigningDate;
    private Date mClosedDate;
    private Date mClosingDate;

    private boolean mTransferAvailable;

    private MoneyModel mAvailableLimitAmount;
    private MoneyModel mDepositAmount;
    private MoneyModel mIncomingDueAmount;

    private List<AccountModel> mAccountsList;
    private List<CardModel> mCardsList;
    private CardModel mPrimaryCard;
    /**
     * Derived from mCardsList by populateCardsMap and never parcelled on its own.
     */
    private Map<String, CardModel> mCardsById;

    private float mInitialInterestRate;
    private float mCurrentInterestRate;
    private Date mGraceDate;
    private MoneyModel mGraceAmount;
    private MoneyModel mGraceAmountRest;

    private List<ServiceStateModel> mServices;
    private List<TopUpMethodModel> mTopUpMethods;
    private OverdraftInfoModel mOverdraftInfo;

    public enum ContractType {
        kUndefined(""),
        kCard("card"),
        kDeposit("deposit"),
        kLoan("loan"),
        kCurrent("current"),
        kWallet("wallet");

        ContractType(String key) {
            mKey = key;
        }

        @Override
        public String toString() {
            return mKey;
        }

        /**
         * The lookup map is built lazily on the first call; synchronized keeps concurrent first
         * calls from building it at the same time. Input is lowercased with Locale.ROOT, so "Loan"
         * gives kLoan, an unlisted key such as "savings" falls back to kUndefined, and null or
         * empty input also gives kUndefined.
         */
        public static synchronized ContractType fromString(String key) {
            if (mValuesMap == null) {
                mValuesMap = new HashMap<>();
                for (ContractType currentType : ContractType.values()) {
                    mValuesMap.put(currentType.mKey, currentType);
                }
            }
            ContractType result = StringUtils.isEmpty(key) ? kUndefined : mValuesMap.get(key.toLowerCase(Locale.ROOT));
            if (result == null) {
                result = kUndefined;
            }
            return result;
        }

        private String mKey;

        private static Map<String, ContractType> mValuesMap;
    }

    public enum ContractState {
        kUndefined(""),
        kOpened("opened"),
        kClosed("closed"),
        kBlocked("blocked"),
        kPreclosed("preclosed"),
        kPending("pending"),
        kCanceled("canceled");

        ContractState(String key) {
            mKey = key;
        }

        @Override
        public String toString() {
            return mKey;
        }

        public static synchronized ContractState fromString(String key) {
            // Uses the map filled by the static block below; "PRECLOSED" is lowercased and
            // resolves to kPreclosed, and unknown, null or empty keys give kUndefined.
            ContractState result = (TextUtils.isEmpty(key)) ? kUndefined : sValuesMap.get(key.toLowerCase(Locale.ROOT));
            if (result == null) {
                result = kUndefined;
            }
            return result;
        }

        private String mKey;
        private static Map<String, ContractState> sValuesMap = new HashMap<>();
        static {
            for (ContractState currentState : ContractState.values()) {
                // Keys are stored lowercased so that they match the lowercased lookup in
                // fromString.
                sValuesMap.put(currentState.mKey.toLowerCase(Locale.ROOT), currentState);
            }
        }
    }
}

/*
 * Holds one timeline event decoded from a JSON object and lets it travel between Android
 * components as a Parcel. The JSON constructor reads plain strings, parses the ISO 8601 timestamp,
 * and builds nested contract, card, money and status models. Which nested parts it reads depends
 * on the event type and, for operations, on the operation type. writeToParcel and the Parcel
 * constructor work as a pair: they walk the same fields in the same order, and a boolean before
 * each optional nested model says whether it follows. After construction the class offers only
 * getters.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentState;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.StatusModel;
import com.garvovo.mobilebank.legacy.networkingapi.util.PreCommonUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class BaseEventModel extends BaseModel
    implements Serializable {

    // ----------------------------------------------------------------------
    // CLASS FIELDS
    // ----------------------------------------------------------------------

    private static final String TAG = BaseEventModel.class.getSimpleName();

    public static final Parcelable.Creator<BaseEventModel> CREATOR = new Parcelable.Creator<BaseEventModel>() {
        @Override
        public BaseEventModel createFromParcel(Parcel in) {
            // The Android framework calls this to rebuild instances from a Parcel. It delegates to
            // the Parcel constructor, so a change to field order must be made there and in
            // writeToParcel together.
            return new BaseEventModel(in);
        }

        @Override
        public BaseEventModel[] newArray(int size) {
            return new BaseEventModel[size];
        }
    };


    // ----------------------------------------------------------------------
    // FIELDS
    // ----------------------------------------------------------------------

    private final String mId;
    /**
     * Decoded through EventType.fromString, so unknown or empty values become kUndefined rather
     * than null.
     */
    private final EventType mEventType;
    private final Date mTimeStamp;
    private final String mTerm;
    private final String mCaption;
    private final String mTitle;
    private final String mDescription;
    private final String mPaymentServiceId;
    private final String mImageName;
    private final String mImagesLocation;
    /**
     * Null when the JSON has no "contract" object.
     */
    private final MiniContractModel mContractModel;
    /**
     * Set only for an operation whose operation type is kDebitCredit; null for every other event.
     */
    private final MiniContractModel mCreditContractModel;
    /**
     * Holds milliseconds since the epoch from "accountingDate". When the key is absent, the
     * default 0 gives the epoch instant rather than null.
     */
    private final Date mAccountingDate;
    /**
     * Left null when the JSON has no "card" object, or when the Parcel's presence flag is false.
     */
    private MiniCardModel mCardModel;
    private MoneyModel mAmount;
    private MoneyModel mOperationAmount;
    private final PaymentState mScheduledPaymentState;
    /**
     * Built from JSON only for kOperation events; null otherwise.
     */
    private final StatusModel mStatusModel;
    private boolean mImportant;
    /**
     * kUndefined for every event that is neither an operation nor a hold.
     */
    private final OperationType mOperationType;


    // ----------------------------------------------------------------------
    // CONSTRUCTORS
    // ----------------------------------------------------------------------

    public BaseEventModel(Parcel in) {
        super(in);

        // Reads must follow exactly the order in which writeToParcel writes. A shifted read would
        // hand one field's bytes to the next field.
        mId = in.readString();
        // EventType goes out as its key via toString and comes back through fromString. For
        // example, "hold" maps back to kHold, and kUndefined's empty key reads back as kUndefined.
        mEventType = EventType.fromString(in.readString());
        // The timestamp travels as epoch milliseconds.
        mTimeStamp = new Date(in.readLong());
        mTerm = in.readString();
        mImportant = ParcelUtils.readBooleanFromParcel(in);

        mCaption = in.readString();
        mTitle = in.readString();
        mDescription = in.readString();
        mImageName = in.readString();
        mImagesLocation = in.readString();

        mPaymentServiceId = in.readString();

        // Each optional model is prefixed with a presence flag. The nested model's bytes follow
        // only when the flag is true, so a false flag consumes nothing more.
        mContractModel = ParcelUtils.readBooleanFromParcel(in) ? new MiniContractModel(in) : null;
        mCreditContractModel = ParcelUtils.readBooleanFromParcel(in) ? new MiniContractModel(in) : null;
        mAccountingDate = new Date(in.readLong());
        // When a flag is false, the non-final fields below keep Java's default of null.
        if (ParcelUtils.readBooleanFromParcel(in)) {
            mCardModel = new MiniCardModel(in);
        }
        if (ParcelUtils.readBooleanFromParcel(in)) {
            mAmount = new MoneyModel(in);
        }
        if (ParcelUtils.readBooleanFromParcel(in)) {
            mOperationAmount = new MoneyModel(in);
        }
        // Both branches assign a value because the field is final and must be set on every path.
        if (ParcelUtils.readBooleanFromParcel(in)) {
            mStatusModel = new StatusModel(in);
        } else {
            mStatusModel = null;
        }
        mScheduledPaymentState = PaymentState.fromString(in.readString());
        mOperationType = OperationType.fromString(in.readString());
    }

    public BaseEventModel(JsonObject baseEventModel, String imagesLocation) throws JsonValidationException {
        super(baseEventModel);

        // Lookups given a third argument fall back to it when the key is missing. Those without
        // one, such as "id", "type" and "title" here, have no fallback.
        mId = GsonUtils.getString(baseEventModel, "id");
        mEventType = EventType.fromString(GsonUtils.getString(baseEventModel, "type"));
        mCaption = GsonUtils.getString(baseEventModel, "caption", "");
        mTitle = GsonUtils.getString(baseEventModel, "title");
        mDescription = GsonUtils.getString(baseEventModel, "description", "");
        // Reads "id" nested inside the "service" object through a dotted path, falling back to "".
        mPaymentServiceId = JsonPath.getString(baseEventModel, "service.id", "");

        // A malformed timestamp surfaces as a ParseException and is rewrapped, so callers only
        // have to handle JsonValidationException.
        try {
            mTimeStamp = PreCommonUtils.parseIso8601DateTimeString(
                    GsonUtils.getString(baseEventModel, "timestamp"), false);
        } catch (ParseException pe) {
            throw new JsonValidationException(pe);
        }

        mTerm = GsonUtils.getString(baseEventModel, "term", "");
        mImageName = GsonUtils.getString(baseEventModel, "imageName", "");
        // Not taken from the JSON; the caller passes it in and it is stored as given.
        mImagesLocation = imagesLocation;
        mImportant = GsonUtils.getBoolean(baseEventModel, "important", false);

        // The null default makes the contract optional, so its absence is not a parse failure.
        JsonObject contractModel = GsonUtils.getJsonObject(baseEventModel, "contract", null);
        mContractModel = contractModel != null ? new MiniContractModel(contractModel) : null;

        mAccountingDate = new Date(GsonUtils.getLong(baseEventModel, "accountingDate", 0L));

        JsonObject cardModel = GsonUtils.getJsonObject(baseEventModel, "card", null);
        if (cardModel != null) {
            mCardModel = new MiniCardModel(cardModel);
        }

        // Both amounts are read through getOptionalMoneyField from the superclass chain.
        // writeToParcel treats a null result for either one as absent.
        mAmount = getOptionalMoneyField(baseEventModel, "amount");
        mOperationAmount = getOptionalMoneyField(baseEventModel, "operationAmount");
        // An absent key passes "" to PaymentState.fromString.
        mScheduledPaymentState = PaymentState.fromString(GsonUtils.getString(baseEventModel, "scheduledPaymentState", ""));

        // Поле operationType разбирается только для операций и холдов
        if (mEventType == EventType.kOperation || mEventType == EventType.kHold) {
            // For example, type "hold" gives kHold, so "operationType" is read with no fallback.
            // Type "fees" skips the key and stores kUndefined.
            mOperationType = OperationType.fromString(GsonUtils.getString(baseEventModel, "operationType"));
        } else {
            mOperationType = OperationType.kUndefined;
        }

        // Поле creditContract обязательно только для операций типа kDebitCredit
        if (mEventType == EventType.kOperation && mOperationType == OperationType.kDebitCredit) {
            // For example, an operation with kDebitCredit reads "creditContract" with no fallback.
            // A kHold with the same operation type still gets null, because the check names
            // kOperation alone.
            JsonObject creditContractModel = GsonUtils.getJsonObject(baseEventModel, "creditContract");
            mCreditContractModel = new MiniContractModel(creditContractModel);
        } else {
            mCreditContractModel = null;
        }

        if (mEventType == EventType.kOperation) {
            // Every kOperation event reads a "status" object with no fallback; the other types
            // leave the status null.
            JsonObject status = GsonUtils.getJsonObject(baseEventModel, "status");
            mStatusModel = new StatusModel(status);
        } else {
            mStatusModel = null;
        }

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes in the exact order the Parcel constructor reads. Adding a field means inserting
        // it at the same position in both.
        parcel.writeString(mId);
        parcel.writeString(mEventType.toString());
        parcel.writeLong(mTimeStamp.getTime());
        parcel.writeString(mTerm);
        ParcelUtils.writeBooleanToParcel(parcel, mImportant);
        parcel.writeString(mCaption);
        parcel.writeString(mTitle);
        parcel.writeString(mDescription);
        parcel.writeString(mImageName);
        parcel.writeString(mImagesLocation);
        parcel.writeString(mPaymentServiceId);

        // The presence flag comes first, then the model itself only when it is present, mirroring
        // the reads.
        ParcelUtils.writeBooleanToParcel(parcel, mContractModel != null);
        if (mContractModel != null) {
            mContractModel.writeToParcel(parcel, flags);
        }
        ParcelUtils.writeBooleanToParcel(parcel, mCreditContractModel != null);
        if (mCreditContractModel != null) {
            mCreditContractModel.writeToParcel(parcel, flags);
        }
        parcel.writeLong(mAccountingDate.getTime());
        if (mCardModel != null) {
            ParcelUtils.writeBooleanToParcel(parcel, true);
            mCardModel.writeToParcel(parcel, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(parcel, false);
        }
        if (mAmount != null) {
            ParcelUtils.writeBooleanToParcel(parcel, true);
            mAmount.writeToParcel(parcel, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(parcel, false);
        }
        if (mOperationAmount != null) {
            ParcelUtils.writeBooleanToParcel(parcel, true);
            mOperationAmount.writeToParcel(parcel, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(parcel, false);
        }
        if (mStatusModel != null) {
            ParcelUtils.writeBooleanToParcel(parcel, true);
            mStatusModel.writeToParcel(parcel, flags);
        } else {
            ParcelUtils.writeBooleanToParcel(parcel, false);
        }
        // The two enums are written last, matching the final two reads.
        parcel.writeString(mScheduledPaymentState.toString());
        parcel.writeString(mOperationType.toString());
    }


    // ----------------------------------------------------------------------
    // PUBLIC METHODS
    // ----------------------------------------------------------------------

    public String getId() {
        return mId;
    }

    public EventType getEventType() {
        return mEventType;
    }

    public Date getTimeStamp() {
        // Returns the stored Date instance itself, so a caller that mutates it changes this model.
        return mTimeStamp;
    }

    public String getTerm() {
        return mTerm;
    }

    public boolean isImportant() {
        return mImportant;
    }

    public String getCaption() {
        return mCaption;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPaymentServiceId() {
        return mPaymentServiceId;
    }

    public MiniContractModel getContractModel() {
        // Null when the event has no contract.
        return mContractModel;
    }

    public MiniContractModel getCreditContractModel() {
        return mCreditContractModel;
    }

    public Date getAccountingDate() {
        return mAccountingDate;
    }

    public MiniCardModel getCardModel() {
        // Null when no card came in.
        return mCardModel;
    }

    public MoneyModel getAmount() {
        return mAmount;
    }

    public MoneyModel getOperationAmount() {
        return mOperationAmount;
    }

    public PaymentState getScheduledPaymentState() {
        return mScheduledPaymentState;
    }

    public OperationType getOperationType() {
        return mOperationType;
    }

    public StatusModel getStatus() {
        // From JSON, this is non-null only for kOperation events.
        return mStatusModel;
    }

    public String getImageName() {
        return mImageName;
    }

    public String getImagesLocation() {
        return mImagesLocation;
    }

}

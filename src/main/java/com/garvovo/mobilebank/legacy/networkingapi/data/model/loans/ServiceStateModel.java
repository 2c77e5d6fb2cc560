/*
 * Describes the state of a service attached to a contract: ids, flags, notes, channel, several
 * date strings and the service itself. It also carries a third-party card for active autorepayment
 * services and insurance info for insurance services. It is filled from JSON or from a Parcel, and
 * writeToParcel writes the fields in the order the Parcel constructor reads them. The two
 * conditional objects are guarded by the same tests on service type and active flag in both
 * directions. The JSON constructor reports every parsing failure as a JsonValidationException.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

public class ServiceStateModel extends BaseModel {

    // Constants (Creator<T>)

    public static final Parcelable.Creator<ServiceStateModel> CREATOR = new Parcelable.Creator<ServiceStateModel>() {
        public ServiceStateModel createFromParcel(Parcel source) {
            return new ServiceStateModel(source);
        }

        public ServiceStateModel[] newArray(int size) {
            return new ServiceStateModel[size];
        }
    };

    private String mContractId;

    private boolean        mHidden;

    private ServiceModel mService;

    private ServiceType    mServiceType;

    private String           mNotes;

    private boolean        mIsActive;

    private String           mChannelType;

    private boolean        mIsAvailable;

    private String           mAvailabilityDate;

    private String           mActivationDate;

    private String           mDeactivationDate;

    private String           mNextExecutionDate;

    private ThirdPartyCard mThirdPartyCard;

    private InsuranceInfoModel mInsuranceInfoModel;

    // Constructors

    protected ServiceStateModel(Parcel input) {
        super(input);

        mContractId = input.readString();
        // ServiceModel reads itself from the Parcel here, between the contract id and the hidden
        // flag, matching its position in writeToParcel.
        mService = new ServiceModel(input);
        mHidden = ParcelUtils.readBooleanFromParcel(input);
        mServiceType = ServiceType.fromString(input.readString());
        mNotes = input.readString();
        mIsActive = ParcelUtils.readBooleanFromParcel(input);
        mChannelType = input.readString();
        mIsAvailable = ParcelUtils.readBooleanFromParcel(input);
        mAvailabilityDate = input.readString();
        mActivationDate = input.readString();
        mDeactivationDate = input.readString();
        mNextExecutionDate = input.readString();

        // Third party card
        if (mServiceType == ServiceType.kAutorepayment && isActive()) {
            // No presence flag precedes the card; whether it follows is decided from mServiceType
            // and mIsActive, so both must be read before this test.
            mThirdPartyCard = new ThirdPartyCard(input);
        }

        // Insurances
        if (mServiceType == ServiceType.kInsurance) {
            // Insurance info is likewise read only for insurance services, with no flag, mirroring
            // writeToParcel.
            mInsuranceInfoModel = new InsuranceInfoModel(input);
        }
    }

    public ServiceStateModel(JsonObject json) throws JsonValidationException {
        super(json);

        try {
            // "contractId" is read without a default, unlike notes, channel type and availability
            // date, which default to empty strings.
            mContractId = GsonUtils.getString(json, "contractId");

            // Service
            JsonObject jsonService = GsonUtils.getJsonObject(json, "service");
            // The nested "service" object is fetched without a default and parsed into a
            // ServiceModel.
            mService = new ServiceModel(jsonService);

            // A missing "hidden" key means the service is not hidden.
            mHidden = GsonUtils.getBoolean(json, "hidden", false);

            // Service type
            mServiceType = ServiceType.fromString( GsonUtils.getString(json, "serviceType") );

            mNotes = GsonUtils.getString(json, "notes", "");
            // Must be set before the third-party card check below, which reads it through
            // isActive().
            mIsActive = GsonUtils.getBoolean(json, "isActive");
            mChannelType = GsonUtils.getString(json, "channelType", "");
            mIsAvailable = GsonUtils.getBoolean(json, "isAvailable");
            mAvailabilityDate = GsonUtils.getString(json, "availabilityDate", "");
            mActivationDate = GsonUtils.getString(json, "activationDate");
            mDeactivationDate = GsonUtils.getString(json, "deactivationDate");
            mNextExecutionDate = GsonUtils.getString(json, "nextExecutionDate");

            // Third party card
            if (mServiceType == ServiceType.kAutorepayment && isActive()) {
                JsonObject thirdPartyCardJson = GsonUtils.getJsonObject(json, "thirdPartyCard", null);
                // The card is built only for an active autorepayment service; any other
                // combination leaves it null.
                mThirdPartyCard = new ThirdPartyCard(thirdPartyCardJson);
            }

            // Insurances
            if (mServiceType == ServiceType.kInsurance) {
                JsonObject insuranceInfoJson = GsonUtils.getJsonObject(json, "insuranceInfo", null);
                if (insuranceInfoJson == null) {
                    // An insurance service without "insuranceInfo" is rejected, so every insurance
                    // state parsed from JSON has insurance info and writeToParcel can write it
                    // without a check.
                    throw new JsonValidationException("Insurance service must contain info model");
                }
                mInsuranceInfoModel = new InsuranceInfoModel(insuranceInfoJson);
            }

        } catch (JsonValidationException e) {
            // Rethrown as-is so validation errors keep their own message instead of being wrapped
            // by the catch below.
            throw e;
        } catch (Exception e) {
            // Any other exception thrown while parsing is wrapped, so callers handle a single
            // exception type.
            throw new JsonValidationException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        output.writeString(mContractId);
        mService.writeToParcel(output, flags);
        ParcelUtils.writeBooleanToParcel(output, mHidden);
        // The type is written as a string and comes back through ServiceType.fromString.
        output.writeString(mServiceType.toString());
        output.writeString(mNotes);
        ParcelUtils.writeBooleanToParcel(output, mIsActive);
        output.writeString(mChannelType);
        ParcelUtils.writeBooleanToParcel(output, mIsAvailable);
        output.writeString(mAvailabilityDate);
        output.writeString(mActivationDate);
        output.writeString(mDeactivationDate);
        output.writeString(mNextExecutionDate);

        // Third party card
        if (mServiceType == ServiceType.kAutorepayment && isActive()) {
            // Written without a flag; the Parcel constructor repeats this test to know whether the
            // card follows.
            mThirdPartyCard.writeToParcel(output, flags);
        }

        // Insurances
        if (mServiceType == ServiceType.kInsurance) {
            mInsuranceInfoModel.writeToParcel(output, flags);
        }
    }

    public String getContractId() {
        return mContractId;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public ServiceModel getService() {
        return mService;
    }

    public ServiceType getServiceType() {
        return mServiceType;
    }

    public String getNotes() {
        return mNotes;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public String getChannelType() {
        return mChannelType;
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }

    public String getAvailabilityDate() {
        return mAvailabilityDate;
    }

    public String getActivationDate() {
        return mActivationDate;
    }

    public String getDeactivationDate() {
        return mDeactivationDate;
    }

    public String getNextExecutionDate() {
        return mNextExecutionDate;
    }

    public ThirdPartyCard getThirdPartyCard() {
        // Null unless the service is an active autorepayment.
        return mThirdPartyCard;
    }

    public InsuranceInfoModel getInsuranceInfoModel() {
        // Null unless the service type is insurance.
        return mInsuranceInfoModel;
    }
}

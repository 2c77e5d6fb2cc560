/*
 * Holds one insurance program linked to a loan: identifiers, fee and coverage amounts, a link, a
 * contact phone and the list of insured accidents. An instance is built either from a server JSON
 * object or from a Parcel. writeToParcel emits the fields in the same order that the Parcel
 * constructor reads them, so any change to one must be made in the other.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.net.Uri;
import android.os.Parcel;

import com.google.gson.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.util.PreCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class InsuranceInfoModel extends BaseModel {

    private String  mProgramId;
    private String  mProgramName;
    private MoneyModel mFeeAmount;
    private String  mProgramUrl;
    private MoneyModel mCoverage;
    private String  mContactPhone;
    private List<String> mInsuredAccidents;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each MoneyModel consumes its
     * own slice of the parcel, so reordering any read shifts every later value.
     */
    protected InsuranceInfoModel(Parcel in) {
        super(in);
        mProgramId = in.readString();
        mProgramName = in.readString();
        mFeeAmount = new MoneyModel(in);
        mProgramUrl = in.readString();
        mCoverage = new MoneyModel(in);
        mContactPhone = in.readString();
        mInsuredAccidents = new ArrayList<>();
        in.readStringList(mInsuredAccidents);
    }

    /**
     * None of these fields is read with a fallback value, unlike the optional lookups in
     * LoanContractModel.
     */
    public InsuranceInfoModel(JsonObject json) throws JsonValidationException {
        super(json);

        mProgramId = GsonUtils.getString(json, "programId");
        mProgramName = GsonUtils.getString(json, "programName");
        mFeeAmount = MoneyModel.loadFromJsonObject(GsonUtils.getJsonObject(json, "feeAmount"));
        mProgramUrl = GsonUtils.getString(json, "programUrl");
        mCoverage = MoneyModel.loadFromJsonObject(GsonUtils.getJsonObject(json, "coverage"));
        mContactPhone = GsonUtils.getString(json, "contactPhone");
        mInsuredAccidents = new ArrayList<>();
        // Only primitive array entries are kept, converted with getAsString. Nested objects,
        // arrays and JSON nulls are skipped silently, so ["fire", 3, {}] yields ["fire", "3"].
        for (JsonElement accident : GsonUtils.getJsonArray(json, "insuredAccidents")) {
            if (accident.isJsonPrimitive()) {
                mInsuredAccidents.add(accident.getAsString());
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProgramId);
        dest.writeString(mProgramName);
        mFeeAmount.writeToParcel(dest, flags);
        dest.writeString(mProgramUrl);
        mCoverage.writeToParcel(dest, flags);
        dest.writeString(mContactPhone);
        dest.writeStringList(mInsuredAccidents);
    }

    public String getProgramId() {
        return mProgramId;
    }

    public String getProgramName() {
        return mProgramName;
    }

    public MoneyModel getFeeAmount() {
        return mFeeAmount;
    }

    public String getProgramUrl() {
        return mProgramUrl;
    }

    public MoneyModel getCoverage() {
        return mCoverage;
    }

    /**
     * Returns a copy, so callers cannot change the stored list. A null list is first replaced by
     * an empty one, so the result is never null.
     */
    public List<String> getInsuredAccidents() {
        if (mInsuredAccidents == null) {
            mInsuredAccidents = new ArrayList<>();
        }
        return new ArrayList<>(mInsuredAccidents);
    }

    public String getContactPhone() {
        return mContactPhone;
    }

    /**
     * Delegates the conversion to PreCommonUtils.phoneNumberToUri. Nothing is cached, so each call
     * converts the stored string again.
     */
    public Uri getContactPhoneUri() {
        return PreCommonUtils.phoneNumberToUri(mContactPhone);
    }

}

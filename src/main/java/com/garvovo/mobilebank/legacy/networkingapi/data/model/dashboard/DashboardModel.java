/*
 * Builds the dashboard from one JSON response: contracts grouped by kind into four typed lists,
 * plus totals, a planned expense, an advice text, counters and a service list. The JSON
 * constructor rethrows JsonValidationException unchanged and wraps any other exception in one. The
 * Parcel constructor and writeToParcel move the same fields in the same order.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DashboardModel extends BaseModel {

    /**
     * Every contract here is built with partial set to false.
     */
    public DashboardModel(JsonObject json) throws JsonValidationException {
        super(json);

        try {
            // Current contracts combine three sources in order: the master account first if
            // present, then wallet contracts, then current contracts, all as
            // MasterAccountContractModel.
            mCurrentContracts = new ArrayList<>();
            JsonObject masterAccount = GsonUtils.getJsonObject(json, "masterAccount", null);
            if (masterAccount != null) {
                // master-account
                mCurrentContracts.add(new MasterAccountContractModel(masterAccount, false));
            }
            // populate wallet contracts to current contracts
            for (JsonObject currentJson : JsonPath.getJsonObjectList(json, "walletContracts.items.*", Collections.emptyList())) {
                mCurrentContracts.add(new MasterAccountContractModel(currentJson, false));
            }

            for (JsonObject currentJson : JsonPath.getJsonObjectList(json, "currentContracts.items.*", Collections.emptyList())) {
                mCurrentContracts.add(new MasterAccountContractModel(currentJson, false));
            }

            mCardContracts = new ArrayList<>();
            for (JsonObject cardJson : JsonPath.getJsonObjectList(json, "cardContracts.items.*", Collections.emptyList())) {
                mCardContracts.add(new CreditCardContractModel(cardJson, false));
            }

            mLoanContracts = new ArrayList<>();
            for (JsonObject loanJson : JsonPath.getJsonObjectList(json, "loanContracts.items.*", Collections.emptyList())) {
                mLoanContracts.add(new LoanContractModel(loanJson, false));
            }

            mDepositContracts = new ArrayList<>();
            for (JsonObject depositJson : JsonPath.getJsonObjectList(json, "depositContracts.items.*", Collections.emptyList())) {
                mDepositContracts.add(new DepositContractModel(depositJson, false));
            }

            // A missing total falls back to MoneyModel.EMPTY, so the field is never null, which
            // writeToParcel needs because it writes the total without a null check.
            mTotalAvailableAmount = getOptionalMoneyField(json, "totalAvailableAmount");
            // fallback to EMPTY
            if (mTotalAvailableAmount == null) {
                mTotalAvailableAmount = MoneyModel.EMPTY;
            }
            // hasDeposits defaults to true when the field is absent.
            mHasDeposits = GsonUtils.getBoolean(json, "hasDeposits", true);
            // The planned expense date defaults to an empty string, while the amount stays null
            // when absent; the parcel code writes a presence flag for it.
            mPlannedExpenseDate = JsonPath.getString(json, "plannedExpense.date", "");
            JsonObject plannedExpenseAmount = JsonPath.getJsonObject(json, "plannedExpense.amount", null);
            if (plannedExpenseAmount != null) {
                mPlannedExpenseAmount = new MoneyModel(plannedExpenseAmount);
            }
            mAdvice = GsonUtils.getString(json, "advice", "");
            mUnreadMessageCount = GsonUtils.getInt(json, "unreadMessageCount");

            mImportantEventCount = GsonUtils.getInt(json, "importantEventCount", 0);

            final List<JsonObject> serviceListJson = JsonPath.getJsonObjectList(json, "services.items.*", Collections.emptyList());
            mServiceList = new ArrayList<>();
            for (final JsonObject serviceJson : serviceListJson) {
                mServiceList.add(new ServiceMappingModel(serviceJson));
            }
        } catch (JsonValidationException e) {
            throw e;
        } catch (Exception e) {
            throw new JsonValidationException(e);
        }

    }

    /**
     * Reads follow writeToParcel's order exactly: the four contract lists, the flag, the total,
     * the date, the optional amount, the advice, the two counts and then the services.
     */
    public DashboardModel(Parcel source) {
        super(source);
        mCurrentContracts = source.createTypedArrayList(MasterAccountContractModel.CREATOR);
        mCardContracts = source.createTypedArrayList(CreditCardContractModel.CREATOR);
        mLoanContracts = source.createTypedArrayList(LoanContractModel.CREATOR);
        mDepositContracts = source.createTypedArrayList(DepositContractModel.CREATOR);
        mHasDeposits = ParcelUtils.readBooleanFromParcel(source);
        mTotalAvailableAmount = new MoneyModel(source);
        mPlannedExpenseDate = source.readString();
        // A true flag means a planned expense amount follows; otherwise the field stays null.
        if (ParcelUtils.readBooleanFromParcel(source)) {
            mPlannedExpenseAmount = new MoneyModel(source);
        }
        mAdvice = source.readString();
        mUnreadMessageCount = source.readInt();
        mImportantEventCount = source.readInt();
        mServiceList = source.createTypedArrayList(ServiceMappingModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mCurrentContracts);
        dest.writeTypedList(mCardContracts);
        dest.writeTypedList(mLoanContracts);
        dest.writeTypedList(mDepositContracts);
        ParcelUtils.writeBooleanToParcel(dest, mHasDeposits);
        mTotalAvailableAmount.writeToParcel(dest, flags);
        dest.writeString(mPlannedExpenseDate);
        // The flag is written first so that the reader knows whether an amount follows.
        ParcelUtils.writeBooleanToParcel(dest, mPlannedExpenseAmount != null);
        if (mPlannedExpenseAmount != null) {
            mPlannedExpenseAmount.writeToParcel(dest, flags);
        }
        dest.writeString(mAdvice);
        dest.writeInt(mUnreadMessageCount);
        dest.writeInt(mImportantEventCount);
        dest.writeTypedList(mServiceList);
    }

    public static final Parcelable.Creator<DashboardModel> CREATOR = new Parcelable.Creator<DashboardModel>() {
        @Override
        public DashboardModel createFromParcel(Parcel source) {
            return new DashboardModel(source);
        }

        @Override
        public DashboardModel[] newArray(int size) {
            return new DashboardModel[size];
        }
    };


    // Class accessors
    public List<MasterAccountContractModel> getCurrentContracts() {
        // Each contract getter returns a shallow copy, so callers cannot reorder or resize the
        // stored lists.
        return new ArrayList<>(mCurrentContracts);
    }

    public List<CreditCardContractModel> getCardContracts() {
        return new ArrayList<>(mCardContracts);
    }

    public List<LoanContractModel> getLoanContracts() {
        return new ArrayList<>(mLoanContracts);
    }

    public List<DepositContractModel> getDepositContracts() {
        return new ArrayList<>(mDepositContracts);
    }

    public boolean hasDeposits() {
        return mHasDeposits;
    }

    public MoneyModel getTotalAvailableAmount() {
        return mTotalAvailableAmount;
    }

    public String getPlannedExpenseDate() {
        return mPlannedExpenseDate;
    }

    public MoneyModel getPlannedExpenseAmount() {
        return mPlannedExpenseAmount;
    }

    public String getAdvice() {
        return mAdvice;
    }

    public int getUnreadMessageCount() {
        return mUnreadMessageCount;
    }

    public int getImportantEventCount() {
        return mImportantEventCount;
    }

    /**
     * @return Модель списка услуг доступных для настройки отображения
     */
    public List<ServiceMappingModel> getTypedServiceList() {
        // Unlike the contract getters, this returns the stored list itself, so changes made by the
        // caller show up in this model.
        return mServiceList;
    }


    // Class variables
    private List<MasterAccountContractModel> mCurrentContracts;
    private List<CreditCardContractModel> mCardContracts;
    private List<LoanContractModel> mLoanContracts;
    private List<DepositContractModel> mDepositContracts;
    private boolean mHasDeposits;
    private MoneyModel mTotalAvailableAmount;
    private String mPlannedExpenseDate;
    private MoneyModel mPlannedExpenseAmount;
    private String mAdvice;
    private int mUnreadMessageCount;
    private int mImportantEventCount;
    /**
     * Final, so both constructors must assign it: the JSON one from services.items, the Parcel one
     * from the typed list.
     */
    private final List<ServiceMappingModel> mServiceList;

}

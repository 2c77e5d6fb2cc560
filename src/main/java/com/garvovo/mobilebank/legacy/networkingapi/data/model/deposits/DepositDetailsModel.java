/*
 * Holds a deposit's detailed figures (balances, interest amounts and rates, payout info, closing
 * action and third-party person entries), built either from JSON or from a Parcel. In the JSON
 * constructor, any failure comes out as a JsonValidationException. In the Parcel constructor, each
 * nested model is read in the exact order writeToParcel writes it. Amounts that may be missing
 * from JSON are replaced by MoneyModel.EMPTY, so the Parcel form never needs presence flags for
 * them.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/*
* Описание депозита
* */
public class DepositDetailsModel extends BaseModel {

    // region Fields

    // Состояние счета на начало дня, входящий остаток, объект класса MoneyModel
    private MoneyModel mOutAmount;

    // Обороты за день, объект класса MoneyModel
    private MoneyModel mInAmount;

    // Плановые проценты за период хранения остатка. объект класса MoneyModel
    private MoneyModel mPlanningInterestAmount;

    // Процентные ставки, List<> объектов класса InterestRateModel
    private List<InterestRateModel> mInterestRates;

    // Ставка для расторжения договора, 14,82 (которое будет возвращено при полном снятии)
    private float mEarlyInterestRate;

    // Минимальный размер вклада, объект класса MoneyModel
    private MoneyModel mMinDepositAmount;

    // Сведения о выплате процентов
    private InterestPayInfoModel mInterestPayInfo;

    // Дата закрытия дохода по процентам, дата после которого начисление процентов не ведется
    private Date mIncomeClosingDate;

    // Размер начисленных процентов, объект класса MoneyModel
    private MoneyModel mInterestAmount;

    // Сумма первоначального взноса, объект класса MoneyModel
    private MoneyModel mOriginalAmount;

    // Размер процентов, подлежащих возврату при досрочном закрытии, объект класса MoneyModel
    private MoneyModel mInterestReturnAmount;

    // Информация о действии по закрытию вклада, объект класса ClosingActionModel
    private ClosingActionModel mClosingActionModel;

    // Информация о возможности устанавливать доверенных лиц
   private List<ThirdPartyPersonalInfoModel> mThirdPartyPersonalInfoList;

    // endregion


    // region Constructors

    public DepositDetailsModel(Parcel source) {
        // Read order must match writeToParcel field for field; it starts with outAmount while the
        // JSON constructor parses inAmount first, which does not matter because only the Parcel
        // pair has to agree.
        super(source);
        mOutAmount = new MoneyModel(source);
        mInAmount = new MoneyModel(source);
        mPlanningInterestAmount = new MoneyModel(source);
        // Rates and the third-party list are read with the CREATOR of their element type, the
        // counterpart of writeTypedList in writeToParcel.
        mInterestRates = source.createTypedArrayList(InterestRateModel.CREATOR);
        mEarlyInterestRate = source.readFloat();
        mMinDepositAmount = new MoneyModel(source);
        mInterestPayInfo = new InterestPayInfoModel(source);
        mIncomeClosingDate = new Date(source.readLong());
        mInterestAmount = new MoneyModel(source);
        mOriginalAmount = new MoneyModel(source);
        mInterestReturnAmount = new MoneyModel(source);
        // No presence flag precedes the closing action, because writeToParcel writes it
        // unconditionally.
        mClosingActionModel = new ClosingActionModel(source);
        mThirdPartyPersonalInfoList = source.createTypedArrayList(ThirdPartyPersonalInfoModel.CREATOR);
    }

    public DepositDetailsModel(JsonObject source) throws JsonValidationException {
        super(source);
        // Any exception from the steps below, including a JsonValidationException from a nested
        // model, is wrapped in a new JsonValidationException.
        try {
            mInAmount = getMoneyField(source, "inAmount");
            mOutAmount = getMoneyField(source, "outAmount");
            mPlanningInterestAmount = getMoneyField(source, "planningInterestAmount");
            mInterestRates = new ArrayList<>();
            JsonArray jRates = GsonUtils.getJsonArray(source, "interestRates");
            // Only object elements become rates and any other element is skipped, so an array such
            // as [{...}, 5, {...}] yields two rates.
            for (JsonElement element : jRates) {
                if (element.isJsonObject()) {
                    JsonObject jRate = element.getAsJsonObject();
                    mInterestRates.add(new InterestRateModel(jRate));
                }
            }
            mEarlyInterestRate = GsonUtils.getFloat(source, "earlyInterestRate");
            // A missing minDepositAmount becomes MoneyModel.EMPTY so that writeToParcel can write
            // it without a null check.
            mMinDepositAmount = getOptionalMoneyField(source, "minDepositAmount");
            if (mMinDepositAmount == null) {
                mMinDepositAmount = MoneyModel.EMPTY;
            }
            // interestPayInfo and closingAction are looked up without a default value, unlike the
            // optional contract in ClosingActionModel; a failure there is rethrown as
            // JsonValidationException by the catch below.
            JsonObject jInterestPayInfo = GsonUtils.getJsonObject(source, "interestPayInfo");
            mInterestPayInfo = new InterestPayInfoModel(jInterestPayInfo);
            // A missing incomeClosingDate is passed on to parseDateOnlyString as an empty string
            // rather than being skipped.
            mIncomeClosingDate = DateFormatUtils.parseDateOnlyString(GsonUtils.getString(source, "incomeClosingDate", ""));
            mInterestAmount = getMoneyField(source, "interestAmount");
            mOriginalAmount = getMoneyField(source, "originalAmount");
            // Same EMPTY fallback as for minDepositAmount.
            mInterestReturnAmount = getOptionalMoneyField(source, "interestReturnAmount");
            if (mInterestReturnAmount == null) {
                mInterestReturnAmount = MoneyModel.EMPTY;
            }
            JsonObject jClosingAction = GsonUtils.getJsonObject(source, "closingAction");
            mClosingActionModel = new ClosingActionModel(jClosingAction);

            // get thirdPartyPersonList
            {
                mThirdPartyPersonalInfoList = new ArrayList<>();
                // The path selects the entries under thirdPartyPersonInfo.items with an empty list
                // as the fallback, so a deposit without that section ends up with an empty list.
                List<JsonObject> thirdPartyPersonList = JsonPath.getJsonObjectList(source, "thirdPartyPersonInfo.items.*", Collections.<JsonObject>emptyList());

                for (JsonObject thirdPartyPersonInfo : thirdPartyPersonList) {
                    mThirdPartyPersonalInfoList.add(new ThirdPartyPersonalInfoModel(thirdPartyPersonInfo));
                }
                // From JSON the list is handed out read-only through getThirdPartyPersonalInfo, so
                // callers cannot add or remove entries.
                mThirdPartyPersonalInfoList = Collections.unmodifiableList(mThirdPartyPersonalInfoList);
            }
        }
        catch(Exception e) {
            throw new JsonValidationException(e);
        }
    }

    // endregion


    // region Writing to a Parcel

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       // Writes in the same order the Parcel constructor reads; adding or moving a field here
       // without the matching change there misreads every later field.
       mOutAmount.writeToParcel(dest, flags);
       mInAmount.writeToParcel(dest, flags);
       mPlanningInterestAmount.writeToParcel(dest, flags);
       dest.writeTypedList(mInterestRates);
       dest.writeFloat(mEarlyInterestRate);
       mMinDepositAmount.writeToParcel(dest, flags);
       mInterestPayInfo.writeToParcel(dest, flags);
       dest.writeLong(mIncomeClosingDate.getTime());
       mInterestAmount.writeToParcel(dest, flags);
       mOriginalAmount.writeToParcel(dest, flags);
       mInterestReturnAmount.writeToParcel(dest, flags);
       // Written without a flag, so mClosingActionModel must not be null when this runs.
       mClosingActionModel.writeToParcel(dest, flags);
       dest.writeTypedList(mThirdPartyPersonalInfoList);
    }

    public static final Parcelable.Creator<DepositDetailsModel> CREATOR = new Parcelable.Creator<DepositDetailsModel>() {
        @Override
        public DepositDetailsModel createFromParcel(Parcel source) {
            return new DepositDetailsModel(source);
        }

        @Override
        public DepositDetailsModel[] newArray(int size) {
            return new DepositDetailsModel[size];
        }
    };

    // endregion


    // region Accessors

    public MoneyModel getInAmount() {
        return mInAmount;
    }

    public MoneyModel getOutAmount() {
        return mOutAmount;
    }

    public MoneyModel getPlanningInterestAmount() {
        return mPlanningInterestAmount;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<InterestRateModel> getInterestRates() {
        return mInterestRates;
    }

    public ClosingActionModel getClosingActionModel() {
        return mClosingActionModel;
    }

    public float getEarlyInterestRate() {
        return mEarlyInterestRate;
    }

    public MoneyModel getMinDepositAmount() {
        return mMinDepositAmount;
    }

    public InterestPayInfoModel getInterestPayInfo() {
        return mInterestPayInfo;
    }

    public Date getIncomeClosingDate() {
        return mIncomeClosingDate;
    }

    public MoneyModel getInterestAmount() {
        return mInterestAmount;
    }

    public MoneyModel getOriginalAmount() {
        return mOriginalAmount;
    }

    public MoneyModel getInterestReturnAmount() {
        return mInterestReturnAmount;
    }

    public List<ThirdPartyPersonalInfoModel> getThirdPartyPersonalInfo() {
        return mThirdPartyPersonalInfoList;
    }

    // endregion
}

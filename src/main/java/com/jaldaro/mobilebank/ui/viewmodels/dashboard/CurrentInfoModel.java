/*
 * Parcelable view of a current-account contract that adds a balance, contract number and transfer
 * flag to the base contract fields. The public constructor copies these from the ContractModel.
 * The parcel constructor and writeToParcel move them after the base fields, in the same order.
 */
package com.jaldaro.mobilebank.ui.viewmodels.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

/**
 * Информация о текущем контракте. Контейнер для сохранения и транспортировки информации
 * <p/>
 * Набор допустимых полей
 * <ul>
 *     <li>Баланс {@link #getBalance()}</li>
 *     <li>Номер Текущего счета {@link #getContractNumber()}</li>
 *     <li>Помечен ли контракт как доступный для переводов с него и на него {@link #isTransferAvailable()}</li>
 * </ul>
 */
public class CurrentInfoModel extends BaseContractInfoModel {

// Fields

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public CurrentInfoModel createFromParcel(Parcel in) {
            return new CurrentInfoModel(in);
        }

        @Override
        public CurrentInfoModel[] newArray(int size) {
            return new CurrentInfoModel[size];
        }
    };

    /**
     * Taken from the model's available limit amount. writeToParcel calls writeToParcel on it, so
     * it must be non-null before parcelling.
     */
    private MoneyModel mBalance;
    private String mContractNumber;
    private boolean mTransferAvailable;

// Constructors

    public CurrentInfoModel(ContractModel model) {
        super(model);

        mBalance = model.getAvailableLimitAmount();
        mContractNumber = model.getContractNumber();
        mTransferAvailable = model.isTransferAvailable();
    }

    /**
     * Reads the balance, number and flag in the order writeToParcel writes them. The base fields
     * must already have been consumed by super(in).
     */
    private CurrentInfoModel(Parcel in) {
        super(in);

        mBalance = new MoneyModel(in);
        mContractNumber = in.readString();
        mTransferAvailable = ParcelUtils.readBooleanFromParcel(in);
    }

    /**
     * Returns 0 like the base class, so no special contents are flagged.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        mBalance.writeToParcel(dest, flags);
        dest.writeString(mContractNumber);
        ParcelUtils.writeBooleanToParcel(dest, mTransferAvailable);
    }

// Getters

    public MoneyModel getBalance() {
        return mBalance;
    }

    public String getContractNumber() {
        return mContractNumber;
    }

    public boolean isTransferAvailable() {
        return mTransferAvailable;
    }
}

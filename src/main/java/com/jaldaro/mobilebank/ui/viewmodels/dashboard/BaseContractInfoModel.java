package com.jaldaro.mobilebank.ui.viewmodels.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

import java.util.Date;

/**
 * Общая для различных типов контрактов информация, используемая в клиенте
 * <p/>
 * Содержит только легкую, кэшируемую информацию, атрибуты перечислены ниже.
 * Информацию меняющуюся со временем, получать по запросу, загрузка может занимать дополнительное
 * время.
 * <ul>
 *     <li>Идентификатор контракта {@link #getContractId()}</li>
 *     <li>Датавремя открытия контракта {@link #getOpenedDate()}</li>
 *     <li>Название контракта {@link #getDisplayName()}</li>
 *     <li>Скрыт ли контракт {@link #isHidden()}</li>
 *     <li>Текущий статус контракта {@link #getState()}</li>
 *     <li>Тип контракта {@link #getType()}</li>
 *     <li>Информация о подписании {@link #getSigningDate()}</li>
 * </ul>
 */
public abstract class BaseContractInfoModel implements Parcelable {

    /**
     * All fields are final and copied once from ContractModel. Subclasses keep their own fields
     * after these.
     */
    private final String mContractId;
    private final ContractModel.ContractType mType;
    private final boolean mHidden;
    private final String mDisplayName;
    private final ContractModel.ContractState mState;
    private final Date mOpenedDate;
    private final Date mSigningDate;

    public BaseContractInfoModel(ContractModel model) {
        mContractId = model.getId();
        mType = model.getType();
        mHidden = model.isHidden();
        mDisplayName = model.getDisplayName();
        mState = model.getState();
        mOpenedDate = model.getOpenedDate();
        mSigningDate = model.getSigningDate();
    }

    /**
     * Read order must match writeToParcel exactly. Subclasses read their fields only after this
     * constructor has consumed the base ones.
     */
    protected BaseContractInfoModel(Parcel in) {
        mContractId = in.readString();
        // Enums travel as their toString text and are rebuilt with fromString, so each type's
        // toString and fromString must stay inverse.
        mType = ContractModel.ContractType.fromString(in.readString());
        mHidden = ParcelUtils.readBooleanFromParcel(in);
        mDisplayName = in.readString();
        mState = ContractModel.ContractState.fromString(in.readString());
        // Dates travel as epoch milliseconds, so both dates must be non-null when the model is
        // written.
        mOpenedDate = new Date(in.readLong());
        mSigningDate = new Date(in.readLong());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mContractId);
        dest.writeString(mType.toString());
        ParcelUtils.writeBooleanToParcel(dest, mHidden);
        dest.writeString(mDisplayName);
        dest.writeString(mState.toString());
        dest.writeLong(mOpenedDate.getTime());
        dest.writeLong(mSigningDate.getTime());
    }

    public String getContractId() {
        return mContractId;
    }

    public ContractModel.ContractType getType() {
        return mType;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public ContractModel.ContractState getState() {
        return mState;
    }

    public Date getOpenedDate() {
        return mOpenedDate;
    }

    public Date getSigningDate() {
        return mSigningDate;
    }
}

package com.jaldaro.mobilebank.ui.viewmodels.dashboard;

import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

/**
 * Контейнер для хранения ссылки на контракт и передачи ссылки между активити. Она внутренняя,
 * не отображается пользователю, отсюда и класс для хранения и передачи отдельно.
 */
public class ContractInfoModel extends ValidatableModel {

// Fields

    private final ContractModel.ContractType mType;
    private final String mContractId;
    private final String mCardId;

// Constructor

    /**
     * Функция создания контейнера
     *
     * @param type       Тип контракта
     * @param contractId Id контракта
     * @param cardId     Id карты данного контракта
     */
    public ContractInfoModel(ContractModel.ContractType type, String contractId, String cardId) {
        // Values are stored as given, without checks. This model holds only identifiers and,
        // unlike the info models, does not implement Parcelable.
        mType = type;
        mContractId = contractId;
        mCardId = cardId;
    }

// Getters

    public ContractModel.ContractType getType() {
        return mType;
    }

    public String getContractId() {
        return mContractId;
    }

    public String getCardId() {
        return mCardId;
    }
}

package com.jaldaro.mobilebank.ui.util;

import com.jaldaro.mobilebank.R;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.PaymentSystem;

/**
 * Класс помогает сопоставить логотип конкретной платежной системы
 */
public class PaymentSystemIconMapping {

// Public Methods

    /**
     * Функция возвращает id иконки, сопоставленной с данной платежной системой
     * Если сопоставить не удалось, возвращает -1
     * @param paymentSystem Платежная система, которой сопоставляем id
     * @return id иконки платежной системы
     */
    public static int getIconId(PaymentSystem paymentSystem) {
        // A null paymentSystem throws NullPointerException here. Every system other than Visa and
        // MasterCard falls to -1; putting default first does not change matching.
        switch (paymentSystem) {
            default:
                return -1;
            case kVisa:
                return R.drawable.ic_cards_visa;
            case kMasterCard:
                return R.drawable.ic_cards_mastercard;
        }
    }
}

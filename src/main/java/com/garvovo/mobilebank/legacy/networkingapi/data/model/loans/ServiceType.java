package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Keys are stored lowercased, so lookup by fromString ignores case.
 */
public enum ServiceType {

	// Enumeration

	kUndefined(""),
	kAutorepayment("repayment"),
	kChangePaymentDate("changepaydate"),
    kInfo("info"),
	kSkipPayment("skippay"),
	kInsurance("insur"),
	kAutoadding("adding"),
	kAutopayment("payment"),
	kReducePayment("reducepay"),
	kEasyPayment("easypay"),
	kFullPayment("fullpayment"),
	kCloseCard("closecard"),
	;

	/**
	 * Извлекает соответствующий перечислимый тип по ключу.
	 * @param key - ключ, по значению которого нужно получить соответствующий перечислимый тип.
	 * @return Соответствующий ключу перечислимый тип, или <code>kUndefined</code>, если такое сопоставление невозможно.
	 */
	public static synchronized ServiceType fromString(String key) {
		if (mValuesMap == null) {
			mValuesMap = new HashMap<>();

			for (ServiceType value : values()) {
				mValuesMap.put(value.mKey, value);
			}
		}

		// A null or empty key gives kUndefined. Otherwise the key is lowercased before lookup, so
		// "SkipPay" resolves to kSkipPayment, and an unknown key also ends as kUndefined.
		ServiceType result = TextUtils.isEmpty(key) ? kUndefined : mValuesMap.get(key.toLowerCase(Locale.ROOT));
		return result != null ? result : kUndefined;
	}

	// Class methods

	ServiceType(final String key) {
		mKey = key.toLowerCase(Locale.ROOT);
	}

	@Override
	public String toString() {
		return mKey;
	}

	// Inner members

	/**
	 * Таблица для сопоставления строковых ключей соответствующим перечислимым типам.
	 */
	private static Map<String, ServiceType> mValuesMap;

	/**
	 * Строковый ключ.
	 */
	private String mKey;
}

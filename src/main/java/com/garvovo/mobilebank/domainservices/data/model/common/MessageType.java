/*
 * Lists the message kinds that Gson maps from their wire names; each constant takes its JSON value
 * from the nested JsonKeys.
 */
package com.garvovo.mobilebank.domainservices.data.model.common;

import com.google.gson.annotations.SerializedName;

public enum MessageType
{
	// Declaration
	// --------------------------------------------------------------------------------------------

	@SerializedName(JsonKeys.DUE_PAYMENT_LOAN) kLoanDuePayment,
	@SerializedName(JsonKeys.DUE_PAYMENT_CARD) kCardDuePayment,
	@SerializedName(JsonKeys.OVERDUE_PAYMENT_LOAN) kLoanOverduePayment,
	@SerializedName(JsonKeys.OVERDUE_PAYMENT_CARD) kCardOverduePayment,
	@SerializedName(JsonKeys.OPERATION) kOperation,
	/**
	 * kUndefined uses a URN-style wire name rather than a short word like the other five
	 * constants.
	 */
	@SerializedName(JsonKeys.UNDEFINED) kUndefined;

	/**
	 * Holding the names as compile-time constants is what lets them serve as annotation arguments.
	 */
	private interface JsonKeys {
		String DUE_PAYMENT_LOAN = "duePaymentLoan";
		String DUE_PAYMENT_CARD = "duePaymentCard";
		String OVERDUE_PAYMENT_LOAN = "overduePaymentLoan";
		String OVERDUE_PAYMENT_CARD = "overduePaymentCard";
		String OPERATION = "operation";
		String UNDEFINED = "urn:garvovo:shared:state.UNDEFINED";
	}
}

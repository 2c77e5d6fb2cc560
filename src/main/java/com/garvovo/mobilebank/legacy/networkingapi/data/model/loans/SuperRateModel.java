/*
 * Builds a loan "super rate" record from a JSON object or a Parcel and exposes its fields
 * read-only. Integer codes from the "state" and "paymentsState" keys map to the nested enums, and
 * any code not in the table becomes kUndefined. Each object under "terms.items" becomes a
 * TermModel, whose string "state" is resolved through TermStatus.forString. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so any change to one must be
 * mirrored in the other.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;
import android.util.SparseArray;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuperRateModel extends BaseModel {

	/**
	 * Maps the integer "state" code to a constant; the same integer is what gets written to and
	 * read from a Parcel.
	 */
	public static enum SuperRateStatus {
		kUndefined(0),
		kLimitNotClosed(1),
		kConditionsViolated(2),
		kConditionsMet(3),
		kUnavailable(4),
		kPaid(5);

		// Methods

		private static SuperRateStatus forInt(int value) {
			// The lookup table is built once, on the first call, from values() and then reused for
			// every later lookup.
			if (valuesArray == null) {
				valuesArray = new SparseArray<>();

				for (SuperRateStatus state : values()) {
					valuesArray.append(state.getKey(), state);
				}
			}

			// SparseArray.get returns null for a key it does not hold, so a code such as 7 falls
			// back to kUndefined.
			SuperRateStatus result = valuesArray.get(value);
			return result != null ? result : kUndefined;
		}

		private SuperRateStatus(final int key) {
			mKey = key;
		}

		// Getters

		private int getKey() {
			return mKey;
		}

		// Inner memebers

		private static SparseArray<SuperRateStatus> valuesArray;
		private int mKey;
	}

	/**
	 * Each constant carries two keys: the integer one used for "paymentsState" and for parcels,
	 * and the string one used for a term's JSON "state".
	 */
	public enum TermStatus {
		kUndefined(0, ""),
		kInProgress(1, "pending"),
		kFinished(2, "completed"),
		kFailed(3, "fail");

		protected static TermStatus forInt(int value) {
			if (valuesArray == null) {
				valuesArray = new SparseArray<>();

				for (TermStatus state : values()) {
					valuesArray.append(state.getIntKey(), state);
				}
			}

			TermStatus result = valuesArray.get(value);
			return result != null ? result : kUndefined;
		}

		/**
		 * Matching is exact and case-sensitive: "pending" gives kInProgress, but "PENDING" or null
		 * gives kUndefined.
		 */
		protected static TermStatus forString(String value) {
			if (valuesMap == null) {
				valuesMap = new HashMap<>();

				for (TermStatus state : values()) {
					valuesMap.put(state.getStringKey(), state);
				}
			}

			TermStatus result = valuesMap.get(value);
			return result != null ? result : kUndefined;
		}

		TermStatus(int intKey, String stringKey) {
			this.mIntKey = intKey;
			this.mStringKey = stringKey;
		}

		protected int getIntKey() {
			return mIntKey;
		}

		protected String getStringKey() {
			return mStringKey;
		}

		private static SparseArray<TermStatus>	valuesArray;
		private static Map<String, TermStatus>	valuesMap;

		private int 	mIntKey;
		private String	mStringKey;
	}

	// Class methods

	public SuperRateModel(JsonObject jsonObject) throws JsonValidationException {
		// The base class handles its own part of the JSON before the fields below are read.
		super(jsonObject);

		// Any failure in this block, including one thrown by MoneyModel or TermModel, is rethrown
		// as a JsonValidationException with the original as its cause.
		try {
			mState = SuperRateStatus.forInt(GsonUtils.getInt(jsonObject, "state"));
			mStateDescription = GsonUtils.getString(jsonObject, "stateDescription");
			mNewRate = GsonUtils.getFloat(jsonObject, "newRate");
			mPeriodCount = GsonUtils.getInt(jsonObject, "periodCount");
			mPayCount = GsonUtils.getInt(jsonObject, "payCount");
			mReturnAmount = new MoneyModel(GsonUtils.getJsonObject(jsonObject, "returnAmount"));
			mDescription = GsonUtils.getString(jsonObject, "description");
			// The JSON key is spelled "isRepayed", while the field and its getter use "repaid".
			mRepaid = GsonUtils.getBoolean(jsonObject, "isRepayed");
			mHadDelayedPayments = GsonUtils.getBoolean(jsonObject, "hadDelayedPayments");
			int paymentsState = GsonUtils.getInt(jsonObject, "paymentsState");
			mPaymentCountState = TermStatus.forInt(paymentsState);
			if (mPaymentCountState == null) {
				throw new JsonValidationException("Field superRate.paymentsState has value of unknown meaning: " + paymentsState);
			}
			// "url" is optional and becomes an empty string when absent.
			mUrl = GsonUtils.getString(jsonObject, "url", "");

			mTerms = new ArrayList<>();
			// Every object under terms.items is collected; if the path is absent, the default
			// empty list leaves mTerms empty rather than null.
			List<JsonObject> jsonStatement = JsonPath.getJsonObjectList(jsonObject, "terms.items.*", Collections.<JsonObject>emptyList());
			for (JsonObject termObject : jsonStatement) {

				mTerms.add(new TermModel(termObject));
			}
		} catch (Exception exception) {
			throw new JsonValidationException("Superrate object has invalid format", exception);
		}
	}

	/**
	 * The base class reads its data first, then the fields follow in the same order writeToParcel
	 * uses.
	 */
	public SuperRateModel(Parcel parcel) {
		super(parcel);

		mState = SuperRateStatus.forInt(parcel.readInt());
		mStateDescription = parcel.readString();
		mNewRate = parcel.readFloat();
		mPeriodCount = parcel.readInt();
		mPayCount = parcel.readInt();
		// MoneyModel consumes its own fields from the parcel at this position, matching
		// mReturnAmount.writeToParcel in the writer.
		mReturnAmount = new MoneyModel(parcel);
		mDescription = parcel.readString();
		mRepaid = ParcelUtils.readBooleanFromParcel(parcel);
		mHadDelayedPayments = ParcelUtils.readBooleanFromParcel(parcel);
		mPaymentCountState = TermStatus.forInt(parcel.readInt());
		mUrl = parcel.readString();
		mTerms = parcel.createTypedArrayList(TermModel.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The outer class can call the enum's private getKey. Writing the integer key lets forInt
		// restore the same constant on read.
		dest.writeInt(mState.getKey());
		dest.writeString(mStateDescription);
		dest.writeFloat(mNewRate);
		dest.writeInt(mPeriodCount);
		dest.writeInt(mPayCount);
		mReturnAmount.writeToParcel(dest, flags);
		dest.writeString(mDescription);
		ParcelUtils.writeBooleanToParcel(dest, mRepaid);
		ParcelUtils.writeBooleanToParcel(dest, mHadDelayedPayments);
		// Only the integer key is stored, so the reader restores the status with forInt, not
		// forString.
		dest.writeInt(mPaymentCountState.getIntKey());
		dest.writeString(mUrl);
		dest.writeTypedList(mTerms);
	}

	// Getters methods

	public SuperRateStatus getState() {
		return mState;
	}

	public String getStateDescription() {
		return mStateDescription;
	}

	public float getNewRate() {
		return mNewRate;
	}

	public int getPeriodCount() {
		return mPeriodCount;
	}

	public int getPayCount() {
		return mPayCount;
	}

	public MoneyModel getReturnAmount() {
		return mReturnAmount;
	}

	public String getDescription() {
		return mDescription;
	}

	public TermStatus getPaymentCountState() {
		return mPaymentCountState;
	}

	public boolean isRepaid() {
		return mRepaid;
	}

	public boolean hadDelayedPayments() {
		return mHadDelayedPayments;
	}

	public String getUrl() {
		return mUrl;
	}

	public List<TermModel> getTerms() {
		return mTerms;
	}

	public static final Creator<SuperRateModel> CREATOR = new Creator<SuperRateModel>() {
		@Override
		public SuperRateModel createFromParcel(Parcel source) {
			return new SuperRateModel(source);
		}

		@Override
		public SuperRateModel[] newArray(int size) {
			return new SuperRateModel[size];
		}
	};

	// Inner members

	private SuperRateStatus		mState;
	private String 				mStateDescription;
	private float 				mNewRate;
	private int 				mPeriodCount;
	private int 				mPayCount;
	private MoneyModel 			mReturnAmount;
	private String				mDescription;
	private TermStatus 			mPaymentCountState;
	private boolean 			mRepaid;
	private boolean				mHadDelayedPayments;
	private String 				mUrl;

	private List<TermModel> 	mTerms;

}

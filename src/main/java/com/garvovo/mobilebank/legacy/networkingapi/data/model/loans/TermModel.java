/*
 * Holds one term's name and status. From JSON, the status comes from a string key; in a Parcel, it
 * travels as the enum's integer key. Either way, an unmatched value yields kUndefined.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;

public class TermModel implements Parcelable {
	// Class methods

	public TermModel(JsonObject jsonObject) throws JsonValidationException {
		mName = GsonUtils.getString(jsonObject, "name");
		// The string "state" resolves through forString, so "completed" gives kFinished and any
		// unknown text gives kUndefined.
		mTermStatus = SuperRateModel.TermStatus.forString(GsonUtils.getString(jsonObject, "state"));
	}

	public TermModel(Parcel parcel) {
		mName = parcel.readString();
		mTermStatus = SuperRateModel.TermStatus.forInt(parcel.readInt());
	}

	/**
	 * Builds a term directly from values already in hand; the status is stored exactly as passed.
	 */
	public TermModel(String name, SuperRateModel.TermStatus status) {
		this.mName = name;
		this.mTermStatus = status;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
		// Writes the integer key, which the Parcel constructor maps back with forInt.
		dest.writeInt(mTermStatus.getIntKey());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getName() {
		return mName;
	}

	public SuperRateModel.TermStatus getTermStatus() {
		return mTermStatus;
	}

	public static final Creator<TermModel> CREATOR = new Creator<TermModel>() {
		@Override
		public TermModel createFromParcel(Parcel source) {
			return new TermModel(source);
		}

		@Override
		public TermModel[] newArray(int size) {
			return new TermModel[size];
		}
	};

	// Inner members

	private String 							mName;
	private SuperRateModel.TermStatus		mTermStatus;
}

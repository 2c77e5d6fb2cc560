package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.legacy.networkingapi.data.InvalidPathException;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseExpandableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Describes one top-up method: contract id, id, name and description form the base part, and a
 * list of instructions forms the extended part. The JSON fields are filled by overriding
 * BaseExpandableModel's parse hooks. In a Parcel, the instruction list is present only when
 * isModelExpanded() is true, and both reader and writer test that same flag.
 */
public class TopUpMethodModel extends BaseExpandableModel {

	// Class methods

	public TopUpMethodModel(JsonObject jsonObject, boolean isExpanded) throws JsonValidationException {
		super(jsonObject, isExpanded);
	}

	public TopUpMethodModel(Parcel parcel) {
		super(parcel);

		mContractId = parcel.readString();
		mId = parcel.readString();
		mName = parcel.readString();
		mDescription = parcel.readString();

		// Instructions are read only for expanded models; otherwise mInstructions stays null until
		// getInstructions replaces it with an empty list.
		if (isModelExpanded()) {
			mInstructions = parcel.createTypedArrayList(InstructionModel.CREATOR);
		}
	}

	@Override
	protected void parseBasePart(JsonObject jsonObject) throws JsonValidationException {
		// "contactId" is tried first with an empty default; when it is missing or empty, the value
		// comes from "contractId" instead.
		mContractId = GsonUtils.getString(jsonObject, "contactId", "");
		if (TextUtils.isEmpty(mContractId)) {
			mContractId = GsonUtils.getString(jsonObject, "contractId");
		}

		mId = GsonUtils.getString(jsonObject, "id");
		mName = GsonUtils.getString(jsonObject, "name");
		// The description is optional and defaults to an empty string.
		mDescription = GsonUtils.getString(jsonObject, "description", "");
	}

	@Override
	protected void parseExtendedPart(JsonObject jsonObject) throws JsonValidationException {
		try {
			// Each object under "instructions" becomes an InstructionModel; a missing path yields
			// an empty list, not null.
			List<JsonObject> jsonInstructions = JsonPath.getJsonObjectList(jsonObject, "instructions.*", Collections.<JsonObject>emptyList());

			mInstructions = new ArrayList<>();
			for (JsonObject subJsonObject : jsonInstructions) {
				mInstructions.add(new InstructionModel(subJsonObject));
			}

		} catch (InvalidPathException error) {
			// A malformed path is reported to callers as a JsonValidationException wrapping the
			// cause.
			throw new JsonValidationException(error);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base data is written first, matching the Parcel constructor, which calls
		// super(parcel) before reading these fields.
		super.writeToParcel(dest, flags);

		dest.writeString(mContractId);
		dest.writeString(mId);
		dest.writeString(mName);
		dest.writeString(mDescription);

		// This must use the same condition as the Parcel constructor, or the reader would misread
		// the bytes that follow.
		if (isModelExpanded()) {
			dest.writeTypedList(mInstructions);
		}
	}

	// Getters

	public List<InstructionModel> getInstructions() {
		// A null list becomes an empty one, and callers receive a copy, so changing the returned
		// list leaves the model untouched.
		if (mInstructions == null) {
			mInstructions = new ArrayList<>();
		}

		return new ArrayList<>(mInstructions);
	}

	public String getDescription() {
		return mDescription;
	}

	public String getContractId() {
		return mContractId;
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public static final Creator<TopUpMethodModel> CREATOR = new Creator<TopUpMethodModel>() {
		@Override
		public TopUpMethodModel createFromParcel(Parcel source) {
			return new TopUpMethodModel(source);
		}

		@Override
		public TopUpMethodModel[] newArray(int size) {
			return new TopUpMethodModel[size];
		}
	};

	// Inner members

	private String		mContractId;
	private String		mId;
	private String		mName;
	private String		mDescription;

	private List<InstructionModel>	mInstructions;
}

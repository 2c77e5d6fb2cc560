/*
 * Parses a summary block with a type and a list of groups, checking that each group carries the
 * fields its type needs. For a category summary every group needs a category id, and for a month
 * summary every group needs both a start and an end date. A summary of undefined type gets no
 * check. The Parcel path writes the type key and the group list and reads them back without
 * repeating these checks.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SummaryModel extends BaseModel {
// ------------------------------------------------------------------------
// Fields
// ------------------------------------------------------------------------
    private final SummaryType mSummaryType;
    private final List<SummaryGroupModel> mSummaryGroups;


// ------------------------------------------------------------------------
// Getters / Setters
// ------------------------------------------------------------------------
    public SummaryType getSummaryType() {
        return mSummaryType;
    }

    public List<SummaryGroupModel> getSummaryGroups() {
        // Returns the stored list itself, not a copy.
        return mSummaryGroups;
    }


// ------------------------------------------------------------------------
// Methods
// ------------------------------------------------------------------------
    public SummaryModel(Parcel source) {
        super(source);

        // Reads in the order writeToParcel writes: the type key, then the typed group list.
        mSummaryType = SummaryType.fromString(source.readString());
        mSummaryGroups = source.createTypedArrayList(SummaryGroupModel.CREATOR);
    }

    public SummaryModel(JsonObject source) throws JsonValidationException {
        super(source);

        // An unknown or missing type gives kUndefined, and checkMandatoryGroupFields then accepts
        // every group.
        mSummaryType = SummaryType.fromString(GsonUtils.getString(source, "type"));
        mSummaryGroups = new ArrayList<>();
        // Each object matched by "items.*" becomes one group. If nothing matches, the empty
        // default leaves the list empty.
        for (JsonObject item : JsonPath.getJsonObjectList(source, "items.*", Collections.<JsonObject>emptyList())) {
            SummaryGroupModel group = new SummaryGroupModel(item);
            // Checks run per item in order, so the first invalid item aborts the whole summary
            // with an exception naming that item's JSON.
            checkMandatoryGroupFields(group, item, mSummaryType);
            mSummaryGroups.add(group);
        }
    }

    /**
     * Example: for type kMonth, an item whose end date is empty passes the first two tests and
     * fails the third with "Summary item has no endDate".
     */
    private void checkMandatoryGroupFields(SummaryGroupModel group, JsonObject jsonObject, SummaryType type)
            throws JsonValidationException {

        if ((type == SummaryType.kCategory) && StringUtils.isEmpty(group.getCategoryId()))
        {
            throw new JsonValidationException("Summary item has no categoryId: " + jsonObject);
        }
        if ((type == SummaryType.kMonth) && DateFormatUtils.isDateEmpty(group.getStartDate()))
        {
            throw new JsonValidationException("Summary item has no startDate: " + jsonObject);
        }
        if ((type == SummaryType.kMonth) && DateFormatUtils.isDateEmpty(group.getEndDate()))
        {
            throw new JsonValidationException("Summary item has no endDate: " + jsonObject);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSummaryType.toString());
        dest.writeTypedList(mSummaryGroups);
    }


// ------------------------------------------------------------------------
// Parcelable
// ------------------------------------------------------------------------
    public static final Parcelable.Creator<SummaryModel> CREATOR = new Parcelable.Creator<SummaryModel>() {
        @Override public SummaryModel createFromParcel(Parcel source) {
            return new SummaryModel(source);
        }

        @Override public SummaryModel[] newArray(int size) {
            return new SummaryModel[size];
        }
    };
}

/*
 * Reads a rate hint from a JSON object. It holds the rate category naming which list of rates to
 * search, the type that chooses buy or sell, and an ordered list of target currency codes.
 * ConverterFactory uses the order of those codes to pick the direction of conversion.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.transfer;

import com.google.gson.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RateInfoHintModel {

    private static final String FIELD_RATE_CATEGORY = "rateCategory";
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_TARGETS = "targets";

    private final String mRateCategory;
    private final String mType;
    private final List<String> mTargets = new ArrayList<>();

    RateInfoHintModel(JsonObject hints) {
        mRateCategory = GsonUtils.getString(hints, FIELD_RATE_CATEGORY);
        mType = GsonUtils.getString(hints, FIELD_TYPE);
        for (JsonElement target : GsonUtils.getJsonArray(hints, FIELD_TARGETS)) {
            mTargets.add(target.getAsString());
        }
    }

    String getRateCategory() {
        return mRateCategory;
    }

    String getType() {
        return mType;
    }

    List<String> getTargets() {
        // Returned read-only, so callers cannot reorder the targets that decide conversion
        // direction.
        return Collections.unmodifiableList(mTargets);
    }

}

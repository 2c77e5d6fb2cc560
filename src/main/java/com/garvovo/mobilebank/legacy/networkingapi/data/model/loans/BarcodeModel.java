/*
 * Builds a barcode description from a JSON object. The url, width and height keys are read without
 * defaults, while prompt falls back to an empty string and ttl to zero. Any exception raised while
 * reading is rethrown as JsonValidationException, so callers only handle that one type.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;

public class BarcodeModel {

    private String mUrl;
    private int mWidth;
    private int mHeight;
    private int mTtl;
    private String mPrompt;

    public BarcodeModel(JsonObject jsonObject) throws JsonValidationException {
        try {
            mUrl = GsonUtils.getString(jsonObject, "url");
            mWidth = GsonUtils.getInt(jsonObject, "width");
            mHeight = GsonUtils.getInt(jsonObject, "height");
            mPrompt = GsonUtils.getString(jsonObject, "prompt", "");
            mTtl = GsonUtils.getInt(jsonObject, "ttl", 0);
        } catch (Exception exception) {
            throw new JsonValidationException(exception);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getTtl() {
        return mTtl;
    }

    public String getPrompt() {
        return mPrompt;
    }
}

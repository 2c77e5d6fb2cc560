/*
 * Wraps a validatable delegate model together with the JSON object it came from and a list of
 * metadata entries that describe it, and exposes all three unchanged through getters. The
 * constructor stores each reference as given, with no null checks or copies. The getters return
 * those same references, so a caller that changes the list or the JSON object also changes what
 * this wrapper holds.
 */
package com.garvovo.mobilebank.domainservices.data.model.common;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;

import java.util.List;

public class ModelWithMetadata<T extends ValidatableModel> extends ValidatableModel {

    // Constants

    private static final String TAG = ModelWithMetadata.class.getSimpleName();

    // Fields

    private final T mDelegateModel;
    private final List<MetadataModel> mSchema;
    private final JsonObject mSourceObject;

    // Constructors

    public ModelWithMetadata(@SuppressWarnings("SameParameterValue") JsonObject sourceObject, List<MetadataModel> schema, T delegateModel) {
        super();
        mSourceObject = sourceObject;
        mSchema = schema;
        mDelegateModel = delegateModel;
    }

    // Getters / Setters

    public T getDelegateModel() {
        return mDelegateModel;
    }

    public List<MetadataModel> getSchema() {
        return mSchema;
    }

    public JsonObject getSourceObject() {
        return mSourceObject;
    }
}

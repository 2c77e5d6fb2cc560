/*
 * Abstract base for models that check their own contents through validate. Its static helpers
 * treat a null model as invalid.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model;

import com.garvovo.androidcommons.data.model.ParcelableObject;

@Deprecated
public abstract class JsonModel extends ParcelableObject {

    // ------------------------------------------------------

    protected JsonModel() {

    }

    // ------------------------------------------------------

    public abstract boolean validate();

    // ------------------------------------------------------

    public static boolean isValid(JsonModel model) {
        return (model != null && model.validate());
    }

    public static boolean isAllValid(JsonModel... items) {
        boolean valid = true;
        final int length = items.length;
        // Stops at the first invalid or null item. With no items the loop never runs and the
        // result stays true.
        for (int i = 0; valid && (i < length); ++i) {
            valid = isValid(items[i]);
        }
        return valid;
    }

    // ------------------------------------------------------

}

/*
 * Declares the password state read from JSON: each accessor carries the Gson key it maps to, and
 * ImmutablePasswordModel supplies the values, with hasPassword and policyDescription required by
 * its builder.
 */
package com.garvovo.mobilebank.domainservices.data.model.user;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

@SuppressWarnings("all")
public abstract class PasswordModel extends AbstractImmutableModel {

    private interface JsonKeys {
        String PASSWORD = "password";
        String OLD_PASSWORD = "oldPassword";

        String HAS_PASSWORD = "hasPassword";
        String POLICY_DESCRIPTION = "policyDescription";
        String IS_COMPLIANT = "isCompliant";
        String COMPLEXITY = "complexity";
    }

    // region Properties

    @SerializedName(value = JsonKeys.HAS_PASSWORD)
    public abstract boolean hasPassword();

    @SerializedName(value = JsonKeys.POLICY_DESCRIPTION)
    public abstract String getPolicyDescription();

    @SerializedName(value = JsonKeys.IS_COMPLIANT)
    public boolean isCompliant() {
        // Default used by the ImmutablePasswordModel builder when isCompliant was never set, so
        // such instances report false.
        return false;
    }

    /**
     * May be null; the builder leaves it unset without error.
     */
    @SerializedName(value = JsonKeys.COMPLEXITY)
    public abstract ComplexityModel getComplexity();

    // endregion
}

/*
 * Static helpers that turn a possibly null JsonElement into a model or primitive without throwing.
 * Each catches conversion errors, logs them under the class tag, and returns null for models or a
 * fallback for primitives. The model helpers pass the element as a JsonObject to the model's
 * constructor. The primitive helpers read only JSON primitives and otherwise keep the default.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.common;

import com.google.gson.JsonElement;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.ConfirmationModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.PaymentToolModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.StatusModel;

public final class JsonElementValueConverter {

    // ------------------------------------------------------

    private static final String TAG = JsonElementValueConverter.class.getSimpleName();

    // ------------------------------------------------------

    private JsonElementValueConverter() {
    }

    // ------------------------------------------------------

    public static MoneyModel toMoneyModel(JsonElement elem) {
        // Only this helper checks isJsonObject first, so an array or primitive returns null
        // without logging. The other model helpers let getAsJsonObject throw and log that
        // exception.
        if (elem != null && elem.isJsonObject()) {
            try {
                return new MoneyModel(elem.getAsJsonObject());
            } catch (Exception ex) {
                // Impossible to convert the element to money model!
                Logger.e(TAG, ex);
            }
        }
        return null;
    }

    public static ConfirmationModel toConfirmationModel(JsonElement elem) {
        ConfirmationModel model = null;

        if (elem != null) {
            try {
                // A non-object element makes getAsJsonObject throw; the exception is caught and
                // logged, leaving model null.
                model = new ConfirmationModel(elem.getAsJsonObject());
            } catch (Exception ex) {
                // Impossible to convert the element to confirmation model!
                Logger.e(TAG, ex);
            }
        }

        return model;
    }

    public static StatusModel toStatusModel(JsonElement elem) {
        StatusModel model = null;

        if (elem != null) {
            try {
                model = new StatusModel(elem.getAsJsonObject());
            } catch (Exception ex) {
                // Impossible to convert the element to status model!
                Logger.e(TAG, ex);
            }
        }

        return model;
    }

    public static PaymentToolModel toPaymentTool(JsonElement elem) {
        PaymentToolModel tool = null;

        if (elem != null) {
            try {
                tool = new PaymentToolModel(elem.getAsJsonObject());
            } catch (Exception ex) {
                // Impossible to convert the element to payment tool model!
                Logger.e(TAG, ex);
            }
        }

        return tool;
    }

    public static String toString(JsonElement elem) {
        String value = "";
        if (elem != null) {
            if (!elem.isJsonNull()) {
                // A string primitive gives its text unquoted, while an object or array gives its
                // JSON text; null or JSON null gives "". For example, "abc" gives abc and {"a":1}
                // gives {"a":1}.
                value = elem.isJsonPrimitive() ? elem.getAsString() : elem.toString();
            }
        }
        return value;
    }

    public static int toInt(JsonElement elem, int defaultValue) {
        if (elem != null && elem.isJsonPrimitive()) {
            try {
                // A non-numeric string such as "x" throws here. The error is logged and the
                // caller's default is returned.
                defaultValue = elem.getAsInt();
            } catch (Exception ex) {
                Logger.e(TAG, ex);
            }
        }
        return defaultValue;
    }

    public static float toFloat(JsonElement elem, float defaultValue) {
        // As in toInt, non-primitive elements and unparseable text both fall back to defaultValue.
        if (elem != null && elem.isJsonPrimitive()) {
            try {
                defaultValue = elem.getAsFloat();
            } catch (Exception ex) {
                Logger.e(TAG, ex);
            }
        }
        return defaultValue;
    }

    public static double toDouble(JsonElement elem, double defaultValue) {
        double value = defaultValue;
        if (elem != null && elem.isJsonPrimitive()) {
            try {
                value = elem.getAsDouble();
            } catch (Exception ex) {
                Logger.e(TAG, ex);
            }
        }
        return value;
    }

    public static double toDouble(JsonElement elem) {
        // NaN marks "no value", so callers must test with Double.isNaN, since NaN never equals
        // itself.
        return toDouble(elem, Double.NaN);
    }

    public static boolean toBoolean(JsonElement elem) {
        boolean value = false;
        // Missing, JSON null and non-primitive elements all give false, the same as an explicit
        // false, so a false result can't tell them apart.
        if (elem != null && elem.isJsonPrimitive()) {
            try {
                value = elem.getAsBoolean();
            } catch (Exception ex) {
                Logger.e(TAG, ex);
            }
        }
        return value;
    }

    // ------------------------------------------------------
}

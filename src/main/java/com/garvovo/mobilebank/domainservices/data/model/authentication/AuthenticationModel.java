/*
 * Declares the fields of an authentication response as abstract accessors, each tied to its JSON
 * key by @SerializedName, and adds a lookup of a callback by its name over the callbacks list.
 */
package com.garvovo.mobilebank.domainservices.data.model.authentication;

import com.google.gson.annotations.SerializedName;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AuthenticationModel extends AbstractImmutableModel {

    // JSON keys

    private interface JsonKeys {
        String VERSION = "version";
        String HEADER = "header";
        String TEMPLATE = "template";
        String CALLBACKS = "callbacks";
        String ERRORS = "errors";
    }

    // Public methods

    @SerializedName(JsonKeys.VERSION)
    public abstract String getVersion();

    @SerializedName(JsonKeys.HEADER)
    public abstract String getHeader();

    @SerializedName(JsonKeys.TEMPLATE)
    public abstract String getTemplate();

    @SerializedName(JsonKeys.CALLBACKS)
    public abstract List<CallbackModel> getCallbacks();

    @SerializedName(JsonKeys.ERRORS)
    public abstract List<ErrorModel> getErrors();

    public CallbackModel getCallback(String name) {
        // Guard.notEmpty checks the name first; a name with no matching callback yields null from
        // the map.
        Guard.notEmpty(name, "name is empty");

        // Return result
        return getCallbackMap().get(name);
    }

    // Protected methods

    protected Map<String, CallbackModel> getCallbackMap() {
        // The map is rebuilt from getCallbacks on every call, so each lookup costs time linear in
        // the number of callbacks.
        List<CallbackModel> callbackModels = getCallbacks();

        // Build map object
        Map<String, CallbackModel> map = new HashMap<>(callbackModels.size());
        for (CallbackModel item : callbackModels) {
            // When two callbacks share a name, the later one in the list replaces the earlier one.
            map.put(item.getName(), item);
        }

        // Return result
        return map;
    }

}

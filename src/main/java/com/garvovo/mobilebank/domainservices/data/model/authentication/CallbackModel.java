/*
 * Declares the fields of one authentication callback, such as its name, value, prompt, options and
 * display hints, as abstract accessors mapped to JSON keys by @SerializedName.
 */
package com.garvovo.mobilebank.domainservices.data.model.authentication;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

import java.util.List;

public abstract class CallbackModel extends AbstractImmutableModel {

    // JSON keys

    private interface JsonKeys {
        String TYPE = "type";
        String NAME = "name";
        String VALUE = "value";
        String PROMPT = "prompt";
        String OPTIONS = "options";
        String DEFAULT = "default";
        String HINT = "hint";
        String WATERMARK = "watermark";
        String MASK = "mask";
    }

    // Public methods

    @SerializedName(JsonKeys.TYPE)
    public CallbackType getType() {
        // This default returns a constant regardless of the JSON type value, reporting kUndefined
        // unless a subclass overrides the accessor.
        return CallbackType.kUndefined;
    }

    @SerializedName(JsonKeys.NAME)
    public abstract String getName();

    @SerializedName(JsonKeys.VALUE)
    public abstract String getValue();

    @SerializedName(JsonKeys.PROMPT)
    public abstract String getPrompt();

    @SerializedName(JsonKeys.OPTIONS)
    public abstract List<OptionModel> getOptions();

    /**
     * Carries the JSON key "default", which cannot be used as a Java identifier.
     */
    @SerializedName(JsonKeys.DEFAULT)
    public abstract String getDefaultValue();

    @SerializedName(JsonKeys.HINT)
    public abstract String getHint();

    @SerializedName(JsonKeys.WATERMARK)
    public abstract String getWatermark();

    @SerializedName(JsonKeys.MASK)
    public abstract String getMask();
}

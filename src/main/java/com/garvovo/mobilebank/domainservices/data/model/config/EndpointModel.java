/*
 * Describes a configured endpoint as an abstract tag, description and URI, mapped to the JSON keys
 * id, description and url. Its validate step checks these values through Guard, and the shared
 * static validator accepts only http and https schemes while also allowing local URLs.
 */
package com.garvovo.mobilebank.domainservices.data.model.config;

import com.google.gson.annotations.SerializedName;
import com.garvovo.androidcommons.data.validator.UrlValidator;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;

import java.net.URI;

public abstract class EndpointModel extends AbstractImmutableModel {

    // Fields

    private static final UrlValidator sValidator = new UrlValidator(new String[]{"http", "https"}, UrlValidator.ALLOW_LOCAL_URLS);

    // Constructors

    public EndpointModel() {
        // Do nothing
    }

    // Methods

    @Override
    public void validate() {
        // tag
        Guard.isFalse(StringUtils.isEmpty(getTag()), "tag is empty");

        // uri
        Guard.notNull(getUri(), "uri == null");
        // The URI is turned back into a string so the shared validator can check its scheme and
        // form; the null check above has to run first, or toString would throw.
        Guard.isTrue(sValidator.isValid(getUri().toString()), "uri is invalid");
    }

    @SerializedName(JsonKeys.ID)
    public abstract String getTag();

    @SerializedName(JsonKeys.DESCRIPTION)
    public abstract String getDescription();

    @SerializedName(JsonKeys.URL)
    public abstract URI getUri();

    // JsonKeys

    private interface JsonKeys {

        String ID = "id";
        String DESCRIPTION = "description";
        String URL = "url";
    }
}

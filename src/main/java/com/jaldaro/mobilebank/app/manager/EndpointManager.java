/*
 * Tracks the backend endpoints named in the configuration and which one is currently selected,
 * keyed by lower-cased tag. The constructor builds the map from ConfigManager's configuration, so
 * ConfigManager must already exist. It picks a default endpoint, then restores the last selected
 * tag from SharedPreferences. selectEndpoint switches endpoints and triggers a configuration
 * reload, while updateEndpoints, called from ConfigManager's response handling, swaps in a new map
 * without a reload. Every change of the current endpoint is written back to preferences.
 */
package com.jaldaro.mobilebank.app.manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.data.model.config.LegacyEndpointModel;
import com.jaldaro.mobilebank.data.model.config.LoginModel;
import com.google.gson.JsonSyntaxException;
import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.JsonModel;
import com.garvovo.networkingapi.util.URIUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EndpointManager {
    // Class variables

    private static final String TAG = EndpointManager.class.getSimpleName();

    /**
     * SharedPreferences key holding the lower-cased tag of the selected endpoint.
     */
    private static final String PREF_SELECTED_ENDPOINT = "urn:garvovo:shared:prefs.SELECTED_ENDPOINT";


    // Instance variables

    private Map<String, LegacyEndpointModel> mEndpoints = new ArrayMap<>();
    private LegacyEndpointModel mDefaultEndpoint;
    private LegacyEndpointModel mCurrentEndpoint;


    // Constructors

    public static class SingletonHolder {
        private static final EndpointManager SHARED_INSTANCE = new EndpointManager();
    }

    public static EndpointManager instance() {
        return SingletonHolder.SHARED_INSTANCE;
    }

    private EndpointManager() {                 // Private constructor prevents instantiation from other classes
        mEndpoints = toEndpointMap(ConfigManager.instance().getConfig().getEndpointModels());
        // No usable endpoint in the configuration is treated as invalid configuration, and
        // construction fails with an exception.
        LegacyEndpointModel defaultEndpoint = findDefaultEndpoint(mEndpoints);
        if (defaultEndpoint == null) {
            throw new JsonSyntaxException("ALARM! " + "Endpoint configuration is not valid.");
        }
        mDefaultEndpoint = defaultEndpoint;

        // The saved tag is used if it still exists in the map; otherwise, or when nothing is
        // saved, the default endpoint is used. The result is saved again so preferences always
        // name an existing endpoint.
        LegacyEndpointModel currentEndpoint = getEndpointByTag(loadCurrentEndpointDomain(getDomain(mDefaultEndpoint)));
        if (currentEndpoint != null) {
            mCurrentEndpoint = currentEndpoint;
        } else {
            mCurrentEndpoint = defaultEndpoint;
        }

        saveCurrentEndpointDomain(getDomain(mCurrentEndpoint));
    }


    // Public

    public LegacyEndpointModel getEndpoint() {
        return mCurrentEndpoint;
    }

    public LegacyEndpointModel getEndpointByTag(String tag) {
        // Lower-cases the tag so lookups ignore case, matching how toEndpointMap builds its keys.
        String ep_tag = tag.toLowerCase();
        return mEndpoints.get(ep_tag);
    }

    /**
     * Uses the login's domain when it names a known endpoint and the default endpoint otherwise.
     */
    public LegacyEndpointModel selectEndpoint(LoginModel loginModel) {
        String domain;
        if (hasEndpoint(loginModel)) {
            domain = getDomain(loginModel);
        } else {
            domain = getDomain(mDefaultEndpoint);
        }

        return selectEndpoint(domain);
    }

    /**
     * Unknown domains fall back to the default. A configuration reload is triggered only when the
     * chosen tag differs from the current one. Example: with current "prod",
     * selectEndpoint("PROD") changes nothing, while "test", if present, switches and reloads.
     */
    public LegacyEndpointModel selectEndpoint(String domain) {
        LegacyEndpointModel endpoint = mEndpoints.get(domain.toLowerCase());
        if (endpoint == null) {
            endpoint = mDefaultEndpoint;
        }

        LegacyEndpointModel currentEndpoint = getEndpoint();
        if (!getDomain(endpoint).equals(getDomain(currentEndpoint))) {
            setCurrentEndpoint(endpoint, true);
        }

        return endpoint;
    }

    public boolean hasEndpoint(LoginModel loginModel) {
        return (JsonModel.isValid(loginModel) && mEndpoints.containsKey(loginModel.getDomain().toLowerCase()));
    }

    /**
     * <p><b>Prefer use {@link #getBaseUri()}</b></p>
     *
     * @return base rest location
     */
    @Deprecated
    public String getRootUrl() {
        return getEndpoint().getUri();
    }

    /**
     * @return base rest location
     */
    public URI getBaseUri() {
        return URIUtils.tryParseURI(getEndpoint().getUri());
    }

    /**
     * A null or empty list leaves everything unchanged. Otherwise the current endpoint is kept if
     * its tag is still present; if not, the default of the new map is chosen.
     */
    public void updateEndpoints(List<LegacyEndpointModel> endpoints) {
        if (CollectionUtils.isEmpty(endpoints)) {
            return;
        }

        Map<String, LegacyEndpointModel> newEndpoints = toEndpointMap(endpoints);
        LegacyEndpointModel newCurrentEndpoint = null;

        // try to save current selected endpoint
        String currentEndpointTag = getDomain(getEndpoint());
        // This compares lower-cased tags over the valid endpoints kept by toEndpointMap.
        for (LegacyEndpointModel endpointModel : newEndpoints.values()) {
            if (getDomain(endpointModel).equals(currentEndpointTag)) {
                newCurrentEndpoint = endpointModel;
                break;
            }
        }

        if (newCurrentEndpoint == null) {
            // pick default endpoint
            newCurrentEndpoint = findDefaultEndpoint(newEndpoints);
        }

        // This can only happen when the new list has no valid endpoint. The exception is thrown
        // before mEndpoints is replaced, so the previous state stays intact.
        if (newCurrentEndpoint == null) {
            StringBuilder stringBuilder = new StringBuilder("Could not select default endpoint during configuration update. Tags input: ")
                .append(collectEndpointTags(endpoints));
            stringBuilder
                .append(" endpoint map size: ")
                .append(newEndpoints.size());

            throw new IllegalStateException(stringBuilder.toString());
        }

        mEndpoints = newEndpoints;
        // Passing false avoids starting another configuration request while a configuration
        // response is being handled.
        setCurrentEndpoint(newCurrentEndpoint, false);
    }


    // Private

    private String collectEndpointTags(Collection<LegacyEndpointModel> endpoints) {
        List<String> tags = new ArrayList<>(endpoints.size());
        for (LegacyEndpointModel endpoint : endpoints) {
            tags.add(endpoint.getTag());
        }
        //noinspection HardCodedStringLiteral
        return "[" + TextUtils.join(";", tags) + "]";
    }

    private String getDomain(LoginModel loginModel) {
        return loginModel.getDomain().toLowerCase();
    }

    private String getDomain(LegacyEndpointModel endpoint) {
        return endpoint.getTag().toLowerCase();
    }

    /**
     * Updates memory, optionally asks ConfigManager to refetch configuration from the new
     * endpoint, then saves the selection.
     */
    private void setCurrentEndpoint(LegacyEndpointModel endpoint, boolean needToUpdateConfig) {
        mCurrentEndpoint = endpoint;
        if (needToUpdateConfig) {
            ConfigManager.instance().updateConfig();
        }

        saveCurrentEndpointDomain(getDomain(endpoint));
    }

    /**
     * An empty domain removes the saved preference instead of storing an empty value.
     */
    private void saveCurrentEndpointDomain(String endpointDomain) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Application.getContext());

        if (!TextUtils.isEmpty(endpointDomain)) {
            sp.edit().putString(PREF_SELECTED_ENDPOINT, endpointDomain).apply();
        } else {
            sp.edit().remove(PREF_SELECTED_ENDPOINT).apply();
        }
    }

    private String loadCurrentEndpointDomain(String defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Application.getContext());

        String result = sp.getString(PREF_SELECTED_ENDPOINT, null);
        if (TextUtils.isEmpty(result)) {
            result = defaultValue;
        }

        return result;
    }

    /**
     * Prefers the "prod" entry. Otherwise it takes the first value the map yields, which for a
     * HashMap has no defined order.
     */
    private LegacyEndpointModel findDefaultEndpoint(Map<String, LegacyEndpointModel> endpoints) {
        LegacyEndpointModel result = endpoints.get("prod");
        if (result == null) {                   // Try to pick first
            Iterator<LegacyEndpointModel> iterator = endpoints.values().iterator();
            if (iterator.hasNext()) {
                result = iterator.next();
            }
        }

        return result;
    }

    /**
     * Skips endpoints that fail JsonModel.isValid and keeps the first endpoint for each
     * lower-cased tag. Example: with tags "Prod" then "PROD", only the first is kept under "prod".
     */
    private Map<String, LegacyEndpointModel> toEndpointMap(Collection<LegacyEndpointModel> endpoints) {
        Map<String, LegacyEndpointModel> result = new HashMap<>();
        for (LegacyEndpointModel endpoint : endpoints) {
            if (JsonModel.isValid(endpoint)) {
                String domain = getDomain(endpoint);
                if (!result.containsKey(domain)) {
                    result.put(domain, endpoint);
                }
            }
        }

        return result;
    }
}

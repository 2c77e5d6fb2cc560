/*
 * Persists user and session settings in the default SharedPreferences of the application context:
 * the language, the map provider tag, protection-code cookies and models, and per-endpoint
 * tracking-ID cookies. Plain strings are stored directly. Serializable objects are Java-serialized
 * and Base64-encoded by putSerializable, then decoded by getSerializable, which returns null on a
 * missing value or any read failure. Every method reaches storage through
 * Application.getContext(), so calls are only valid after Application.onCreate has set the
 * instance.
 */
package com.jaldaro.mobilebank.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.data.model.config.LegacyEndpointModel;
import com.jaldaro.mobilebank.data.model.config.ProtectionCodeModel;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.networkingapi.network.http.HttpCookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public final class Preferences {

    // Constants

    private static final String TAG = Preferences.class.getSimpleName();

    private static final String PREF_TRACKING_ID_ENDPOINT =
                                        "urn:garvovo:shared:prefs.TRACKING_ID_ENDPOINT";
    private static final String PREF_MAP_PROVIDER_TAG =
                                        "urn:garvovo:shared:prefs.MAP_PROVIDER_TAG";
    private static final String PREF_APPLICATION_LANGUAGE =
                                        "urn:garvovo:shared:prefs.APPLICATION_LANGUAGE";
    private static final String PREF_PROTECTION_CODE =
                                        "urn:garvovo:shared:prefs.PROTECTION_CODE";
    private static final String PREF_PROTECTION_CODE_ENDPOINT =
                                        "urn:garvovo:shared:prefs.PROTECTION_CODE_ENDPOINT";
    private static final String PREF_TRACKING_ID = "urn:garvovo:shared:prefs.TRACKING_ID";
    private static final String PREF_ENCRYPTED_PROTECTION_CODE =
                                        "urn:garvovo:shared:prefs.PROTECTION_CODE_ENCRYPTED";


    // Constructors

    private Preferences() {
        // Class shouldn't be instantiated
    }


    // Class methods

    public static String getAppLanguage() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Application.getContext());
        return sharedPreferences.getString(PREF_APPLICATION_LANGUAGE, Config.DEFAULT_LANG_CODE);
    }

    /**
     * The old value is removed first, so an unsupported code leaves nothing stored and
     * getAppLanguage falls back to "ru". For example, "en-US" is cut to "en" and stored, "de" is
     * dropped, and null or "e" becomes "ru" and is stored.
     */
    public static void setAppLanguage(String languageCode) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Application.getContext());
        sharedPreferences.edit().remove(PREF_APPLICATION_LANGUAGE).apply();

        if ( StringUtils.isBlank(languageCode) || languageCode.length() < 2) {
            languageCode = Config.DEFAULT_LANG_CODE;
        }

        // Only the first two characters are kept, since the length check above guarantees at least
        // two.
        languageCode = languageCode.substring(0, 2);
       
        List<String> supportedLocales =  Arrays.asList(Config.SUPPORTED_LANGUAGES);
        if(supportedLocales.contains(languageCode)) {
            sharedPreferences.edit().putString(PREF_APPLICATION_LANGUAGE, languageCode).apply();
        }
    }

    public static HttpCookie getProtectionCodeCookie() {
        return (HttpCookie) getSerializable(PREF_PROTECTION_CODE);
    }

    /**
     * The cookie is saved or cleared by putSerializable. The current endpoint's tag is recorded
     * alongside it only when both the cookie and the endpoint are non-null; otherwise the tag
     * record is removed, so the two stay paired.
     */
    public static void setProtectionCodeCookie(HttpCookie cookie) {
        putSerializable(PREF_PROTECTION_CODE, cookie);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Application.getContext());
        LegacyEndpointModel currentEndpoint = EndpointManager.instance().getEndpoint();

        if (currentEndpoint != null && cookie != null) {
            sharedPreferences.edit().putString(PREF_PROTECTION_CODE_ENDPOINT, currentEndpoint.getTag()).apply();
        } else {
            sharedPreferences.edit().remove(PREF_PROTECTION_CODE_ENDPOINT).apply();
        }
    }

    public static ProtectionCodeModel getEncryptedProtectionCode() {
        return (ProtectionCodeModel) getSerializable(PREF_ENCRYPTED_PROTECTION_CODE);
    }

    public static void setEncryptedProtectionCode(ProtectionCodeModel protectionCode) {
        putSerializable(PREF_ENCRYPTED_PROTECTION_CODE, protectionCode);
    }

    /**
     * The stored tag is "" when none was recorded, and that empty tag is passed straight to
     * EndpointManager.getEndpointByTag.
     */
    public static LegacyEndpointModel getProtectionCodeEndpoint() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Application.getContext());
        String endpointTag = sharedPreferences.getString(PREF_PROTECTION_CODE_ENDPOINT, "");
        return EndpointManager.instance().getEndpointByTag(endpointTag);
    }

    /**
     * Each endpoint has its own key, made by appending the tag to the base key. For example, tag
     * "prod" reads "urn:garvovo:shared:prefs.TRACKING_IDprod", while a null tag uses the bare base
     * key.
     */
    public static HttpCookie getTrackingIdCookie(String endpointTag) {
        return (HttpCookie) getSerializable(PREF_TRACKING_ID + (endpointTag == null ? "" : endpointTag));
    }

    public static LegacyEndpointModel getLastTrackingIdEndpoint() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Application.getContext());
        String endpointTag = sharedPreferences.getString(PREF_TRACKING_ID_ENDPOINT, "");
        return EndpointManager.instance().getEndpointByTag(endpointTag);
    }

    /**
     * A non-null cookie also records its tag, with null stored as "", as the last tracking-ID
     * endpoint. A null cookie removes that record, even if cookies stored under other tags remain.
     */
    public static void setTrackingIdCookie(HttpCookie cookie, String endpointTag) {
        putSerializable(PREF_TRACKING_ID + (endpointTag == null ? "" : endpointTag), cookie);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Application.getContext());
        if (cookie != null) {
            sharedPreferences.edit().putString(PREF_TRACKING_ID_ENDPOINT, endpointTag == null ? "" : endpointTag).apply();
        } else {
            sharedPreferences.edit().remove(PREF_TRACKING_ID_ENDPOINT).apply();
        }
    }

    public static String getMapProviderTag() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Application.getContext());
        return sharedPreferences.getString(PREF_MAP_PROVIDER_TAG, "");
    }

    public static void setMapProviderTag(String mapProviderTag) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Application.getContext());
        sharedPreferences.edit().putString(PREF_MAP_PROVIDER_TAG, mapProviderTag).apply();
    }

    /**
     * A null value or a serialization failure yields a null string, and the key is then removed
     * rather than left holding stale data.
     */
    private static void putSerializable(String name, Serializable value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Application.getContext());
        String serializedValue = serializeToString(value);
        if(!TextUtils.isEmpty(serializedValue)){
            sharedPreferences.edit().putString(name, serializedValue).apply();
        } else {
            sharedPreferences.edit().remove(name).apply();
        }
    }

    /**
     * Returns null both when the key is absent and when decoding fails, so callers cannot tell the
     * two cases apart.
     */
    private static Serializable getSerializable(String name) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Application.getContext());
        String serializedValue = sharedPreferences.getString(name, null);
        if(!TextUtils.isEmpty(serializedValue)) {
            return deserializeFromString(serializedValue);
        }
        return null;
    }

    /**
     * Base64.DEFAULT may insert line breaks into the output; deserializeFromString decodes with
     * the same flag, so they round-trip.
     */
    private static String serializeToString(Serializable object) {
        String result = null;

        if(object != null) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream serializer = new ObjectOutputStream(byteArrayOutputStream);
                serializer.writeObject(object);
                // Closing the stream flushes the buffered object data before the bytes are taken
                // for encoding.
                serializer.close();

                result = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            } catch(IOException exception) {
                Logger.e(TAG, exception);
            }
        }

        return result;
    }

    /**
     * Invalid Base64 makes Base64.decode throw IllegalArgumentException, which this catch does not
     * handle. Stream errors and unknown classes are only logged and give null.
     */
    private static Serializable deserializeFromString(String serializedObject) {
        Serializable result = null;

        if(!TextUtils.isEmpty(serializedObject)) {
            try {
                byte[] serializedObjectArray = Base64.decode(serializedObject, Base64.DEFAULT);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(serializedObjectArray);
                ObjectInputStream deserializer = new ObjectInputStream(byteArrayInputStream);
                result = (Serializable) deserializer.readObject();
                deserializer.close();
            } catch (IOException | ClassNotFoundException exception) {
                Logger.e(TAG, exception);
            }
        }

        return result;
    }
}

/*
 * Stand-in for the push service registration (GCM instance id): hands out this device's push
 * token. The real service can't be had here, so the token is made up once per installation (a
 * random UUID) and kept in the app's preferences, the way an instance id token stays until the
 * app is reinstalled. No push messages are ever delivered through it.
 */
package pushstub;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PushTokenProvider {

    private static final String PREFS_NAME = "pushstub";
    private static final String KEY_TOKEN = "token";

    private PushTokenProvider() {
    }

    /**
     * The token of this installation; the same on every call.
     */
    public static synchronized String getToken(Context context) {
        final SharedPreferences preferences =
                context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}

/*
 * Activity base that applies the language stored in preferences to the process default locale and
 * to the activity's resources when the activity is created. On resume it restarts the screen if
 * the default locale's language no longer matches the stored one. An empty stored language leaves
 * the system locale untouched.
 */
package com.jaldaro.mobilebank.ui.activity.common.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.jaldaro.mobilebank.app.Preferences;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.activity.RootDrawerFragmentActivity;
import com.garvovo.materialdesign.ui.activity.base.BaseFragmentActivity;

import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class LocalizedActivity extends RootDrawerFragmentActivity {

    /* Public Methods */

    public static void updateLocale(Activity activity) {
        // For example, with "fr" stored and a German default, the default becomes fr, and then the
        // resources are updated to it.
        final String appLocale = Preferences.getAppLanguage();

        if (StringUtils.isNotEmpty(appLocale)) {
            final Locale systemLocale = Locale.getDefault();
            if (!systemLocale.getLanguage().equals(appLocale)) {
                final Locale locale = new Locale(appLocale);
                Locale.setDefault(locale);
            }

            if (!activity.getResources().getConfiguration().locale.getLanguage().equals(appLocale)) {
                final Configuration configuration = new Configuration();
                // Uses the default that was just set, so the resources follow the stored language.
                configuration.locale = Locale.getDefault();

                final Resources resources = activity.getResources();
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
    }

    public static void restartActivity(Activity activity) {
        if (null == activity)
            return;

        try {
            final Class<? extends Activity> activityClass = activity.getClass();

            // The cast holds only for BaseFragmentActivity subclasses; for other activities it
            // throws here, the exception is caught below, and the activity is not restarted.
            final Bundle extras = ((BaseFragmentActivity) activity).getExtras();
            // Starting the same class with the same extras rebuilds the screen in the new language
            // without animation.
            final Intent intent = new Intent(activity, activityClass);
            intent.putExtras(extras);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setAction(Intent.ACTION_CONFIGURATION_CHANGED);
            activity.startActivity(intent);

            activity.finish();
            // 0, 0 also suppresses the closing transition.
            activity.overridePendingTransition(0, 0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* Protected Methods */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateLocale(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final String appLocale = Preferences.getAppLanguage();
        if(StringUtils.isNotEmpty(appLocale)){
            final Locale systemLocale = Locale.getDefault();
            // The languages match after onCreate, so a mismatch means the stored language or the
            // default changed since then, and the screen is rebuilt.
            if (!systemLocale.getLanguage().equals(appLocale)){
                restartActivity(this);
            }
        }
    }
}

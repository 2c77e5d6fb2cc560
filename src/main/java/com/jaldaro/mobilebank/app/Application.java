/*
 * Application entry point. When the base context attaches, it installs MultiDex and sets up the
 * shared logger. In onCreate it creates the notification channels on Android O and later, and
 * publishes itself as the static instance. It then builds the app-wide EventBus and registers the
 * Yandex and Google map providers, reselecting the one whose tag was saved in Preferences. Finally
 * it installs a database adapter that sends every DatabaseFactory storage call to StorageDB. The
 * static accessors read the instance set in onCreate, so they only work after onCreate has run.
 */
package com.jaldaro.mobilebank.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDex;

import com.jaldaro.mobilebank.BuildConfig;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.database.StorageDB;
import com.garvovo.android.managers.storage.DatabaseFactory;
import com.garvovo.android.managers.storage.IDatabase;
import com.garvovo.androidcommons.logging.LogcatLogger;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.geo.api.injection.MapFragmentFactory;
import com.garvovo.geo.gms.view.GoogleMapFragmentProvider;
import com.garvovo.geo.yandex.view.YandexMapFragmentProvider;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Arrays;

public class Application extends PerFlavorApplication {

    // Class attributes

    private static Application sInstance;


    // Instance attributes

    private EventBus mEventBus;


    // Class methods

    public static Application getInstance() {
        // sInstance is assigned only in onCreate, so this returns null before then, and
        // getContext, getEventBus and getVersionName would throw NullPointerException in that
        // window.
        return sInstance;
    }

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    public static EventBus getEventBus() {
        return sInstance.mEventBus;
    }

    /**
     * Passes the current instance to the context-taking overload; the database adapter below
     * reports this string as the stored data's current version.
     */
    public static String getVersionName() {
        return getVersionName(sInstance);
    }


    // Instance methods

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installing here, before onCreate, lets classes in secondary dex files load during the
        // rest of application start-up.
        MultiDex.install(this);

        // Init logger
        Logger.shared()
                .logLevel(Logger.LogLevel.Suppress)
                .logger(new LogcatLogger());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // NotificationChannel and createNotificationChannels exist only from API 26 (O), so older
        // devices skip this step and post without channels.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            initializeNotificationCategories();
        }

        // Publishing the instance makes the static accessors usable. The bus built next logs and
        // posts NoSubscriberEvent only when BuildConfig.DEBUG is true, which it is not in this
        // build. Because Config.THROW_EXCEPTIONS is true, the bus rethrows exceptions raised by
        // subscribers.
        sInstance = this;

        // Create the EventBus
        mEventBus = EventBus.builder()
                .logNoSubscriberMessages(BuildConfig.DEBUG)            // Log NoSubscriberEvent
                .sendNoSubscriberEvent(BuildConfig.DEBUG)            // Send NoSubscriberEvent
                .throwSubscriberException(Config.THROW_EXCEPTIONS)
                .build();

        // Register map providers
        MapFragmentFactory factory = MapFragmentFactory.instance();
        // Both providers must be registered before the saved tag is matched against
        // getAvailableProviders below, or the saved choice could not be found.
        factory.registerProvider(new YandexMapFragmentProvider());
        factory.registerProvider(new GoogleMapFragmentProvider());

        // Set current map provider
        String mapProviderTag = Preferences.getMapProviderTag();

        // Sets the current map provider
        if (StringUtils.isNotEmpty(mapProviderTag)) {
            // An empty saved tag, which is the default from Preferences.getMapProviderTag, skips
            // the search and leaves the factory's default in place. A tag that matches no provider
            // also changes nothing, and the first matching description wins.
            for (MapFragmentFactory.MapProviderDescription desc : factory.getAvailableProviders()) {
                if (desc.getTag().equals(mapProviderTag)) {
                    factory.setDefaultProvider(desc);
                    break;
                }
            }
        }

        // Each call looks up StorageDB.instance() afresh through getStorage rather than holding a
        // reference, and getDbCurrentVersion reports the app's version name.
        DatabaseFactory.instance().setDatabase(new IDatabase() {
            @Override
            public Serializable getSerializable(String name, String key) {
                return getStorage().getSerializable(name, key);
            }

            @Override
            public void removeGroup(String collection) {
                getStorage().removeGroup(collection);
            }

            @Override
            public void putSerializable(String name, String key, Serializable serializable) {
                getStorage().putSerializable(name, key, serializable);
            }

            @Override
            public String getDbCurrentVersion() {
                return getVersionName();
            }

            private StorageDB getStorage() {
                return StorageDB.instance();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initializeNotificationCategories() {
        // getSystemService can return null, in which case no channels are created and start-up
        // continues.
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Three channels with default importance are created, their IDs and visible names
            // taken from string resources. Running this on every start does not duplicate channels
            // that already have the same ID.
            notificationManager.createNotificationChannels(
                    // Create the NotificationChannels
                    Arrays.asList(
                            new NotificationChannel(
                                    getString(R.string.notification_channel__default),
                                    getString(R.string.notification_channel_name__default),
                                    NotificationManager.IMPORTANCE_DEFAULT
                            ),
                            new NotificationChannel(
                                    getString(R.string.notification_channel__payments),
                                    getString(R.string.notification_channel_name__payments),
                                    NotificationManager.IMPORTANCE_DEFAULT
                            ),
                            new NotificationChannel(
                                    getString(R.string.notification_channel__operations),
                                    getString(R.string.notification_channel_name__operations),
                                    NotificationManager.IMPORTANCE_DEFAULT
                            )
                    )
            );
        }
    }
}

/*
 * Base for the app's screens that locks them to portrait, sends toolbar navigation clicks to
 * onClickHome, and listens on the shared event bus between onStart and onStop. While started, the
 * screen is also registered with the OTP router. A sticky restart-required event that is newer
 * than the last one this instance handled restarts the app from the initial screen.
 */
package com.jaldaro.mobilebank.ui.activity.common.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.events.ApplicationRestartRequiredEvent;
import com.jaldaro.mobilebank.ui.activity.common.InitialActivity;
import com.jaldaro.mobilebank.ui.routing.OtpRouter;

import de.greenrobot.event.EventBus;

@SuppressWarnings("WeakerAccess")
public class BaseApplicationActivity extends LocalizedActivity {

    /* Private Members */

    private long mLastEventTimestamp = -1L;

    /* Protected Methods */

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);
        getDrawerToggle().setToolbarNavigationClickListener(view -> onClickHome());
    }

    @Override protected void onStart() {
        super.onStart();

        final EventBus eventBus = Application.getEventBus();
        if(!eventBus.isRegistered(this)){
            // Sticky registration hands over a restart event posted while this screen was stopped.
            eventBus.registerSticky(this);
        }

        OtpRouter.instance().registerActiveActivity(this);
    }

    @Override protected void onStop() {
        super.onStop();

        Application.getEventBus().unregister(this);

        OtpRouter.instance().unregisterActiveActivity(this);
    }

    @Override
    protected void onLockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /* Event processing */

    public void onEvent(ApplicationRestartRequiredEvent event) {
        if(event.isEventNewer(mLastEventTimestamp)){
            // Save last event timestamp
            mLastEventTimestamp = event.getEventTimestamp();

            // Removes event from the bus
            Application.getEventBus().removeStickyEvent(event);

            InitialActivity.restartApplication(this);
        }

        // Removes event from the bus
        Application.getEventBus().removeStickyEvent(event);
    }
}

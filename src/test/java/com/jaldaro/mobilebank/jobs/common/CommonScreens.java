package com.jaldaro.mobilebank.jobs.common;

import android.app.Activity;

import com.jaldaro.mobilebank.testing.AppHarness;

/** Drives the welcome screen of the C jobs, under Login. */
final class CommonScreens {

    private CommonScreens() {
    }

    /** Starts the app and goes back from Login to the welcome screen. */
    static Activity welcome(AppHarness app) {
        app.start();
        app.current().onBackPressed();
        return app.settle();
    }
}

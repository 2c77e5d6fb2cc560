package com.jaldaro.mobilebank.ui.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.ui.routing.Router;
import com.jaldaro.mobilebank.ui.routing.transaction.DashboardTransaction;

/**
 * Launcher. Hands the Router a dashboard transaction for the current endpoint and finishes: signed
 * out, the Router parks it and opens the lock screen or the welcome screen with Login on top, and
 * runs it once the sign-in completes.
 */
public class InitialActivity extends Activity {

    /**
     * Clears the task and starts the application again from this activity.
     */
    public static void restartApplication(Context context) {
        Intent intent = new Intent(context, InitialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Router.dispatchTransaction(this, new DashboardTransaction("", EndpointManager.instance().getEndpoint().getTag()));
        finish();
    }
}

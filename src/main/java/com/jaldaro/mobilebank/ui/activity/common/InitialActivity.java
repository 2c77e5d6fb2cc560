package com.jaldaro.mobilebank.ui.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.ui.routing.Router;
import com.jaldaro.mobilebank.ui.routing.transaction.AuthTransaction;
import com.jaldaro.mobilebank.ui.routing.transaction.BaseTransaction;

/**
 * Launcher. Hands the Router an auth transaction for the current endpoint, which opens the lock
 * screen or the welcome screen with Login on top, and finishes.
 */
public class InitialActivity extends Activity {

    private static final String EXTRA_TRANSACTION = "EXTRA_TRANSACTION";

    /**
     * Clears the task and starts the application again from this activity.
     */
    public static void restartApplication(Context context) {
        Intent intent = new Intent(context, InitialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the application with a transaction for the Router (a notification's deep link).
     */
    public static Intent newIntent(Context context, BaseTransaction transaction) {
        return new Intent(context, InitialActivity.class).putExtra(EXTRA_TRANSACTION, transaction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final BaseTransaction transaction = getIntent().getParcelableExtra(EXTRA_TRANSACTION);
        if (transaction != null) {
            Router.dispatchTransaction(this, transaction);
            finish();
            return;
        }
        Router.dispatchTransaction(this, new AuthTransaction(EndpointManager.instance().getEndpoint().getTag()));
        // Signed out, the Router parks the transaction it was given to run it after the sign-in;
        // an auth transaction has nothing left to do then, so the dashboard must not give way to it.
        Router.clearPendingTransactions();
        finish();
    }
}
